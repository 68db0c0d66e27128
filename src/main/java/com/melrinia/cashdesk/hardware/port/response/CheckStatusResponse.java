/*
 * Reads the receipt status reply: session state, check number, shift number, and the cash and card
 * sums, taken from the first five fields in that order. Only the session state is exposed.
 */
package com.melrinia.cashdesk.hardware.port.response;

import com.melrinia.cashdesk.hardware.port.common.Command;

import java.math.BigDecimal;
import java.util.List;

import static com.melrinia.cashdesk.hardware.port.encoding.Codec.decodeCp866;

public class CheckStatusResponse extends FrameResponse {
    private int sessionState;
    private int checkNumber;
    private int shiftNumber;
    private BigDecimal cashSum;
    private BigDecimal cardSum;

    public CheckStatusResponse() {
        super(Command.CHECK_STATUS);
    }

    @Override
    protected void parseFields(List<byte[]> fields) {
        // Integer.valueOf and new BigDecimal throw NumberFormatException on non-numeric text, and
        // fewer than five fields throw IndexOutOfBoundsException.
        sessionState = Integer.valueOf(decodeCp866(fields.get(0)));
        checkNumber = Integer.valueOf(decodeCp866(fields.get(1)));
        shiftNumber = Integer.valueOf(decodeCp866(fields.get(2)));
        cashSum = new BigDecimal(decodeCp866(fields.get(3)));
        cardSum = new BigDecimal(decodeCp866(fields.get(4)));
    }

    public int getSessionState() {
        return sessionState;
    }
}
