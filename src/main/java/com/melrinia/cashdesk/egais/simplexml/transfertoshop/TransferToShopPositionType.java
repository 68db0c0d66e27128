/*
 * Describes one Position entry of a transfer-to-shop content list, with every child element in the
 * TransferToShop namespace. All four elements are optional, so a null field is left out on write
 * and an absent element leaves the field null on read. TransferToShopType.Content collects these
 * entries in an inline list.
 */
package com.melrinia.cashdesk.egais.simplexml.transfertoshop;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;
import com.melrinia.cashdesk.egais.simplexml.productref_v2.InformF2TypeItem;

import java.math.BigDecimal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "Position")
@Namespace(reference = "http://fsrar.ru/WEGAIS/TransferToShop")
public class TransferToShopPositionType implements SimpleXmlMarker {
    @Element(name = "Identity", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TransferToShop")
    private String identity;

    @Element(name = "ProductCode", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TransferToShop")
    private String productCode;

    /**
     * BigDecimal keeps its scale, so 2.5 and 2.500 are unequal to equals; compare quantities with
     * compareTo.
     */
    @Element(name = "Quantity", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TransferToShop")
    private BigDecimal quantity;

    /**
     * Uses the productref_v2 InformF2TypeItem mapping for its children, but the InformF2 element
     * itself is placed in the TransferToShop namespace.
     */
    @Element(name = "InformF2", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TransferToShop")
    private InformF2TypeItem informF2;

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public void setInformF2(InformF2TypeItem informF2) {
        this.informF2 = informF2;
    }

    public String getIdentity() {
        return identity;
    }

    public String getProductCode() {
        return productCode;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public InformF2TypeItem getInformF2() {
        return informF2;
    }
}
