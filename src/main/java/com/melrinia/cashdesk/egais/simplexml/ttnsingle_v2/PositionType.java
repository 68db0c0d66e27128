/*
 * Maps one goods line of a TTNSingle_v2 waybill to and from XML with the Simple XML framework.
 * Each field is bound to an optional child element in the TTNSingle_v2 namespace. The paired
 * setters and getters only store and return values and never check them. Instances sit in the
 * Content list of WayBillTypeV2, which writes each one as a repeated Position element. Because
 * every element is optional, a tag missing from incoming XML leaves its field null, so a caller
 * reading a position must expect any getter to return null.
 */
package com.melrinia.cashdesk.egais.simplexml.ttnsingle_v2;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;
import com.melrinia.cashdesk.egais.simplexml.productref_v2.InformF1Type;
import com.melrinia.cashdesk.egais.simplexml.productref_v2.InformF2Type;
import com.melrinia.cashdesk.egais.simplexml.productref_v2.ProductInfoV2;

import java.math.BigDecimal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * The root name matches the entry name used by the Content list, so a position uses the same
 * Position tag whether it is handled alone or inside a waybill.
 */
@Root(name = "Position")
@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
public class PositionType implements SimpleXmlMarker {

    /**
     * Product is a nested element tree; ProductInfoV2's own annotations decide its child tags.
     */
    @Element(name = "Product", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
    private ProductInfoV2 product;

    /**
     * Quantity and Price are read from element text as BigDecimal, so fractional values keep their
     * exact decimal digits instead of passing through floating point.
     */
    @Element(name = "Quantity", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
    private BigDecimal quantity;

    @Element(name = "Price", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
    private BigDecimal price;

    /**
     * Pack_ID, Party and Identity are kept as plain text, with no format check here.
     */
    @Element(name = "Pack_ID", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
    private String packID;

    @Element(name = "Party", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
    private String party;

    @Element(name = "Identity", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
    private String identity;

    /**
     * The three strength values are independent fields; any relation between them, such as a
     * minimum below a maximum, is left to whoever fills them.
     */
    @Element(name = "alcPercent", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
    private BigDecimal alcPercent;

    @Element(name = "alcPercentMin", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
    private BigDecimal alcPercentMin;

    @Element(name = "alcPercentMax", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
    private BigDecimal alcPercentMax;

    /**
     * InformF1 and InformF2 are nested objects from productref_v2, each serialized through its own
     * annotations.
     */
    @Element(name = "InformF1", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
    private InformF1Type informF1;

    @Element(name = "InformF2", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
    private InformF2Type informF2;

    /**
     * Setters keep the reference they are given, so the caller still shares mutable objects such
     * as ProductInfoV2.
     */
    public void setProduct(ProductInfoV2 product) {
        this.product = product;
    }

    public void setPackID(String packID) {
        this.packID = packID;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public void setAlcPercent(BigDecimal alcPercent) {
        this.alcPercent = alcPercent;
    }

    public void setAlcPercentMin(BigDecimal alcPercentMin) {
        this.alcPercentMin = alcPercentMin;
    }

    public void setAlcPercentMax(BigDecimal alcPercentMax) {
        this.alcPercentMax = alcPercentMax;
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

    public void setInformF1(InformF1Type informF1) {
        this.informF1 = informF1;
    }

    public void setInformF2(InformF2Type informF2) {
        this.informF2 = informF2;
    }

    /**
     * Getters return the stored reference, which is null when the tag was absent or the value was
     * never set.
     */
    public ProductInfoV2 getProduct() {
        return product;
    }

    public String getPackID() {
        return packID;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public BigDecimal getAlcPercent() {
        return alcPercent;
    }

    public BigDecimal getAlcPercentMin() {
        return alcPercentMin;
    }

    public BigDecimal getAlcPercentMax() {
        return alcPercentMax;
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

    public InformF1Type getInformF1() {
        return informF1;
    }

    public InformF2Type getInformF2() {
        return informF2;
    }

}
