/*
 * Sets the correction reason text for a receipt. The payload is only the description, converted by
 * the codec's CP1251 method with no tag or length, and the reply is a plain Response2.
 */
package com.melrinia.cashdesk.hardware.starrys.command;

import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.StarrysCodec;
import com.melrinia.cashdesk.hardware.starrys.response.Response2;

/**
 * Установить основание коррекции для чека
 */
public class CorrectionSetDescRequest extends AbstractRequest2<Response2> {

    private String description;

    public CorrectionSetDescRequest(String description) {
        this.description = description;
    }

    @Override
    public byte[] encodePayload() {
        // The payload length equals the encoded text length; no stream is written, so this
        // override declares no IOException.
        return StarrysCodec.toCp1251Bytes(description);
    }

    @Override
    public Response2 newResponse() {
        return new Response2();
    }

    @Override
    public Command getCommand() {
        return Command.CORRECTION_SET_DESC;
    }

    @Override
    public String toString() {
        return "CorrectionSetDescRequest{" + "desc='" + description + '\'' + '}';
    }
}
