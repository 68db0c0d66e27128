/*
 * Response to PRINT_DIVIDING_LINE that carries no data, so parseFields ignores every field.
 */
package com.melrinia.cashdesk.hardware.port.response;

import com.melrinia.cashdesk.hardware.port.common.Command;

import java.util.List;

public class PrintDividingLine extends FrameResponse {
	public PrintDividingLine() {
		super(Command.PRINT_DIVIDING_LINE);
	}

	@Override
	protected void parseFields(List<byte[]> fields) {
	}
}
