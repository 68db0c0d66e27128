/*
 * Response to the X-report command; it carries no fields, so any received parameters are ignored.
 */
package com.melrinia.cashdesk.hardware.afp.command;

import com.melrinia.cashdesk.hardware.afp.common.Command;

public class XReportResponse extends BaseAfpCommand {

    public XReportResponse() {
        super(Command.X_REPORT);
    }

    @Override
    protected void applyParams(String[] params) {

    }
}
