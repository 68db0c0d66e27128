/*
 * Maps one Position entry of a waybill's content: product, pack, quantity, three strength values,
 * price, party, identity, excise data, a registration id, an InformF2 block and optional box
 * markings. Every element is optional, so sparse XML leaves missing fields null, and null fields
 * are left out on write. Numeric elements are BigDecimal and must parse as decimals; dates and ids
 * stay unchecked strings. The box markings nest as BoxInfo holding a Boxtree, which holds boxnum
 * entries and an optional Bl.
 */
package com.melrinia.cashdesk.egais.simplexml.ttnsingle_v3;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;
import com.melrinia.cashdesk.egais.simplexml.commonv3.InformF2TypeItemBC;
import com.melrinia.cashdesk.egais.simplexml.productref_v2.ProductInfoV2;

import java.math.BigDecimal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "Position")
@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
public class PositionType implements SimpleXmlMarker {
    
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

    public void setExcisenumber(String excisenumber) {
        this.excisenumber = excisenumber;
    }

    public void setExcisedate(String excisedate) {
        this.excisedate = excisedate;
    }

    public void setExcisesum(BigDecimal excisesum) {
        this.excisesum = excisesum;
    }

    public void setExcisebs(BigDecimal excisebs) {
        this.excisebs = excisebs;
    }

    public void setFaRegId(String faRegId) {
        this.faRegId = faRegId;
    }

    public void setInformF2(InformF2TypeItemBC informF2) {
        this.informF2 = informF2;
    }

    public void setBoxInfo(BoxInfo boxInfo) {
        this.boxInfo = boxInfo;
    }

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

    public String getExcisenumber() {
        return excisenumber;
    }

    public String getExcisedate() {
        return excisedate;
    }

    public BigDecimal getExcisesum() {
        return excisesum;
    }

    public BigDecimal getExcisebs() {
        return excisebs;
    }

    public String getFaRegId() {
        return faRegId;
    }

    public InformF2TypeItemBC getInformF2() {
        return informF2;
    }

    public BoxInfo getBoxInfo() {
        return boxInfo;
    }
    
    /**
     * Product is a separate mapped type. When it is absent from the XML this stays null, so
     * callers must check it before reading product details.
     */
    @Element(name = "Product", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    private ProductInfoV2 product;
    
    @Element(name = "Pack_ID", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    private String packID;
    
    /**
     * On read, the text is parsed into a BigDecimal, so 12.500 keeps its scale of three and writes
     * back as 12.500. Text that is not a number fails the whole read.
     */
    @Element(name = "Quantity", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    private BigDecimal quantity;
    
    /**
     * The three strength values are independent fields. Nothing here checks that alcPercentMin is
     * at most alcPercent, or that alcPercent is at most alcPercentMax.
     */
    @Element(name = "alcPercent", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    private BigDecimal alcPercent;
    
    @Element(name = "alcPercentMin", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    private BigDecimal alcPercentMin;
    
    @Element(name = "alcPercentMax", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    private BigDecimal alcPercentMax;
    
    /**
     * Price is stored exactly as given, with no rounding or scale applied here.
     */
    @Element(name = "Price", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    private BigDecimal price;
    
    @Element(name = "Party", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    private String party;
    
    @Element(name = "Identity", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    private String identity;
    
    @Element(name = "EXCISE_NUMBER", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    private String excisenumber;
    
    /**
     * The date is kept as a raw string, so any format passes through unchanged and is never
     * validated by this class.
     */
    @Element(name = "EXCISE_DATE", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    private String excisedate;
    
    @Element(name = "EXCISE_SUM", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    private BigDecimal excisesum;
    
    @Element(name = "EXCISE_BS", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    private BigDecimal excisebs;
    
    @Element(name = "FARegId", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    private String faRegId;
    
    /**
     * InformF2 maps to a type from the commonv3 package, but the element itself is qualified with
     * TTNSingle_v3 here.
     */
    @Element(name = "InformF2", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    private InformF2TypeItemBC informF2;
    
    /**
     * The field carries no namespace of its own. The BoxInfo class declares TTNSingle_v3 at its
     * root, and the element name boxInfo comes from this annotation.
     */
    @Element(name = "boxInfo", required = false)
    private BoxInfo boxInfo;
    
    /**
     * This wrapper only holds the single boxtree element under boxInfo.
     */
    @Root(name = "boxInfo")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    public static class BoxInfo {
        
        public void setBoxtree(Boxtree boxtree) {
            this.boxtree = boxtree;
        }

        public Boxtree getBoxtree() {
            return boxtree;
        }
        
        /**
         * Unlike the other box elements, this one is required. Reading a boxInfo without a boxtree
         * child fails, and so does writing a BoxInfo whose boxtree is null.
         */
        @Element(name = "boxtree")
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
        private Boxtree boxtree;
        
    }
    
}
