/*
 * Describes marks as a Type string plus a Ranges block that holds a list of Range entries, each
 * with Identity, Rank, Start and Last strings in the ProductRef namespace. Unlike most
 * neighbouring types, every element here is required. Simple therefore fails to read a MarkInfo
 * that is missing any of them and fails to write one with a null field. Start and Last are kept as
 * text, and nothing here compares or validates them.
 */
package com.melrinia.cashdesk.egais.simplexml.productref;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "MarkInfo")
public class MarkInfoType implements SimpleXmlMarker {
    @Element(name = "Type")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef")
    private String type;

    @Element(name = "Ranges")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef")
    private Ranges ranges;


    public void setType(String type) {
        this.type = type;
    }

    public void setRanges(Ranges ranges) {
        this.ranges = ranges;
    }

    public String getType() {
        return type;
    }

    public Ranges getRanges() {
        return ranges;
    }

    @Root(name = "Ranges")
    public static class Ranges {
        /**
         * An inline list, so each Range element sits directly inside Ranges with no extra wrapper.
         * The list is required by default, so a null list makes writing fail.
         */
        @ElementList(entry = "Range", inline = true)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef")
        private List<Range> range;


        public void setRange(List<Range> range) {
            this.range = range;
        }

        public List<Range> getRange() {
            return range;
        }

        @Root(name = "Range")
        public static class Range {
            /**
             * All four strings are required, so a Range that lacks any of them makes the whole
             * MarkInfo fail to parse.
             */
            @Element(name = "Identity")
            @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef")
            private String identity;

            @Element(name = "Rank")
            @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef")
            private String rank;

            @Element(name = "Start")
            @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef")
            private String start;

            @Element(name = "Last")
            @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef")
            private String last;

            public void setIdentity(String identity) {
                this.identity = identity;
            }

            public void setRank(String rank) {
                this.rank = rank;
            }

            public void setStart(String start) {
                this.start = start;
            }

            public void setLast(String last) {
                this.last = last;
            }

            public String getIdentity() {
                return identity;
            }

            public String getRank() {
                return rank;
            }

            public String getStart() {
                return start;
            }

            public String getLast() {
                return last;
            }
        }

    }
}
