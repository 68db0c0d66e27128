/*
 * Parses the close fiscal check reply into document number, shift number, fiscal sign, OFD code
 * and check amount, read from the first five fields in that order. Shift number, fiscal sign and
 * amount have getters.
 */
package com.melrinia.cashdesk.hardware.port.response;

import com.melrinia.cashdesk.hardware.port.common.Command;

import java.util.List;

import static com.melrinia.cashdesk.hardware.port.encoding.Codec.decodeCp866;

/**
 * ответ на закрытие фискального чека
 */
public class CloseFiscalCheckResponse extends FrameResponse {
    private int documentNumber;
    private int shiftNumber;
    private String fiscalSign;
    private int ofdCode;
    private int checkAmount;

    public CloseFiscalCheckResponse() {
        super(Command.CLOSE_FISCAL_CHECK);
    }

    @Override
    protected void parseFields(List<byte[]> fields) {
        documentNumber = Integer.valueOf(decodeCp866(fields.get(0)));
        shiftNumber = Integer.valueOf(decodeCp866(fields.get(1)));
        fiscalSign = decodeCp866(fields.get(2));
        ofdCode = Integer.valueOf(decodeCp866(fields.get(3)));
        // The amount is parsed as an int, so text with a decimal point such as 12.50 throws
        // NumberFormatException.
        checkAmount = Integer.valueOf(decodeCp866(fields.get(4)));
    }

    public int getShiftNumber() {
        return shiftNumber;
    }

    public String getFiscalSign() {
        return fiscalSign;
    }

    public int getCheckAmount() {
        return checkAmount;
    }
}
