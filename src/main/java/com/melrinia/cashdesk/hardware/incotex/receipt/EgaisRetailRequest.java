/*
 * Builds the frame for an EGAIS retail document from five values given once to the constructor.
 * Shift and receipt numbers become 4-byte integers, the date goes through BinaryCodec.dateToBytes,
 * and the signature and view URL go through toCp866Bytes. The constructor validates at once, and
 * no method changes the fields afterwards, so toBytes encodes without checking again. The frame is
 * the 2-byte document code, the 2-byte body length from getLength, then the five TLVs in the order
 * 1038, 1042, 1012, 905, 906.
 */
package com.melrinia.cashdesk.hardware.incotex.receipt;

import com.melrinia.cashdesk.hardware.incotex.enums.Document;
import com.melrinia.cashdesk.hardware.incotex.util.BinaryCodec;
import com.melrinia.cashdesk.hardware.incotex.util.FieldValidator;

import java.io.ByteArrayOutputStream;
import java.util.Date;

/**
 * Request for EGAIS retail document
 * <p>
 * Request frame view:
 *
 * <pre>
 *  +-----+------------------------------------+
 * | Tag | Description                        |
 * +-----+------------------------------------+
 * |1038 | номер смены                        |
 * |     |                                    |
 * |                             L3           |
 * +-----+------------------------------------+
 * |1042 | номер чека за смену                |
 * |                             L4           |
 * +-----+------------------------------------+
 * |1012 | дата, время                        |
 * |                             L5           |
 * +-----+------------------------------------+
 * |905  | квалифицированная электронная      |
 * |     | подпись (КЭП)                      |
 * |                             L6           |
 * +-----+------------------------------------+
 * |906  | адрес страницы просмотра подотчёта |
 * |     | чека ЕГАИС в сети интернет         |
 * |                             L7           |
 * +-----+------------------------------------+
 * </pre>
 *
 */
public class EgaisRetailRequest extends DocumentRequest {

	private Tlv shiftNumber;
	private Tlv receiptNumber;
	private Tlv dateTime;
	private Tlv signature;
	private Tlv viewUrl;

	/**
	 * validate runs at the end of construction, after every field has been built from the
	 * arguments.
	 */
	public EgaisRetailRequest(long shiftNum, long receiptNum, Date date, String signature, String viewUrl) {
		super(Document.EGAIS_RETAIL);
		this.shiftNumber = new Tlv(1038, BinaryCodec.toBytesWithLength(shiftNum, 4));
		this.receiptNumber  = new Tlv(1042, BinaryCodec.toBytesWithLength(receiptNum, 4));
		this.dateTime = new Tlv(1012, BinaryCodec.dateToBytes(date));
		this.signature  = new Tlv(905, BinaryCodec.toCp866Bytes(signature));
		this.viewUrl = new Tlv(906, BinaryCodec.toCp866Bytes(viewUrl));
		validate();
	}
	
	/**
	 * Body length only: the sum of the five TLV sizes, without the 4 header bytes toBytes writes
	 * first.
	 */
	@Override
	public int getLength() {
		return shiftNumber.size() + receiptNumber.size() +
				dateTime.size() + signature.size() + viewUrl.size();
	}

	@Override
	public byte[] toBytes() {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();

		// Code and length are each cut to exactly 2 bytes by write(..., 0, 2).
		stream.write(BinaryCodec.toBytesWithLength(getCode(), 2), 0, 2);
		stream.write(BinaryCodec.toBytesWithLength(getLength(), 2), 0, 2);

		shiftNumber.writeTo(stream);
		receiptNumber.writeTo(stream);
		dateTime.writeTo(stream);
		signature.writeTo(stream);
		viewUrl.writeTo(stream);

		return stream.toByteArray();
	}

	/**
	 * The date must encode to exactly 4 bytes, like both counters; the signature is checked
	 * against 128 and the URL against 256.
	 */
	public void validate() {
		FieldValidator.checkExactLength(shiftNumber, 4, "номер смены");
		FieldValidator.checkExactLength(receiptNumber, 4, "номер чека за смену");
		FieldValidator.checkExactLength(dateTime, 4, "дата, время");
		FieldValidator.validateLength(signature, 128, "квалифицированная электронная подпись (КЭП)");
		FieldValidator.validateLength(viewUrl, 256, "адрес страницы просмотра подотчёта чека ЕГАИС в сети интернет");
	}
}
