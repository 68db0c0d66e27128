/*
 * Models an InformB element that holds at most one InformBItem, which pairs a BRegId string with
 * the MarkInfoType mark ranges in the ProductRef namespace.
 */
package com.melrinia.cashdesk.egais.simplexml.productref;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "InformB")
public class InformBType implements SimpleXmlMarker {
    /**
     * Optional, so without an InformBItem child this field stays null.
     */
    @Element(name = "InformBItem", required = false)
    private InformBItem informBItem;

    public void setInformBItem(InformBItem informBItem) {
        this.informBItem = informBItem;
    }

    public InformBItem getInformBItem() {
        return informBItem;
    }


    @Root(name = "InformBItem")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef")
    public static class InformBItem {
        @Element(name = "BRegId", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef")
        private String bRegId;

        /**
         * Optional here, but once the element is present MarkInfoType itself requires both Type
         * and Ranges.
         */
        @Element(name = "MarkInfo", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef")
        private MarkInfoType markInfo;

        public void setMarkInfo(MarkInfoType markInfo) {
            this.markInfo = markInfo;
        }

        /**
         * The accessor names keep the lower-case b (setbRegId, getbRegId), so callers must use
         * that spelling.
         */
        public void setbRegId(String bRegId) {
            this.bRegId = bRegId;
        }

        public String getbRegId() {
            return bRegId;
        }

        public MarkInfoType getMarkInfo() {
            return markInfo;
        }
    }
}
