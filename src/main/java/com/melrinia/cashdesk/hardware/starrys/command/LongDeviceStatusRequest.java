/*
 * Requests the device's long status report. It defines no payload of its own and declares its
 * reply as a ResultWrapper around StatusResponse, so the status fields can be deserialized into
 * that type.
 */
package com.melrinia.cashdesk.hardware.starrys.command;

import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.response.ResultWrapper;
import com.melrinia.cashdesk.hardware.starrys.response.StatusResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class LongDeviceStatusRequest extends AbstractRequest2<StatusResponse> {

	@Override
	public StatusResponse newResponse() {
		return new StatusResponse();
	}

	@Override
	public Command getCommand() {
		return Command.LONG_DEVICE_STATUS;
	}

	@Override
	public Type getResponseType() {
		return new TypeToken<ResultWrapper<StatusResponse>>() {
		}.getType();
	}

}
