/*
 * Encodes a correction-receipt command as sixteen positional fields separated by the separator
 * byte. These are cashierName joined with cashierInn, the two amounts as plain strings, fixed "0"
 * fields, a packed flags byte, the date, basis and document strings, and the VAT code. Only vat is
 * checked when the object is built; the other values are read when FiscalRequest.encode calls
 * buildBody. The reply frame becomes a CorrectionCommand.
 */
package com.melrinia.cashdesk.hardware.vikiprint.command;

import com.melrinia.cashdesk.hardware.vikiprint.common.Command;
import com.melrinia.cashdesk.hardware.vikiprint.common.Vat;
import com.melrinia.cashdesk.hardware.vikiprint.exception.VikiprintException;
import com.melrinia.cashdesk.hardware.vikiprint.response.CorrectionCommand;
import com.melrinia.cashdesk.hardware.vikiprint.codec.ProtocolCodec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Команда фиксации чека коррекции
 */
public class CorrectionRequest extends FiscalRequest<CorrectionCommand> {

    private static final int SEPARATOR = 28;

    private String cashierName; // Имя кассира (строка, до 64 символов) Х     ""
    private BigDecimal totalAmount; // Сумма чека (строка, "") В     "0"
    private BigDecimal cashAmount; // Сумма по чеку наличными (строка, "") В     "0"
    private boolean isRefund; // Признак расчета расход/возврат (1 - расход, 0 - возврат)
    private boolean isCardPayment; // Признак оплаты банковской картой
    private Date correctionDate; // Дата совершение операции коррекции (строка, "ДД.ММ.ГГ") В     ""
    private String correctionBasis; // Основание для коррекции (строка, до 256 символов) В     ""
    private String correctionDocument; // Документ коррекции (строка, до 64 символов) В     ""
    private int correctionType; // Тип коррекции (0 - самостоятельная, 1 - по предписанию)
    private String cashierInn;
    private Vat vat;

    /**
     * Throws IllegalArgumentException when vat is null; totalAmount, cashAmount and correctionDate
     * are not checked here, although buildBody calls toString on both amounts.
     */
    public CorrectionRequest(String cashierName, String cashierInn, BigDecimal totalAmount, BigDecimal cashAmount, boolean isRefund, boolean isCardPayment,
                             Date correctionDate, String correctionBasis, String correctionDocument, int correctionType, Vat vat) {
        super(Command.CORRECTION);
        this.cashierName = cashierName;
        this.cashierInn = cashierInn;
        this.totalAmount = totalAmount;
        this.cashAmount = cashAmount;
        this.isRefund = isRefund;
        this.isCardPayment = isCardPayment;
        this.correctionDate = correctionDate;
        this.correctionBasis = correctionBasis;
        this.correctionDocument = correctionDocument;
        this.correctionType = correctionType;
        this.vat = vat;
        if (vat == null) {
            throw new IllegalArgumentException("\u041d\u0430\u043b\u043e\u0433\u043e\u0432\u0430\u044f \u0441\u0442\u0430\u0432\u043a\u0430 \u043d\u0435 \u043f\u0435\u0440\u0435\u0434\u0430\u043d\u0430");
        }
    }

    @Override
    protected byte[] buildBody() {
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            // encodeWithPrefix combines cashierName and cashierInn into one field rather than two.
            baos.write(ProtocolCodec.encodeWithPrefix(cashierName,cashierInn));
            baos.write(SEPARATOR);
            // Amounts are sent as BigDecimal.toString text, so the scale is kept, e.g. 150.00 goes
            // out as "150.00". A null amount throws NullPointerException here, which the
            // IOException handler does not catch.
            baos.write(ProtocolCodec.encodeCp866(totalAmount.toString()));
            baos.write(SEPARATOR);
            baos.write(ProtocolCodec.encodeCp866(cashAmount.toString()));
            baos.write(SEPARATOR);
            // Three fixed "0" fields sit between the cash amount and the flags byte.
            baos.write(ProtocolCodec.encodeCp866("0"));
            baos.write(SEPARATOR);
            baos.write(ProtocolCodec.encodeCp866("0"));
            baos.write(SEPARATOR);
            baos.write(ProtocolCodec.encodeCp866("0"));
            baos.write(SEPARATOR);
            // Packs three flags into one value. Bit 0 is 0 when isRefund is true and 1 otherwise,
            // bit 1 is 0 when isCardPayment is true and 1 otherwise, and correctionType starts at
            // bit 2. Example: isRefund false, isCardPayment true and correctionType 1 give 1 | 0 |
            // 4 = 5.
            int type = ((isRefund ? 0 : 1)) | ((isCardPayment ? 0 : 1) << 1) | (correctionType << 2);
            // The byte cast keeps only the low eight bits, so correctionType must stay within
            // 0..63 for its bits to survive.
            baos.write(ProtocolCodec.encodeByte((byte) type));
            baos.write(SEPARATOR);
            baos.write(ProtocolCodec.encodeDate(correctionDate));
            baos.write(SEPARATOR);
            baos.write(ProtocolCodec.encodeCp866(correctionBasis));
            baos.write(SEPARATOR);
            baos.write(ProtocolCodec.encodeCp866(correctionDocument));
            baos.write(SEPARATOR);
            // Only the numeric VAT code is sent.
            baos.write(ProtocolCodec.encodeInteger(vat.getVatValue()));
            baos.write(SEPARATOR);
            // Five trailing "0" fields end the body, and the last has no separator after it.
            baos.write(ProtocolCodec.encodeCp866("0"));
            baos.write(SEPARATOR);
            baos.write(ProtocolCodec.encodeCp866("0"));
            baos.write(SEPARATOR);
            baos.write(ProtocolCodec.encodeCp866("0"));
            baos.write(SEPARATOR);
            baos.write(ProtocolCodec.encodeCp866("0"));
            baos.write(SEPARATOR);
            baos.write(ProtocolCodec.encodeCp866("0"));
            return baos.toByteArray();
        } catch (IOException e) {
            throw new VikiprintException(e);
        }
    }

    @Override
    public CorrectionCommand parseResponse(byte[] data) {
        CorrectionCommand command = new CorrectionCommand();
        command.parseFrame(data);
        return command;
    }
}
