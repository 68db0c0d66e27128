/*
 * Pairs each card payment provider with its CardProviderDtoType code and a label resource, and
 * resolves codes back to constants.
 */
package com.melrinia.cashdesk.mobile.models;

import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.mobile.horeca.R;

public enum CardPaySystemType {
    /**
     * Uses -1 instead of a CardProviderDtoType code; because fromCode also falls back to NONE, -1
     * and any unknown code both give NONE.
     */
    NONE(-1, R.string.cardps_none),
    PAY_ME(CardProviderDtoType.PAY_ME.code, R.string.cardps_payme),
    IBOX_PRO(CardProviderDtoType.IBOX_PRO.code, R.string.iboxpro),
    GALTATRA(CardProviderDtoType.GALTATRA.code, R.string.galtatra),
    SBERBANK(CardProviderDtoType.SBERBANK.code, R.string.sberbank),
    INGENICO(CardProviderDtoType.INGENICO.code, R.string.ingenico),
    DATAPHONE(CardProviderDtoType.DATAPHONE.code, R.string.dataphone),
    AZUR(CardProviderDtoType.AZUR.code, R.string.kkt_type_azur),
    MERCURIUS(CardProviderDtoType.MERCURIUS.code, R.string.mercurius),
    SKY_TECH(CardProviderDtoType.SKY_TECH.code, R.string.sky_tech),
    RAIFFEISEN(CardProviderDtoType.RAIFFEISEN.code, R.string.raiffeisen);

    public final int code;
    public final int resId;

    CardPaySystemType(int code, int resId) {
        this.code = code;
        this.resId = resId;
    }

    /**
     * A linear scan in declaration order that returns the first match, so if two providers shared
     * a code the earlier constant would win.
     */
    public static CardPaySystemType fromCode(int code) {
        for (CardPaySystemType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return NONE;
    }

}
