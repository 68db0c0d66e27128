/*
 * Asks the device for one kind of information, chosen by a KktInfoRequestType, and decodes the
 * reply into a KktInfoCommand for that same kind.
 */
package com.melrinia.cashdesk.hardware.afp.request;

import com.melrinia.cashdesk.hardware.afp.command.KktInfoCommand;
import com.melrinia.cashdesk.hardware.afp.common.Command;
import com.melrinia.cashdesk.hardware.afp.common.KktInfoRequestType;
import com.melrinia.cashdesk.hardware.afp.exception.AfpException;
import com.melrinia.cashdesk.hardware.afp.util.AfpUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class KktInfoRequest extends AfpRequest<KktInfoCommand> {
    private KktInfoRequestType infoType;

    @Override
    public KktInfoCommand parseResponse(byte[] bytes) {
        return decodeResponse(bytes);
    }

    public KktInfoRequest(KktInfoRequestType infoType) {
        super(Command.KKT_INFO);
        this.infoType = infoType;
    }

    @Override
    protected byte[] buildBody() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Only the type's request number is sent, as a single integer field.
            stream.write(AfpUtils.encodeInteger(infoType.getRequestNumber()));
            stream.write(0x1C);
            return stream.toByteArray();
        } catch (IOException e) {
            throw new AfpException(e);
        }
    }

    public KktInfoCommand decodeResponse(byte[] bytes) {
        // The command receives the same infoType that was sent, so each request decodes its reply
        // by the kind it asked for.
        KktInfoCommand command = new KktInfoCommand(infoType);
        command.parseResponse(bytes);
        return command;
    }
}
