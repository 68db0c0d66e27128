/*
 * Reads the device time with no body fields, and parses each raw reply into a new
 * TimeReadResponse.
 */
package com.melrinia.cashdesk.hardware.afp.request;

import com.melrinia.cashdesk.hardware.afp.command.TimeReadResponse;
import com.melrinia.cashdesk.hardware.afp.common.Command;

public class TimeReadRequest extends AfpRequest<TimeReadResponse> {

    public TimeReadRequest() {
        super(Command.TIME_READ);
    }

    @Override
    public TimeReadResponse decodeResponse(byte[] raw) {
        TimeReadResponse command = new TimeReadResponse();
        command.parseResponse(raw);
        return command;
    }

    @Override
    protected byte[] buildBody() {
        // This command takes no parameters, so no body array is built.
        return null;
    }
}
