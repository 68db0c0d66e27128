/*
 * Response to OPEN_FISCAL_CHECK that carries no data, so parseFields ignores every field.
 */
package com.melrinia.cashdesk.hardware.port.response;

import com.melrinia.cashdesk.hardware.port.common.Command;

import java.util.List;

public class OpenFiscalCheck extends FrameResponse {
	public OpenFiscalCheck() {
		super(Command.OPEN_FISCAL_CHECK);
	}

	@Override
	protected void parseFields(List<byte[]> fields) {
	}
}
