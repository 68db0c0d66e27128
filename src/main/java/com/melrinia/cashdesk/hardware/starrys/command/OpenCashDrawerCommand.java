/*
 * Builds the cash drawer opening request: payload byte 0 picks the first drawer, and a new
 * Response2 receives the reply.
 */
package com.melrinia.cashdesk.hardware.starrys.command;

import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.response.Response2;

/**
 * Открыть денежный ящик
 */
public class OpenCashDrawerCommand extends AbstractRequest2<Response2> {

	@Override
	public byte[] encodePayload() {
		// Номер денежного ящика: первый (0)
		return new byte[]{0};
	}

	@Override
	public Response2 newResponse() {
		return new Response2();
	}

	@Override
	public Command getCommand() {
		// In the command table this is code 0x28 with no subcommand.
		return Command.OPEN_CASH_DRAWER;
	}
}
