/*
 * Models the reduced address used by FLType: country, region code and a free-text description in
 * the ClientRef_v2 namespace, each optional. Its shape matches OrgAddressTypeULFLReply exactly, so
 * one can be turned into the other by copying the three fields.
 */
package com.melrinia.cashdesk.egais.simplexml.clientref_v2;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root
@Order(elements = {"Country","RegionCode","description"})
public class OrgAddressTypeULFL implements SimpleXmlMarker {
    @Element(name = "Country", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private String country;
    @Element(name = "RegionCode", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private String regionCode;
    @Element(name = "description", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private String description;

    public void setCountry(String country) {
        this.country = country;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCountry() {
        return country;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getDescription() {
        return description;
    }
}
