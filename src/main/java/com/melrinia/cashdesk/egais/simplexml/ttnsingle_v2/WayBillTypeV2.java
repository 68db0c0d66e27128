/*
 * Maps the WayBill_v2 body of a single waybill: an optional Identity text, a Header with document
 * data, parties and transport, and a Content list of goods positions. TtnSingleV2.Document holds
 * one of these. Header refers to TransportType and to organisation types from clientref_v2, and
 * Content holds PositionType entries. Fields are only stored and returned. Header dates stay as
 * text, and every header element is optional, so readers must handle null.
 */
package com.melrinia.cashdesk.egais.simplexml.ttnsingle_v2;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;
import com.melrinia.cashdesk.egais.simplexml.clientref_v2.OrgInfoRusV2;
import com.melrinia.cashdesk.egais.simplexml.clientref_v2.OrgInfoV2;

import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name = "WayBill_v2")
@Order(elements = {"Identity", "Header", "Content"})
@Default
public class WayBillTypeV2 implements SimpleXmlMarker {

    // Identity alone sets its namespace at field level; Header and Content take theirs from the
    // annotations on their own classes.
    @Element(name = "Identity", required = false)
    @Namespace(prefix = "wb", reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
    private String identity;

    @Element(name = "Header", required = false)
    private Header header;

    @Element(name = "Content", required = false)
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

    // Header groups the document number, dates, type, parties and transport; dates are kept as
    // strings, so no date format is enforced or converted here.
    @Root(name = "Header")
    @Namespace(prefix = "wb", reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
    public static class Header {

        @Element(name = "NUMBER", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
        private String number;

        @Element(name = "Date", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
        private String date;

        @Element(name = "ShippingDate", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
        private String shippingDate;

        @Element(name = "Type", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
        private String type;

        /**
         * Shipper and Consignee use different organisation types, so they are built and read
         * through different classes.
         */
        @Element(name = "Shipper", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
        private OrgInfoRusV2 shipper;

        @Element(name = "Consignee", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
        private OrgInfoV2 consignee;

        @Element(name = "Transport", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
        private TransportType transport;

        @Element(name = "Base", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
        private String base;

        @Element(name = "Note", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
        private String note;

        @Element(name = "VarField1", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
        private String varField1;

        @Element(name = "VarField2", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
        private String varField2;

        @Element(name = "VarField3", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
        private String varField3;

        /**
         * Setters replace the field with the given value and do not validate or trim it.
         */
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

        public void setShipper(OrgInfoRusV2 shipper) {
            this.shipper = shipper;
        }

        public void setConsignee(OrgInfoV2 consignee) {
            this.consignee = consignee;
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

        /**
         * Getters return null for any header element missing from parsed XML.
         */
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

        public OrgInfoRusV2 getShipper() {
            return shipper;
        }

        public OrgInfoV2 getConsignee() {
            return consignee;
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

    // Content only holds the ordered list of positions for this waybill.
    @Root(name = "Content")
    @Namespace(prefix = "wb", reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
    public static class Content {

        /**
         * inline = true writes each PositionType as a Position element directly under Content with
         * no wrapping tag, and reads repeated Position elements back in document order. Unlike
         * every other element in this class and in Header, this list leaves required at its
         * default.
         */
        @ElementList(entry = "Position", inline = true)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
        private List<PositionType> position;

        /**
         * The list is stored by reference, so later changes the caller makes to it show up in what
         * is written.
         */
        public void setPosition(List<PositionType> position) {
            this.position = position;
        }

        /**
         * Returns the same list instance that was stored or read, not a copy.
         */
        public List<PositionType> getPosition() {
            return position;
        }

    }
}
