/*
 * Sends the device's no-operation command with a plain Response2 reply. It defines no payload or
 * other state of its own.
 */
package com.melrinia.cashdesk.hardware.starrys.command;

import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.response.Response2;

/**
 * No Operation
 */
public class NoOperationRequest extends AbstractRequest2<Response2> {

	@Override
	public Response2 newResponse() {
		return new Response2();
	}

	@Override
	public Command getCommand() {
		return Command.NO_OPERATION;
	}

}
