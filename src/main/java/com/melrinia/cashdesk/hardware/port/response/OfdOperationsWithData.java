/*
 * Parses an OFD_OPERATIONS response that carries a fourth field holding base64 data, in addition
 * to the operator id and shift and check numbers.
 */
package com.melrinia.cashdesk.hardware.port.response;

import com.melrinia.cashdesk.hardware.port.common.Command;
import com.melrinia.cashdesk.hardware.port.encoding.Codec;
import com.google.common.io.BaseEncoding;

import java.util.List;

public class OfdOperationsWithData extends FrameResponse {
	private String operatorId;
	private int shiftNumber;
	private int checkNumber;
	private byte[] data;

	public OfdOperationsWithData() {
		super(Command.OFD_OPERATIONS);
	}

	@Override
	protected void parseFields(List<byte[]> fields) {
		operatorId = Codec.decodeCp866(fields.get(0));
		shiftNumber = Integer.valueOf(Codec.decodeCp866(fields.get(1)));
		checkNumber = Integer.valueOf(Codec.decodeCp866(fields.get(2)));
		// Field 3 is decoded as cp866 text, then base64-decoded with Guava. Invalid base64 throws
		// IllegalArgumentException, and an empty field gives an empty array.
		data = BaseEncoding.base64().decode(Codec.decodeCp866(fields.get(3)));
	}

	public String getOperatorId() {
		return operatorId;
	}

	public int getCheckNumber() {
		return checkNumber;
	}

	public byte[] getData() {
		return data;
	}
}
