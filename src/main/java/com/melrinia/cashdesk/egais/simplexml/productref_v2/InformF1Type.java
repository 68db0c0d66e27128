/*
 * Holds a product's registration identifier and its marking description as a Simple XML element in
 * the ProductRef_v2 namespace, with MarkInfoType supplying the nested marking data.
 */
package com.melrinia.cashdesk.egais.simplexml.productref_v2;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root
@Default
@Order(elements = {"RegId", "MarkInfo"})
public class InformF1Type implements SimpleXmlMarker {

    @Element(name = "RegId", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
    private String regId;
    @Element(name = "MarkInfo", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
    private MarkInfoType markInfo;

    public void setRegId(String value) {
        this.regId = value;
    }

    public void setMarkInfo(MarkInfoType value) {
        this.markInfo = value;
    }

    public String getRegId() {
        return regId;
    }

    public MarkInfoType getMarkInfo() {
        return markInfo;
    }

}
