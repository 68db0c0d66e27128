/*
 * Only the DF8124 value can be read back; every other value is set and then read only by
 * formTLVFormat, which passes each tag to add, so a value never set (null) gives no TLV.
 */
package com.selderix.i9000s.api.nfc.paypass;

import com.payneteasy.tlv.BerTag;
import com.payneteasy.tlv.BerTlvBuilder;
import com.payneteasy.tlv.HexUtil;

/**
 * Stand-in for the Selderix device SDK's PayPass application (AID) parameters (outside SDK, not in the first commit): the values
 * set (hex strings) under their EMV tags, written out by formTLVFormat as one hex TLV string; the
 * TLV encoding is handed on to the served ber-tlv library.
 */
public class AidData {
    private String strApplicationIdentifier_9F06;
    private String strAcquirerIdentifier_9F01;
    private String strAdditionalTerminalCapabilities_9F40;
    private String strApplicationVersionNumber_9F09;
    private String strTerminalCapabilities_9F33;
    private String strTerminalRiskManagement_9F1D;
    private String strTerminalActionCodesDefault_DF8120;
    private String strTerminalActionCodesDenial_DF8121;
    private String strTerminalActionCodesOnLine_DF8122;
    private String strCardDataInputCapability_DF8117;
    private String strCVMCapabilityPerCVMRequired_DF8118;
    private String strCVMCapabilityPerNoCVMRequired_DF8119;
    private String strDefaultUDOL_DF811A;
    private String strReaderContactlessFloorLimit_DF8123;
    private String strNoOnDeviceCVM_DF8124;
    private String strOnDeviceCVM_DF8125;
    private String strReaderCVMRequiredLimit_DF8126;

    public void setStrApplicationIdentifier_9F06(String value) {
        strApplicationIdentifier_9F06 = value;
    }

    public void setStrAcquirerIdentifier_9F01(String value) {
        strAcquirerIdentifier_9F01 = value;
    }

    public void setStrAdditionalTerminalCapabilities_9F40(String value) {
        strAdditionalTerminalCapabilities_9F40 = value;
    }

    public void setStrApplicationVersionNumber_9F09(String value) {
        strApplicationVersionNumber_9F09 = value;
    }

    public void setStrTerminalCapabilities_9F33(String value) {
        strTerminalCapabilities_9F33 = value;
    }

    public void setStrTerminalRiskManagement_9F1D(String value) {
        strTerminalRiskManagement_9F1D = value;
    }

    public void setStrTerminalActionCodesDefault_DF8120(String value) {
        strTerminalActionCodesDefault_DF8120 = value;
    }

    public void setStrTerminalActionCodesDenial_DF8121(String value) {
        strTerminalActionCodesDenial_DF8121 = value;
    }

    public void setStrTerminalActionCodesOnLine_DF8122(String value) {
        strTerminalActionCodesOnLine_DF8122 = value;
    }

    public void setStrCardDataInputCapability_DF8117(String value) {
        strCardDataInputCapability_DF8117 = value;
    }

    public void setStrCVMCapabilityPerCVMRequired_DF8118(String value) {
        strCVMCapabilityPerCVMRequired_DF8118 = value;
    }

    public void setStrCVMCapabilityPerNoCVMRequired_DF8119(String value) {
        strCVMCapabilityPerNoCVMRequired_DF8119 = value;
    }

    public void setStrDefaultUDOL_DF811A(String value) {
        strDefaultUDOL_DF811A = value;
    }

    public void setStrReaderContactlessFloorLimit_DF8123(String value) {
        strReaderContactlessFloorLimit_DF8123 = value;
    }

    public void setStrNoOnDeviceCVM_DF8124(String value) {
        strNoOnDeviceCVM_DF8124 = value;
    }

    public String getStrNoOnDeviceCVM_DF8124() {
        return strNoOnDeviceCVM_DF8124;
    }

    public void setStrOnDeviceCVM_DF8125(String value) {
        strOnDeviceCVM_DF8125 = value;
    }

    public void setStrReaderCVMRequiredLimit_DF8126(String value) {
        strReaderCVMRequiredLimit_DF8126 = value;
    }

    /** The set values as TLVs, in the order above; values not set are left out. */
    public String formTLVFormat() {
        BerTlvBuilder builder = new BerTlvBuilder();
        add(builder, "9F06", strApplicationIdentifier_9F06);
        add(builder, "9F01", strAcquirerIdentifier_9F01);
        add(builder, "9F40", strAdditionalTerminalCapabilities_9F40);
        add(builder, "9F09", strApplicationVersionNumber_9F09);
        add(builder, "9F33", strTerminalCapabilities_9F33);
        add(builder, "9F1D", strTerminalRiskManagement_9F1D);
        add(builder, "DF8120", strTerminalActionCodesDefault_DF8120);
        add(builder, "DF8121", strTerminalActionCodesDenial_DF8121);
        add(builder, "DF8122", strTerminalActionCodesOnLine_DF8122);
        add(builder, "DF8117", strCardDataInputCapability_DF8117);
        add(builder, "DF8118", strCVMCapabilityPerCVMRequired_DF8118);
        add(builder, "DF8119", strCVMCapabilityPerNoCVMRequired_DF8119);
        add(builder, "DF811A", strDefaultUDOL_DF811A);
        add(builder, "DF8123", strReaderContactlessFloorLimit_DF8123);
        add(builder, "DF8124", strNoOnDeviceCVM_DF8124);
        add(builder, "DF8125", strOnDeviceCVM_DF8125);
        add(builder, "DF8126", strReaderCVMRequiredLimit_DF8126);
        return HexUtil.toHexString(builder.buildArray());
    }

    private static void add(BerTlvBuilder builder, String tag, String value) {
        if (value != null) {
            builder.addHex(new BerTag(HexUtil.parseHex(tag)), value);
        }
    }
}
