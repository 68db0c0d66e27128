/*
 * Target platforms with codes 1 to 3 and display names, resolved from either form through
 * EnumUtils.
 */
package com.melrinia.cashdesk.client.bean;

public enum DestinationPlatformDto implements EnumCodeDescription {

    /**
     * Codes start at 1, so code 0 matches no constant here.
     */
    ANDROID(1, "Android"),
    DESKTOP(2, "Desktop"),
    WEB(3, "Web");

    private static final String ERR_MSG_TYPE = "платформы-получателя";
    private final int code;
    private final String description;

    /**
     * The private modifier adds nothing, since enum constructors are always private.
     */
    private DestinationPlatformDto(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public static DestinationPlatformDto fromCode(int code) {
        return EnumUtils.fromCode(code, values(), ERR_MSG_TYPE);
    }

    public static DestinationPlatformDto fromDescription(String description) {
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
