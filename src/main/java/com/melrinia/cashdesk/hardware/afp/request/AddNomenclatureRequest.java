/*
 * Frames an add-nomenclature command from an item's name, barcode, price, quantity and VAT rate,
 * and decodes the device's reply into an AddNomenclatureCommand.
 */
package com.melrinia.cashdesk.hardware.afp.request;

import com.melrinia.cashdesk.hardware.afp.command.AddNomenclatureCommand;
import com.melrinia.cashdesk.hardware.afp.common.Command;
import com.melrinia.cashdesk.hardware.afp.exception.AfpException;
import com.melrinia.cashdesk.hardware.afp.util.AfpUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

public class AddNomenclatureRequest extends AfpRequest<AddNomenclatureCommand> {
    private final String name;
    private final String barcode;
    private final BigDecimal price;
    private final BigDecimal quantity;
    private final int vatRate;

    /**
     * Same as the base parseResponse: it hands the frame to decodeResponse.
     */
    @Override
    public AddNomenclatureCommand parseResponse(byte[] bytes) {
        return decodeResponse(bytes);
    }

    public AddNomenclatureRequest(String name, String barcode, BigDecimal price, BigDecimal quantity, int vatRate) {
        super(Command.ADD_NOMENCLATURE);
        this.name = name;
        this.barcode = barcode;
        this.price = price;
        this.quantity = quantity;
        this.vatRate = vatRate;
    }

    @Override
    protected byte[] buildBody() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Fields go out in a fixed order, each closed by a 0x1C separator. The device tells
            // fields apart by position, so reordering them changes their meaning.
            stream.write(AfpUtils.encodeString(name));
            stream.write(0x1C);
            stream.write(AfpUtils.encodeString(barcode));
            stream.write(0x1C);
            stream.write(AfpUtils.encodeDecimal(price));
            stream.write(0x1C);
            stream.write(AfpUtils.encodeDecimal(quantity));
            stream.write(0x1C);
            stream.write(AfpUtils.encodeInteger(vatRate));
            // After the VAT rate's own separator, two more 0x1C bytes send two empty trailing
            // fields: name FS barcode FS price FS qty FS vat FS FS FS.
            stream.write(0x1C);
            stream.write(0x1C);
            stream.write(0x1C);
            return stream.toByteArray();
        } catch (IOException e) {
            throw new AfpException(e);
        }
    }

    /**
     * Builds a fresh command for each reply and lets it parse the whole frame, STX included, as
     * passed from the connection.
     */
    public AddNomenclatureCommand decodeResponse(byte[] bytes) {
        AddNomenclatureCommand command = new AddNomenclatureCommand();
        command.parseResponse(bytes);
        return command;
    }
}
