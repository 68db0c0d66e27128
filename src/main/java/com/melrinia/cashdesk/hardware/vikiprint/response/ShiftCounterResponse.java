/*
 * Reads the current shift number from a shift counter reply and exposes it through getShiftNumber.
 */
package com.melrinia.cashdesk.hardware.vikiprint.response;

import com.melrinia.cashdesk.hardware.vikiprint.common.Command;

/**
 * Ответ на команду запроса текущего счётчика смены.
 */
public class ShiftCounterResponse extends VikiprintResponse {
    private long shiftNumber;

    public ShiftCounterResponse() {
        super(Command.SHIFT_COUNTER);
    }

    @Override
    protected void parseFields(String[] fields) {
        // fields[0] is not used; the number comes from fields[1] as decimal text.
        shiftNumber = Long.parseLong(fields[1]);
    }

    public long getShiftNumber() {
        return shiftNumber;
    }
}
