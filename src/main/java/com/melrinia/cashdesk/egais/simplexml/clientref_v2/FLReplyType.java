/*
 * Carries four optional string elements and an optional address in the ClientRef_v2 namespace. It
 * mirrors FLType field for field, except that its address uses OrgAddressTypeULFLReply.
 * OrgInfoReplyV2 holds it in its FL element, Simple XML populates the fields on read, and the
 * accessors expose them without checks.
 */
package com.melrinia.cashdesk.egais.simplexml.clientref_v2;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root
public class FLReplyType implements SimpleXmlMarker {
    @Element(name = "ClientRegId", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private String clientRegId;
    @Element(name = "FullName", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private String fullName;
    @Element(name = "ShortName", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private String shortName;
    @Element(name = "INN", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private String inn;
    /**
     * Optional like the strings: a reply without an address leaves this null, and a null address
     * writes nothing.
     */
    @Element(name = "address", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private OrgAddressTypeULFLReply address;

    public void setClientRegId(String clientRegId) {
        this.clientRegId = clientRegId;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setInn(String inn) {
        this.inn = inn;
    }

    public void setAddress(OrgAddressTypeULFLReply address) {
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

    public String getInn() {
        return inn;
    }

    public OrgAddressTypeULFLReply getAddress() {
        return address;
    }
}
