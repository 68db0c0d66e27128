/*
 * Builds the Documents envelope for a WayBillAct_v3: a mandatory Owner followed by a mandatory
 * Document wrapping one WayBillActTypeV3. The root declares the ns, xsi, oref, pref, wa and ce
 * prefixes once, so nested elements bound to those references reuse them. Compared with the v2
 * envelope, it adds the ce prefix for the CommonV3 reference.
 */
package com.melrinia.cashdesk.egais.simplexml.actttnsingle_v3;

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
        @Namespace(prefix = "wa", reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v3"),
        @Namespace(prefix = "ce", reference = "http://fsrar.ru/WEGAIS/CommonV3")
})
public class WayBillActV3 implements SimpleXmlMarker {

    // A static final constant bound to the Version attribute. No setter exists, so it stays "1.0".
    @Attribute(name = "Version", required = false)
    private static final String VERSION = "1.0";

    // Without required = false, Simple treats Owner and Document as mandatory. A missing element
    // fails the read, and a null field fails the write.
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
         * The act element is in WB_DOC_SINGLE_01 and is mandatory. Its children switch to the
         * ActTTNSingle_v3 reference.
         */
        @Element(name = "WayBillAct_v3")
        @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
        private WayBillActTypeV3 WayBillAct_v3;

        /**
         * The parameter differs from the field only in the case of its first letter, so the plain
         * assignment reaches the field without this.
         */
        public void setWayBillAct_v3(final WayBillActTypeV3 wayBillAct_v3) {
            WayBillAct_v3 = wayBillAct_v3;
        }

        public WayBillActTypeV3 getWayBillAct_v3() {
            return WayBillAct_v3;
        }
    }
}
