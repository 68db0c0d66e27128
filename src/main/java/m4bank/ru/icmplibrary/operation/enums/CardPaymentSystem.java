/*
 * Maps each card payment system to a string code and a display name, and looks a constant up by
 * either one. Any lookup with no match, including a null argument, falls back to UNKNOWN.
 */
package m4bank.ru.icmplibrary.operation.enums;

public enum CardPaymentSystem {
    AMEX("3", "Amex"),
    VISA("4", "Visa"),
    MASTERCARD("5", "MasterCard"),
    MAESTRO("6", "Maestro"),
    CHINA_UNION_PAY("11", "Chup"),
    TCARD("12", "Tcard"),
    UZCARD("13", "Uzcard"),
    BELCART("9112", "Belcard"),
    UNKNOWN("0", "");

    private final String code;
    private final String namePaymentSystem;

    CardPaymentSystem(String code) {
        this.code = code;
        this.namePaymentSystem = "";
    }

    CardPaymentSystem(String code, String namePaymentSystem) {
        this.code = code;
        this.namePaymentSystem = namePaymentSystem;
    }

    public String getCode() {
        return code;
    }

    public String getNamePaymentSystem() {
        return namePaymentSystem;
    }

    /**
     * The code match is exact and case-sensitive, so "04" or " 4" give UNKNOWN. For a null
     * argument, equals returns false for every constant.
     */
    public static CardPaymentSystem getFromCode(String type) {
        for (CardPaymentSystem t : CardPaymentSystem.values()) {
            if (t.code.equals(type)) {
                return t;
            }
        }
        return UNKNOWN;
    }

    /**
     * The name match ignores case, so "visa" gives VISA. An empty string matches UNKNOWN's empty
     * name.
     */
    public static CardPaymentSystem getFromName(String type) {
        for (CardPaymentSystem t : CardPaymentSystem.values()) {
            if (t.namePaymentSystem.equalsIgnoreCase(type)) {
                return t;
            }
        }
        return UNKNOWN;
    }
}
