/*
 * Response to PAPER_PULLING that carries no data, so parseFields ignores all fields.
 */
package com.melrinia.cashdesk.hardware.port.response;

import com.melrinia.cashdesk.hardware.port.common.Command;

import java.util.List;

public class PaperPulling extends FrameResponse {
	public PaperPulling() {
		super(Command.PAPER_PULLING);
	}

	@Override
	protected void parseFields(List<byte[]> fields) {
	}
}
