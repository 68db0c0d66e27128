/*
 * Opens a new document of a given receipt type on the device. The constructor keeps only the
 * type's code, encodePayload sends that code as one byte, and the reply is a plain Response2.
 */
package com.melrinia.cashdesk.hardware.starrys.command;

import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.StarrysCodec;
import com.melrinia.cashdesk.hardware.starrys.enums.ReceiptType;
import com.melrinia.cashdesk.hardware.starrys.response.Response2;
import com.google.gson.annotations.SerializedName;

/**
 * Open Document
 */
public class OpenDocumentRequest extends AbstractRequest2<Response2> {

	@SerializedName("DocumentType")
	private Long documentType;

    public OpenDocumentRequest(ReceiptType receiptType) {
		// Only the code is kept, so toString prints a number instead of the enum name. A null
		// receiptType throws a NullPointerException here.
		documentType = receiptType.getCode();
	}

	@Override
	public byte[] encodePayload() {
		return StarrysCodec.longToBytes(documentType, 1);
	}

	@Override
	public Response2 newResponse() {
		return new Response2();
	}

	@Override
	public Command getCommand() {
		return Command.OPEN_DOCUMENT;
	}

	@Override
	public String toString() {
		return "OpenDocumentRequest{" +
				"receiptType=" + documentType +
				'}';
	}

}
