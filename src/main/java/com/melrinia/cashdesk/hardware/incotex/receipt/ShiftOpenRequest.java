/*
 * Encodes the shift-open report with the same layout as the shift-close one: cashier under tag
 * 1021, an optional inn under tag 1203, preceded by the 2-byte document code and 2-byte body
 * length. Validation runs once, in the constructor.
 */
package com.melrinia.cashdesk.hardware.incotex.receipt;

import com.melrinia.cashdesk.hardware.incotex.enums.Document;
import com.melrinia.cashdesk.hardware.incotex.util.BinaryCodec;
import com.melrinia.cashdesk.hardware.incotex.util.FieldValidator;

import java.io.ByteArrayOutputStream;

public class ShiftOpenRequest extends DocumentRequest {
	
	private Tlv cashier;
	private Tlv inn;
	
	public ShiftOpenRequest(String cashier, String inn) {
		super(Document.SHIFT_OPEN_REPORT);
		this.cashier = new Tlv(1021, cashier);
		// A null inn creates no TLV, so getLength and toBytes skip it.
		if (inn != null)
			this.inn = new Tlv(1203, inn);
		validate();
	}
	
	@Override
	public int getLength() {
		return cashier.size() + (inn != null ? inn.size() : 0);
	}

	@Override
	public byte[] toBytes() {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();

		stream.write(BinaryCodec.toBytesWithLength(getCode(), 2), 0, 2);
		stream.write(BinaryCodec.toBytesWithLength(getLength(), 2), 0, 2);

		cashier.writeTo(stream);
		if (inn != null) inn.writeTo(stream);

		return stream.toByteArray();
	}

	public void validate() {
		FieldValidator.validateLength(cashier, 64, "кассир");
		FieldValidator.checkMaxLength(inn, 12, "ИНН");
	}
}
