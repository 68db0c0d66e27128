/*
 * Parses the TOTAL response into a signed amount, using field 0 as the receipt type and field 1 as
 * the amount.
 */
package com.melrinia.cashdesk.hardware.port.response;

import com.melrinia.cashdesk.hardware.port.common.Command;
import com.melrinia.cashdesk.hardware.port.encoding.Codec;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

public class Total extends FrameResponse {
	private BigDecimal total;

	public Total() {
		super(Command.TOTAL);
	}

	@Override
	protected void parseFields(List<byte[]> fields) {
		// The amount is parsed first so that the receipt type can adjust its sign afterwards.
		total = new BigDecimal(Codec.decodeCp866(fields.get(1)));
		String receiptType = Codec.decodeCp866(fields.get(0));
		// a positive total of receipt type "D" is reported as negative
		if ("D".equals(receiptType) && total.compareTo(new BigDecimal(BigInteger.ZERO)) > 0) {
			total = total.negate();
		}
	}

	public BigDecimal getAmount() {
		return total;
	}
}
