/*
 * Maps the root Documents envelope of a TransferToShop message for the Simple XML framework. The
 * envelope holds an Owner element followed by a Document element, and that Document wraps one
 * TransferToShopType under the TransferToShop tag. The root declares the ns, xs, c, pref and tts
 * prefixes, and nested elements bound to those namespace references resolve against these
 * declarations. Callers build the tree with the setters before serializing and read it back with
 * the getters after deserializing.
 */
package com.melrinia.cashdesk.egais.simplexml.transfertoshop;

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
@Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01", prefix = "ns")
@NamespaceList({
        @Namespace(reference = "http://www.w3.org/2001/XMLSchema", prefix = "xs"),
        @Namespace(reference = "http://fsrar.ru/WEGAIS/Common", prefix = "c"),
        @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2", prefix = "pref"),
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TransferToShop", prefix = "tts") })
@Order(elements = { "Owner", "Document" })
@Root(name = "Documents")
public class TransferToShop implements SimpleXmlMarker {
    // Being static final, the value 1.0 is shared by every instance and has no setter.
    @Attribute(name = "Version")
    private static final String VERSION = "1.0";

    // Owner and Document keep the default required=true, so both must be set before writing and
    // present when reading.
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

    // Namespaced wrapper whose only child is the TransferToShop element; that field's element
    // name, not TransferToShopType's bare @Root, sets the tag.
    @Root(name = "Document")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    public static class Document {
        @Element(name = "TransferToShop")
        @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
        private TransferToShopType transferToShopType;

        public void setTransferToShopType(TransferToShopType transferToShopType) {
            this.transferToShopType = transferToShopType;
        }

        public TransferToShopType getTransferToShopType() {
            return transferToShopType;
        }
    }
}
