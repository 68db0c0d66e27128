/*
 * Builds the request that sends a correction's reason document number to the device as a fixed
 * 32-byte field, with a plain Response2 as the reply. MakeCorrectionDocumentRequest.toList creates
 * one of these from its stored reason.
 */
package com.melrinia.cashdesk.hardware.starrys.command;

import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.StarrysCodec;
import com.melrinia.cashdesk.hardware.starrys.response.Response2;

import java.io.IOException;

public class CorrectionSetDocNumberRequest extends AbstractRequest2<Response2> {

	private String docNumber;

	public CorrectionSetDocNumberRequest(String docNumber) {
		// The number is not checked here, so its length and characters are handled only by
		// StarrysCodec.toFixedBytes during encoding.
		this.docNumber = docNumber;
	}

	@Override
	public byte[] encodePayload() throws IOException {
		// document number as a fixed-length 32-byte field
		return StarrysCodec.toFixedBytes(docNumber, 32);
	}

	@Override
	public Response2 newResponse() {
		return new Response2();
	}

	@Override
	public Command getCommand() {
		return Command.CORRECTION_SET_DOC_NUMBER;
	}

	@Override
	public String toString() {
		return "CorrectionSetDocNumberRequest{" +
				"docNumber='" + docNumber + '\'' +
				'}';
	}
}
