/*
 * Response to the write-settings-table command; it carries no fields, so any received parameters
 * are ignored.
 */
package com.melrinia.cashdesk.hardware.afp.command;

import com.melrinia.cashdesk.hardware.afp.common.Command;

public class WriteSettingsTableResponse extends BaseAfpCommand {

    public WriteSettingsTableResponse() {
        super(Command.WRITE_SETTINGS_TABLE);
    }

    @Override
    protected void applyParams(String[] params) {

    }
}
