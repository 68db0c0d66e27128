/*
 * Parses the SALE_REGISTRATION response into an integer registration id.
 */
package com.melrinia.cashdesk.hardware.port.response;

import com.melrinia.cashdesk.hardware.port.common.Command;
import com.melrinia.cashdesk.hardware.port.encoding.Codec;

import java.util.List;

public class SaleRegistration extends FrameResponse {
	private int registrationId;

	public SaleRegistration() {
		super(Command.SALE_REGISTRATION);
	}

	@Override
	protected void parseFields(List<byte[]> fields) {
		// An empty or non-numeric field throws NumberFormatException, because the value is unboxed
		// into int.
		registrationId = Integer.valueOf(Codec.decodeCp866(fields.get(0)));
	}
}
