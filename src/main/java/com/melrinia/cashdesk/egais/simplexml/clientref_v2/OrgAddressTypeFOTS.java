/*
 * simple-xml binding of a foreign or customs-union organization address with two optional text
 * elements in the ClientRef_v2 namespace. @Order writes Country before description, and a field
 * left null is not written at all.
 */
package com.melrinia.cashdesk.egais.simplexml.clientref_v2;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * Address of a foreign organization or a customs union member: country and free text, no region.
 */
@Root
@Order(elements = {"Country", "description"})
public class OrgAddressTypeFOTS implements SimpleXmlMarker {
    // The element name is capitalized while description is not; both must match the element names
    // exactly for reading and writing.
    @Element(name = "Country", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private String country;
    @Element(name = "description", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private String description;

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCountry() {
        return country;
    }

    public String getDescription() {
        return description;
    }
}
