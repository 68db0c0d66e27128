package com.melrinia.cashdesk.egais.simplexml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * One bottle of a cheque: excise mark, EAN and price, all written as attributes. The price is
 * text as the UTM wants it, negative for a return.
 */
@Root(name = "Bottle")
public class Bottle implements SimpleXmlMarker {

    @Attribute
    private String price;
    @Attribute
    private String barcode;
    @Attribute
    private String ean;
    @Attribute(required = false)
    private String volume;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getEan() {
        return ean;
    }

    public void setEan(String ean) {
        this.ean = ean;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    @Override
    public String toString() {
        return "Bottle{" +
                "price='" + price + '\'' +
                ", barcode='" + barcode + '\'' +
                ", ean='" + ean + '\'' +
                ", volume='" + volume + '\'' +
                '}';
    }
}
