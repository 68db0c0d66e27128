package com.melrinia.cashdesk.hardware.starrys;

/**
 * Команды устройства: код команды по RS232 (первый байт после длины), подкоманда (второй байт,
 * если есть) и пароль по умолчанию. Команда без кода RS232 по этому протоколу не выполняется.
 */
public enum Command {
    NO_OPERATION(0x10, null),
    LONG_DEVICE_STATUS(0x11, null),
    PRINT_STRING_BOLD(0x12, null),
    PRINT_STRING(0x17, null),
    SET_TABLE_FIELD(0x1E, null),
    GET_TABLE_FIELD(0x1F, null),
    CUT_PAPER(0x25, null),
    OPEN_CASH_DRAWER(0x28, null),
    FEED_PAPER(0x29, null),
    PRINT_REGISTERS(0x40, null),
    CLOSE_TURN(0x41, null),
    SALE(0x80, null),
    PURCHASE(0x81, null),
    SALE_RETURN(0x82, null),
    PURCHASE_RETURN(0x83, null),
    CLOSE_DOCUMENT(0x85, null),
    CANCEL_DOCUMENT(0x88, null),
    OPEN_DOCUMENT(0x8D, null),
    OPEN_TURN(0xE0, null),
    CLOSE_FISCAL_MODE(0xFF, 0x03),
    ADD_PHONE_ATTR(0xFF, 0x0C),
    ADD_LINE_ATTR(0xFF, 0x0D),
    CORRECTION_SET_TYPE(0xFF, 0x36),
    CORRECTION_SET_DESC(0xFF, 0x37),
    CORRECTION_SET_DOC_DATE(0xFF, 0x38),
    CORRECTION_SET_DOC_NUMBER(0xFF, 0x39),
    MAKE_CORRECTION_DOCUMENT(0xFF, 0x3A);

    private static final long DEFAULT_PASSWORD = 30L;

    private final Integer commandRs232;
    private final Integer subCommand;

    Command(Integer commandRs232, Integer subCommand) {
        this.commandRs232 = commandRs232;
        this.subCommand = subCommand;
    }

    public Integer getCommandRs232() {
        return commandRs232;
    }

    public Integer getSubCommand() {
        return subCommand;
    }

    public Long getPassword() {
        return DEFAULT_PASSWORD;
    }

    /**
     * Имя команды в HTTP-интерфейсе устройства: имя константы в CamelCase (NO_OPERATION — NoOperation).
     */
    public String getCommandHttp() {
        StringBuilder sb = new StringBuilder();
        for (String part : name().split("_")) {
            sb.append(part.charAt(0)).append(part.substring(1).toLowerCase());
        }
        return sb.toString();
    }
}
