/*
 * Reply to a correction command. parseFields reads nothing, so success means parseFrame found no
 * error code.
 */
package com.melrinia.cashdesk.hardware.vikiprint.response;

import com.melrinia.cashdesk.hardware.vikiprint.common.Command;

/**
 * Ответ на команду коррекции.
 */
public class CorrectionCommand extends VikiprintResponse {
    public CorrectionCommand() {
        super(Command.CORRECTION);
    }

    @Override
    protected void parseFields(String[] fields) {

    }
}
