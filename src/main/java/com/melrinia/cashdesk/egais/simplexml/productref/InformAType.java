/*
 * simple-xml binding holding a single optional RegId element in the ProductRef namespace; a null
 * id is left out when written and stays null when absent on reading.
 */
package com.melrinia.cashdesk.egais.simplexml.productref;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Reference to form A of a waybill position.
 */
@Root
public class InformAType implements SimpleXmlMarker {

    @Element(name = "RegId", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef")
    private String regId;

    public void setRegId(String value) {
        this.regId = value;
    }

    public String getRegId() {
        return regId;
    }
}
