/*
 * Response to PRINT_TEXT_IN_NONFISCAL_CHECK that carries no data, so parseFields ignores every
 * field.
 */
package com.melrinia.cashdesk.hardware.port.response;

import com.melrinia.cashdesk.hardware.port.common.Command;

import java.util.List;

public class PrintTextInNonfiscalCheck extends FrameResponse {
	public PrintTextInNonfiscalCheck() {
		super(Command.PRINT_TEXT_IN_NONFISCAL_CHECK);
	}

	@Override
	protected void parseFields(List<byte[]> fields) {
	}
}
