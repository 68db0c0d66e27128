/*
 * Pairs a box number with the AMCforDocType list of marks in that box, both as optional CommonV3
 * elements that stay null when absent.
 */
package com.melrinia.cashdesk.egais.simplexml.commonv3;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root
@Namespace(reference = "http://fsrar.ru/WEGAIS/CommonV3")
@Order(elements = {"boxnumber", "amclist"})
public class BoxamcType implements SimpleXmlMarker {
    @Element(name = "boxnumber", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/CommonV3")
    private String boxnumber;

    @Element(name = "amclist", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/CommonV3")
    private AMCforDocType amclist;

    public void setBoxnumber(String boxnumber) {
        this.boxnumber = boxnumber;
    }

    public void setAmclist(AMCforDocType amclist) {
        this.amclist = amclist;
    }

    public String getBoxnumber() {
        return boxnumber;
    }

    public AMCforDocType getAmclist() {
        return amclist;
    }
}
