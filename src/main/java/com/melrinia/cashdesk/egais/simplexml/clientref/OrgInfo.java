/*
 * Holds one organisation record in the ClientRef namespace: eight optional string elements plus a
 * nested address whose own layout OrgAddressType defines. Simple XML fills the private fields on
 * read and reads them on write. The accessors only copy references in and out, with no validation
 * or defaults.
 */
package com.melrinia.cashdesk.egais.simplexml.clientref;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "OrgInfo")
public class OrgInfo implements SimpleXmlMarker{

    /**
     * Each element may be missing. A missing element leaves its field null, and a null field is
     * omitted on write.
     */
    @Element(name = "Identity", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef")
    private String identity;
    @Element(name = "ClientRegId", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef")
    private String clientRegId;
    @Element(name = "FullName", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef")
    private String fullName;
    @Element(name = "ShortName", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef")
    private String shortName;
    @Element(name = "INN", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef")
    private String inn;
    @Element(name = "KPP", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef")
    private String kpp;
    @Element(name = "UNP", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef")
    private String unp;
    @Element(name = "RNN", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef")
    private String rnn;
    /**
     * The nested address is also optional. When present, its children are read in the ClientRef
     * namespace as declared in OrgAddressType, and a null here writes no address element at all.
     */
    @Element(name = "address", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef")
    private OrgAddressType address;


    public void setIdentity(String identity) {
        this.identity = identity;
    }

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

    public void setUnp(String unp) {
        this.unp = unp;
    }

    public void setRnn(String rnn) {
        this.rnn = rnn;
    }

    /**
     * The given object is stored by reference, so later changes to it show up in this record's
     * next write.
     */
    public void setAddress(OrgAddressType address) {
        this.address = address;
    }

    public String getIdentity() {
        return identity;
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

    public String getUnp() {
        return unp;
    }

    public String getRnn() {
        return rnn;
    }

    public OrgAddressType getAddress() {
        return address;
    }
}
