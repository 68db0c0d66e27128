/*
 * Request that adds one goods line. It stores product, quantity, section, tax, payment form, price
 * and extra data, and parse decodes the reply JSON into AddGoodsResponse with the supplied Gson.
 */
package com.melrinia.cashdesk.hardware.astral.pojo.request;

import com.melrinia.cashdesk.hardware.astral.pojo.enums.VatCode;
import com.melrinia.cashdesk.hardware.astral.pojo.model.Extra;
import com.melrinia.cashdesk.hardware.astral.pojo.response.AddGoodsResponse;
import com.google.gson.Gson;

public class AddGoods extends AbstractRequest<AddGoodsResponse> {

    private String nomenclatureCode;

    private Integer productID;

    private String productName;

    /**
     * Boxed Integers, so each of these may be set to null through its setter.
     */
    private Integer qty;

    private Integer section;

    private Integer taxCode;

    private Integer paymentFormCode;

    private Integer price;

    private Extra extra;

    /**
     * super() sets command to "AddGoods" and leaves sessionKey null until setSessionKey. The VAT
     * enum is reduced to its int code, e.g. VAT_20 becomes 1 and VAT_120 becomes 3, and a null
     * code throws NullPointerException. paymentFormCode arrives as a primitive int, so it can't be
     * null here.
     */
    public AddGoods(String nomenclatureCode, Integer productID, String productName, Integer qty, Integer section, VatCode code, int paymentFormCode, Integer price, Extra extra) {
        super();
        this.nomenclatureCode = nomenclatureCode;
        this.productID = productID;
        this.productName = productName;
        this.qty = qty;
        this.section = section;
        this.taxCode = code.getCode();
        this.paymentFormCode = paymentFormCode;
        this.price = price;
        this.extra = extra;
    }

    /**
     * Deserializes with the caller's Gson into AddGoodsResponse; malformed JSON surfaces as a Gson
     * exception.
     */
    @Override
    public AddGoodsResponse parse(Gson gson, String json) {
        return gson.fromJson(json, AddGoodsResponse.class);
    }

    public String getNomenclatureCode() {
        return nomenclatureCode;
    }

    public void setNomenclatureCode(String nomenclatureCode) {
        this.nomenclatureCode = nomenclatureCode;
    }

    public Integer getProductID() {
        return productID;
    }

    public void setProductID(Integer productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public Integer getQty() {
        return qty;
    }

    public void setQty(Integer qty) {
        this.qty = qty;
    }

    public Integer getSection() {
        return section;
    }

    public void setSection(Integer section) {
        this.section = section;
    }

    public Integer getTaxCode() {
        return taxCode;
    }

    /**
     * Accepts a raw code without going through VatCode, so values outside 1 to 6 are not rejected.
     */
    public void setTaxCode(Integer taxCode) {
        this.taxCode = taxCode;
    }

    public Integer getPaymentFormCode() {
        return paymentFormCode;
    }

    public void setPaymentFormCode(Integer paymentFormCode) {
        this.paymentFormCode = paymentFormCode;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }
}
