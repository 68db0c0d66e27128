/*
 * Builds the command that registers one item in a receipt and parses the reply into a
 * SaleRegistration. The caller sets fields through the setters before the command is encoded.
 * encodePayload reads all of them in a fixed order, so any field left unset reaches the encoders
 * with its default: zero for the int fields and null for the others. parseResponse delegates to
 * createResponse, which parses into a new object on each call.
 */
package com.melrinia.cashdesk.hardware.port.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import com.melrinia.cashdesk.hardware.port.response.FrameResponse;
import com.melrinia.cashdesk.hardware.port.response.SaleRegistration;
import com.melrinia.cashdesk.hardware.port.encoding.RequestBuilder;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import static com.melrinia.cashdesk.hardware.port.encoding.Codec.encodeCp866;
import static com.melrinia.cashdesk.hardware.port.encoding.Codec.formatAmount;

/**
 * Команда регистрации позиции в чеке
 */
public class SaleRegistrationRequest extends FrameCommand<SaleRegistration> {
    private String articleCode;
    private int department;
    private BigDecimal price;
    private BigDecimal quantity;
    private BigDecimal discount;
    private BigDecimal sum;
    private BigDecimal surcharge;

    private int itemTypeCode;
    private int paymentSubjectCode;
    /**
     * Boxed, unlike the other codes, so it stays null until setTaxRateCode is called.
     */
    private Integer taxRateCode;
    private String unitName;
    private String comment;

    /**
     * Defaults to 0, so the payment type byte is the digit 0 unless setPaymentType is called.
     */
    private int paymentType = 0;

    @Override
    public SaleRegistration parseResponse(byte[] response) {
        return createResponse(response);
    }

    public SaleRegistrationRequest() {
        super(Command.SALE_REGISTRATION);
    }

    @Override
    protected byte[] encodePayload() {
        // Locale.US forces a dot as the decimal separator whatever the default locale is. The
        // pattern always gives three decimals, so 1.5 becomes 1.500 and 0.25 becomes 0.250.
        DecimalFormat qtyFormatter = new DecimalFormat("#0.000", new DecimalFormatSymbols(Locale.US));
        // Adding 48 turns a small int into its ASCII digit: department 3 becomes byte 51, the
        // character 3, while values outside 0 to 9 give a non-digit character. The two constant
        // bytes after the discount are the digits 0 and 1. Item type and payment subject codes are
        // sent as decimal text, while the tax rate code goes through appendInteger.
        return new RequestBuilder()
                .append(encodeCp866(articleCode))
                .appendByte((byte) (department + 48))
                .append(encodeCp866(formatAmount(price)))
                .append(encodeCp866(qtyFormatter.format(quantity)))
                .appendByte((byte) (paymentType + 48))
                .append(encodeCp866(formatAmount(discount)))
                .appendByte((byte) (48))
                .appendByte((byte) (48 + 1))
                .append(encodeCp866(formatAmount(sum)))
                .append(encodeCp866(formatAmount(surcharge)))
                .append(encodeCp866(Integer.toString(itemTypeCode)))
                .append(encodeCp866(Integer.toString(paymentSubjectCode)))
                .appendInteger(taxRateCode)
                .appendString(unitName)
                .appendString(comment)
                .toByteArray();
    }

    public void setArticleCode(String articleCode) {
        this.articleCode = articleCode;
    }

    public void setDepartment(int department) {
        this.department = department;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public void setSum(BigDecimal sum) {
        this.sum = sum;
    }

    public void setSurcharge(BigDecimal surcharge) {
        this.surcharge = surcharge;
    }

    public void setItemTypeCode(int itemTypeCode) {
        this.itemTypeCode = itemTypeCode;
    }

    public void setPaymentSubjectCode(int paymentSubjectCode) {
        this.paymentSubjectCode = paymentSubjectCode;
    }

    public void setTaxRateCode(int taxRateCode) {
        this.taxRateCode = taxRateCode;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * @return ответ на команду регистрации позиции в чеке
     */
    public SaleRegistration createResponse(byte[] response) {
        SaleRegistration resp = new SaleRegistration();
        resp.parse(response);
        return resp;
    }
}
