/*
 * Base class for every device command: encode wraps the body that a subclass builds in a frame,
 * and parseResponse turns the reply frame into the matching response type R.
 * VikiprintConnection.execute sets the prefix, encodes and sends the frame, then reads a reply
 * only while responseRequired is true.
 */
package com.melrinia.cashdesk.hardware.vikiprint.command;

import com.melrinia.cashdesk.hardware.vikiprint.common.Command;
import com.melrinia.cashdesk.hardware.vikiprint.exception.VikiprintException;
import com.melrinia.cashdesk.hardware.vikiprint.response.VikiprintResponse;
import com.melrinia.cashdesk.hardware.vikiprint.codec.ProtocolCodec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class FiscalRequest<R extends VikiprintResponse> {

    private static final int STX = 2;
    private static final int ETX = 3;
    private static final int COMMAND_PREFIX = 64;

    private String pirPrefix = "PIRI";
    private Command command;
    /**
     * Subclasses clear this for commands that get no reply; execute then returns null.
     */
    protected boolean responseRequired = true;

    FiscalRequest(Command command) {
        this.command = command;
    }

    /**
     * Frame layout is STX, prefix bytes, 64, command code, optional body, ETX, and then one
     * checksum byte. xorChecksum is given every byte written before it, STX and ETX included.
     */
    public byte[] encode() {
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            baos.write(STX);
            // getBytes uses the platform default charset.
            baos.write(pirPrefix.getBytes());
            baos.write(COMMAND_PREFIX);
            baos.write(command.code);
            byte[] body = buildBody();
            if (body != null) {
                baos.write(body, 0, body.length);
            }
            baos.write(ETX);
            baos.write(ProtocolCodec.xorChecksum(baos.toByteArray()));
            return baos.toByteArray();
        } catch (IOException ex) {
            throw new VikiprintException(ex);
        }
    }

    protected abstract byte[] buildBody();
    public abstract R parseResponse(byte[] data);

    public R createResponse(byte[] response) {
        return parseResponse(response);
    }

    public boolean isResponseRequired() {
        return responseRequired;
    }

    public void setPrefix(String prefix) {
        this.pirPrefix = prefix;
    }

}
