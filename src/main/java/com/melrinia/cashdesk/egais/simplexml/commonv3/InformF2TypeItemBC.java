/*
 * Pairs an F2RegId text with MarkInfoTypeBC mark data, both optional CommonV3 elements written in
 * that order.
 */
package com.melrinia.cashdesk.egais.simplexml.commonv3;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root
@Order(elements = {"F2RegId", "MarkInfo"})
public class InformF2TypeItemBC implements SimpleXmlMarker {
    // Seeds F2RegId with FIRSTSHIPMENT. Simple builds the object through this constructor, so a
    // parsed item that lacks F2RegId keeps this value, and a new item writes it unless
    // setF2RegId(null) is called.
    public InformF2TypeItemBC() {
        this.f2RegId = "FIRSTSHIPMENT";
    }

    @Element(name = "F2RegId", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/CommonV3")
    private String f2RegId;

    @Element(name = "MarkInfo", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/CommonV3")
    private MarkInfoTypeBC markInfo;

    public void setF2RegId(String f2RegId) {
        this.f2RegId = f2RegId;
    }

    public void setMarkInfo(MarkInfoTypeBC markInfo) {
        this.markInfo = markInfo;
    }

    public String getF2RegId() {
        return f2RegId;
    }

    public MarkInfoTypeBC getMarkInfo() {
        return markInfo;
    }
}
