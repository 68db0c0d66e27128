/*
 * Maps a stock balance reply: a Documents root holding the Owner and one Document, which wraps
 * ReplyRests with the balance date and a Products list of StockPositionType entries. Parsing runs
 * from the root down through the nested static classes, each matching one element level. The
 * namespace list declares the xsi, oref, qp, rst and pref prefixes once on Documents, so nested
 * elements in those namespaces can reuse them. Owner, Document, ReplyRests, RestsDate and Products
 * are required, while the StockPosition list may be absent.
 */
package com.melrinia.cashdesk.egais.simplexml.replyrests;

import com.melrinia.cashdesk.egais.simplexml.Owner;
import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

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
@NamespaceList(
        value = {
                @Namespace(reference = "http://www.w3.org/2001/XMLSchema-instance", prefix = "xsi"),
                @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef", prefix = "oref"),
                @Namespace(reference = "http://fsrar.ru/WEGAIS/QueryParameters", prefix = "qp"),
                @Namespace(reference = "http://fsrar.ru/WEGAIS/ReplyRests", prefix = "rst"),
                @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef", prefix = "pref"),
        })
@Root(name = "Documents")
@Namespace(prefix = "ns", reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
@Order(elements = {"Owner", "Document"})
public class ReplyRestsResponse implements SimpleXmlMarker {
    // The UTM writes Version on its replies; required = false lets replies without it parse too.
    @Attribute(name = "Version", required = false)
    private static final String VERSION = "1.0";


    // Required, so a reply without a Document element fails to parse instead of leaving this field
    // null.
    @Element(name = "Document")
    private Document document;

    @Element(name = "Owner")
    private Owner owner;

    public Owner getOwner() {
        return owner;
    }

    public Document getDocument() {
        return document;
    }

    public void setOwner(Owner value) {
        this.owner = value;
    }

    public void setDocument(Document value) {
        this.document = value;
    }


    @Root(name = "Document")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    public static class Document {

        @Element(name = "ReplyRests")
        @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
        private ReplyRests replyRests;

        public ReplyRests getReplyRests() {
            return replyRests;
        }

        public void setReplyRests(ReplyRests value) {
            this.replyRests = value;
        }


        /**
         * Declares no namespace of its own; the field in Document places the ReplyRests element in
         * the WB_DOC_SINGLE_01 namespace.
         */
        @Root(name = "ReplyRests")
        public static class ReplyRests {

            /**
             * The date stays as the raw RestsDate text; no date parsing happens here.
             */
            @Element(name = "RestsDate")
            @Namespace(reference = "http://fsrar.ru/WEGAIS/ReplyRests")
            private String restsDate;

            @Element(name = "Products")
            @Namespace(reference = "http://fsrar.ru/WEGAIS/ReplyRests")
            private Products products;

            public String getRestsDate() {
                return restsDate;
            }

            public Products getProducts() {
                return products;
            }

            public void setRestsDate(String value) {
                this.restsDate = value;
            }

            public void setProducts(Products value) {
                this.products = value;
            }

            @Root(name = "Products")
            public static class Products {

                /**
                 * Entries sit straight under Products; because the list is optional and never
                 * created here, getStockPosition returns null when no StockPosition elements were
                 * read, so callers must check for null before iterating.
                 */
                @ElementList(entry = "StockPosition", inline = true, required = false)
                @Namespace(reference = "http://fsrar.ru/WEGAIS/ReplyRests")
                protected List<StockPositionType> stockPosition;

                public void setStockPosition(List<StockPositionType> stockPosition) {
                    this.stockPosition = stockPosition;
                }

                public List<StockPositionType> getStockPosition() {
                    return this.stockPosition;
                }
            }
        }
    }
}
