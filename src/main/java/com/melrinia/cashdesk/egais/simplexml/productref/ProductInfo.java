/*
 * Describes one product as a Product element in the ProductRef namespace: descriptive strings, two
 * decimal quantities, and nested producer and importer records of type OrgInfo. Every element is
 * optional, so parsing a sparse record leaves the missing fields null, and writing skips any null
 * field instead of failing. Values pass through the setters and getters untouched, and no field is
 * derived from another.
 */
package com.melrinia.cashdesk.egais.simplexml.productref;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;
import com.melrinia.cashdesk.egais.simplexml.clientref.OrgInfo;

import java.math.BigDecimal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "Product")
public class ProductInfo implements SimpleXmlMarker {
    @Element(name = "Identity", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef")
    private String identity;

    @Element(name = "Type", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef")
    private String type;

    @Element(name = "FullName", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef")
    private String fullName;

    @Element(name = "ShortName", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef")
    private String shortName;

    @Element(name = "AlcCode", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef")
    private String alcCode;

    /**
     * Held as a BigDecimal, so Simple turns the element text into an exact decimal that keeps
     * every digit. For example, 0.750 keeps its scale of three. Text that is not a valid number
     * makes reading fail.
     */
    @Element(name = "Capacity", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef")
    private BigDecimal capacity;

    /**
     * Parsed the same way as capacity. For example, 40.0 becomes a BigDecimal with scale one,
     * which equals() treats as different from 40 even though compareTo() returns zero.
     */
    @Element(name = "AlcVolume", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef")
    private BigDecimal alcVolume;

    /**
     * Producer and importer share the OrgInfo type, so one organisation object can be set on both.
     * Each is still written as its own element under its own name.
     */
    @Element(name = "Producer", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef")
    private OrgInfo producer;

    @Element(name = "Importer", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef")
    private OrgInfo importer;

    @Element(name = "ProductVCode", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef")
    private String productVCode;

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setAlcCode(String alcCode) {
        this.alcCode = alcCode;
    }

    public void setCapacity(BigDecimal capacity) {
        this.capacity = capacity;
    }

    public void setAlcVolume(BigDecimal alcVolume) {
        this.alcVolume = alcVolume;
    }

    public void setProducer(OrgInfo producer) {
        this.producer = producer;
    }

    public void setImporter(OrgInfo importer) {
        this.importer = importer;
    }

    public void setProductVCode(String productVCode) {
        this.productVCode = productVCode;
    }


    public String getIdentity() {
        return identity;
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

    public OrgInfo getProducer() {
        return producer;
    }

    public OrgInfo getImporter() {
        return importer;
    }

    public String getProductVCode() {
        return productVCode;
    }
}
