/*
 * Maps the outer Documents envelope of a single waybill: an Owner followed by a Document that
 * wraps exactly one WayBill_v3 element. The root declares the xsi, oref, pref, wb and ce prefixes
 * once, so nested elements naming those references can use them. The root itself sits in the
 * WB_DOC_SINGLE_01 namespace under the ns prefix.
 */
package com.melrinia.cashdesk.egais.simplexml.ttnsingle_v3;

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
@Root(name = "Documents")
@Order(elements = {"Owner", "Document"})
@NamespaceList({
    @Namespace(prefix = "xsi", reference = "http://www.w3.org/2001/XMLSchema-instance"),
    @Namespace(prefix = "oref", reference = "http://fsrar.ru/WEGAIS/ClientRef_v2"),
    @Namespace(prefix = "pref", reference = "http://fsrar.ru/WEGAIS/ProductRef_v2"),
    @Namespace(prefix = "wb", reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3"),
    @Namespace(prefix = "ce", reference = "http://fsrar.ru/WEGAIS/CommonV3")
})
@Namespace(prefix = "ns", reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
public class TtnSingleV3 implements SimpleXmlMarker {
    
    // Declares the optional Version attribute with the constant value 1.0. Because the field is
    // static final, it cannot differ per instance.
    @Attribute(name = "Version", required = false)
    private static final String VERSION = "1.0";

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
       
    // Owner and Document are both required. Reading XML that lacks either one fails, and so does
    // writing with either left null.
    @Element(name = "Owner")
    private Owner owner;
    
    @Element(name = "Document")
    private Document document;
    
    @Root(name = "Document")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    public static class Document {
        
        public WayBillTypeV3 getWayBillTypeV3() {
            return wayBillTypeV3;
        }

        public void setWayBillTypeV3(WayBillTypeV3 wayBillTypeV3) {
            this.wayBillTypeV3 = wayBillTypeV3;
        }
        
        /**
         * This element is required as well, so every Document must carry a waybill.
         */
        @Element(name = "WayBill_v3")
        @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
        private WayBillTypeV3 wayBillTypeV3;
        
    }
    
}
