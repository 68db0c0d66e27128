/*
 * Maps product reference data in the ProductRef_v2 namespace with the same nine optional elements
 * as ProductInfoReplyV2, differing only in that the producer is read into OrgInfoV2. Simple XML
 * fills each field from the matching element on parse and writes it back on output; a missing
 * element leaves its field null, and a null field is skipped when written. The getters and setters
 * pass values straight through with no validation, so any format rules on codes and names fall to
 * the callers.
 */
package com.melrinia.cashdesk.egais.simplexml.productref_v2;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;
import com.melrinia.cashdesk.egais.simplexml.clientref_v2.OrgInfoV2;

import java.math.BigDecimal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root
public class ProductInfoV2 implements SimpleXmlMarker {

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
     * Capacity and AlcVolume both go through BigDecimal, so their text must be a decimal number
     * such as 0.5 or 40.0 for the parse to succeed; the digits read, including trailing zeros, are
     * kept.
     */
    @Element(name = "Capacity", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
    private BigDecimal capacity;
    @Element(name = "AlcVolume", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
    private BigDecimal alcVolume;
    @Element(name = "ProductVCode", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
    private String productVCode;
    /**
     * The producer is a nested organisation element whose own mapping in OrgInfoV2 decides which
     * child elements are read.
     */
    @Element(name = "Producer", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
    private OrgInfoV2 producer;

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

    public void setProducer(OrgInfoV2 value) {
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

    public OrgInfoV2 getProducer() {
        return producer;
    }

    public String getProductVCode() {
        return productVCode;
    }

}
