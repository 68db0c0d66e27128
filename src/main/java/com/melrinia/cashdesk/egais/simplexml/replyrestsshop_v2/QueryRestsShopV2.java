/*
 * Builds the QueryRestsShop_v2 request that is serialized and sent. It has a Documents root with
 * the Owner first and a Document holding the QueryRestsShop_v2 element. A caller sets an Owner and
 * a Document before writing. The inner element needs no value, because its text defaults to empty.
 */
package com.melrinia.cashdesk.egais.simplexml.replyrestsshop_v2;

import com.melrinia.cashdesk.egais.simplexml.Owner;
import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Default
@Namespace(prefix = "ns", reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
@NamespaceList(value = {
        @Namespace(prefix = "xsi", reference = "http://www.w3.org/2001/XMLSchema-instance"),
        @Namespace(prefix = "qp", reference = "http://fsrar.ru/WEGAIS/QueryParameters")
})
@Order(elements = {"Owner", "Document"})
@Root(name = "Documents")
public class QueryRestsShopV2 implements SimpleXmlMarker {

    @Attribute(name = "Version")
    private static final String VERSION = "1.0";

    @Element(name = "Owner")
    private Owner owner;

    @Element(name = "Document")
    private Document document;

    public Owner getOwner() {
        return owner;
    }

    public Document getDocument() {
        return document;
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
    }

    public void setDocument(Document document) {
        this.document = document;
    }


    // Document uses the same WB_DOC_SINGLE_01 reference as the root, so it is written with the ns
    // prefix declared there.
    @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    @Root(name = "Document")
    public static class Document {

        /**
         * The empty-string initializer lets a Document built without any setter call still write
         * QueryRestsShop_v2 as an empty element.
         */
        @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
        @Element(name = "QueryRestsShop_v2")
        private String queryRestsShop_v2 = "";


        public void setQueryRests_v2(String queryRestsShop_v2) {
            this.queryRestsShop_v2 = queryRestsShop_v2;
        }

        public String getQueryRests() {
            return queryRestsShop_v2;
        }

    }

}
