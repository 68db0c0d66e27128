/*
 * Wraps a list of mark strings, each written as its own amc element in the CommonV3 namespace
 * directly under this element, with no extra list wrapper.
 */
package com.melrinia.cashdesk.egais.simplexml.commonv3;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root
public class AMCforDocType implements SimpleXmlMarker {
    /**
     * Optional, so when there are no amc children the list stays null rather than empty.
     */
    @ElementList(inline = true, required = false)
    private List<Amc> amc;

    public void setAmc(List<Amc> amc) {
        this.amc = amc;
    }

    public List<Amc> getAmc() {
        return amc;
    }

    @Root(name = "amc")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/CommonV3")
    public static class Amc {
        @Text
        private String amc;

        public String getAmc() {
            return amc;
        }

        public void setAmc(String amc) {
            this.amc = amc;
        }
    }
}
