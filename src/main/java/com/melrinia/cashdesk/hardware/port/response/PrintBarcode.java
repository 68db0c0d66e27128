/*
 * Response to PRINT_BARCODE that carries no data, so parseFields ignores all fields.
 */
package com.melrinia.cashdesk.hardware.port.response;

import com.melrinia.cashdesk.hardware.port.common.Command;

import java.util.List;

public class PrintBarcode extends FrameResponse {
	public PrintBarcode() {
		super(Command.PRINT_BARCODE);
	}

	@Override
	protected void parseFields(List<byte[]> fields) {
	}
}
