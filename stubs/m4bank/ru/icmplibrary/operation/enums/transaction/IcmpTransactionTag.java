package m4bank.ru.icmplibrary.operation.enums.transaction;

import com.payneteasy.tlv.HexUtil;

/**
 * Stand-in for the ICMP library's TLV tags (not in the first commit). REQUEST and RESPONSE are
 * constructed tags holding the primitive ones.
 */
public enum IcmpTransactionTag {
    REQUEST("FF01"),
    RESPONSE("FF02"),
    REQUEST_TYPE("DF01"),
    REQUEST_MERCHANT_ID("DF02"),
    TRANSACTION_STATUS_BY_UNICAL_NUMBER("DF03"),
    REFERENCE_TRANSACTION("DF04"),
    RESPONSE_STATUS_CODE("DF05"),
    RESPONSE_CARD_BIN("DF06"),
    RESPONSE_MASKED_PAN("DF07"),
    RESPONSE_CARD_TECHNOLOGY("DF08"),
    RESPONSE_CVM_RESULT("DF09"),
    RESPONSE_PAYMENT_SYSTEM_NAME("DF0A"),
    RESPONSE_TERMINAL_ID("DF0B"),
    RESPONSE_CARDHOLDER_NAME("DF0C"),
    RESPONSE_EXPIRE_DATE("DF0D"),
    RESPONSE_AUTHORIZED_CODE("DF0E"),
    RESPONSE_HOST_RESULT_CODE("DF0F"),
    RESPONSE_TRANSACTION_NUMBER("DF10"),
    RESPONSE_TRANSACTION_DATE("DF11"),
    RESPONSE_TRANSACTION_TIME("DF12"),
    RESPONSE_TERMINAL_IG_GROUP("DF13");

    private final String codeTag;

    IcmpTransactionTag(String codeTag) {
        this.codeTag = codeTag;
    }

    public String getCodeTag() {
        return codeTag;
    }

    public byte[] getByteTag() {
        return HexUtil.parseHex(codeTag);
    }
}
