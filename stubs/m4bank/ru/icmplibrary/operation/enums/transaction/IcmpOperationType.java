package m4bank.ru.icmplibrary.operation.enums.transaction;

/**
 * Stand-in for the ICMP library's operation codes (not in the first commit); the code is the hex
 * value of the request type tag.
 */
public enum IcmpOperationType {
    PAYMENT("01"),
    REFUND("02"),
    REVERSAL("03"),
    REVERSAL_LAST("04"),
    RECONCILIATION("05"),
    RECONCILIATION_NOT_CLOSE_DAY("06"),
    ENTER_SERVICE_MENU("07"),
    REQUEST_LAST_TRANSACTION_INFORMATION("08"),
    REQUEST_TERMINAL_ID_GROUP("09"),
    TRANSACTION_STATUS_RESPONSE("0A");

    private final String code;

    IcmpOperationType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static IcmpOperationType getFromCode(String code) {
        for (IcmpOperationType type : values()) {
            if (type.code.equalsIgnoreCase(code)) {
                return type;
            }
        }
        return null;
    }
}
