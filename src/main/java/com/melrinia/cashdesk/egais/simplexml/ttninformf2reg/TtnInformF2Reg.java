/*
 * Describes the outer Documents envelope of the TTN InformF2 registration message: an Owner
 * followed by a Document that wraps one WayBillInformF2RegType. The namespace list declares the
 * xsi, oref, pref and wbr prefixes on the root, and the root itself is prefixed ns. Callers fill
 * Owner and Document through the setters before writing, and after reading the getters expose the
 * parsed parts.
 */
package com.melrinia.cashdesk.egais.simplexml.ttninformf2reg;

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
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2", prefix = "oref"),
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2", prefix = "pref"),
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformF2Reg", prefix = "wbr")
    })
@Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01", prefix = "ns")
@Order(elements={"Owner","Document"})
public class TtnInformF2Reg
    implements SimpleXmlMarker {

    // The Version attribute is tied to a constant and marked optional here, while the TtnSingle
    // envelope marks it required.
    @Attribute(name = "Version",required = false)
    private static final String VERSION = "1.0";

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
        /**
         * The element is written as TTNInformF2Reg under this field name, not under the WayBill_v2
         * root name of the nested type. It is required, so a null value makes the write fail.
         */
        @Element(name = "TTNInformF2Reg")
        @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
        private WayBillInformF2RegType wayBillInformF2RegType;


        public void setWayBillInformF2RegType(WayBillInformF2RegType wayBillInformF2RegType) {
            this.wayBillInformF2RegType = wayBillInformF2RegType;
        }

        public WayBillInformF2RegType getWayBillInformF2RegType() {
            return wayBillInformF2RegType;
        }
    }


}
