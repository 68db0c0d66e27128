/*
 * Maps one Position of the ActTTNSingle_v3 act for the Simple framework. It carries the same
 * identity, registration, quantity and alcohol strength values as the v2 type, plus an optional
 * MarkInfo block of type AMCforDocType from commonv3. WayBillActTypeV3.Content holds a list of
 * these objects. Simple reads and writes the private fields directly, so the accessors are only
 * for program code.
 */
package com.melrinia.cashdesk.egais.simplexml.actttnsingle_v3;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;
import com.melrinia.cashdesk.egais.simplexml.commonv3.AMCforDocType;

import java.math.BigDecimal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Everything here is bound to the ActTTNSingle_v3 reference, which WayBillActV3 declares with the
 * wa prefix at the root.
 */
@Root(name = "Position")
@Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v3")
public class PositionType implements SimpleXmlMarker {

    /**
     * Each child is optional. A missing element leaves its field null on read, and a null field is
     * not written.
     */
    @Element(name = "Identity", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v3")
    private String identity;

    @Element(name = "InformF2RegId", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v3")
    private String informF2RegId;

    /**
     * BigDecimal keeps decimal quantities and percentages exactly as parsed instead of
     * approximating them in binary floating point.
     */
    @Element(name = "RealQuantity", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v3")
    private BigDecimal realQuantity;

    @Element(name = "alcPercent", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v3")
    private BigDecimal alcPercent;

    @Element(name = "alcPercentMin", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v3")
    private BigDecimal alcPercentMin;

    @Element(name = "alcPercentMax", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v3")
    private BigDecimal alcPercentMax;

    /**
     * The MarkInfo element name is in ActTTNSingle_v3. What is written inside it is decided by the
     * annotations of AMCforDocType.
     */
    @Element(name = "MarkInfo", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v3")
    private AMCforDocType markInfo;

    /**
     * Setters store values unchecked. Keeping alcPercent, alcPercentMin and alcPercentMax
     * consistent is left to callers.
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

    public void setMarkInfo(final AMCforDocType markInfo) {
        this.markInfo = markInfo;
    }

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

    /**
     * Returns null when the position carries no MarkInfo or none was set.
     */
    public AMCforDocType getMarkInfo() {
        return markInfo;
    }
}
