/*
 * Lists model choices, each pairing a string resource id for its display name with a KktType;
 * OTHER uses a generic resource, and every constant carries KktType.RR_ELECTRO.
 */
package com.melrinia.cashdesk.mobile.kkt.bean;

import com.melrinia.cashdesk.mobile.horeca.R;

public enum RrElectroModel {
    F01(R.string.rrelectro_type_01f, KktType.RR_ELECTRO),
    F02(R.string.rrelectro_type_02f, KktType.RR_ELECTRO),
    F03(R.string.rrelectro_type_03f, KktType.RR_ELECTRO),
    F04(R.string.rrelectro_type_04f, KktType.RR_ELECTRO),
    OTHER(R.string.model_kkt_type_other, KktType.RR_ELECTRO);

    public int nameResId;
    public KktType kktType;

    RrElectroModel(int nameResId, KktType kktType) {
        this.nameResId = nameResId;
        this.kktType = kktType;
    }
}
