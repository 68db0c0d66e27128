/*
 * Parses the close non-fiscal check reply and keeps the first field as receipt number text,
 * without checking that it is numeric. No getter exposes it.
 */
package com.melrinia.cashdesk.hardware.port.response;

import com.melrinia.cashdesk.hardware.port.common.Command;

import java.util.List;

import static com.melrinia.cashdesk.hardware.port.encoding.Codec.decodeCp866;

public class CloseNonfiscalCheckResponse extends FrameResponse {
    private String receiptNumber;

    public CloseNonfiscalCheckResponse() {
        super(Command.CLOSE_NONFISCAL_CHECK);
    }

    @Override
    protected void parseFields(List<byte[]> fields) {
        receiptNumber = decodeCp866(fields.get(0));
    }
}
