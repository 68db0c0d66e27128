/*
 * Builds the device request that sets the date of a correction's reason document. The stored date
 * becomes the payload through StarrysCodec.dateToBytes, the request is tagged with
 * Command.CORRECTION_SET_DOC_DATE, and the reply is a plain Response2.
 */
package com.melrinia.cashdesk.hardware.starrys.command;

import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.StarrysCodec;
import com.melrinia.cashdesk.hardware.starrys.model.CalendarDate;
import com.melrinia.cashdesk.hardware.starrys.response.Response2;

public class CorrectionSetDocDateRequest extends AbstractRequest2<Response2> {

	/**
	 * Set once in the constructor and read only when the payload is encoded or the request is
	 * printed.
	 */
	private CalendarDate date;

	public CorrectionSetDocDateRequest(CalendarDate date) {
		this.date = date;
	}

	@Override
	public byte[] encodePayload() {
		return StarrysCodec.dateToBytes(date);
	}

	@Override
	public Response2 newResponse() {
		return new Response2();
	}

	@Override
	public Command getCommand() {
		return Command.CORRECTION_SET_DOC_DATE;
	}

	@Override
	public String toString() {
		return "CorrectionSetDocDateRequest{" +
				"date=" + date +
				'}';
	}
}
