/*
 * Root binding for a single waybill message: a Documents element that holds an Owner followed by
 * one Document, which wraps a WayBill_v2 body. The NamespaceList declares the prefixes used by the
 * nested types, so TTNSingle_v2 elements further down can take the wb prefix declared here.
 */
package com.melrinia.cashdesk.egais.simplexml.ttnsingle_v2;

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
@Namespace(prefix = "ns", reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
@Order(elements = {"Owner", "Document"})
@Default
@NamespaceList({
		@Namespace(prefix = "xsi", reference = "http://www.w3.org/2001/XMLSchema-instance"),
		@Namespace(prefix = "c", reference = "http://fsrar.ru/WEGAIS/Common"),
		@Namespace(prefix = "oref", reference = "http://fsrar.ru/WEGAIS/ClientRef_v2"),
		@Namespace(prefix = "pref", reference = "http://fsrar.ru/WEGAIS/ProductRef_v2"),
		@Namespace(prefix = "wb", reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
})
public class TtnSingleV2 implements SimpleXmlMarker {

	// A static constant annotated as the optional Version attribute; it has no setter, so its
	// value is fixed in code.
	@Attribute (name = "Version", required = false)
	private final static String VERSION = "1.0";

	// Owner and Document keep the default required setting, so both must be present for the object
	// to be read or written.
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

	// Document adds only a wrapper level, and its single WayBill_v2 child is required.
	@Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
	@Root(name = "Document")
	public static class Document {

		@Element(name = "WayBill_v2")
		@Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
		private WayBillTypeV2 wayBillTypeV2;

		public WayBillTypeV2 getWayBillTypeV2() {
			return wayBillTypeV2;
		}

		public void setWayBillTypeV2(WayBillTypeV2 wayBillTypeV2) {
			this.wayBillTypeV2 = wayBillTypeV2;
		}

	}
}
