/*
 * Describes a TS entry in a ClientRef_v2 reply: optional ClientRegId, FullName, ShortName and
 * TSNUM strings and an address of type OrgAddressTypeFOTS. It matches TSType except that here the
 * address may be missing, so replies without one still read. OrgInfoReplyV2 holds it under TS.
 */
package com.melrinia.cashdesk.egais.simplexml.clientref_v2;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root
public class TSReplyType implements SimpleXmlMarker {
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
     * The uppercase TSNUM element maps to the lowercase field tsnum. Matching goes by the element
     * name, not the field name.
     */
    @Element(name = "TSNUM", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private String tsnum;
    /**
     * Optional, unlike in TSType, so a null address is left out on write.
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

    public void setTsnum(String tsnum) {
        this.tsnum = tsnum;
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

    public String getTsnum() {
        return tsnum;
    }

    public OrgAddressTypeFOTS getAddress() {
        return address;
    }
}
