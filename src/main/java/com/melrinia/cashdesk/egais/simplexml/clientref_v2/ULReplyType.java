/*
 * Holds one organisation record that Simple XML maps to and from elements in the ClientRef_v2
 * namespace: five text values and a nested address of type OrgAddressTypeULFLReply. Every element
 * is optional, so parsing a reply that omits one leaves that field null, and writing an object
 * with a null field drops that element. The setters and getters pass values straight through with
 * no checks, so callers fill the object before serialising and read it after parsing.
 */
package com.melrinia.cashdesk.egais.simplexml.clientref_v2;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root
public class ULReplyType implements SimpleXmlMarker {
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

    @Element(name = "KPP", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private String kpp;

    /**
     * The element name is lower-case, unlike its siblings, and the XML must use exactly this
     * spelling for the address to be read.
     */
    @Element(name="address", required = false)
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

    public void setKpp(String kpp) {
        this.kpp = kpp;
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

    public String getKpp() {
        return kpp;
    }

    public OrgAddressTypeULFLReply getAddress() {
        return address;
    }
}
