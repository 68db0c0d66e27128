/*
 * Reads three flags from the reply to the OFD operations command, the same command code that
 * OfdOperationsAckResponse expects.
 */
package com.melrinia.cashdesk.hardware.port.response;

import com.melrinia.cashdesk.hardware.port.common.Command;

import java.util.List;

import static com.melrinia.cashdesk.hardware.port.encoding.Codec.decodeCp866;

public class OfdStatusResponse extends FrameResponse {
    private boolean ofdConnected;
    private boolean ofdSessionOpen;
    private boolean ofdErrorPresent;

    public OfdStatusResponse() {
        super(Command.OFD_OPERATIONS);
    }

    @Override
    protected void parseFields(List<byte[]> fields) {
        // Only the value 1 counts as true, and any other number gives false.
        ofdConnected = Integer.valueOf(decodeCp866(fields.get(0))) == 1;
        ofdSessionOpen = Integer.valueOf(decodeCp866(fields.get(1))) == 1;
        ofdErrorPresent = Integer.valueOf(decodeCp866(fields.get(2))) == 1;
    }

    /**
     * Ready needs a connection, an open session and no error.
     */
    public boolean isReady() {
        return ofdConnected && ofdSessionOpen && !ofdErrorPresent;
    }
}
