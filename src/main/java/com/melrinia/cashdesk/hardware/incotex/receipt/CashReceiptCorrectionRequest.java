/*
 * Builds the binary frame for a cash receipt correction document: each setter wraps its value as a
 * Tlv under a fixed tag. toBytes then checks the field lengths, writes the 2-byte document code
 * and the 2-byte body length, and emits the fields in a fixed order. The six mandatory fields
 * (both payment amounts, calculation type, tax system, cashier, correction type) must be set
 * before getLength or toBytes, since both use them without null checks. inn, the details group and
 * the nine detail fields are counted and written only when non-null. getLength and toBytes walk
 * the same fields with the same null tests, so the declared length covers exactly the fields that
 * follow it.
 */
package com.melrinia.cashdesk.hardware.incotex.receipt;

import com.melrinia.cashdesk.hardware.incotex.enums.Document;
import com.melrinia.cashdesk.hardware.incotex.enums.ReceiptType;
import com.melrinia.cashdesk.hardware.incotex.util.BinaryCodec;
import com.melrinia.cashdesk.hardware.incotex.util.FieldValidator;

import java.io.ByteArrayOutputStream;

/**
 * <p>
 * Request for cash receipt correction
 *
 * <pre>
 * +-----+------------------------------------+
 * | Tag | Description                        |
 * +-----+------------------------------------+
 * | 1031| форма расчета – наличными          |
 * +-----+------------------------------------+
 * | 1081| форма расчета – электронными       |
 * +-----+------------------------------------+
 * | 1054| признак расчета                    |
 * +-----+------------------------------------+
 * | 1055| система налогообложения            |
 * +-----+------------------------------------+
 * | 1021| кассир                             |
 * +-----+------------------------------------+
 * | 1203| ИНН                                |
 * +-----+------------------------------------+
 * | 1173| тип коррекции                      |
 * +-----+------------------------------------+
 * | 1215|                                    |
 * +-----+------------------------------------+
 * | 1216|                                    |
 * +-----+------------------------------------+
 * | 1217|                                    |
 * +-----+------------------------------------+
 * | 1102|                                    |
 * +-----+------------------------------------+
 * | 1103|                                    |
 * +-----+------------------------------------+
 * | 1104|                                    |
 * +-----+------------------------------------+
 * | 1105|                                    |
 * +-----+------------------------------------+
 * | 1106|                                    |
 * +-----+------------------------------------+
 * | 1107|                                    |
 * +-----+------------------------------------+
 * </pre>
 *
 */
public class CashReceiptCorrectionRequest extends DocumentRequest {

	/**
	 * toBytes writes the fields in the order they are declared here, from cashPayment down to
	 * paymentDetail6.
	 */
	private Tlv cashPayment;
	private Tlv cardPayment;
	private Tlv calculationType;
	private Tlv taxSystem;
	private Tlv cashier;
	/**
	 * Optional: when null it is left out of both the length and the frame.
	 */
	private Tlv inn;
	private Tlv correctionType;
	
	/**
	 * Optional nested group; its getLength already includes its own 4-byte tag-and-length header,
	 * so the total adds it as is.
	 */
	private TlvGroup details;
	/**
	 * Optional tags 1215 to 1217, each stored in the shortest byte form toMinimalBytes gives.
	 */
	private Tlv adjustmentDetail1;
	private Tlv adjustmentDetail2;
	private Tlv adjustmentDetail3;
	
	/**
	 * Optional tags 1102 to 1107, written after the adjustment details.
	 */
	private Tlv paymentDetail1;
	private Tlv paymentDetail2;
	private Tlv paymentDetail3;
	private Tlv paymentDetail4;
	private Tlv paymentDetail5;
	private Tlv paymentDetail6;

	/**
	 * Fixes the document code to CASH_RECEIPT_CORRECTION; every field starts null and is filled
	 * only through the setters.
	 */
	public CashReceiptCorrectionRequest() {
		super(Document.CASH_RECEIPT_CORRECTION);
	}

	/**
	 * Counts only the TLV body, not the 4 header bytes that toBytes writes before it: if the field
	 * sizes add up to 60, the header declares 60 and the frame adds 4 more bytes for code and
	 * length.
	 */
	@Override
	public int getLength() {
		return cashPayment.size() + cardPayment.size() + calculationType.size() +
				taxSystem.size() + cashier.size() +	(inn != null ? inn.size() : 0) +
				correctionType.size() + (details != null ? details.getLength() : 0) +
				(adjustmentDetail1 != null ? adjustmentDetail1.size() : 0) +
				(adjustmentDetail2 != null ? adjustmentDetail2.size() : 0) +
				(adjustmentDetail3 != null ? adjustmentDetail3.size() : 0) +
				(paymentDetail1 != null ? paymentDetail1.size() : 0) +
				(paymentDetail2 != null ? paymentDetail2.size() : 0) +
				(paymentDetail3 != null ? paymentDetail3.size() : 0) +
				(paymentDetail4 != null ? paymentDetail4.size() : 0) +
				(paymentDetail5 != null ? paymentDetail5.size() : 0) +
				(paymentDetail6 != null ? paymentDetail6.size() : 0);
	}

	@Override
	public byte[] toBytes() {
		// The length checks run on every encoding, before the header is written.
		validate();
		ByteArrayOutputStream stream = new ByteArrayOutputStream();

		// Header: document code, then body length, each encoded to 2 bytes; write(..., 0, 2) takes
		// exactly two bytes from each array.
		stream.write(BinaryCodec.toBytesWithLength(getCode(), 2), 0, 2);
		stream.write(BinaryCodec.toBytesWithLength(getLength(), 2), 0, 2);

		// This sequence must cover the same fields, with the same null tests, as getLength, or the
		// declared length would not match the bytes that follow.
		cashPayment.writeTo(stream);
		cardPayment.writeTo(stream);
		calculationType.writeTo(stream);
		taxSystem.writeTo(stream);
		cashier.writeTo(stream);
		if (inn != null) inn.writeTo(stream);
		correctionType.writeTo(stream);
		// The group writes its own tag and body length before its members.
		if (details != null) details.write(stream);
		if (adjustmentDetail1 != null) adjustmentDetail1.writeTo(stream);
		if (adjustmentDetail2 != null) adjustmentDetail2.writeTo(stream);
		if (adjustmentDetail3 != null) adjustmentDetail3.writeTo(stream);
		if (paymentDetail1 != null) paymentDetail1.writeTo(stream);
		if (paymentDetail2 != null) paymentDetail2.writeTo(stream);
		if (paymentDetail3 != null) paymentDetail3.writeTo(stream);
		if (paymentDetail4 != null) paymentDetail4.writeTo(stream);
		if (paymentDetail5 != null) paymentDetail5.writeTo(stream);
		if (paymentDetail6 != null) paymentDetail6.writeTo(stream);

		return stream.toByteArray();
	}

	/**
	 * Checks the cash and card amounts against 8, the cashier against 64 and inn against 12, and
	 * requires exactly 1 byte for calculation type, tax system and correction type, matching the
	 * 1-byte encodings their setters produce. The details group and the nine detail fields are not
	 * checked here.
	 */
	public void validate() {
		FieldValidator.validateLength(cashPayment, 8, "форма расчета – наличными");
		FieldValidator.validateLength(cardPayment, 8, "форма расчета – электронными");
		FieldValidator.checkExactLength(calculationType, 1, "признак расчета");
		FieldValidator.checkExactLength(taxSystem, 1, "система налогообложения");
		FieldValidator.validateLength(cashier, 64, "кассир");
		FieldValidator.checkMaxLength(inn, 12, "ИНН");
		FieldValidator.checkExactLength(correctionType, 1, "тип коррекции");
	}
	
	/**
	 * The amount is stored in the shortest byte form toMinimalBytes gives, which validate then
	 * checks against 8.
	 */
	public void setCashPayment(long value) {
		this.cashPayment = new Tlv(1031, BinaryCodec.toMinimalBytes(value));
	}
	
	public void setCardPayment(long value) {
		this.cardPayment = new Tlv(1081, BinaryCodec.toMinimalBytes(value));
	}
	
	/**
	 * Encodes the enum's code as exactly 1 byte under tag 1054.
	 */
	public void setCalculationType(ReceiptType type) {
		this.calculationType = new Tlv(1054, BinaryCodec.toBytesWithLength(type.code, 1));
	}
	
	/**
	 * Stored as 1 byte, the exact length validate requires.
	 */
	public void setTaxSystem(long value) {
		this.taxSystem = new Tlv(1055, BinaryCodec.toBytesWithLength(value, 1));
	}
	
	/**
	 * The cashier string goes to Tlv's string constructor as given; validate checks it against 64.
	 */
	public void setCashier(String value) {
		this.cashier = new Tlv(1021, value);
	}
	
	/**
	 * 1-byte correction type under tag 1173, checked for exact length by validate.
	 */
	public void setCorrectionType(long value) {
		this.correctionType = new Tlv(1173, BinaryCodec.toBytesWithLength(value, 1));
	}
	
	/**
	 * The setters below each replace any earlier value for their tag, so calling one twice keeps
	 * only the last value.
	 */
	public void setAdjustmentDetail1(long value) {
		this.adjustmentDetail1 = new Tlv(1215, BinaryCodec.toMinimalBytes(value));
	}
	
	public void setAdjustmentDetail2(long value) {
		this.adjustmentDetail2 = new Tlv(1216, BinaryCodec.toMinimalBytes(value));
	}
	
	public void setAdjustmentDetail3(long value) {
		this.adjustmentDetail3 = new Tlv(1217, BinaryCodec.toMinimalBytes(value));
	}
	
	public void setPaymentDetail1(long value) {
		this.paymentDetail1 = new Tlv(1102, BinaryCodec.toMinimalBytes(value));
	}
	
	public void setPaymentDetail2(long value) {
		this.paymentDetail2 = new Tlv(1103, BinaryCodec.toMinimalBytes(value));
	}
	
	public void setPaymentDetail3(long value) {
		this.paymentDetail3 = new Tlv(1104, BinaryCodec.toMinimalBytes(value));
	}
	
	public void setPaymentDetail4(long value) {
		this.paymentDetail4 = new Tlv(1105, BinaryCodec.toMinimalBytes(value));
	}
	
	public void setPaymentDetail5(long value) {
		this.paymentDetail5 = new Tlv(1106, BinaryCodec.toMinimalBytes(value));
	}
	
	public void setPaymentDetail6(long value) {
		this.paymentDetail6 = new Tlv(1107, BinaryCodec.toMinimalBytes(value));
	}
}
