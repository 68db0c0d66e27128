package com.selderix.i9000s.api.nfc.paywav;

import com.payneteasy.tlv.BerTag;
import com.payneteasy.tlv.BerTlvBuilder;
import com.payneteasy.tlv.HexUtil;

/**
 * Stand-in for the Selderix device SDK's payWave application (AID) parameters (outside SDK, not in the first commit): the values
 * set (hex strings) under their EMV tags, written out by formTLVFormat as one hex TLV string; the
 * TLV encoding is handed on to the served ber-tlv library.
 */
public class AidData {
    private String strApplicationIdentifier_9F06;
    private String strTerminalTransactionQualifiers_9F66;
    private String strEmvTerminalFloorLimit_9F1B;
    private String strLimitSwitch_9F92810A;
    private String strTransactionLimit_9F92810D;
    private String strCvmRequiredLimit_9F92810E;
    private String strFloorLimit_9F92810F;

    public void setStrApplicationIdentifier_9F06(String value) {
        strApplicationIdentifier_9F06 = value;
    }

    public void setStrTerminalTransactionQualifiers_9F66(String value) {
        strTerminalTransactionQualifiers_9F66 = value;
    }

    public void setStrEmvTerminalFloorLimit_9F1B(String value) {
        strEmvTerminalFloorLimit_9F1B = value;
    }

    public void setStrLimitSwitch_9F92810A(String value) {
        strLimitSwitch_9F92810A = value;
    }

    public void setStrTransactionLimit_9F92810D(String value) {
        strTransactionLimit_9F92810D = value;
    }

    public void setStrCvmRequiredLimit_9F92810E(String value) {
        strCvmRequiredLimit_9F92810E = value;
    }

    public void setStrFloorLimit_9F92810F(String value) {
        strFloorLimit_9F92810F = value;
    }

    /** The set values as TLVs, in the order above; values not set are left out. */
    public String formTLVFormat() {
        BerTlvBuilder builder = new BerTlvBuilder();
        add(builder, "9F06", strApplicationIdentifier_9F06);
        add(builder, "9F66", strTerminalTransactionQualifiers_9F66);
        add(builder, "9F1B", strEmvTerminalFloorLimit_9F1B);
        add(builder, "9F92810A", strLimitSwitch_9F92810A);
        add(builder, "9F92810D", strTransactionLimit_9F92810D);
        add(builder, "9F92810E", strCvmRequiredLimit_9F92810E);
        add(builder, "9F92810F", strFloorLimit_9F92810F);
        return HexUtil.toHexString(builder.buildArray());
    }

    private static void add(BerTlvBuilder builder, String tag, String value) {
        if (value != null) {
            builder.addHex(new BerTag(HexUtil.parseHex(tag)), value);
        }
    }
}
