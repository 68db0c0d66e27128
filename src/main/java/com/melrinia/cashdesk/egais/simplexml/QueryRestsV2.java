/*
 * Builds a Documents envelope whose Document holds an empty QueryRests_v2 element. The root
 * declares the ns, xsi and qp prefixes, and @Order writes Owner before Document. Callers set an
 * Owner and a new Document; the element text needs no setting.
 */
package com.melrinia.cashdesk.egais.simplexml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name = "Documents")
@Default
@Namespace(prefix = "ns", reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
@NamespaceList({
        @Namespace(prefix = "xsi", reference = "http://www.w3.org/2001/XMLSchema-instance"),
        @Namespace(prefix = "qp", reference = "http://fsrar.ru/WEGAIS/QueryParameters")
})
@Order(elements = {"Owner", "Document"})
public class QueryRestsV2 implements SimpleXmlMarker {

    @Element(name = "Owner")
    private Owner owner;

    @Element(name = "Document")
    private Document document;

    @Attribute(name = "Version")
    private static final String VERSION = "1.0";

    public Owner getOwner() {
        return this.owner;
    }

    public Document getDocument() {
        return this.document;
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
    }

    public void setDocument(Document document) {
        this.document = document;
    }

    @Root(name = "Document")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    static public class Document {

        /**
         * Defaults to an empty string, so the required element is written even when
         * setQueryRests_v2 is never called.
         */
        @Element(name = "QueryRests_v2")
        @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
        private String queryRests_v2 = "";

        public void setQueryRests_v2(String queryRests_v2) {
            this.queryRests_v2 = queryRests_v2;
        }

        /**
         * Reads the queryRests_v2 field; it is the only getter this class offers for that element.
         */
        public String getQueryRests() {
            return this.queryRests_v2;
        }
    }
}
