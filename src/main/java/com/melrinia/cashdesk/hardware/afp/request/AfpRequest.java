/*
 * Base class for device requests. encode wraps a subclass body in the frame envelope, and
 * parseResponse turns a reply frame into the typed command R through decodeResponse. Subclasses
 * supply only the body and the decoder.
 */
package com.melrinia.cashdesk.hardware.afp.request;

import com.melrinia.cashdesk.hardware.afp.command.BaseAfpCommand;
import com.melrinia.cashdesk.hardware.afp.common.Command;
import com.melrinia.cashdesk.hardware.afp.exception.AfpException;
import com.melrinia.cashdesk.hardware.afp.util.AfpUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class AfpRequest<R extends BaseAfpCommand> {
    /**
     * When false, the connection sends the frame and reads nothing back.
     */
    protected boolean responseRequired = true;
    private String prefix = "PIRI";
    private Command command;

    AfpRequest(Command command) {
        this.command = command;
    }

    public R parseResponse(byte[] bytes) {
        return decodeResponse(bytes);
    }

    public abstract R decodeResponse(byte[] bytes);

    // Frame: STX, prefix, packet id, command code, body, ETX, checksum
    public byte[] encode() {
        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            out.write(0x02);
            // getBytes uses the platform default charset.
            out.write(prefix.getBytes());
            out.write(0x40);
            out.write(command.code);
            byte[] body = buildBody();
            // A null body, as returned by the requests without fields, leaves nothing between the
            // command code and ETX.
            if (body != null)
                out.write(body, 0, body.length);
            out.write(0x03);
            // The checksum is taken over every byte written so far, from STX through ETX.
            out.write(AfpUtils.computeChecksum(out.toByteArray()));
            return out.toByteArray();
        } catch (IOException e) {
            throw new AfpException(e);
        }
    }

    protected abstract byte[] buildBody();

    public boolean isResponseRequired() {
        return responseRequired;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
}
