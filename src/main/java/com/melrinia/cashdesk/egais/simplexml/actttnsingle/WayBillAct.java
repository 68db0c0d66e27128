/*
 * Builds the Documents envelope for an act: an Owner, then a Document that wraps one WayBillAct
 * element whose body is a WayBillActType. The root declares the ns, xsi, oref, pref and wa
 * prefixes, and the act's namespace-qualified elements in WayBillActType and PositionType use
 * them. Callers set an Owner and a Document holding the act type before serializing.
 */
package com.melrinia.cashdesk.egais.simplexml.actttnsingle;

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
@Namespace(prefix = "ns", reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
@NamespaceList({
		@Namespace(prefix = "xsi", reference = "http://www.w3.org/2001/XMLSchema-instance"),
		@Namespace(prefix = "oref", reference = "http://fsrar.ru/WEGAIS/ClientRef"),
		@Namespace(prefix = "pref", reference = "http://fsrar.ru/WEGAIS/ProductRef"),
		@Namespace(prefix = "wa", reference = "http://fsrar.ru/WEGAIS/ActTTNSingle")
	})
@Order(elements = { "Owner", "Document" })
public class WayBillAct implements SimpleXmlMarker {

	// Owner and Document are required, and @Order writes Owner before Document.
	@Element(name = "Owner")
	private Owner	owner;

	@Element(name = "Document")
	private Document	document;

	@Attribute(name = "Version", required = false)
	private static final String	VERSION	= "1.0";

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

	@Root(name = "Document")
	@Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
	static public class Document {

		/**
		 * Required; the WayBillAct element sits in the document namespace, while its children come
		 * from WayBillActType.
		 */
		@Element(name = "WayBillAct")
		@Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
		private WayBillActType wayBillActType;

		public void setWayBillActType(WayBillActType wayBillActType) {
			this.wayBillActType = wayBillActType;
		}

		public WayBillActType getWayBillActType() {
			return this.wayBillActType;
		}
	}
}
