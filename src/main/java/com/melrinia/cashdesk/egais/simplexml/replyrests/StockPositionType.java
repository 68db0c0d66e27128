/*
 * Maps one stock balance line inside ReplyRests: a quantity, two registration identifiers and a
 * product, with product details read through ProductInfo from the productref package rather than
 * the v2 classes. Every element is optional, so each getter may return null.
 */
package com.melrinia.cashdesk.egais.simplexml.replyrests;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;
import com.melrinia.cashdesk.egais.simplexml.productref.ProductInfo;

import java.math.BigDecimal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root
@Namespace(reference = "http://fsrar.ru/WEGAIS/ReplyRests", prefix = "rst")
@Order(elements = {"Quantity", "InformARegId", "InformBRegId", "Product"})
public class StockPositionType implements SimpleXmlMarker {

    // The Quantity text must be a decimal number for Simple XML to build the BigDecimal; a value
    // such as 12.000 keeps its three decimal places.
    @Element(name = "Quantity", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ReplyRests")
    private BigDecimal quantity;
    @Element(name = "InformARegId", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ReplyRests")
    private String informARegId;
    @Element(name = "InformBRegId", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ReplyRests")
    private String informBRegId;
    @Element(name = "Product", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ReplyRests", prefix = "rst")
    private ProductInfo product;

    public void setProduct(ProductInfo value) {
        this.product = value;
    }

    public void setQuantity(BigDecimal value) {
        this.quantity = value;
    }

    public void setInformARegId(String value) {
        this.informARegId = value;
    }

    public void setInformBRegId(String value) {
        this.informBRegId = value;
    }

    public ProductInfo getProduct() {
        return product;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public String getInformARegId() {
        return informARegId;
    }

    public String getInformBRegId() {
        return informBRegId;
    }

}
