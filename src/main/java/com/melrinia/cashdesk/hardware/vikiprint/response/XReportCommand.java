/*
 * Reply to printing an X report. parseFields stores nothing, leaving the frame and error-code
 * checks in parseFrame as the result.
 */
package com.melrinia.cashdesk.hardware.vikiprint.response;

import com.melrinia.cashdesk.hardware.vikiprint.common.Command;

/**
 * Ответ на команду печати Х-отчёта.
 */
public class XReportCommand extends VikiprintResponse {

    public XReportCommand() {
        super(Command.X_REPORT);
    }

    @Override
    protected void parseFields(String[] fields) {
    }
}
