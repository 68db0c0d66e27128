/*
 * Opens a fiscal check under Command.OPEN_FISCAL_CHECK and reads the reply as an OpenFiscalCheck.
 * The payload is built from the cashier name, the check type, the customer contact, the tax mode,
 * customerName and customerInn. The six-argument constructor fills every field, while the
 * two-argument one sets only the cashier and the check type.
 */
package com.melrinia.cashdesk.hardware.port.command;

import com.melrinia.cashdesk.hardware.port.common.CheckType;
import com.melrinia.cashdesk.hardware.port.common.Command;
import com.melrinia.cashdesk.hardware.port.response.OpenFiscalCheck;
import com.melrinia.cashdesk.hardware.port.response.FrameResponse;
import com.melrinia.cashdesk.hardware.port.encoding.Codec;
import com.melrinia.cashdesk.hardware.port.encoding.RequestBuilder;

public class OpenFiscalCheckCommand extends FrameCommand<OpenFiscalCheck> {
    private String cashierName;
    private CheckType checkType;
    private String customerContact;
    /**
     * Integer rather than int, so it stays null when the two-argument constructor is used.
     */
    private Integer taxMode;
    private String customerName;
    private String customerInn;

    @Override
    public OpenFiscalCheck parseResponse(byte[] frame) {
        return readTypedResponse(frame);
    }

    public OpenFiscalCheckCommand(
            String cashierName,
            CheckType checkType,
            String customerContact,
            int taxMode,
            String customerName,
            String customerInn) {
        super(Command.OPEN_FISCAL_CHECK);
        this.cashierName = cashierName;
        this.checkType = checkType;
        this.customerContact = customerContact;
        this.taxMode = taxMode;
        this.customerName = customerName;
        this.customerInn = customerInn;
    }
    /**
     * Leaves customerContact, taxMode, customerName and customerInn null, yet encodePayload still
     * passes all four to Codec and RequestBuilder.
     */
    public OpenFiscalCheckCommand(
            String cashierName,
            CheckType checkType) {
        super(Command.OPEN_FISCAL_CHECK);
        this.cashierName = cashierName;
        this.checkType = checkType;
    }

    @Override
    protected byte[] encodePayload() {
        // The first two fields both carry cashierName. checkType must be non-null, because its
        // type field is read directly.
        return new RequestBuilder()
                .append(Codec.encodeCp866(cashierName))
                .append(Codec.encodeCp866(cashierName))
                .appendByte((byte) '1')
                // Тип чека
                .append(Codec.encodeCp866(checkType.type))
                .append(Codec.encodeCp866(customerContact))
                .appendInteger(taxMode)
                .appendString(customerName)
                .appendString(customerInn)
                .toByteArray();
    }

    public OpenFiscalCheck readTypedResponse(byte[] frame) {
        OpenFiscalCheck response = new OpenFiscalCheck();
        response.parse(frame);
        return response;
    }
}
