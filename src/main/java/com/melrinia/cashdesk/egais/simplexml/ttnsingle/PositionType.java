/*
 * Maps one goods line of a TTNSingle waybill: the product reference, identifiers, party, quantity,
 * price and the two inform blocks. Each of these is bound to an element in the TTNSingle
 * namespace. The class has no @Default, so only the annotated fields are mapped.
 */
package com.melrinia.cashdesk.egais.simplexml.ttnsingle;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;
import com.melrinia.cashdesk.egais.simplexml.productref.InformAType;
import com.melrinia.cashdesk.egais.simplexml.productref.InformBType;
import com.melrinia.cashdesk.egais.simplexml.productref.ProductInfo;

import java.math.BigDecimal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * All eight elements are required. A missing tag makes reading fail, and a null field makes
 * writing fail, so every field must be set before the waybill is serialized.
 */
@Root(name = "Position")

public class PositionType implements SimpleXmlMarker {

    @Element(name = "Product")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
    private ProductInfo product;

    @Element(name = "Identity")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
    private String identity;

    @Element(name = "Pack_ID")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
    private String packID;

    @Element(name = "Party")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
    private String party;

    /**
     * Quantity and Price are converted through BigDecimal's text form, so the scale written in the
     * XML survives a round trip. For example, 2.50 is read and written back as 2.50, not as 2.5.
     */
    @Element(name = "Quantity")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
    private BigDecimal quantity;

    @Element(name = "Price")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
    private BigDecimal price;

    @Element(name = "InformA")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
    private InformAType informA;

    @Element(name = "InformB")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
    private InformBType informB;


    public void setProduct(ProductInfo product) {
        this.product = product;
    }

    public void setPackID(String packID) {
        this.packID = packID;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setParty(String party) {
        this.party = party;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setInformA(InformAType informA) {
        this.informA = informA;
    }

    public void setInformB(InformBType informB) {
        this.informB = informB;
    }

    public ProductInfo getProduct() {
        return product;
    }

    public String getPackID() {
        return packID;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public String getParty() {
        return party;
    }

    public String getIdentity() {
        return identity;
    }

    public InformAType getInformA() {
        return informA;
    }

    public InformBType getInformB() {
        return informB;
    }
}
