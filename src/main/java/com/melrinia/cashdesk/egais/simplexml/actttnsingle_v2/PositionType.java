/*
 * Maps one Position entry of the ActTTNSingle_v2 act to and from XML with the Simple framework.
 * WayBillActTypeV2.Content holds a list of these objects. Simple reads and writes the annotated
 * fields directly, so the getters and setters serve only program code.
 */
package com.melrinia.cashdesk.egais.simplexml.actttnsingle_v2;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import java.math.BigDecimal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * The element and every field are bound to the ActTTNSingle_v2 reference. WayBillActV2 declares
 * that reference with the wa prefix at the root. None of the children is required, so an absent
 * element leaves its field null on read, and a null field is left out on write.
 */
@Root(name = "Position")
@Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v2")
public class PositionType implements SimpleXmlMarker {

    @Element(name = "Identity", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v2")
    protected String identity;

    @Element(name = "InformF2RegId", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v2")
    protected String informF2RegId;

    /**
     * Quantity and the three alcohol strength values are BigDecimal, so decimal text is held
     * exactly rather than approximated as a double.
     */
    @Element(name = "RealQuantity", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v2")
    protected BigDecimal realQuantity;

    @Element(name = "alcPercent", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v2")
    protected BigDecimal alcPercent;

    @Element(name = "alcPercentMin", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v2")
    protected BigDecimal alcPercentMin;

    @Element(name = "alcPercentMax", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v2")
    protected BigDecimal alcPercentMax;

    /**
     * Setters only store the value and check nothing. For example, an alcPercentMin greater than
     * alcPercentMax is kept as given.
     */
    public void setIdentity(final String identity) {
        this.identity = identity;
    }

    public void setInformF2RegId(final String informF2RegId) {
        this.informF2RegId = informF2RegId;
    }

    public void setRealQuantity(final BigDecimal realQuantity) {
        this.realQuantity = realQuantity;
    }

    public void setAlcPercent(final BigDecimal alcPercent) {
        this.alcPercent = alcPercent;
    }

    public void setAlcPercentMin(final BigDecimal alcPercentMin) {
        this.alcPercentMin = alcPercentMin;
    }

    public void setAlcPercentMax(final BigDecimal alcPercentMax) {
        this.alcPercentMax = alcPercentMax;
    }

    /**
     * Getters return the stored reference. That is null when the element was absent on read or the
     * setter never ran.
     */
    public String getIdentity() {
        return identity;
    }

    public String getInformF2RegId() {
        return informF2RegId;
    }

    public BigDecimal getRealQuantity() {
        return realQuantity;
    }

    public BigDecimal getAlcPercent() {
        return alcPercent;
    }

    public BigDecimal getAlcPercentMin() {
        return alcPercentMin;
    }

    public BigDecimal getAlcPercentMax() {
        return alcPercentMax;
    }
}
