/*
 * Describes one FO entry in the ClientRef_v2 namespace: three optional strings and an address of
 * type OrgAddressTypeFOTS. Unlike the FL types, it has no INN element. The same class serves both
 * OrgInfoV2 and OrgInfoReplyV2, so request and reply share one FO layout.
 */
package com.melrinia.cashdesk.egais.simplexml.clientref_v2;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root
public class FOType implements SimpleXmlMarker {
    @Element(name = "ClientRegId", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private String clientRegId;
    @Element(name = "FullName", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private String fullName;
    @Element(name = "ShortName", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private String shortName;
    /**
     * Shares its address type with TSType and TSReplyType, so changing OrgAddressTypeFOTS changes
     * all three layouts.
     */
    @Element(name = "address", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private OrgAddressTypeFOTS address;

    public void setClientRegId(String clientRegId) {
        this.clientRegId = clientRegId;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setAddress(OrgAddressTypeFOTS address) {
        this.address = address;
    }

    public String getClientRegId() {
        return clientRegId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getShortName() {
        return shortName;
    }

    public OrgAddressTypeFOTS getAddress() {
        return address;
    }
}
