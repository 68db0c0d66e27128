/*
 * Holds one stock position from a ReplyRests_v2 reply: the product description, its quantity, the
 * InformF1RegId and InformF2RegId values and the alcohol percentages. The Products list in
 * ReplyRestsResponseV2 creates one instance per StockPosition element. It takes the element name
 * from its entry setting, not from the bare @Root here. Every field is optional, so any element
 * missing from the reply leaves its field null, and each getter can return null.
 */
package com.melrinia.cashdesk.egais.simplexml.replyrests_v2;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;
import com.melrinia.cashdesk.egais.simplexml.productref_v2.ProductInfoReplyV2;

import java.math.BigDecimal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(prefix = "rst", reference = "http://fsrar.ru/WEGAIS/ReplyRests_v2")
@Root
public class StockPositionTypeV2 implements SimpleXmlMarker {

    @Namespace(reference = "http://fsrar.ru/WEGAIS/ReplyRests_v2")
    @Element(name = "Product", required = false)
    private ProductInfoReplyV2 product;

    /**
     * Quantity and the alcohol percentages use BigDecimal, so the decimal text of the reply is
     * kept exactly, without the rounding a double would bring.
     */
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ReplyRests_v2")
    @Element(name = "Quantity", required = false)
    private BigDecimal quantity;

    /**
     * Both registration ids stay plain strings, so leading zeros or letters in them pass through
     * unchanged.
     */
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ReplyRests_v2")
    @Element(name = "InformF1RegId", required = false)
    private String informF1RegId;

    @Namespace(reference = "http://fsrar.ru/WEGAIS/ReplyRests_v2")
    @Element(name = "InformF2RegId", required = false)
    private String informF2RegId;

    /**
     * alcPercent, alcPercentMin and alcPercentMax are read independently, and nothing here relates
     * the value to the minimum or the maximum.
     */
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ReplyRests_v2")
    @Element(name = "alcPercent", required = false)
    private BigDecimal alcPercent;

    @Namespace(reference = "http://fsrar.ru/WEGAIS/ReplyRests_v2")
    @Element(name = "alcPercentMin", required = false)
    private BigDecimal alcPercentMin;

    @Namespace(reference = "http://fsrar.ru/WEGAIS/ReplyRests_v2")
    @Element(name = "alcPercentMax", required = false)
    private BigDecimal alcPercentMax;


    public void setProduct(ProductInfoReplyV2 product) {
        this.product = product;
    }


    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public void setInformF1RegId(String informF1RegId) {
        this.informF1RegId = informF1RegId;
    }

    public void setInformF2RegId(String informF2RegId) {
        this.informF2RegId = informF2RegId;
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

    public ProductInfoReplyV2 getProduct() {
        return product;
    }


    public BigDecimal getQuantity() {
        return quantity;
    }


    public String getInformF1RegId() {
        return informF1RegId;
    }


    public String getInformF2RegId() {
        return informF2RegId;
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
}
