/*
 * Parses the OPEN_NONFISCAL_CHECK response, keeping its first field as text.
 */
package com.melrinia.cashdesk.hardware.port.response;

import com.melrinia.cashdesk.hardware.port.common.Command;
import com.melrinia.cashdesk.hardware.port.encoding.Codec;

import java.util.List;

public class OpenNonfiscalCheck extends FrameResponse {
	private String message;

	public OpenNonfiscalCheck() {
		super(Command.OPEN_NONFISCAL_CHECK);
	}

	@Override
	protected void parseFields(List<byte[]> fields) {
		// Needs at least one field, or get(0) throws IndexOutOfBoundsException.
		message = Codec.decodeCp866(fields.get(0));
	}
}
