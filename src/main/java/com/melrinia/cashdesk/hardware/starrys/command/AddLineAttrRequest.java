/*
 * Sends one receipt line attribute: the payload is two bytes, a fixed leading 5 followed by the
 * value, each packed into one byte by the codec. The reply is parsed as a plain Response2.
 */
package com.melrinia.cashdesk.hardware.starrys.command;

import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.StarrysCodec;
import com.melrinia.cashdesk.hardware.starrys.response.Response2;
import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Установить атрибут строки чека
 */
public class AddLineAttrRequest extends AbstractRequest2<Response2> {

    @SerializedName("Value")
    private int value;

    public AddLineAttrRequest(int value) {
        this.value = value;
    }

    @Override
    public byte[] encodePayload() throws IOException {
        ByteArrayOutputStream bs = new ByteArrayOutputStream(15);
        bs.write(StarrysCodec.longToBytes(5L, 1));
        // For example, value 3 gives the payload bytes 5, 3; only one byte is produced for the
        // value.
        bs.write(StarrysCodec.longToBytes(value, 1));
        return bs.toByteArray();
    }

    @Override
    public Response2 newResponse() {
        return new Response2();
    }

    @Override
    public Command getCommand() {
        return Command.ADD_LINE_ATTR;
    }
}
