/*
 * Maps the body of a TTNInformBReg message: a Header describing a registered waybill and a Content
 * list of positions. Both are bound to the TTNInformBReg namespace, which the enclosing root
 * declares with the wbr prefix. Header and Content are required, so both must be set before
 * writing and present when reading, while every field inside Header is optional. Shipper,
 * consignee and supplier reuse the clientref OrgInfo mapping, and the Content entries are
 * InformBPositionType objects.
 */
package com.melrinia.cashdesk.egais.simplexml.ttninformbreg;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;
import com.melrinia.cashdesk.egais.simplexml.clientref.OrgInfo;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * Header is written before Content regardless of field declaration order.
 */
@Order(elements = { "Header", "Content" })
@Root
public class WayBillInformBRegType implements SimpleXmlMarker {
    // required defaults to true, so a null header makes serialization fail and a missing Header
    // element makes deserialization fail; the same holds for content.
    @Element(name = "Header")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformBReg")
    private Header header;

    @Element(name = "Content")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformBReg")
    private Content content;

    public void setHeader(Header header) {
        this.header = header;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public Header getHeader() {
        return header;
    }

    public Content getContent() {
        return content;
    }

    // Header and Content carry no class-level namespace; each of their fields sets the
    // TTNInformBReg namespace itself.
    @Root(name = "Header")
    public static class Header {
        /**
         * All nine header fields are optional: null ones are skipped on write, and absent ones
         * stay null on read.
         */
        @Element(name = "WBRegId", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformBReg")
        private String wbRegId;

        @Element(name = "Identity", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformBReg")
        private String identity;

        @Element(name = "EGAISFixNumber", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformBReg")
        private String egaisFixNumber;

        /**
         * EGAISFixDate and WBDate are kept as plain strings, with no parsing or format check, so
         * they round-trip exactly as received.
         */
        @Element(name = "EGAISFixDate", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformBReg")
        private String egaisFixDate;

        /**
         * The element is spelled WBNUMBER in upper case, and XML names are case-sensitive, so an
         * incoming element must match that spelling exactly to fill this field.
         */
        @Element(name = "WBNUMBER", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformBReg")
        private String wbnumber;

        @Element(name = "WBDate", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformBReg")
        private String wbDate;

        /**
         * Shipper, Consignee and Supplier share the OrgInfo mapping from clientref; this level
         * places the element itself in the TTNInformBReg namespace.
         */
        @Element(name = "Shipper", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformBReg")
        private OrgInfo shipper;

        @Element(name = "Consignee", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformBReg")
        private OrgInfo consignee;

        @Element(name = "Supplier", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformBReg")
        private OrgInfo supplier;

        public void setIdentity(String identity) {
            this.identity = identity;
        }

        public void setWbRegId(String wbRegId) {
            this.wbRegId = wbRegId;
        }

        public void setEgaisFixNumber(String egaisFixNumber) {
            this.egaisFixNumber = egaisFixNumber;
        }

        public void setEgaisFixDate(String egaisFixDate) {
            this.egaisFixDate = egaisFixDate;
        }

        public void setWbnumber(String wbnumber) {
            this.wbnumber = wbnumber;
        }

        public void setWbDate(String wbDate) {
            this.wbDate = wbDate;
        }

        public void setShipper(OrgInfo shipper) {
            this.shipper = shipper;
        }

        public void setConsignee(OrgInfo consignee) {
            this.consignee = consignee;
        }

        public void setSupplier(OrgInfo supplier) {
            this.supplier = supplier;
        }

        public String getIdentity() {
            return identity;
        }

        public String getWbRegId() {
            return wbRegId;
        }

        public String getEgaisFixNumber() {
            return egaisFixNumber;
        }

        public String getEgaisFixDate() {
            return egaisFixDate;
        }

        public String getWbnumber() {
            return wbnumber;
        }

        public String getWbDate() {
            return wbDate;
        }

        public OrgInfo getShipper() {
            return shipper;
        }

        public OrgInfo getConsignee() {
            return consignee;
        }

        public OrgInfo getSupplier() {
            return supplier;
        }
    }

    @Root(name = "Content")
    public static class Content {
        /**
         * inline=true places each position directly inside Content with no wrapper. required is
         * left at its default true here, unlike the optional list in TransferToShopType.Content.
         */
        @ElementList(inline = true, name = "Position")
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformBReg")
        private List<InformBPositionType> position;

        public void setPosition(List<InformBPositionType> position) {
            this.position = position;
        }

        public List<InformBPositionType> getPosition() {
            return position;
        }
    }
}
