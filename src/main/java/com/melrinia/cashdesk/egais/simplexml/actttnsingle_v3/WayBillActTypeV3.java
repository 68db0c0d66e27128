/*
 * Models the WayBillAct_v3 element as an Identity string, a Header of act-level string values and
 * a Content block holding v3 PositionType entries. On read, Simple fills the nested objects. On
 * write, it emits them in the fixed order Identity, Header, Content. A caller builds a Header and
 * a Content, attaches them here, and places the result in WayBillActV3.Document. Every child is
 * optional, so unset parts are simply omitted.
 */
package com.melrinia.cashdesk.egais.simplexml.actttnsingle_v3;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name = "WayBillAct_v3")
@Default
@Order(elements = {"Identity", "Header", "Content"})
public class WayBillActTypeV3 implements SimpleXmlMarker {
    // Identity names the wa prefix explicitly. Header and Content get theirs from their
    // class-level @Namespace.
    @Element(name = "Identity", required = false)
    @Namespace(prefix = "wa", reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v3")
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

    // A static nested class, so Simple can create it without an enclosing WayBillActTypeV3
    // instance.
    @Root(name = "Header")
    @Namespace(prefix = "wa", reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v3")
    public static class Header {
        /**
         * All Header values, ActDate and IsAccept included, stay raw strings. No parsing or
         * validation happens here.
         */
        @Element(name = "IsAccept", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v3")
        private String isAccept;

        @Element(name = "ACTNUMBER", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v3")
        private String actnumber;

        @Element(name = "ActDate", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v3")
        private String actDate;

        @Element(name = "WBRegId", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v3")
        private String wbRegId;

        @Element(name = "Note", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v3")
        private String note;

        /**
         * A public no-argument constructor that Simple uses to create the Header while reading.
         */
        public Header() {
        }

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

    // Content is the only wrapper around the Position entries. Its own element carries the wa
    // prefix.
    @Root(name = "Content")
    @Namespace(prefix = "wa", reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v3")
    public static class Content {
        /**
         * With inline = true, each entry is written as a Position element directly under Content,
         * with no extra list element. A null or empty list leaves Content with no Position
         * children.
         */
        @ElementList(entry = "Position", required = false, inline = true)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v3")
        private List<PositionType> position;

        /**
         * A public no-argument constructor that Simple needs to create the Content on read.
         */
        public Content() {
        }

        /**
         * Stores the caller's list itself. Later changes to it are reflected when the object is
         * serialized.
         */
        public void setPosition(final List<PositionType> position) {
            this.position = position;
        }

        /**
         * Returns the same list instance, or null if none was set.
         */
        public List<PositionType> getPosition() {
            return position;
        }
    }
}
