/*
 * Builds the outer Documents envelope for a WayBillAct_v2: an Owner followed by a Document that
 * wraps one WayBillActTypeV2. The root declares the ns, xsi, oref, pref and wa prefixes once.
 * Nested elements that name the same references reuse those prefixes instead of declaring their
 * own.
 */
package com.melrinia.cashdesk.egais.simplexml.actttnsingle_v2;

import com.melrinia.cashdesk.egais.simplexml.Owner;
import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name = "Documents")
@Default
@Order(elements = {"Owner", "Document"})
@Namespace(prefix = "ns", reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
@NamespaceList({
        @Namespace(prefix = "xsi", reference = "http://www.w3.org/2001/XMLSchema-instance"),
        @Namespace(prefix = "oref", reference = "http://fsrar.ru/WEGAIS/ClientRef"),
        @Namespace(prefix = "pref", reference = "http://fsrar.ru/WEGAIS/ProductRef"),
        @Namespace(prefix = "wa", reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v2")
})
public class WayBillActV2 implements SimpleXmlMarker {
    // A static final constant bound to the Version attribute. It has no setter, so the value is
    // fixed at "1.0".
    @Attribute(name = "Version", required = false)
    private static final String VERSION = "1.0";

    // Owner and Document lack required = false, so Simple treats them as mandatory. Reading fails
    // when either is missing, and writing fails when either is null.
    @Element(name = "Owner")
    private Owner owner;

    @Element(name = "Document")
    private Document document;

    public void setOwner(final Owner owner) {
        this.owner = owner;
    }

    public void setDocument(final Document document) {
        this.document = document;
    }

    public Owner getOwner() {
        return owner;
    }

    public Document getDocument() {
        return document;
    }

    @Root(name = "Document")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    public static class Document {

        /**
         * The act element itself sits in the WB_DOC_SINGLE_01 namespace, while its children use
         * ActTTNSingle_v2. This element is also mandatory.
         */
        @Element(name = "WayBillAct_v2")
        @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
        private WayBillActTypeV2 WayBillAct_v2;

        public void setWayBillAct_v2(final WayBillActTypeV2 wayBillAct_v2) {
            this.WayBillAct_v2 = wayBillAct_v2;
        }

        public WayBillActTypeV2 getWayBillAct_v2() {
            return WayBillAct_v2;
        }
    }
}
