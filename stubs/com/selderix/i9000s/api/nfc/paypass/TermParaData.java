/*
 * Only the 9F33 value can be set in this stub, so every other getter always returns an empty
 * string, whereas the SDK class carries the terminal's configured values under these tags.
 */
package com.selderix.i9000s.api.nfc.paypass;

/**
 * Stand-in for the Selderix device SDK's PayPass terminal parameters (outside SDK, not in the first
 * commit): hex values of the terminal's EMV tags, which setTermPara sends to the kernel; a value not
 * given is empty.
 */
public class TermParaData {
    private String termCode_9F1A = "";
    private String termTpye_9F35 = "";
    private String termCap_9F33 = "";
    private String termAddCap_9F40 = "";
    private String posEntryMode_9F39 = "";
    private String acquirerIdentifier_9F01 = "";
    private String iFDsn_9F1E = "";
    private String merchantCategoryCode_9F15 = "";
    private String merchantIdentifier_9F16 = "";
    private String merchantName_9F4E = "";
    private String terminalId_9F1C = "";
    private String tag_9F918401 = "";
    private String tag_9F918404 = "";
    private String tag_DF69 = "";

    public String getTermCode_9F1A() {
        return termCode_9F1A;
    }

    public String getTermTpye_9F35() {
        return termTpye_9F35;
    }

    public String getTermCap_9F33() {
        return termCap_9F33;
    }

    public void setTermCap_9F33(String value) {
        termCap_9F33 = value;
    }

    public String getTermAddCap_9F40() {
        return termAddCap_9F40;
    }

    public String getPosEntryMode_9F39() {
        return posEntryMode_9F39;
    }

    public String getAcquirerIdentifier_9F01() {
        return acquirerIdentifier_9F01;
    }

    public String getIFDsn_9F1E() {
        return iFDsn_9F1E;
    }

    public String getMerchantCategoryCode_9F15() {
        return merchantCategoryCode_9F15;
    }

    public String getMerchantIdentifier_9F16() {
        return merchantIdentifier_9F16;
    }

    public String getMerchantName_9F4E() {
        return merchantName_9F4E;
    }

    public String getTerminalId_9F1C() {
        return terminalId_9F1C;
    }

    public String getTag_9F918401() {
        return tag_9F918401;
    }

    public String getTag_9F918404() {
        return tag_9F918404;
    }

    public String getTag_DF69() {
        return tag_DF69;
    }
}
