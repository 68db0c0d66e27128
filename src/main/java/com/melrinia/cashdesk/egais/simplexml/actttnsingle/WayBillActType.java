/*
 * Holds the body of an act: an optional Identity, a Header with IsAccept, ACTNUMBER, ActDate,
 * WBRegId and Note strings, and a Content listing positions. @Order fixes the order as Identity,
 * Header, Content. Every element here is optional, so a partly filled act can be read or written,
 * with the absent parts left null. Header and Content take the act namespace from their class
 * annotations, while Identity names the wa prefix itself.
 */
package com.melrinia.cashdesk.egais.simplexml.actttnsingle;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root
@Default
@Order(elements = {"Identity", "Header", "Content"})
public class WayBillActType implements SimpleXmlMarker {

    // Declares the wa prefix on the element itself, the same prefix the WayBillAct root binds to
    // this namespace reference.
    @Element(name = "Identity", required = false)
    @Namespace(prefix = "wa", reference = "http://fsrar.ru/WEGAIS/ActTTNSingle")
    private String identity;

    // Left null when absent on read, so callers of getHeader must handle null.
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
        return this.identity;
    }

    public Header getHeader() {
        return this.header;
    }

    public Content getContent() {
        return this.content;
    }

    @Root(name = "Header")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle")
    static public class Header {

        /**
         * All header values are plain strings, so no date or number format is checked on read or
         * write.
         */
        @Element(name = "IsAccept", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle")
        private String isAccept;

        @Element(name = "ACTNUMBER", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle")
        private String actnumber;

        @Element(name = "ActDate", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle")
        private String actDate;

        @Element(name = "WBRegId", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle")
        private String wbRegId;

        @Element(name = "Note", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle")
        private String note;


        public void setIsAccept(String isAccept) {
            this.isAccept = isAccept;
        }

        public void setActnumber(String actnumber) {
            this.actnumber = actnumber;
        }

        public void setActDate(String actDate) {
            this.actDate = actDate;
        }

        public void setWbRegId(String wbRegId) {
            this.wbRegId = wbRegId;
        }

        public void setNote(String note) {
            this.note = note;
        }


        public String getIsAccept() {
            return this.isAccept;
        }

        public String getActnumber() {
            return this.actnumber;
        }

        public String getActDate() {
            return this.actDate;
        }

        public String getWbRegId() {
            return this.wbRegId;
        }

        public String getNote() {
            return this.note;
        }
    }

    @Root(name = "Content")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle")
    static public class Content {

        /**
         * Inline, so each PositionType is written as a Position element directly under Content;
         * the list stays null when no Position elements are read.
         */
        @ElementList(entry = "Position", inline = true, required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle")
        private List<PositionType> position;

        public void setPosition(List<PositionType> position) {
            this.position = position;
        }

        public List<PositionType> getPosition() {
            return this.position;
        }
    }
}
