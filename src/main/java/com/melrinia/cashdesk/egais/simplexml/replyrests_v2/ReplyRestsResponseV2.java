/*
 * Maps a ReplyRests_v2 reply onto Java objects for the Simple XML framework. The Documents root
 * holds an Owner and one Document, which wraps the rests date and a Products block of
 * StockPosition entries. Parsing fills the nested classes from the outside in. Callers reach the
 * positions by calling getDocument, getReplyRests, getProducts and getStockPosition in turn. The
 * prefixes declared on the root are the ones the nested elements and the stock entries use, so
 * they are in scope for every element below it.
 */
package com.melrinia.cashdesk.egais.simplexml.replyrests_v2;

import com.melrinia.cashdesk.egais.simplexml.Owner;

import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Default
@Namespace(prefix = "ns", reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
@NamespaceList(value = {
        @Namespace(prefix = "xsi", reference = "http://www.w3.org/2001/XMLSchema-instance"),
        @Namespace(prefix = "oref", reference = "http://fsrar.ru/WEGAIS/ClientRef_v2"),
        @Namespace(prefix = "qp", reference = "http://fsrar.ru/WEGAIS/QueryParameters"),
        @Namespace(prefix = "rst", reference = "http://fsrar.ru/WEGAIS/ReplyRests_v2"),
        @Namespace(prefix = "pref", reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
})
@Order(elements = {"Owner", "Document"})
@Root(name = "Documents")
public class ReplyRestsResponseV2 {
    // The UTM writes Version on its replies; required = false lets replies without it parse too.
    @Attribute(name = "Version", required = false)
    private static final String VERSION = "1.0";


    // Owner and Document keep the default required setting, so a reply that lacks either one fails
    // to parse rather than leaving the field null.
    @Element(name = "Owner")
    private Owner owner;

    @Element(name = "Document")
    private Document document;

    public void setOwner(Owner owner) {
        this.owner = owner;
    }

    public void setDocument(Document document) {
        this.document = document;
    }

    public Owner getOwner() {
        return owner;
    }

    public Document getDocument() {
        return document;
    }


    @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    @Root(name = "Document")
    public static class Document {

        @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
        @Element(name = "ReplyRests_v2")
        private ReplyRestsV2 replyRests;

        public ReplyRestsV2 getReplyRests() {
            return replyRests;
        }

        public void setReplyRests(ReplyRestsV2 replyRests) {
            this.replyRests = replyRests;
        }


        @Root(name = "ReplyRests_v2")
        public static class ReplyRestsV2 {

            /**
             * RestsDate is kept as the raw text of the reply and is not parsed as a date here;
             * like Products, it is required.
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

            public Products getProducts() {
                return products;
            }

            public void setRestsDate(String restsDate) {
                this.restsDate = restsDate;
            }

            public void setProducts(Products products) {
                this.products = products;
            }


            @Root(name = "Products")
            public static class Products {

                /**
                 * With inline = true the StockPosition elements sit directly under Products with
                 * no wrapper. With required = false and no initializer, the field stays null when
                 * a reply has no positions, so getStockPosition can return null.
                 */
                @Namespace(prefix = "rst", reference = "http://fsrar.ru/WEGAIS/ReplyRests_v2")
                @ElementList(entry = "StockPosition", inline = true, required = false)
                protected List<StockPositionTypeV2> stockPosition;

                public void setStockPosition(List<StockPositionTypeV2> stockPosition) {
                    this.stockPosition = stockPosition;
                }

                public List<StockPositionTypeV2> getStockPosition() {
                    return stockPosition;
                }
            }
        }

    }

}
