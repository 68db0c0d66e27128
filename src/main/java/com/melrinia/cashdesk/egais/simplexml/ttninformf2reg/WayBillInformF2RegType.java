/*
 * Models the waybill body of the InformF2 registration message as an optional Header and an
 * optional Content. The Header holds waybill identifiers, dates and two parties, and the Content
 * holds a list of InformF2PositionType entries. Both nested classes are plain holders, and the
 * Simple XML annotations alone drive reading and writing, with @Order putting Header before
 * Content. Nothing is validated or parsed: dates and numbers stay as text.
 */
package com.melrinia.cashdesk.egais.simplexml.ttninformf2reg;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;
import com.melrinia.cashdesk.egais.simplexml.clientref_v2.OrgInfoRusV2;

import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Order(elements = {"Header", "Content"})
@Root(name = "WayBill_v2")
@Default
public class WayBillInformF2RegType
    implements SimpleXmlMarker {

    // Both parts are optional, so a message without Content reads with content null, and a null
    // part is simply left out on write.
    @Element(name = "Header", required = false)
    private Header header;
    @Element(name = "Content", required = false)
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

    // Every header element carries the wbr namespace explicitly and is optional, so an incoming
    // message may contain any subset of them.
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformF2Reg")
    @Root(name = "Header")
    public static class Header {

        @Element(name = "Identity", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformF2Reg")
        private String identity;
        @Element(name = "WBRegId", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformF2Reg")
        private String wbRegId;
        @Element(name = "EGAISFixNumber", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformF2Reg")
        private String egaisFixNumber;
        /**
         * The fix date and the waybill date are kept as the raw text of the XML with no format
         * check, so callers must parse them themselves.
         */
        @Element(name = "EGAISFixDate", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformF2Reg")
        private String egaisFixDate;
        @Element(name = "WBNUMBER", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformF2Reg")
        private String wbnumber;
        @Element(name = "WBDate", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformF2Reg")
        private String wbDate;
        /**
         * Shipper and consignee use OrgInfoRusV2, not the OrgInfo type used by the TTNSingle
         * waybill header.
         */
        @Element(name = "Shipper", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformF2Reg")
        private OrgInfoRusV2 shipper;
        @Element(name = "Consignee", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformF2Reg")
        private OrgInfoRusV2 consignee;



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

        public void setShipper(OrgInfoRusV2 shipper) {
            this.shipper = shipper;
        }

        public void setConsignee(OrgInfoRusV2 consignee) {
            this.consignee = consignee;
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

        public OrgInfoRusV2 getShipper() {
            return shipper;
        }

        public OrgInfoRusV2 getConsignee() {
            return consignee;
        }
    }

    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformF2Reg")
    @Root(name = "Content")
    public static class Content {

        /**
         * The list is inline, so each Position entry sits directly in Content with no wrapper
         * element. Because it is optional and has no initializer, a Content with no entries leaves
         * position null rather than an empty list, so callers should check for null.
         */
        @ElementList(entry = "Position", inline = true, required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformF2Reg")
        private List<InformF2PositionType> position;

        public void setPosition(List<InformF2PositionType> position) {
            this.position = position;
        }

        public List<InformF2PositionType> getPosition() {
            return position;
        }
    }


}
