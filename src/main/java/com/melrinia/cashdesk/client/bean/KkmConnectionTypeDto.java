/*
 * Lists KKM connection types, each with an integer code and a text description. Either value can
 * be turned back into its constant through EnumUtils.
 */
package com.melrinia.cashdesk.client.bean;

public enum KkmConnectionTypeDto implements EnumCodeDescription {

    USB(0, "Usb"),
    BLUETOOTH(1, "Bluetooth"),
    SOCKET(2, "Socket");

    /**
     * This text is inserted into the EnumUtils error messages, e.g. code 9 fails with
     * "Некорректный код типа подключения ККТ: 9".
     */
    private static final String ERR_MSG_TYPE = "типа подключения ККТ";
    private final int code;
    private final String description;

    KkmConnectionTypeDto(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * A strict lookup: any code other than 0, 1 or 2 throws IllegalArgumentException.
     */
    public static KkmConnectionTypeDto fromCode(int code) {
        return EnumUtils.fromCode(code, values(), ERR_MSG_TYPE);
    }

    /**
     * Matching ignores case, so "SOCKET" resolves to SOCKET. A null or unknown text throws,
     * because no default is given and silent is false.
     */
    public static KkmConnectionTypeDto fromDescription(String description) {
        return EnumUtils.fromDescription(description, values(), ERR_MSG_TYPE, null, false);
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public int getCode() {
        return code;
    }
}
