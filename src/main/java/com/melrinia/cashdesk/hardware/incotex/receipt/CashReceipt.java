package com.melrinia.cashdesk.hardware.incotex.receipt;

import com.melrinia.cashdesk.hardware.incotex.enums.Document;
import com.melrinia.cashdesk.hardware.incotex.enums.ReceiptType;
import com.melrinia.cashdesk.hardware.incotex.util.BinaryCodec;
import com.melrinia.cashdesk.hardware.incotex.util.FieldValidator;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Кассовый чек
 */
public class CashReceipt extends DocumentRequest {
    /**
     * Fields are written in this order: items, payment sums, payment sign, tax system, cashier,
     * then the optional buyer fields and the prepayment, postpayment and consideration sums.
     * getLength must sum the same set.
     */
    private Tlv cashPayment; //Сумма оплаты наличными
    private Tlv electronicPayment; //Сумма оплаты безналичными средствами
    private Tlv paymentSign; //Признак расчета
    private Tlv taxSystem; //Системы налогообложения
    private Tlv cashierName; //ФИО кассира
    private Tlv buyerAddress; //Адрес покупателя
    private Tlv buyerInn; //ИНН
    private Tlv prepaymentSum; //Реквизит 1215
    private Tlv postpaymentSum; //Реквизит 1216
    private Tlv considerationSum; //Реквизит 1217

    private List<TlvGroup> items = new ArrayList<>(); //Фискальные данные (позиция чека)

    /**
     * Конструктор CashReceipt
     */
    public CashReceipt() {
        super(Document.CASH_RECEIPT);
    }

    /**
     * Общий объём данных
     *
     * @return {@link int}
     */
    @Override
    public int getLength() {
        // Counts only the body, not the 4-byte code and length header. The two sums, payment sign,
        // tax system and cashier must be set, or this throws NullPointerException.
        int length = 0;
        for (TlvGroup item : items) {
            length += item.getLength();
        }

        return length +
                cashPayment.size() +
                electronicPayment.size() +
                paymentSign.size() +
                taxSystem.size() +
                cashierName.size() +
                (buyerAddress != null ? buyerAddress.size() : 0) +
                (buyerInn != null ? buyerInn.size() : 0) +
                (prepaymentSum != null ? prepaymentSum.size() : 0) +
                (postpaymentSum != null ? postpaymentSum.size() : 0) +
                (considerationSum != null ? considerationSum.size() : 0);
    }

    /**
     * Команда в бинарном виде
     *
     * @return {@link byte[]}
     */
    @Override
    public byte[] toBytes() {
        validate();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bos.write(BinaryCodec.toBytesWithLength(getCode(), 2), 0, 2); //код
        // The body length must fit in 2 bytes, so it can be at most 65535.
        bos.write(BinaryCodec.toBytesWithLength(getLength(), 2), 0, 2); //длина пакета
        for (TlvGroup item : items) {
            item.write(bos);
        }
        cashPayment.writeTo(bos);
        electronicPayment.writeTo(bos);
        paymentSign.writeTo(bos);
        taxSystem.writeTo(bos);
        cashierName.writeTo(bos);
        if (buyerAddress != null) {
            buyerAddress.writeTo(bos);
        }
        if (buyerInn != null) {
            buyerInn.writeTo(bos);
        }
        if (prepaymentSum != null) {
            prepaymentSum.writeTo(bos);
        }
        if (postpaymentSum != null) {
            postpaymentSum.writeTo(bos);
        }
        if (considerationSum != null) {
            considerationSum.writeTo(bos);
        }
        return bos.toByteArray();
    }

    /**
     * Проверка данных
     */
    public void validate() {
        // The cashier is required. Address and INN only get a maximum length, and the prepayment,
        // postpayment and consideration sums are not checked here.
        FieldValidator.validateLength(cashPayment, 8, "форма расчета – наличными");
        FieldValidator.validateLength(electronicPayment, 8, "форма расчета – электронными");
        FieldValidator.checkExactLength(paymentSign, 1, "признак расчета");
        FieldValidator.checkExactLength(taxSystem, 1, "система налогообложения");
        FieldValidator.validateLength(cashierName, 64, "кассир");
        FieldValidator.checkMaxLength(buyerAddress, 64, "адрес покупателя");
        FieldValidator.checkMaxLength(buyerInn, 12, "ИНН");
    }

    /**
     * Добавление позиции
     *
     * @param name        - Наименование
     * @param amount      - Сумма
     * @param quantity    - Количество
     * @param vatRate     - Ставка НДС
     * @param paymentWay  - Способ расчета
     * @param objectOfPay - Предмет расчета
     */
    public void addItem(String name, BigDecimal amount, BigDecimal quantity, Long vatRate, long paymentWay, long objectOfPay) {
        TlvGroup group = new TlvGroup(1059);
        group.addField(new Tlv(1030, name));
        // Amount and quantity must be whole numbers in plain form. 150 passes, but 1.5 or 1E+2
        // make Long.parseLong throw NumberFormatException.
        group.addField(new Tlv(1079, BinaryCodec.toMinimalBytes(Long.parseLong(amount.toString()))));
        group.addField(new Tlv(1023, BinaryCodec.toPrefixedBytes(Long.parseLong(quantity.toString()))));
        // An unsupported rate throws here, before items.add, so the item list stays unchanged.
        group.addField(new Tlv(901, BinaryCodec.toBytesWithLength(vatCodeOf(vatRate), 1)));
        group.addField(new Tlv(1214, BinaryCodec.toBytesWithLength(paymentWay, 1)));
        group.addField(new Tlv(1212, BinaryCodec.toBytesWithLength(objectOfPay, 1)));
        items.add(group);
    }

    /**
     * Вычислить коды ставок НДС
     *
     * @param vatRate {@link Long}
     * @return {@link long}
     */
    private long vatCodeOf(Long vatRate) {
        // Null gives 3, 20 gives 0, 10 gives 1, 0 gives 2, 120 gives 4 and 110 gives 5. Any other
        // rate throws.
        if (vatRate == null) return 3;
        if (vatRate.longValue() == 20) return 0;
        if (vatRate.longValue() == 10) return 1;
        if (vatRate.longValue() == 0) return 2;
        if (vatRate.longValue() == 120) return 4;
        if (vatRate.longValue() == 110) return 5;
        throw new RuntimeException("Налоговая ставка не поддерживается");
    }

    /**
     * Сумма оплаты наличными
     *
     * @param sum {@link long}
     */
    public void setCashAmount(long sum) {
        // Each setter replaces the previous value, and a field cannot be reset to null.
        cashPayment = new Tlv(1031, BinaryCodec.toMinimalBytes(sum));
    }

    /**
     * Сумма безналичной оплаты
     *
     * @param sum {@link long}
     */
    public void setElectronicAmount(long sum) {
        electronicPayment = new Tlv(1081, BinaryCodec.toMinimalBytes(sum));
    }

    /**
     * Признак расчета
     *
     * @param receiptType {@link ReceiptType}
     */
    public void setReceiptType(ReceiptType receiptType) {
        paymentSign = new Tlv(1054, BinaryCodec.toBytesWithLength(receiptType.code, 1));
    }

    /**
     * Системы налогообложения
     *
     * @param taxSystemType {@link long}
     */
    public void setTaxSystem(long taxSystemType) {
        taxSystem = new Tlv(1055, BinaryCodec.toBytesWithLength(taxSystemType, 1));
    }

    /**
     * ФИО кассира
     *
     * @param name {@link String}
     */
    public void setCashierName(String name) {
        // CP866 uses one byte per character, so the 64 limit counts characters.
        cashierName = new Tlv(1021, name);
    }

    /**
     * Адрес покупателя
     *
     * @param address {@link String}
     */
    public void setBuyerAddress(String address) {
        buyerAddress = new Tlv(1008, address);
    }

    /**
     * Реквизит 1215
     *
     * @param sum {@link long}
     */
    public void setPrepaymentAmount(long sum) {
        prepaymentSum = new Tlv(1215, BinaryCodec.toMinimalBytes(sum));
    }

    /**
     * Реквизит 1216
     *
     * @param sum {@link long}
     */
    public void setPostpaymentAmount(long sum) {
        postpaymentSum = new Tlv(1216, BinaryCodec.toMinimalBytes(sum));
    }

    /**
     * Реквизит 1217
     *
     * @param sum {@link long}
     */
    public void setConsiderationAmount(long sum) {
        considerationSum = new Tlv(1217, BinaryCodec.toMinimalBytes(sum));
    }
}
