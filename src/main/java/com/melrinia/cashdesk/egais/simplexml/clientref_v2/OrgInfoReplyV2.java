/*
 * Wraps a ClientRef_v2 reply that may hold any of four organisation kinds, each as an optional
 * child: UL, FL, FO and TS. Any combination, including none, is accepted, so a reader must check
 * each getter for null.
 */
package com.melrinia.cashdesk.egais.simplexml.clientref_v2;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root
@Order(elements = {"UL","FL","FO","TS"})
public class OrgInfoReplyV2 implements SimpleXmlMarker {
    @Element(name = "UL", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private ULReplyType ul;
    @Element(name = "FL", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private FLReplyType fl;
    @Element(name = "FO", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private FOType fo;
    // Uses TSReplyType, whose address is optional, so a TS entry in a reply without an address
    // still reads.
    @Element(name = "TS", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private TSReplyType ts;

    public void setUl(ULReplyType ul) {
        this.ul = ul;
    }

    public void setFl(FLReplyType fl) {
        this.fl = fl;
    }

    public void setFo(FOType fo) {
        this.fo = fo;
    }

    public void setTs(TSReplyType ts) {
        this.ts = ts;
    }

    public ULReplyType getUl() {
        return ul;
    }

    public FLReplyType getFl() {
        return fl;
    }

    public FOType getFo() {
        return fo;
    }

    public TSReplyType getTs() {
        return ts;
    }
}
