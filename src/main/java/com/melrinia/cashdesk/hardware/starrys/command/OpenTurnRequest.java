/*
 * Opens a turn on the device. It carries no fields and defines no payload of its own, and it
 * declares its reply as a ResultWrapper around OpenTurnResponse so the result can be deserialized
 * into that type.
 */
package com.melrinia.cashdesk.hardware.starrys.command;

import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.response.OpenTurnResponse;
import com.melrinia.cashdesk.hardware.starrys.response.ResultWrapper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class OpenTurnRequest extends AbstractRequest2<OpenTurnResponse> {

	@Override
	public OpenTurnResponse newResponse() {
		return new OpenTurnResponse();
	}

	@Override
	public Command getCommand() {
		return Command.OPEN_TURN;
	}

	@Override
	public Type getResponseType() {
		return new TypeToken<ResultWrapper<OpenTurnResponse>>() {
		}.getType();
	}

	@Override
	public String toString() {
		return "OpenTurnRequest{}";
	}

}
