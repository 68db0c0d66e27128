/*
 * Holds the body of a transfer-to-shop document: an optional Identity, a Header with transfer
 * number, date and note, and a Content list of positions. The enclosing TransferToShop.Document
 * names this element TransferToShop, so the bare @Root here does not decide its tag. Every element
 * is optional, so a partly filled object can be written, and any missing part reads back as null.
 * Header and Content take their namespace from class-level annotations, while Identity sets it on
 * the field.
 */
package com.melrinia.cashdesk.egais.simplexml.transfertoshop;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * Identity is written first, then Header, then Content, regardless of field order.
 */
@Order(elements = { "Identity", "Header", "Content" })
@Root
public class TransferToShopType implements SimpleXmlMarker {
    @Element(name = "Identity", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TransferToShop")
    private String identity;

    // No field-level namespace here; the TransferToShop namespace comes from the annotation on the
    // Header class.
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

    @Root(name = "Header")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TransferToShop")
    public static class Header {
        @Element(name = "TransferNumber", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TransferToShop")
        private String transferNumber;

        /**
         * Kept as raw text; nothing here parses the date or checks its format.
         */
        @Element(name = "TransferDate", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TransferToShop")
        private String transferDate;

        @Element(name = "Note", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TransferToShop")
        private String note;

        public void setTransferNumber(String transferNumber) {
            this.transferNumber = transferNumber;
        }

        public void setTransferDate(String transferDate) {
            this.transferDate = transferDate;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getTransferNumber() {
            return transferNumber;
        }

        public String getTransferDate() {
            return transferDate;
        }

        public String getNote() {
            return note;
        }
    }

    @Root(name = "Content")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TransferToShop")
    public static class Content {
        /**
         * inline=true writes each list item as a sibling Position element directly inside Content,
         * with no wrapping element. Because required=false lets the list be absent, check the
         * field for null before iterating.
         */
        @ElementList(entry = "Position", inline = true, required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TransferToShop")
        private List<TransferToShopPositionType> position;

        public void setPosition(List<TransferToShopPositionType> position) {
            this.position = position;
        }

        public List<TransferToShopPositionType> getPosition() {
            return position;
        }
    }
}
