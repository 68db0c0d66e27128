package com.melrinia.cashdesk.client.bean;

/**
 * Marking of a good. fnCode is the product code type sent to the fiscal drive, null where the
 * mark is not sent there.
 */
public enum MarkTypeDto implements EnumCodeDescription {

    UNKNOWN(0, "Без маркировки", null),
    ALCOHOL(1, "Алкоголь", null),
    TOBACCO(2, "Табак", 0x444D),
    SHOES(3, "Обувь", 0x1520);

    private static final String ERR_MSG_TYPE = "типа маркировки";

    private final int code;
    private final String description;
    private final Integer fnCode;

    MarkTypeDto(int code, String description, Integer fnCode) {
        this.code = code;
        this.description = description;
        this.fnCode = fnCode;
    }

    /**
     * A null or unknown code gives null.
     */
    public static MarkTypeDto fromCode(Integer code) {
        return EnumUtils.fromCode(code, values(), ERR_MSG_TYPE, true);
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public Integer getFnCode() {
        return fnCode;
    }
}
