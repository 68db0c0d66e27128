/*
 * Encodes the shift-close report: the cashier under tag 1021 and an optional inn under tag 1203,
 * behind the 2-byte document code and 2-byte body length. Both fields are fixed in the
 * constructor, which validates them. A null inn creates no TLV, so it is left out of both the
 * length and the bytes.
 */
package com.melrinia.cashdesk.hardware.incotex.receipt;

import com.melrinia.cashdesk.hardware.incotex.enums.Document;
import com.melrinia.cashdesk.hardware.incotex.util.BinaryCodec;
import com.melrinia.cashdesk.hardware.incotex.util.FieldValidator;

import java.io.ByteArrayOutputStream;

/**
 * <p>
 * Request to close cashier session
 *
 * <pre>
 * +-----+-----------------------------+
 * | Tag | Description                 |
 * +-----+-----------------------------+
 * |1021 | Кассир                      |
 * +-----+-----------------------------+
 * |1203 | ИНН                         |
 * +-----+-----------------------------+
 * </pre>
 *
 */
public class ShiftCloseRequest extends DocumentRequest {

	private Tlv cashier;
	private Tlv inn;

	/**
	 * The cashier is mandatory: getLength and toBytes use it without a null check.
	 */
	public ShiftCloseRequest(String cashier, String inn) {
		super(Document.SHIFT_CLOSE_REPORT);
		this.cashier = new Tlv(1021, cashier);
		if (inn != null)
			this.inn = new Tlv(1203, inn);
		validate();
	}

	@Override
	public int getLength() {
		// Body length excludes the 4 header bytes; with only a cashier it is that one TLV's size.
		return cashier.size() +
				(inn != null ? inn.size() : 0);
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
