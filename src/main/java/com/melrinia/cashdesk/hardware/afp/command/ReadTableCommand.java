/*
 * Keeps only the first field of a table-read reply and drops any later fields.
 */
package com.melrinia.cashdesk.hardware.afp.command;

import com.melrinia.cashdesk.hardware.afp.common.Command;

/**
 * Команда чтения таблицы.
 */
public class ReadTableCommand extends BaseAfpCommand {
    private String content;

    public ReadTableCommand() {
        super(Command.READ_TABLE);
    }

    @Override
    protected void applyParams(String[] values) {
        // An empty field list leaves content null, and toString then prints the word null.
        if (values.length > 0) {
            this.content = values[0];
        }
    }

    public String getValue() {
        return content;
    }

    @Override
    public String toString() {
        return "Данные: " + content;
    }
}
