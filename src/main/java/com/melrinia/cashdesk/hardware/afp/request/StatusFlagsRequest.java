/*
 * Queries the status flags with no body fields, and parses each raw reply into a new
 * StatusFlagsResponse.
 */
package com.melrinia.cashdesk.hardware.afp.request;

import com.melrinia.cashdesk.hardware.afp.command.StatusFlagsResponse;
import com.melrinia.cashdesk.hardware.afp.common.Command;

public class StatusFlagsRequest extends AfpRequest<StatusFlagsResponse> {
    public StatusFlagsRequest() {
        super(Command.STATUS_FLAGS);
    }

    @Override
    public StatusFlagsResponse decodeResponse(byte[] raw) {
        StatusFlagsResponse command = new StatusFlagsResponse();
        command.parseResponse(raw);
        return command;
    }

    @Override
    protected byte[] buildBody() {
        // No parameters are sent for this command, so no body array is built.
        return null;
    }
}
