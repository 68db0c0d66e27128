/*
 * Parses the READ_INN response, keeping its first field as text.
 */
package com.melrinia.cashdesk.hardware.port.response;

import com.melrinia.cashdesk.hardware.port.common.Command;
import com.melrinia.cashdesk.hardware.port.encoding.Codec;

import java.util.List;

public class ReadInn extends FrameResponse {
	private String inn;

	public ReadInn() {
		super(Command.READ_INN);
	}

	@Override
	protected void parseFields(List<byte[]> fields) {
		// Needs at least one field, or get(0) throws IndexOutOfBoundsException.
		inn = Codec.decodeCp866(fields.get(0));
	}

	public String getInn() {
		return inn;
	}
}
