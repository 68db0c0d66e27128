/*
 * Builds a Documents envelope for a client query: an Owner, then a Document that wraps
 * QueryClients, which holds a list of name/value Parameter entries. The root declares the ns
 * prefix and the xsi, oref and qp prefixes. The nested classes point at the same namespace
 * references, so their elements are qualified in those namespaces. Callers set the owner, and a
 * document whose query has its parameter list filled, before serializing.
 */
package com.melrinia.cashdesk.egais.simplexml;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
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
        @Namespace(prefix = "qp", reference = "http://fsrar.ru/WEGAIS/QueryParameters")
})
@Order(elements = {"Owner", "Document"})
public class Client implements SimpleXmlMarker {

	// Owner and Document are both required, and @Order writes Owner before Document.
	@Element(name = "Owner")
	private Owner	owner;

	@Element(name = "Document")
	private Document	document;

	@Attribute(name = "Version")
	private static final String	VERSION	= "1.0";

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

		@Element(name = "QueryClients")
		@Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
		private QueryClients	queryClients;

		public QueryClients getQueryClients() {
			return this.queryClients;
		}

		public void setQueryClients(QueryClients queryClients) {
			this.queryClients = queryClients;
		}
	}

	@Root(name = "QueryClients")
	@Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
	static public class QueryClients {

		/**
		 * Not inline, so the entries sit inside a Parameters wrapper element, which is qualified
		 * with the same reference the root binds to qp.
		 */
		@ElementList(name = "Parameters")
		@Namespace(reference = "http://fsrar.ru/WEGAIS/QueryParameters")
		private ArrayList<Parameter>	parameters;

		public ArrayList<Parameter> getParameters() {
			return this.parameters;
		}

		public void setParameters(ArrayList<Parameter> parameters) {
			this.parameters = parameters;
		}
	}

	@Root(name = "Parameter")
	@Namespace(reference = "http://fsrar.ru/WEGAIS/QueryParameters")
	static public class Parameter {

		/**
		 * Name and Value are required child elements, so reading a Parameter that lacks either one
		 * fails.
		 */
		@Element(name = "Name")
		@Namespace(reference = "http://fsrar.ru/WEGAIS/QueryParameters")
		private String	name;

		@Element(name = "Value")
		@Namespace(reference = "http://fsrar.ru/WEGAIS/QueryParameters")
		private String	value;

		public String getName() {
			return this.name;
		}

		public String getValue() {
			return this.value;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
}
