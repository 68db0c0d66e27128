/*
 * Models the WayBillAct_v2 element as an Identity string, a Header of act-level values and a
 * Content block whose Position entries are PositionType objects. On read, Simple builds the nested
 * objects. On write, it walks them in the order Identity, Header, Content. A caller therefore
 * builds a Header and a Content, attaches them with the setters, and puts the result inside
 * WayBillActV2.Document. Every child is optional, so any part left null is skipped instead of
 * written.
 */
package com.melrinia.cashdesk.egais.simplexml.actttnsingle_v2;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name = "WayBillAct_v2")
@Default
@Order(elements = {"Identity", "Header", "Content"})
public class WayBillActTypeV2 implements SimpleXmlMarker {
    // Identity carries the explicit wa prefix for the ActTTNSingle_v2 reference. Header and
    // Content take their namespace from their own class annotations.
    @Element(name = "Identity", required = false)
    @Namespace(prefix = "wa", reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v2")
    private String identity;

    @Element(name = "Header", required = false)
    private Header header;

    @Element(name = "Content", required = false)
    private Content content;

    public void setIdentity(final String identity) {
        this.identity = identity;
    }

    public void setHeader(final Header header) {
        this.header = header;
    }

    public void setContent(final Content content) {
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

    // Header and Content are static nested classes. Simple creates them through their implicit
    // no-argument constructors when reading.
    @Root(name = "Header")
    @Namespace(prefix = "wa", reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v2")
    public static class Header {
        /**
         * Every Header value, including ActDate and IsAccept, is kept as a raw string. No date
         * parsing or flag conversion happens here, so exactly the text that was set is written.
         */
        @Element(name = "IsAccept", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v2")
        protected String isAccept;

        @Element(name = "ACTNUMBER", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v2")
        protected String actnumber;

        @Element(name = "ActDate", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v2")
        protected String actDate;

        @Element(name = "WBRegId", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v2")
        protected String wbRegId;

        @Element(name = "Note", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v2")
        protected String note;

        public void setIsAccept(final String isAccept) {
            this.isAccept = isAccept;
        }

        public void setActnumber(final String actnumber) {
            this.actnumber = actnumber;
        }

        public void setActDate(final String actDate) {
            this.actDate = actDate;
        }

        public void setWbRegId(final String wbRegId) {
            this.wbRegId = wbRegId;
        }

        public void setNote(final String note) {
            this.note = note;
        }

        public String getIsAccept() {
            return isAccept;
        }

        public String getActnumber() {
            return actnumber;
        }

        public String getActDate() {
            return actDate;
        }

        public String getWbRegId() {
            return wbRegId;
        }

        public String getNote() {
            return note;
        }
    }

    @Root(name = "Content")
    @Namespace(prefix = "wa", reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v2")
    public static class Content {
        /**
         * With inline = true, each PositionType is written as a Position element directly inside
         * Content, with no wrapper element. A null or empty list gives a Content element with no
         * Position children.
         */
        @ElementList(entry = "Position", required = false, inline = true)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v2")
        private List<PositionType> position;

        /**
         * The list is stored as passed, not copied. Later changes the caller makes to it show up
         * in what is serialized.
         */
        public void setPosition(final List<PositionType> position) {
            this.position = position;
        }

        /**
         * Returns the stored list itself, or null if none was set.
         */
        public List<PositionType> getPosition() {
            return position;
        }
    }
}
