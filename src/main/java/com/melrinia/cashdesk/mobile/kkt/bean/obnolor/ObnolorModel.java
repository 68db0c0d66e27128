package com.melrinia.cashdesk.mobile.kkt.bean.obnolor;

import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;

/**
 * Models offered for selection. nameResId is the label resource; only MOBILE maps to
 * KktType.OBNOLOR, all others including OTHER map to OBNOLOR_M.
 */
public enum ObnolorModel {
    F01(R.string.obnolor_type_01F, KktType.OBNOLOR_M),
    F02(R.string.obnolor_type_02F, KktType.OBNOLOR_M),
    LIGHT(R.string.obnolor_type_light, KktType.OBNOLOR_M),
    MOBILE(R.string.obnolor_type_mobile, KktType.OBNOLOR),
    NANO(R.string.obnolor_type_nano, KktType.OBNOLOR_M),
    SMARTPOS(R.string.obnolor_type_smartpos, KktType.OBNOLOR_M),
    CARDF(R.string.obnolor_type_cardf, KktType.OBNOLOR_M),
    ONLINE(R.string.obnolor_type_online, KktType.OBNOLOR_M),
    POScenter(R.string.obnolor_type_poscenter, KktType.OBNOLOR_M),
    OTHER(R.string.model_kkt_type_other, KktType.OBNOLOR_M);

    public int nameResId;
    public KktType kktType;

    ObnolorModel(int nameResId, KktType kktType) {
        this.nameResId = nameResId;
        this.kktType = kktType;
    }

}
