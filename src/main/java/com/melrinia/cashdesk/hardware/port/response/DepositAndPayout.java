/*
 * Parses the DEPOSIT_AND_PAYOUT response into two decimal amounts.
 */
package com.melrinia.cashdesk.hardware.port.response;

import com.melrinia.cashdesk.hardware.port.common.Command;
import com.melrinia.cashdesk.hardware.port.encoding.Codec;

import java.math.BigDecimal;
import java.util.List;

public class DepositAndPayout extends FrameResponse {
	private BigDecimal deposit;
	private BigDecimal payout;

	public DepositAndPayout() {
		super(Command.DEPOSIT_AND_PAYOUT);
	}

	@Override
	protected void parseFields(List<byte[]> fields) {
		// Field 0 is the deposit and field 1 is the payout. Empty or non-numeric text throws
		// NumberFormatException.
		deposit = new BigDecimal(Codec.decodeCp866(fields.get(0)));
		payout = new BigDecimal(Codec.decodeCp866(fields.get(1)));
	}
}
