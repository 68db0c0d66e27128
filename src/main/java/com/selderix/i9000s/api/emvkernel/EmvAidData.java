/*
 * Holds one EMV application parameter set as hex strings with built-in defaults and turns it into
 * a single hex string of concatenated tag-length-value elements. Setters store values as given,
 * and formTLVFormat() passes each field with its tag to the private helper in a fixed order and
 * joins the results. Every value is treated as hex text with two characters per byte, so each
 * length comes from the string length.
 */
package com.selderix.i9000s.api.emvkernel;

public class EmvAidData {
    /**
     * Each field is emitted under the tag that ends its name, as formTLVFormat() shows.
     */
    private String strApplicationIdentifier_9F06 = "A0000000041010";//AID 应用标识
    private String strApplicationSelectionIndicator_DF01 = "01";//应用选择指示符，决定了AID前缀是否匹配
    private String strtTACDefault_DF11 = "D84000A800";//默认终端行动代码
    private String strtTACOnline_DF12 = "D84004F800";//联机终端行动代码
    private String strTACDeny_DF13 = "0010000000";//拒绝终端行动代码
    private String strTerminalFloorLimit_9F1B = "00007530";//终端最低限额
    private String strBiasRandomSelectionThreshold_DF15 = "00000000";//偏置随机选择阈值
    private String strMaximumTargetPercentage_DF16 = "99";//偏置随机选择最大目标百分比
    private String strTargetpPercentage_DF17 = "99";//随机选择目标百分比
    private String strDefaultDDOL_DF14 = "9F3704";//默认动态认证数据对象列表
    private String strTerminalCapabilities_9F33 = "E0E9C8";//终端性能
    private String strAidOnlineCapability_DF18 = "01";//AID对应的联机能力
    private String strApplicationVersionNumber_9F09 = "0002";//应用版本号
    private String strTerminalElectronicCashTransactionLimit_9F7B = "000000002710";//终端电子现金交易限额
    private String strNfcOffLineFloorLimit_DF19 = "000000100000";//非接脱机最低限额
    private String strNfcFloorLimit_DF20 = "000000100000";//非接交易限额
    private String strNfcCVMLimit_DF21 = "000000100000";//非接持卡人验证方法处理限额

    public String getStrApplicationIdentifier_9F06() {
        return strApplicationIdentifier_9F06;
    }

    /**
     * No validation happens in the setters: a null value makes formTLVFormat() throw on isEmpty,
     * and an odd-length value has its byte count rounded down, so callers must pass even-length
     * hex.
     */
    public void setStrApplicationIdentifier_9F06(String strApplicationIdentifier_9F06) {
        this.strApplicationIdentifier_9F06 = strApplicationIdentifier_9F06;
    }

    public String getStrApplicationSelectionIndicator_DF01() {
        return strApplicationSelectionIndicator_DF01;
    }

    public void setStrApplicationSelectionIndicator_DF01(String strApplicationSelectionIndicator_DF01) {
        this.strApplicationSelectionIndicator_DF01 = strApplicationSelectionIndicator_DF01;
    }

    public String getStrtTACDefault_DF11() {
        return strtTACDefault_DF11;
    }

    public void setStrtTACDefault_DF11(String strtTACDefault_DF11) {
        this.strtTACDefault_DF11 = strtTACDefault_DF11;
    }

    public String getStrtTACOnline_DF12() {
        return strtTACOnline_DF12;
    }

    public void setStrtTACOnline_DF12(String strtTACOnline_DF12) {
        this.strtTACOnline_DF12 = strtTACOnline_DF12;
    }

    public String getStrTACDeny_DF13() {
        return strTACDeny_DF13;
    }

    public void setStrTACDeny_DF13(String strTACDeny_DF13) {
        this.strTACDeny_DF13 = strTACDeny_DF13;
    }

    public String getStrTerminalFloorLimit_9F1B() {
        return strTerminalFloorLimit_9F1B;
    }

    public void setStrTerminalFloorLimit_9F1B(String strTerminalFloorLimit_9F1B) {
        this.strTerminalFloorLimit_9F1B = strTerminalFloorLimit_9F1B;
    }

    public String getStrBiasRandomSelectionThreshold_DF15() {
        return strBiasRandomSelectionThreshold_DF15;
    }

    public void setStrBiasRandomSelectionThreshold_DF15(String strBiasRandomSelectionThreshold_DF15) {
        this.strBiasRandomSelectionThreshold_DF15 = strBiasRandomSelectionThreshold_DF15;
    }

    public String getStrMaximumTargetPercentage_DF16() {
        return strMaximumTargetPercentage_DF16;
    }

    public void setStrMaximumTargetPercentage_DF16(String strMaximumTargetPercentage_DF16) {
        this.strMaximumTargetPercentage_DF16 = strMaximumTargetPercentage_DF16;
    }

    public String getStrTargetpPercentage_DF17() {
        return strTargetpPercentage_DF17;
    }

    public void setStrTargetpPercentage_DF17(String strTargetpPercentage_DF17) {
        this.strTargetpPercentage_DF17 = strTargetpPercentage_DF17;
    }

    public String getStrDefaultDDOL_DF14() {
        return strDefaultDDOL_DF14;
    }

    public void setStrDefaultDDOL_DF14(String strDefaultDDOL_DF14) {
        this.strDefaultDDOL_DF14 = strDefaultDDOL_DF14;
    }

    public String getStrTerminalCapabilities_9F33() {
        return strTerminalCapabilities_9F33;
    }

    public void setStrTerminalCapabilities_9F33(String strTerminalCapabilities_9F33) {
        this.strTerminalCapabilities_9F33 = strTerminalCapabilities_9F33;
    }

    public String getStrAidOnlineCapability_DF18() {
        return strAidOnlineCapability_DF18;
    }

    public void setStrAidOnlineCapability_DF18(String strAidOnlineCapability_DF18) {
        this.strAidOnlineCapability_DF18 = strAidOnlineCapability_DF18;
    }

    public String getStrTerminalElectronicCashTransactionLimit_9F7B() {
        return strTerminalElectronicCashTransactionLimit_9F7B;
    }

    public void setStrTerminalElectronicCashTransactionLimit_9F7B(String strTerminalElectronicCashTransactionLimit_9F7B) {
        this.strTerminalElectronicCashTransactionLimit_9F7B = strTerminalElectronicCashTransactionLimit_9F7B;
    }

    public String getStrNfcOffLineFloorLimit_DF19() {
        return strNfcOffLineFloorLimit_DF19;
    }

    public void setStrNfcOffLineFloorLimit_DF19(String strNfcOffLineFloorLimit_DF19) {
        this.strNfcOffLineFloorLimit_DF19 = strNfcOffLineFloorLimit_DF19;
    }

    public String getStrNfcFloorLimit_DF20() {
        return strNfcFloorLimit_DF20;
    }

    public void setStrNfcFloorLimit_DF20(String strNfcFloorLimit_DF20) {
        this.strNfcFloorLimit_DF20 = strNfcFloorLimit_DF20;
    }

    public String getStrNfcCVMLimit_DF21() {
        return strNfcCVMLimit_DF21;
    }

    public void setStrNfcCVMLimit_DF21(String strNfcCVMLimit_DF21) {
        this.strNfcCVMLimit_DF21 = strNfcCVMLimit_DF21;
    }

    public String getStrApplicationVersionNumber_9F09() {
        return strApplicationVersionNumber_9F09;
    }

    public void setStrApplicationVersionNumber_9F09(String strApplicationVersionNumber_9F09) {
        this.strApplicationVersionNumber_9F09 = strApplicationVersionNumber_9F09;
    }

    /**
     * Builds one element as tag, hex length and value, where the length is the value's character
     * count halved. Example: "A0000000041010" has 14 characters, so 7 bytes, length "07", result
     * "9F0607A0000000041010". An empty value gives the tag followed by "00".
     */
    private String formTLVFormat(String strT, String strTag) {
        String strR = "";
        String strLength = "";
        if (strT.isEmpty()) {
            strR = strTag + "00";
        } else {
            // Integer.toHexString returns lowercase digits without padding, so a 10-byte value
            // first gets "a", which the padding turns into "0a"; 256 bytes or more produce three
            // digits.
            strLength = Integer.toHexString(strT.length() / 2);
            // Lengths of 16 bytes or more already have two digits and are used as they are; no
            // long-form prefix is added here, unlike the helper in EmvCapk.
            if (strLength.length() < 2) {
                strLength = "0" + strLength;
                strR = strTag + strLength + strT;
            } else {
                strR = strTag + strLength + strT;
            }
        }

        return strR;
    }

    /**
     * 将AID的各个字段拼成一个TLV串
     */
    public String formTLVFormat() {
        // Tags are appended in this fixed order rather than sorted, and nothing separates the
        // elements, so a reader has to split the string by tag and length. With the defaults the
        // string starts "9F0607A0000000041010DF010101".
        String str = "";

        str += formTLVFormat(strApplicationIdentifier_9F06, "9F06");
        str += formTLVFormat(strApplicationSelectionIndicator_DF01, "DF01");
        str += formTLVFormat(strtTACDefault_DF11, "DF11");
        str += formTLVFormat(strtTACOnline_DF12, "DF12");
        str += formTLVFormat(strTACDeny_DF13, "DF13");
        str += formTLVFormat(strTerminalFloorLimit_9F1B, "9F1B");

        //随机选择参数
        str += formTLVFormat(strBiasRandomSelectionThreshold_DF15, "DF15");
        str += formTLVFormat(strMaximumTargetPercentage_DF16, "DF16");
        str += formTLVFormat(strTargetpPercentage_DF17, "DF17");

        str += formTLVFormat(strDefaultDDOL_DF14, "DF14");
        str += formTLVFormat(strAidOnlineCapability_DF18, "DF18");
        str += formTLVFormat(strTerminalCapabilities_9F33, "9F33");
        str += formTLVFormat(strTerminalElectronicCashTransactionLimit_9F7B, "9F7B");

        //nfc相关
        str += formTLVFormat(strNfcOffLineFloorLimit_DF19, "DF19");
        str += formTLVFormat(strNfcFloorLimit_DF20, "DF20");
        str += formTLVFormat(strNfcCVMLimit_DF21, "DF21");

        // The version number is appended last; with the default "0002" it adds "9F09020002".
        return str + formTLVFormat(strApplicationVersionNumber_9F09, "9F09");
    }
}
