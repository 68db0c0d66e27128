/*
 * Builds the body of the ADD_NOMENCLATURE command as twelve positional fields, each encoded by
 * ProtocolCodec and split by the separator byte, which FiscalRequest.encode then wraps in a frame.
 * The reply frame is parsed into an AddNomenclatureCommand.
 */
package com.melrinia.cashdesk.hardware.vikiprint.command;

import com.melrinia.cashdesk.hardware.vikiprint.common.CalculationMethod;
import com.melrinia.cashdesk.hardware.vikiprint.common.Command;
import com.melrinia.cashdesk.hardware.vikiprint.common.Vat;
import com.melrinia.cashdesk.hardware.vikiprint.exception.VikiprintException;
import com.melrinia.cashdesk.hardware.vikiprint.response.AddNomenclatureCommand;
import com.melrinia.cashdesk.hardware.vikiprint.codec.ProtocolCodec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

public class AddNomenclatureRequest extends FiscalRequest<AddNomenclatureCommand> {

    /**
     * Field separator written between fields; no separator follows the last field, itemKind.
     */
    private static final int SEPARATOR = 28;

    final private String articleNumber;
    final private BigDecimal unitPrice;
    final private String itemName;
    final private BigDecimal quantity;
    final private Vat vat;
    final private String barcode;
    final private CalculationMethod calculationMethod;
    final private int itemKind;
    final private int sectionNumber;

    /**
     * calculationMethod and vat are required and rejected with IllegalArgumentException, with
     * calculationMethod checked first. Other arguments are stored unchecked: itemName and barcode
     * go to encodeCp866 as given, while articleNumber may be null.
     */
    public AddNomenclatureRequest(String itemName, String barcode, BigDecimal unitPrice, BigDecimal quantity, Vat vat, String articleNumber, int sectionNumber, CalculationMethod calculationMethod, int itemKind) {
        super(Command.ADD_NOMENCLATURE);
        this.itemName = itemName;
        this.barcode = barcode;

        this.unitPrice = unitPrice;
        this.quantity = quantity;
        this.vat = vat;
        this.articleNumber = articleNumber;
        this.sectionNumber = sectionNumber;
        this.calculationMethod = calculationMethod;
        this.itemKind = itemKind;
        if (calculationMethod == null) {
            throw new IllegalArgumentException("\u041f\u0440\u0438\u0437\u043d\u0430\u043a \u0441\u043f\u043e\u0441\u043e\u0431\u0430 \u0440\u0430\u0441\u0447\u0435\u0442\u0430 \u043d\u0435 \u043f\u0435\u0440\u0435\u0434\u0430\u043d");
        }
        if (vat == null) {
            throw new IllegalArgumentException("\u041d\u0430\u043b\u043e\u0433\u043e\u0432\u0430\u044f \u0441\u0442\u0430\u0432\u043a\u0430 \u043d\u0435 \u043f\u0435\u0440\u0435\u0434\u0430\u043d\u0430");
        }
    }

    /**
     * Field order is item name, barcode, unit price, quantity, VAT code, article number, section,
     * three empty fields, calculation method code, then item kind. Fields are placed by position,
     * so dropping or adding a separator shifts every later field.
     */
    @Override
    protected byte[] buildBody() {
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            baos.write(ProtocolCodec.encodeCp866(itemName));
            baos.write(SEPARATOR);
            baos.write(ProtocolCodec.encodeCp866(barcode));
            baos.write(SEPARATOR);
            baos.write(ProtocolCodec.encodeDecimal(unitPrice));
            baos.write(SEPARATOR);
            baos.write(ProtocolCodec.encodeDecimal(quantity));
            baos.write(SEPARATOR);
            // Only the numeric code from getVatValue is sent, not the Vat object itself.
            baos.write(ProtocolCodec.encodeInteger(vat.getVatValue()));
            baos.write(SEPARATOR);
            // A null articleNumber is sent as an empty field, so the section number keeps its place.
            if (articleNumber != null) {
                baos.write(ProtocolCodec.encodeCp866(articleNumber));
            }
            baos.write(SEPARATOR);
            baos.write(ProtocolCodec.encodeInteger(sectionNumber));
            baos.write(SEPARATOR);
            // пустые поля
            baos.write(SEPARATOR);
            baos.write(SEPARATOR);
            baos.write(SEPARATOR);
            baos.write(ProtocolCodec.encodeInteger(calculationMethod.getCalculationValue()));
            baos.write(SEPARATOR);
            baos.write(ProtocolCodec.encodeInteger(itemKind));
            return baos.toByteArray();
        } catch (IOException e) {
            // write(byte[]) declares IOException although a ByteArrayOutputStream does not throw
            // it; it is rethrown unchecked as VikiprintException.
            throw new VikiprintException(e);
        }
    }

    /**
     * Creates a fresh response object and lets it parse the whole raw frame; VikiprintConnection
     * calls this only for frames whose first byte is STX.
     */
    @Override
    public AddNomenclatureCommand parseResponse(byte[] data) {
        AddNomenclatureCommand command = new AddNomenclatureCommand();
        command.parseFrame(data);
        return command;
    }
}
