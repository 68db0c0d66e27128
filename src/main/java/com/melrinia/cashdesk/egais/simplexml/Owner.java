package com.melrinia.cashdesk.egais.simplexml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Sender of a document: the FSRAR id of the UTM. Takes the "ns" prefix that the Documents root
 * declares.
 */
@Root(name = "Owner")
@Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
public class Owner implements SimpleXmlMarker {

    @Element(name = "FSRAR_ID")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    private String fsrar;

    public String getFsrar() {
        return fsrar;
    }

    public void setFsrar(String fsrar) {
        this.fsrar = fsrar;
    }
}
