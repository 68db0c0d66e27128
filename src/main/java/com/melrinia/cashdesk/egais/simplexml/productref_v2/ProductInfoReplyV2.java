/*
 * Maps a product reference reply in the ProductRef_v2 namespace: unit type, type, full and short
 * names, alcohol code, capacity, alcohol volume, version code and a producer, whose organisation
 * data is read into OrgInfoReplyV2 from the ClientRef_v2 package. Every element is optional, so an
 * absent element leaves its field null after parsing and a null field is not written back out. The
 * class only stores values and does no checks of its own beyond the type conversion Simple XML
 * does for each field.
 */
package com.melrinia.cashdesk.egais.simplexml.productref_v2;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;
import com.melrinia.cashdesk.egais.simplexml.clientref_v2.OrgInfoReplyV2;

import java.math.BigDecimal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root
public class ProductInfoReplyV2 implements SimpleXmlMarker {

    @Element(name = "UnitType", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
    private String unitType;
    @Element(name = "Type", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
    private String type;
    @Element(name = "FullName", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
    private String fullName;
    @Element(name = "ShortName", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
    private String shortName;
    @Element(name = "AlcCode", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
    private String alcCode;
    /**
     * Simple XML turns the Capacity text into a BigDecimal, so it must hold a plain decimal number
     * for the document to parse.
     */
    @Element(name = "Capacity", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
    private BigDecimal capacity;
    /**
     * Same numeric rule as Capacity; the value is kept as read, with no scaling or rounding.
     */
    @Element(name = "AlcVolume", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
    private BigDecimal alcVolume;
    @Element(name = "ProductVCode", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
    private String productVCode;
    /**
     * Typed as OrgInfoReplyV2, the one field that differs from ProductInfoV2, which uses OrgInfoV2
     * for the producer.
     */
    @Element(name = "Producer", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
    private OrgInfoReplyV2 producer;

    public void setUnitType(String value) {
        this.unitType = value;
    }

    public void setType(String value) {
        this.type = value;
    }

    public void setFullName(String value) {
        this.fullName = value;
    }

    public void setShortName(String value) {
        this.shortName = value;
    }

    public void setAlcCode(String value) {
        this.alcCode = value;
    }

    public void setCapacity(BigDecimal value) {
        this.capacity = value;
    }

    public void setAlcVolume(BigDecimal value) {
        this.alcVolume = value;
    }

    public void setProducer(OrgInfoReplyV2 value) {
        this.producer = value;
    }

    public void setProductVCode(String value) {
        this.productVCode = value;
    }

    public String getUnitType() {
        return unitType;
    }

    public String getType() {
        return type;
    }

    public String getFullName() {
        return fullName;
    }

    public String getShortName() {
        return shortName;
    }

    public String getAlcCode() {
        return alcCode;
    }

    public BigDecimal getCapacity() {
        return capacity;
    }

    public BigDecimal getAlcVolume() {
        return alcVolume;
    }

    public OrgInfoReplyV2 getProducer() {
        return producer;
    }

    public String getProductVCode() {
        return productVCode;
    }

}
