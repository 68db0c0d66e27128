/*
 * Maps a ReplyRestsShop_v2 reply onto Java objects for the Simple XML framework. The Documents
 * root holds an Owner and one Document, whose ReplyRestsShop_v2 element carries the rests date and
 * a Products block of ShopPosition entries. Callers call getDocument, getReplyRests, getProducts
 * and getShopPosition in turn to reach the positions. It differs from ReplyRestsResponseV2 in two
 * ways. This class has no @Default or @Order, so only annotated fields are mapped. The position
 * list is also never returned as null.
 */
package com.melrinia.cashdesk.egais.simplexml.replyrestsshop_v2;

import com.melrinia.cashdesk.egais.simplexml.Owner;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@Namespace(prefix = "ns", reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
@NamespaceList(value = {
        @Namespace(prefix = "xsi", reference = "http://www.w3.org/2001/XMLSchema-instance"),
        @Namespace(prefix = "qp", reference = "http://fsrar.ru/WEGAIS/QueryParameters"),
        @Namespace(prefix = "rst", reference = "http://fsrar.ru/WEGAIS/ReplyRests_v2"),
        @Namespace(prefix = "pref", reference = "http://fsrar.ru/WEGAIS/ProductRef_v2"),
        @Namespace(prefix = "oref", reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
})
@Root(name = "Documents")
public class ReplyRestsShopResponseV2 {
    // The UTM writes Version on its replies; required = false lets replies without it parse too.
    @Attribute(name = "Version", required = false)
    private static final String VERSION = "1.0";


    // Owner names the WB_DOC_SINGLE_01 reference directly, so it is matched in the ns namespace.
    // Like Document it is required, so a reply without it does not parse.
    @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    @Element(name = "Owner")
    private Owner owner;

    @Element(name = "Document")
    private Document document;

    public Owner getOwner() {
        return owner;
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
    }

    public Document getDocument() {
        return document;
    }

    public void setDocument(Document document) {
        this.document = document;
    }



    @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    @Root(name = "Document")
    public static class Document {


        @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
        @Element(name = "ReplyRestsShop_v2")
        private ReplyRestsShop_v2 replyRests;

        public ReplyRestsShop_v2 getReplyRests() {
            return replyRests;
        }

        public void setReplyRests(ReplyRestsShop_v2 replyRests) {
            this.replyRests = replyRests;
        }


        @Root(name = "ReplyRestsShop_v2")
        public static class ReplyRestsShop_v2 {

            /**
             * RestsDate stays the raw text of the reply, and it and Products must both be present
             * for the parse to succeed.
             */
            @Namespace(reference = "http://fsrar.ru/WEGAIS/ReplyRests_v2")
            @Element(name = "RestsDate")
            private String restsDate;


            @Namespace(reference = "http://fsrar.ru/WEGAIS/ReplyRests_v2")
            @Element(name = "Products")
            private Products products;

            public String getRestsDate() {
                return restsDate;
            }


            public void setRestsDate(String restsDate) {
                this.restsDate = restsDate;
            }

            public Products getProducts() {
                return products;
            }

            public void setProducts(Products products) {
                this.products = products;
            }

            @Root(name = "Products")
            public static class Products {

                /**
                 * ShopPosition entries sit directly under Products with no wrapper element, and
                 * the whole list may be missing.
                 */
                @Namespace(reference = "http://fsrar.ru/WEGAIS/ReplyRests_v2")
                @ElementList(entry = "ShopPosition", inline = true, required = false)
                private List<ShopPositionType> shopPosition;

                /**
                 * A missing list is replaced by a new empty list, which is stored in the field. A
                 * reply with no positions therefore gives size zero, and items added through the
                 * returned list are still there on later calls. The same happens after
                 * setShopPosition(null).
                 */
                public List<ShopPositionType> getShopPosition() {
                    if (shopPosition == null) {
                        shopPosition = new ArrayList<ShopPositionType>();
                    }
                    return this.shopPosition;
                }

                public void setShopPosition(List<ShopPositionType> shopPosition) {
                    this.shopPosition = shopPosition;
                }
            }
        }

    }
}
