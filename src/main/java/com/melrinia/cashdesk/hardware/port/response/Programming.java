/*
 * Parses the PROGRAMMING response, keeping its optional first field as text, which getValue
 * returns.
 */
package com.melrinia.cashdesk.hardware.port.response;

import com.melrinia.cashdesk.hardware.port.common.Command;
import com.melrinia.cashdesk.hardware.port.encoding.Codec;

import java.util.List;

public class Programming extends FrameResponse {
	private String result;

	public Programming() {
		super(Command.PROGRAMMING);
	}

	@Override
	protected void parseFields(List<byte[]> fields) {
		// An empty field list leaves result null, so getValue returns null.
		if (fields.size() > 0) {
			result = Codec.decodeCp866(fields.get(0));
		}
	}

	public String getValue() {
		return result;
	}
}
