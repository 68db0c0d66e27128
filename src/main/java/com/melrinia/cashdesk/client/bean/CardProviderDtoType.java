/*
 * Card provider types with fixed integer codes 0 to 14.
 */
package com.melrinia.cashdesk.client.bean;

public enum CardProviderDtoType implements EnumCode {

    UNKNOWN(0),
    IBOX_PRO(1),
    GALTATRA(2),
    PAY_ME(3),
    ATOL_60(4),
    SBERBANK(5),
    INGENICO(6),
    DATAPHONE(7),
    UCS(8),
    PBF(9),
    SOLAR(10),

    AZUR(11),

    MERCURIUS(12),

    SKY_TECH (13),
    RAIFFEISEN (14);

    public final int code;

    CardProviderDtoType(int code) {
        this.code = code;
    }

    /**
     * Scans the values in order; any code without a match, say 99, returns UNKNOWN, the same
     * constant code 0 gives, so the two cases look alike to the caller.
     */
    public static CardProviderDtoType fromCode(int code) {
        for (CardProviderDtoType pt : values()) {
            if (pt.getCode() == code) {
                return pt;
            }
        }
        return UNKNOWN;
    }

    @Override
    public int getCode() {
        return code;
    }

}
