package com.melrinia.cashdesk.hardware.port.response;

import com.melrinia.cashdesk.hardware.port.common.Command;

import java.util.List;

public class WriteFiscalCheckData extends FrameResponse {
	public WriteFiscalCheckData() {
		super(Command.WRITE_FISCAL_CHECK_DATA);
	}

	/**
	 * No fields are read from this reply; any present are ignored.
	 */
	@Override
	protected void parseFields(List<byte[]> fields) {
	}
}
