/*
 * Describes the outer Documents envelope of a TTNSingle waybill: an Owner followed by a Document
 * that wraps one WayBillType. It is written under the ns-prefixed root, with the xsi, c, oref,
 * pref and wb prefixes declared on it. It mirrors TtnInformF2Reg, but binds the ClientRef and
 * ProductRef namespaces rather than their _v2 counterparts.
 */
package com.melrinia.cashdesk.egais.simplexml.ttnsingle;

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
@NamespaceList({
    @Namespace(reference = "http://www.w3.org/2001/XMLSchema-instance", prefix = "xsi"),
    @Namespace(reference = "http://fsrar.ru/WEGAIS/Common", prefix = "c"),
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef", prefix = "oref"),
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef", prefix = "pref"),
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle", prefix = "wb")
    })
@Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01", prefix = "ns")
@Order(elements={"Owner","Document"})
public class TtnSingle implements SimpleXmlMarker {

    // Version is marked required here, while the InformF2Reg envelope marks it optional.
    @Attribute(name = "Version")
    private static final String VERSION = "1.0";

    // Owner and Document are required, and @Order writes Owner first; a null value in either one
    // makes the write fail.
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

    @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    @Root(name = "Document")
    public static class Document {
        /**
         * The element is named WayBill, matching the root name of WayBillType, and it is required.
         */
        @Element(name = "WayBill")
        @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
        private WayBillType wayBillType;

        public WayBillType getWayBillType() {
            return wayBillType;
        }

        public void setWayBillType(WayBillType wayBillType) {
            this.wayBillType = wayBillType;
        }
    }


}
