/*
 * Maps the Documents envelope of a TTNInformBReg message for Simple XML. The envelope holds an
 * Owner followed by a Document, under a root that declares the ns, xsi, wbr, oref and pref
 * prefixes. The document field is typed as TtnSingle.Document from the ttnsingle package. The
 * nested Document class here wraps a WayBillInformBRegType under the TTNInformBReg tag. Setters
 * fill the tree before writing, and getters expose it after reading.
 */
package com.melrinia.cashdesk.egais.simplexml.ttninformbreg;

import com.melrinia.cashdesk.egais.simplexml.Owner;
import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;
import com.melrinia.cashdesk.egais.simplexml.ttnsingle.TtnSingle;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Default
@Namespace(prefix = "ns", reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
@NamespaceList({
        @Namespace(prefix = "xsi", reference = "http://www.w3.org/2001/XMLSchema-instance"),
        @Namespace(prefix = "wbr", reference = "http://fsrar.ru/WEGAIS/TTNInformBReg"),
        @Namespace(prefix = "oref", reference = "http://fsrar.ru/WEGAIS/ClientRef"),
        @Namespace(prefix = "pref", reference = "http://fsrar.ru/WEGAIS/ProductRef") })
@Order(elements = { "Owner", "Document" })
@Root(name = "Documents")
public class TtnInformBReg implements SimpleXmlMarker {
    // Static final, so one 1.0 value is shared by all instances and there is no setter.
    @Attribute(name = "Version")
    private static final String VERSION = "1.0";

    // Owner and Document keep the default required=true, so both must be non-null when written and
    // present when read.
    @Element(name = "Owner")
    private Owner owner;

    // Serialized through the mapping of TtnSingle.Document from the ttnsingle package.
    @Element(name = "Document")
    private TtnSingle.Document document;

    public void setOwner(Owner owner) {
        this.owner = owner;
    }

    public void setDocument(TtnSingle.Document document) {
        this.document = document;
    }

    public Owner getOwner() {
        return this.owner;
    }

    public TtnSingle.Document getDocument() {
        return this.document;
    }

    // Wraps one WayBillInformBRegType under a required TTNInformBReg element in the
    // WB_DOC_SINGLE_01 namespace.
    @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    @Root(name = "Document")
    public static class Document {
        @Element(name = "TTNInformBReg")
        @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
        private WayBillInformBRegType ttnInformBRegType;

        public void setTtnInformBRegType(WayBillInformBRegType ttnInformBRegType) {
            this.ttnInformBRegType = ttnInformBRegType;
        }

        public WayBillInformBRegType getTtnInformBRegType() {
            return ttnInformBRegType;
        }
    }
}
