/*
 * Sends the chosen correction type to the device as a single byte taken from
 * CorrectionType.getCode(), with a plain Response2 as the reply.
 */
package com.melrinia.cashdesk.hardware.starrys.command;

import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.StarrysCodec;
import com.melrinia.cashdesk.hardware.starrys.enums.CorrectionType;
import com.melrinia.cashdesk.hardware.starrys.response.Response2;

public class CorrectionSetTypeRequest extends AbstractRequest2<Response2> {

	private CorrectionType correctionType;

	public CorrectionSetTypeRequest(CorrectionType correctionType) {
		this.correctionType = correctionType;
	}

	@Override
	public byte[] encodePayload() {
		// The constructor only stores the enum, so a null correctionType fails here with a
		// NullPointerException rather than at construction.
		return StarrysCodec.longToBytes(correctionType.getCode(), 1);
	}

	@Override
	public Response2 newResponse() {
		return new Response2();
	}

	@Override
	public Command getCommand() {
		return Command.CORRECTION_SET_TYPE;
	}

	@Override
	public String toString() {
		return "CorrectionSetTypeRequest{" +
				"correctionType=" + correctionType +
				'}';
	}
}
