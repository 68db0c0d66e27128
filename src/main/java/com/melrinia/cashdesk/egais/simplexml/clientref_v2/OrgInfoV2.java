/*
 * Groups the four ClientRef_v2 organisation kinds UL, FL, FO and TS as optional children. It uses
 * the request-side types rather than the reply types held by OrgInfoReplyV2. Simple XML fills the
 * fields, and the accessors store and return references without checks.
 */
package com.melrinia.cashdesk.egais.simplexml.clientref_v2;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root
public class OrgInfoV2 implements SimpleXmlMarker {
    @Element(name = "UL", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private ULType ul;
    @Element(name = "FL", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private FLType fl;
    @Element(name = "FO", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private FOType fo;
    /**
     * TSType declares its address as required. Whenever a TS child is present it must contain an
     * address, and a TS set here with a null address makes the write throw.
     */
    @Element(name = "TS", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private TSType ts;

    public void setUl(ULType ul) {
        this.ul = ul;
    }

    public void setFl(FLType fl) {
        this.fl = fl;
    }

    public void setFo(FOType fo) {
        this.fo = fo;
    }

    public void setTs(TSType ts) {
        this.ts = ts;
    }

    public ULType getUl() {
        return ul;
    }

    public FLType getFl() {
        return fl;
    }

    public FOType getFo() {
        return fo;
    }

    public TSType getTs() {
        return ts;
    }
}
