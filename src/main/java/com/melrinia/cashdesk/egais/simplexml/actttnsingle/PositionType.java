/*
 * Holds one position of an act: the Identity, InformBRegId and RealQuantity values, each an
 * optional child element in the namespace set on the class. Content lists these objects under
 * Position entries, so the written element name comes from that entry name.
 */
package com.melrinia.cashdesk.egais.simplexml.actttnsingle;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import java.math.BigDecimal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle")
@Root
public class PositionType implements SimpleXmlMarker {

	@Element(name = "Identity", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle")
	private String	identity;

	@Element(name = "InformBRegId", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle")
	private String	informBRegId;

	/**
	 * Parsed as BigDecimal, which keeps the decimal digits of the quantity exactly; it stays null
	 * when the element is absent.
	 */
	@Element(name = "RealQuantity", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle")
	private BigDecimal	realQuantity;

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public void setInformBRegId(String informBRegId) {
		this.informBRegId = informBRegId;
	}

	public void setRealQuantity(BigDecimal realQuantity) {
		this.realQuantity = realQuantity;
	}

	public String getIdentity() {
		return this.identity;
	}

	public String getInformBRegId() {
		return this.informBRegId;
	}

	public BigDecimal getRealQuantity() {
		return this.realQuantity;
	}
}
