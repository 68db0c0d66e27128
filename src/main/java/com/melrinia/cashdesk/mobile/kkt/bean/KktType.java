/*
 * Lists the device types the app handles. Each pairs an integer code with the id kept in
 * nameResId, and the codes do not follow declaration order.
 */
package com.melrinia.cashdesk.mobile.kkt.bean;

import com.melrinia.cashdesk.mobile.horeca.R;

public enum KktType {

    EMULATOR(3, R.string.kkt_type_emulator),
    ALPHA_PROJECT(9,R.string.kkt_type_alpha_project),
    AZUR_POS(14,R.string.kkt_type_azur),
    ARS(11,R.string.kkt_type_star_ars),
    ASTRAL(7, R.string.kkt_type_astral),
    ATOL(0, R.string.kkt_type_atol),
    DREAMKAS(7, R.string.kkt_type_dreamkas),
    INCOTEX(5, R.string.kkt_type_incotex),
    MSPOS(6, R.string.kkt_type_mspos),
    PORT(16,R.string.kkt_type_port),
    RETAIL(12,R.string.kkt_type_retail),
    RR_ELECTRO(4, R.string.kkt_type_rr_electro),
    STAR_RYS(10, R.string.kkt_type_star_rys),
    MESCHERA(15,R.string.kkt_type_mesсhera),
    OBNOLOR_M(13, R.string.kkt_type_obnolor_m),
    OBNOLOR(1, R.string.kkt_type_obnolor),
    SALUT(17, R.string.kkt_type_salut),
    FISCAL_PROCESSING(18, R.string.kkt_type_fiscal_processing);

    public int code;
    public int nameResId;


    private KktType(int code, int nameResId) {
        this.code = code;
        this.nameResId = nameResId;
    }

    /**
     * Scans the constants in declaration order and returns the first whose code matches, or null
     * for an unknown code. For example, findByCode(0) gives ATOL and findByCode(2) gives null, so
     * callers must null-check.
     */
    public static KktType findByCode(int code) {
        for (KktType value : KktType.values()) {
            if (value.code == code) {
                return value;
            }
        }
        return null;
    }


    /**
     * Same value as the public nameResId field.
     */
    public int getNameResId() {
        return nameResId;
    }
}
