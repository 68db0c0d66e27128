/*
 * Maps the WayBill_v3 element: an optional Identity string, then a Header with type, number,
 * dates, transport, shipper, consignee and free-text fields, then a Content list of positions.
 * Order writes these three in that sequence. Header and Content carry no namespace on their
 * fields; each nested class declares TTNSingle_v3 at its root, while Identity names it on the
 * field. Every element here is optional, so a sparse document reads with nulls in place of missing
 * parts, except Header.type, which starts with a default.
 */
package com.melrinia.cashdesk.egais.simplexml.ttnsingle_v3;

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

/**
 * Default maps any field that has no annotation of its own. Every field here is annotated, so each
 * one uses its explicit name and options.
 */
@Default
@Root(name = "WayBill_v3")
@Order(elements = {"Identity", "Header", "Content"})
public class WayBillTypeV3 implements SimpleXmlMarker {
    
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
        
    // This is a waybill-level Identity element. PositionType maps another element with the same
    // name for each position, and the two fields are unrelated.
    @Element(name = "Identity", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    private String identity;
        
    @Element(name = "Header", required = false)
    private Header header; 
    
    @Element(name = "Content", required = false)
    private Content content;
    
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    @Root(name = "Header")
    public static class Header {

        public void setType(String type) {
            this.type = type;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setShippingDate(String shippingDate) {
            this.shippingDate = shippingDate;
        }

        public void setTransport(TransportType transport) {
            this.transport = transport;
        }

        public void setShipper(OrgInfoRusV2 shipper) {
            this.shipper = shipper;
        }

        public void setConsignee(OrgInfoV2 consignee) {
            this.consignee = consignee;
        }

        public void setBase(String base) {
            this.base = base;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setVarField1(String varField1) {
            this.varField1 = varField1;
        }

        public void setVarField2(String varField2) {
            this.varField2 = varField2;
        }

        public void setVarField3(String varField3) {
            this.varField3 = varField3;
        }

        public String getType() {
            return type;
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

        public TransportType getTransport() {
            return transport;
        }

        public OrgInfoRusV2 getShipper() {
            return shipper;
        }

        public OrgInfoV2 getConsignee() {
            return consignee;
        }

        public String getBase() {
            return base;
        }

        public String getNote() {
            return note;
        }

        public String getVarField1() {
            return varField1;
        }

        public String getVarField2() {
            return varField2;
        }

        public String getVarField3() {
            return varField3;
        }
        
        
        /**
         * Because the field starts as WBInvoiceFromMe, a new Header writes that Type unless
         * setType changes it. A Header read from XML without a Type element also keeps this value,
         * and setType(null) drops the element from the output.
         */
        @Element(name = "Type",  required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
        private String type = "WBInvoiceFromMe";
        
        /**
         * The element name NUMBER is upper case, unlike the names around it, and this annotation
         * string is what must match the XML.
         */
        @Element(name = "NUMBER",  required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
        private String number;
        
        /**
         * Date and ShippingDate are plain strings. No format is checked or converted, and nothing
         * requires ShippingDate to follow Date.
         */
        @Element(name = "Date", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
        private String date;
        
        @Element(name = "ShippingDate", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
        private String shippingDate;
        
        @Element(name = "Transport", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
        private TransportType transport;
        
        /**
         * Shipper and Consignee are typed differently, as OrgInfoRusV2 and OrgInfoV2, and each
         * setter takes exactly its own type.
         */
        @Element(name = "Shipper", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
        private OrgInfoRusV2  shipper;
        
        @Element(name = "Consignee", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
        private OrgInfoV2 consignee;
        
        @Element(name = "Base", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
        private String base;
        
        @Element(name = "Note", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
        private String note;

        /**
         * These are three free-text slots; this class assigns them no meaning.
         */
        @Element(name = "VarField1", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
        private String varField1;
        
        @Element(name = "VarField2", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
        private String varField2;
        
        @Element(name = "VarField3", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
        private String varField3;
    }
    
    // Holds the positions as an inline list, so each Position element sits directly under Content
    // with no extra wrapper.
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    @Root(name = "Content")
    public static class Content {
        
        public void setPosition(List<PositionType> position) {
            this.position = position;
        }

        public List<PositionType> getPosition() {
            return position;
        }
        
        /**
         * Entry names each list item Position. When Content has no Position children, the list
         * stays null rather than empty. A non-null Content with an empty list writes an empty
         * Content element.
         */
        @ElementList(entry = "Position", inline = true, required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
        private List<PositionType> position;
              
    }
    
}
