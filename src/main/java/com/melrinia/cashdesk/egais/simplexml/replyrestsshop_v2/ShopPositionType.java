/*
 * Holds one ShopPosition from a ReplyRestsShop_v2 reply: the product description and its quantity.
 * Both are optional, so either getter returns null when the reply leaves that element out.
 */
package com.melrinia.cashdesk.egais.simplexml.replyrestsshop_v2;

import com.melrinia.cashdesk.egais.simplexml.productref_v2.ProductInfoReplyV2;

import java.math.BigDecimal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(prefix = "rst", reference = "http://fsrar.ru/WEGAIS/ReplyRests_v2")
@Root(name = "ShopPosition")
public class ShopPositionType {

    @Namespace(reference = "http://fsrar.ru/WEGAIS/ReplyRests_v2")
    @Element(name = "Product", required = false)
    protected ProductInfoReplyV2 product;

    /**
     * Quantity is a BigDecimal, so the decimal text of the reply is kept exactly instead of being
     * rounded as a double.
     */
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ReplyRests_v2")
    @Element(name = "Quantity", required = false)
    protected BigDecimal quantity;

    public ProductInfoReplyV2 getProduct() {
        return product;
    }

    public void setProduct(ProductInfoReplyV2 product) {
        this.product = product;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }
}
