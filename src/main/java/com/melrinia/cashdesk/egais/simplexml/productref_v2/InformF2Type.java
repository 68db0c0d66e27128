/*
 * simple-xml binding of a position's form 2 reference: an optional F2RegId string and an optional
 * nested MarkInfo element, both in the ProductRef_v2 namespace. @Order writes F2RegId before
 * MarkInfo, and either one left null is omitted.
 */
package com.melrinia.cashdesk.egais.simplexml.productref_v2;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * Reference to form 2 of a waybill position, with the marks of the position.
 */
@Root
@Order(elements = {"F2RegId", "MarkInfo"})
public class InformF2Type implements SimpleXmlMarker {

    @Element(name = "F2RegId", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
    private String f2RegId;

    // The nested element's own layout comes from MarkInfoType's mapping, not from this class.
    @Element(name = "MarkInfo", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
    private MarkInfoType markInfo;

    public void setF2RegId(String value) {
        this.f2RegId = value;
    }

    public void setMarkInfo(MarkInfoType value) {
        this.markInfo = value;
    }

    public String getF2RegId() {
        return f2RegId;
    }

    public MarkInfoType getMarkInfo() {
        return markInfo;
    }
}
