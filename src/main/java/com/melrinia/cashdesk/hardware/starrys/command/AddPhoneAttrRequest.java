/*
 * Sends the buyer's phone or email for the receipt: the payload is a tag byte 10 followed by the
 * text converted by the codec's CP1251 method. The reply is a plain Response2.
 */
package com.melrinia.cashdesk.hardware.starrys.command;

import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.StarrysCodec;
import com.melrinia.cashdesk.hardware.starrys.response.Response2;
import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Установить телефон или email покупателя, ассоциированный с чеком
 */
public class AddPhoneAttrRequest extends AbstractRequest2<Response2> {

    @SerializedName("Value")
    private String value;

    /**
     * @param value Телефон или email покупателя
     */
    public AddPhoneAttrRequest(String value) {
        this.value = value;
    }

    @Override
    public byte[] encodePayload() throws IOException {
        ByteArrayOutputStream bs = new ByteArrayOutputStream(65);
        // write(int) emits only the low byte, so this is the single tag byte 10.
        bs.write(10);
        // The text follows with no length prefix or terminator, so the payload is 1 byte plus the
        // encoded text.
        bs.write(StarrysCodec.toCp1251Bytes(value));
        return bs.toByteArray();
    }

    @Override
    public Response2 newResponse() {
        return new Response2();
    }

    @Override
    public Command getCommand() {
        return Command.ADD_PHONE_ATTR;
    }
}
