/*
 * Maps a marking description: an optional Type string plus an optional Ranges wrapper holding a
 * flat run of Range entries, each carrying Identity, Rank, Start and Last as text. Simple XML
 * builds the nested objects while reading, and the same annotations drive writing in Type, Ranges
 * order and, inside each Range, in Identity, Rank, Start, Last order.
 */
package com.melrinia.cashdesk.egais.simplexml.productref_v2;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root
@Order(elements = {"Type", "Ranges"})
public class MarkInfoType {

    @Element(name = "Type", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
    private String type;
    @Element(name = "Ranges", required = false)
    private Ranges ranges;

    public void setType(String value) {
        this.type = value;
    }

    public void setRanges(Ranges value) {
        this.ranges = value;
    }

    public String getType() {
        return type;
    }

    public Ranges getRanges() {
        return ranges;
    }

    @Root(name = "Ranges")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
    public static class Ranges {

        /**
         * Inline means each Range appears directly under Ranges, with no extra element wrapping
         * the list.
         */
        @ElementList(entry = "Range", inline = true)
        private List<Range> range;

        /**
         * Creates and keeps an empty list on the first call when none was read or set, so callers
         * get a list they can add Range entries to; the returned list is the stored field itself,
         * so changes to it change this object.
         */
        public List<Range> getRange() {
            if (range == null) {
                range = new ArrayList<Range>();
            }
            return this.range;
        }

        /**
         * Passing null is allowed here; the next getRange call then replaces it with a new empty
         * list.
         */
        public void setRange(List<Range> range) {
            this.range = range;
        }

        @Root(name = "Range")
        @Order(elements = {"Identity", "Rank", "Start", "Last"})
        @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
        public static class Range {

            // All four Range values stay as strings; nothing here parses them or checks Start
            // against Last.
            @Element(name = "Identity", required = false)
            @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
            private String identity;
            @Element(name = "Rank", required = false)
            @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
            private String rank;
            @Element(name = "Start", required = false)
            @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
            private String start;
            @Element(name = "Last", required = false)
            @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
            private String last;

            public String getIdentity() {
                return identity;
            }

            public void setIdentity(String identity) {
                this.identity = identity;
            }

            public String getRank() {
                return rank;
            }

            public void setRank(String rank) {
                this.rank = rank;
            }

            public String getStart() {
                return start;
            }

            public void setStart(String start) {
                this.start = start;
            }

            public String getLast() {
                return last;
            }

            public void setLast(String last) {
                this.last = last;
            }

        }
    }
}
