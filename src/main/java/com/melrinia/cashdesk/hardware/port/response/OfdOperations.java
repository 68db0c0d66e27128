/*
 * Parses the OFD_OPERATIONS response into an operator id and shift and check numbers, which are
 * exposed through getters.
 */
package com.melrinia.cashdesk.hardware.port.response;

import com.melrinia.cashdesk.hardware.port.common.Command;
import com.melrinia.cashdesk.hardware.port.encoding.Codec;

import java.util.List;

public class OfdOperations extends FrameResponse {
	private String operatorId;
	private int shiftNumber;
	private int checkNumber;

	public OfdOperations() {
		super(Command.OFD_OPERATIONS);
	}

	@Override
	protected void parseFields(List<byte[]> fields) {
		operatorId = Codec.decodeCp866(fields.get(0));
		// Integer.valueOf is unboxed into int, so an empty or non-numeric field throws
		// NumberFormatException instead of leaving 0.
		shiftNumber = Integer.valueOf(Codec.decodeCp866(fields.get(1)));
		checkNumber = Integer.valueOf(Codec.decodeCp866(fields.get(2)));
	}

	public String getOperatorId() {
		return operatorId;
	}

	public int getShiftNumber() {
		return shiftNumber;
	}

	public int getCheckNumber() {
		return checkNumber;
	}
}
