package ru.fenvavo.util.d200lib.enums;

/**
 * Stand-in for the D200 library's operation codes (outside SDK, not in the first commit).
 */
public enum OperationType {
    PAYMENT(1),
    REFUND(3),
    CANCEL(8),
    RECONCILIATION(7),
    RECONCILIATION_NOT_CLOSE_DAY(9),
    REVERSAL_OF_LAST(8),
    ENTER_SERVICE_MENU(11),
    REQUEST_LAST_TRANSACTION_INFORMATION(12);

    private final byte code;

    OperationType(int code) {
        this.code = (byte) code;
    }

    public byte getCode() {
        return code;
    }

    public static OperationType fromCode(byte code) {
        for (OperationType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return ENTER_SERVICE_MENU;
    }
}
