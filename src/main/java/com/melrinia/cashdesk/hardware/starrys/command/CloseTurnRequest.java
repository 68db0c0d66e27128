/*
 * Requests the close of a turn with no payload. The reply is read as a CloseTurnResponse, created
 * through an overridable factory method. The JSON response type is overridden to match, so
 * parseResponse also yields that class.
 */
package com.melrinia.cashdesk.hardware.starrys.command;

import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.response.CloseTurnResponse;
import com.melrinia.cashdesk.hardware.starrys.response.Response2;
import com.melrinia.cashdesk.hardware.starrys.response.ResultWrapper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Закрыть смену
 */
public class CloseTurnRequest extends AbstractRequest2<CloseTurnResponse> {

    @Override
    public CloseTurnResponse newResponse() {
        // Overriding createCloseTurnResponse changes the object that stream replies are parsed
        // into.
        return createCloseTurnResponse();
    }

    public CloseTurnResponse createCloseTurnResponse() {
        return new CloseTurnResponse();
    }

    @Override
    public Type getResponseType() {
        return new TypeToken<ResultWrapper<CloseTurnResponse>>() {}.getType();
    }

    @Override
    public Command getCommand() {
        return Command.CLOSE_TURN;
    }

    @Override
    public String toString() {
        return "CloseTurnRequest{}";
    }
}
