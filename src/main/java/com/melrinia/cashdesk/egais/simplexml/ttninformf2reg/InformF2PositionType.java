/*
 * Maps one Position entry of the InformF2 registration content to and from XML through Simple XML
 * annotations. It holds three optional text values and nothing else, and only the annotated fields
 * are mapped.
 */
package com.melrinia.cashdesk.egais.simplexml.ttninformf2reg;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Every element is optional, so a missing tag leaves its field null on read and a null field is
 * left out on write. BottlingDate stays raw text with no date parsing or format check.
 */
@Root(name = "Position")
@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformF2Reg")
public class InformF2PositionType
    implements SimpleXmlMarker {

    @Element(name = "Identity", required = false)
    private String identity;

    @Element(name = "InformF2RegId", required = false)
    private String informF2RegId;

    @Element(name = "BottlingDate", required = false)
    private String bottlingDate;

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setInformF2RegId(String informF2RegId) {
        this.informF2RegId = informF2RegId;
    }

    public void setBottlingDate(String bottlingDate) {
        this.bottlingDate = bottlingDate;
    }

    public String getIdentity() {
        return identity;
    }

    public String getInformF2RegId() {
        return informF2RegId;
    }

    public String getBottlingDate() {
        return bottlingDate;
    }


}
