/*
 * Asks the device to print its registers. It has no fields or payload of its own, and the reply is
 * a plain Response2.
 */
package com.melrinia.cashdesk.hardware.starrys.command;

import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.response.Response2;

/**
 * Print Registers
 */
public class PrintRegistersRequest extends AbstractRequest2<Response2> {

	@Override
	public Response2 newResponse() {
		return new Response2();
	}

	@Override
	public Command getCommand() {
		return Command.PRINT_REGISTERS;
	}

	@Override
	public String toString() {
		return "PrintRegistersRequest{}";
	}
}
