package com.melrinia.cashdesk.hardware.starrys.command;

import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.MoneyUtils;
import com.melrinia.cashdesk.hardware.starrys.StarrysCodec;
import com.melrinia.cashdesk.hardware.starrys.enums.PaymentAttribute;
import com.melrinia.cashdesk.hardware.starrys.enums.ReceiptType;
import com.melrinia.cashdesk.hardware.starrys.enums.Vat;
import com.melrinia.cashdesk.hardware.starrys.response.Response2;
import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

/**
 * Adds one item line to a receipt of a given type. The constructor converts quantity and price to
 * integers through MoneyUtils and stores the enum codes, which Gson also maps under the JSON
 * names. encodePayload lays these out as a 15-byte fixed part followed by the description text.
 * getCommand maps the stored receipt type code back to the matching sale, purchase or return
 * command.
 */
public class AddReceiptLineRequest extends AbstractRequest2<Response2> {

    @SerializedName("DocumentType")
    private Long documentType;
    @SerializedName("Qty")
    private Long qty;
    @SerializedName("Price")
    private Long price;
    @SerializedName("TaxId")
    private Long taxId;
    @SerializedName("Description")
    private String description;
    @SerializedName("PayAttribute")
    private Long payAttribute;

    //Qty - Количество
    //Price - Цена
    //TaxId - Номер ставки
    //Description - Текст позиции

    public AddReceiptLineRequest(ReceiptType type, String text, BigDecimal amount, BigDecimal price, Vat vat,
            PaymentAttribute payAttribute) {
        // Only the code is kept; getCommand turns it back into a ReceiptType on each call.
        this.documentType = type.getCode();
        this.qty = MoneyUtils.toThousandths(amount);
        this.price = MoneyUtils.toMinorUnits(price);
        this.taxId = vat.getCode();
        this.description = text;
        this.payAttribute = payAttribute.getCode();
    }

    @Override
    public byte[] encodePayload() throws IOException {
        // Capacity 15 equals the fixed part: 5 bytes quantity, 5 price, 1 payment attribute, 1 tax
        // id and 3 zero bytes. The description is appended after it, and the stream grows as
        // needed.
        ByteArrayOutputStream bs = new ByteArrayOutputStream(15);
        bs.write(StarrysCodec.longToBytes(qty, 5));
        bs.write(StarrysCodec.longToBytes(price, 5));
        bs.write(StarrysCodec.longToBytes(payAttribute, 1));
        bs.write(StarrysCodec.longToBytes(taxId, 1));
        // Three zero bytes complete the fixed part before the text.
        bs.write(StarrysCodec.longToBytes(0L, 3));
        // The text has no length prefix, so it runs to the end of the payload.
        bs.write(StarrysCodec.toCp1251Bytes(description));
        return bs.toByteArray();
    }

    @Override
    public Response2 newResponse() {
        return new Response2();
    }

    @Override
    public Command getCommand() {
        // The command depends on the receipt type given at construction; a type outside the four
        // cases listed leaves this method returning null.
        ReceiptType receiptType = ReceiptType.findByCode(documentType);
        switch (receiptType) {
            case SALE:
                return Command.SALE;
            case PURCHASE:
                return Command.PURCHASE;
            case SALE_RETURN:
                return Command.SALE_RETURN;
            case PURCHASE_RETURN:
                return Command.PURCHASE_RETURN;
        }
        return null;
    }
}
