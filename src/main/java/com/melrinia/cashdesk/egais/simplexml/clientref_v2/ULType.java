/*
 * Carries the same organisation fields as the reply variant in ClientRef_v2, but two parts are
 * mandatory here. The four identifying strings are optional and are left out of the output when
 * null, while KPP and the address, an OrgAddressTypeULFL, must be present. The accessors do no
 * validation.
 */
package com.melrinia.cashdesk.egais.simplexml.clientref_v2;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root
public class ULType implements SimpleXmlMarker {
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
     * Required, so Simple rejects a document with no KPP element and fails when writing an object
     * whose kpp is still null.
     */
    @Element(name = "KPP", required = true)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private String kpp;

    /**
     * With no required flag the default of true applies, so the address must be set before
     * serialising and must be present when reading.
     */
    @Element(name="address")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private OrgAddressTypeULFL address;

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

    public void setAddress(OrgAddressTypeULFL address) {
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

    public OrgAddressTypeULFL getAddress() {
        return address;
    }
}
