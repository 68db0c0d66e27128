/*
 * Parses the deposit and payout reply into cash-in and cash-out amounts, read as BigDecimal from
 * the first two fields. Text that is not a decimal number throws NumberFormatException.
 */
package com.melrinia.cashdesk.hardware.port.response;

import com.melrinia.cashdesk.hardware.port.common.Command;

import java.math.BigDecimal;
import java.util.List;

import static com.melrinia.cashdesk.hardware.port.encoding.Codec.decodeCp866;

public class DepositAndPayoutResponse extends FrameResponse {
    private BigDecimal cashIn;
    private BigDecimal cashOut;

    public DepositAndPayoutResponse() {
        super(Command.DEPOSIT_AND_PAYOUT);
    }

    @Override
    protected void parseFields(List<byte[]> fields) {
        cashIn = new BigDecimal(decodeCp866(fields.get(0)));
        cashOut = new BigDecimal(decodeCp866(fields.get(1)));
    }
}
