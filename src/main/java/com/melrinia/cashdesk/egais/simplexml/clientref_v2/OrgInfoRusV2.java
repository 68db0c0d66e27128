/*
 * Holds only the UL and FL kinds of the ClientRef_v2 organisation structure. Both are optional,
 * and they share ULType and FLType with OrgInfoV2.
 */
package com.melrinia.cashdesk.egais.simplexml.clientref_v2;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root
public class OrgInfoRusV2 implements SimpleXmlMarker {
    @Element(name = "UL", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private ULType ul;
    @Element(name = "FL", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private FLType fl;

    public void setUl(ULType ul) {
        this.ul = ul;
    }

    public void setFl(FLType fl) {
        this.fl = fl;
    }

    public ULType getUl() {
        return ul;
    }

    public FLType getFl() {
        return fl;
    }
}
