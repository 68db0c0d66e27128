package com.selderix.i9000s.api.nfc.paywav;

import com.payneteasy.tlv.BerTag;
import com.payneteasy.tlv.BerTlvBuilder;
import com.payneteasy.tlv.HexUtil;

/**
 * Stand-in for the Selderix device SDK's payWave certification authority public key (outside SDK, not in the first commit): the values
 * set (hex strings) under their EMV tags, written out by formTLVFormat as one hex TLV string; the
 * TLV encoding is handed on to the served ber-tlv library.
 */
public class CapkData {
    private String strRid_9F06;
    private String strIndex_DF32;
    private String strMode_DF33;
    private String strExp_DF34;

    public void setStrRid_9F06(String value) {
        strRid_9F06 = value;
    }

    public void setStrIndex_DF32(String value) {
        strIndex_DF32 = value;
    }

    public void setStrMode_DF33(String value) {
        strMode_DF33 = value;
    }

    public void setStrExp_DF34(String value) {
        strExp_DF34 = value;
    }

    /** The set values as TLVs, in the order above; values not set are left out. */
    public String formTLVFormat() {
        BerTlvBuilder builder = new BerTlvBuilder();
        add(builder, "9F06", strRid_9F06);
        add(builder, "DF32", strIndex_DF32);
        add(builder, "DF33", strMode_DF33);
        add(builder, "DF34", strExp_DF34);
        return HexUtil.toHexString(builder.buildArray());
    }

    private static void add(BerTlvBuilder builder, String tag, String value) {
        if (value != null) {
            builder.addHex(new BerTag(HexUtil.parseHex(tag)), value);
        }
    }
}
