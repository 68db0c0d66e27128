/*
 * simple-xml binding of one Position element in the TTNInformBReg namespace, pairing a position's
 * Identity with its InformBRegId. Both elements are optional, so after reading either may be null,
 * and a null one is not written. The namespace is set on the class only; the two fields carry no
 * namespace annotation of their own.
 */
package com.melrinia.cashdesk.egais.simplexml.ttninformbreg;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Form B registration of one waybill position, matched by the position's identity.
 */
@Root(name = "Position")
@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformBReg")
public class InformBPositionType implements SimpleXmlMarker {

    @Element(name = "Identity", required = false)
    private String identity;

    @Element(name = "InformBRegId", required = false)
    private String informBRegId;

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setInformBRegId(String informBRegId) {
        this.informBRegId = informBRegId;
    }

    public String getIdentity() {
        return identity;
    }

    public String getInformBRegId() {
        return informBRegId;
    }
}
