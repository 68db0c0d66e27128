/*
 * Turns the first reply field into a printer status code and a space-separated description, which
 * getValue and toString expose.
 */
package com.melrinia.cashdesk.hardware.afp.command;

import com.melrinia.cashdesk.hardware.afp.common.Command;
import com.melrinia.cashdesk.hardware.afp.util.AfpUtils;

/**
 * Команда запроса состояния принтера.
 */
public class PrinterStateCommand extends BaseAfpCommand {
    private int stateCode;
    private String statusText;

    public PrinterStateCommand() {
        super(Command.PRINTER_STATE);
    }

    @Override
    protected void applyParams(String[] values) {
        // Only bit indexes 0 to 3 and 7 produce text. For 130 (binary 10000010), bits 1 and 7 give
        // the no-paper and no-connection texts, each followed by a space.
        stateCode = Integer.parseInt(values[0]);
        StringBuilder sb = new StringBuilder();
        if (AfpUtils.isBitSet(0, stateCode)) {
            sb.append("Принтер не готов ");
        }
        if (AfpUtils.isBitSet(1, stateCode)) {
            sb.append("В принтере нет бумаги ");
        }
        if (AfpUtils.isBitSet(2, stateCode)) {
            sb.append("Открыта крышка принтера ");
        }
        if (AfpUtils.isBitSet(3, stateCode)) {
            sb.append("Ошибка резчика принтера ");
        }
        if (AfpUtils.isBitSet(7, stateCode)) {
            sb.append("Нет связи с принтером ");
        }
        // When no checked bit is set, including when only bits 4 to 6 are set, the ready text is
        // used without a trailing space.
        if (sb.length() == 0) {
            sb.append("Принтер готов");
        }
        statusText = sb.toString();
    }

    public String getValue() {
        return statusText;
    }

    @Override
    public String toString() {
        // The binary text has no leading zeros, so 130 prints as 10000010.
        return Integer.toBinaryString(stateCode) + ": " + statusText;
    }
}
