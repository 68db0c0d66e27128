/*
 * Reply to discarding a receipt. No fields are kept, so only parseFrame's frame and error checks
 * matter.
 */
package com.melrinia.cashdesk.hardware.vikiprint.response;

import com.melrinia.cashdesk.hardware.vikiprint.common.Command;

public class DiscardReceiptCommand extends VikiprintResponse {
    public DiscardReceiptCommand() {
        super(Command.DISCARD_RECEIPT);
    }

    @Override
    protected void parseFields(String[] fields) {

    }
}
