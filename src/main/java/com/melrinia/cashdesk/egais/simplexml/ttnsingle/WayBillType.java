/*
 * Models the body of a TTNSingle waybill: an Identity text, a Header, and a Content list of
 * PositionType lines. The Header holds the number, dates, type, parties, transport and notes.
 * @Order writes Identity, Header and Content in that sequence, and @Default maps any unannotated
 * field added later. TtnSingle.Document carries one instance, and the Simple XML annotations alone
 * control reading and writing.
 */
package com.melrinia.cashdesk.egais.simplexml.ttnsingle;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;
import com.melrinia.cashdesk.egais.simplexml.clientref.OrgInfo;

import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name = "WayBill")
@Default
@Order(elements = {"Identity", "Header", "Content"})
public class WayBillType implements SimpleXmlMarker {

    // Only Identity gets a field-level namespace; Header and Content have theirs, with the wb
    // prefix, declared on their classes.
    @Element(name = "Identity")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle", prefix = "wb")
    private String identity;

    // Header and Content are required, so a waybill missing either of them fails to read, and a
    // null one fails to write.
    @Element(name = "Header")
    private Header header;

    @Element(name = "Content")
    private Content content;

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public String getIdentity() {
        return identity;
    }

    public Header getHeader() {
        return header;
    }

    public Content getContent() {
        return content;
    }

    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle", prefix = "wb")
    @Root(name = "Header")
    public static class Header {

        /**
         * Every header element except Supplier is required. The caller must set the number, both
         * dates, type, unit type, both parties, transport, Base and Note before writing.
         */
        @Element(name = "NUMBER")
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
        private String number;

        /**
         * Date and ShippingDate are raw text with no parsing or format check.
         */
        @Element(name = "Date")
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
        private String date;

        @Element(name = "ShippingDate")
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
        private String shippingDate;

        /**
         * Type and UnitType are free text; this class enforces no set of allowed values.
         */
        @Element(name = "Type")
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
        private String type;

        @Element(name = "UnitType")
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
        private String unitType;

        @Element(name = "Shipper")
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
        private OrgInfo shipper;

        @Element(name = "Consignee")
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
        private OrgInfo consignee;

        /**
         * Supplier is the one optional header element, so a waybill without it reads with supplier
         * null. It is also protected rather than private, unlike the other fields.
         */
        @Element(name = "Supplier", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
        protected OrgInfo supplier;

        /**
         * Transport is required even though every TransportType element is optional, so an empty
         * TransportType instance is enough to fill it.
         */
        @Element(name = "Transport")
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
        private TransportType transport;

        @Element(name = "Base")
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
        private String base;


        @Element(name = "Note")
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
        private String note;

        public void setNumber(String number) {
            this.number = number;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setShippingDate(String shippingDate) {
            this.shippingDate = shippingDate;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUnitType(String unitType) {
            this.unitType = unitType;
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

        public void setTransport(TransportType transport) {
            this.transport = transport;
        }

        public void setBase(String base) {
            this.base = base;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getNumber() {
            return number;
        }

        public String getDate() {
            return date;
        }

        public String getShippingDate() {
            return shippingDate;
        }

        public String getType() {
            return type;
        }

        public String getUnitType() {
            return unitType;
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

        public TransportType getTransport() {
            return transport;
        }

        public String getBase() {
            return base;
        }

        public String getNote() {
            return note;
        }
    }

    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle", prefix = "wb")
    @Root(name = "Content")
    public static class Content {

        /**
         * The list is inline, so Position elements appear directly inside Content with no wrapper.
         * Unlike the InformF2Reg list, it is required, so a null list makes the write fail.
         */
        @ElementList(name = "Position", inline = true )
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
        private List<PositionType> position;

        public void setPosition(List<PositionType> position) {
            this.position = position;
        }

        public List<PositionType> getPosition() {
            return position;
        }
    }


}
