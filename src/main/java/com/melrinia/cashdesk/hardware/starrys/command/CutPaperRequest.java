/*
 * Asks the device to cut the paper. The payload is always the single byte 1 and the reply is a
 * plain Response2.
 */
package com.melrinia.cashdesk.hardware.starrys.command;

import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.response.Response2;
import com.google.gson.annotations.SerializedName;

/**
 * Cut Paper
 */
public class CutPaperRequest extends AbstractRequest2<Response2> {

	@SerializedName("FullCut")
	private boolean fullCut = false;

	@Override
	public byte[] encodePayload() {
		return new byte[]{1};
	}

	@Override
	public Response2 newResponse() {
		return new Response2();
	}

	@Override
	public Command getCommand() {
		return Command.CUT_PAPER;
	}

	@Override
	public String toString() {
		// The printed form has no fields because the encoded payload is the same for every
		// instance.
		return "CutPaperRequest{}";
	}
}
