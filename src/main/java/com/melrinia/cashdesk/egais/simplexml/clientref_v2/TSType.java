/*
 * Describes a TS entry for OrgInfoV2 in the ClientRef_v2 namespace: ClientRegId, FullName,
 * ShortName and TSNUM as optional strings, plus an address of type OrgAddressTypeFOTS. Simple XML
 * fills the fields, and the accessors store values without checks.
 */
package com.melrinia.cashdesk.egais.simplexml.clientref_v2;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root
public class TSType implements SimpleXmlMarker {
    @Element(name = "ClientRegId", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private String clientRegId;
    @Element(name = "FullName", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private String fullName;
    @Element(name = "ShortName", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private String shortName;
    @Element(name = "TSNUM", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private String tsnum;
    /**
     * This is the only element here without required = false, so it is required by default. A read
     * fails when the address is absent, and writing with a null address throws, so setAddress must
     * be given a value before serialising.
     */
    @Element(name = "address")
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

    public void setTsnum(String tsnum) {
        this.tsnum = tsnum;
    }

    /**
     * Passing null here leaves the object unwritable until a real address is set.
     */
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

    public String getTsnum() {
        return tsnum;
    }

    public OrgAddressTypeFOTS getAddress() {
        return address;
    }
}
