/*
 * Reply to a payment command. parseFields ignores its fields, leaving parseFrame's error check as
 * the result.
 */
package com.melrinia.cashdesk.hardware.vikiprint.response;

import com.melrinia.cashdesk.hardware.vikiprint.common.Command;

public class PaymentCommand extends VikiprintResponse {
    public PaymentCommand() {
        super(Command.PAYMENT);
    }

    @Override
    protected void parseFields(String[] fields) {
    }
}
