package m4bank.ru.icmplibrary.operation.enums;

/**
 * Stand-in for the ICMP library's card technology codes (not in the first commit).
 */
public enum CardEntryType {
    MAGNETIC_STRIPE("01"),
    CHIP("02"),
    CONTACTLESS("03"),
    MANUAL("04"),
    UNKNOWN("00");

    private final String code;

    CardEntryType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static CardEntryType getFromCode(String code) {
        for (CardEntryType type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
