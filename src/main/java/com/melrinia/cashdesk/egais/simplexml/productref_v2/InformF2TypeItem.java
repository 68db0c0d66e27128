/*
 * simple-xml binding with only the optional F2RegId element in the ProductRef_v2 namespace; unlike
 * InformF2Type it has no MarkInfo field, so it never reads or writes marks.
 */
package com.melrinia.cashdesk.egais.simplexml.productref_v2;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Reference to form 2 of a position, without marks.
 */
@Root
public class InformF2TypeItem implements SimpleXmlMarker {

    @Element(name = "F2RegId", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
    private String f2RegId;

    public void setF2RegId(String value) {
        this.f2RegId = value;
    }

    public String getF2RegId() {
        return f2RegId;
    }
}
