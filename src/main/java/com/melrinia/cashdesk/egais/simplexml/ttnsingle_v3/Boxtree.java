/*
 * Maps one box tree level: a flat list of boxnum elements, followed by an optional nested bl
 * element that holds a further flat boxnum list.
 */
package com.melrinia.cashdesk.egais.simplexml.ttnsingle_v3;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * Order fixes the written sequence: every boxnum entry first and bl last.
 */
@Root
@Order(elements = {"boxnum", "bl"})
public class Boxtree  implements SimpleXmlMarker {
    
    public void setBoxnum(List<Boxnum> boxnum) {
        this.boxnum = boxnum;
    }

    public List<Boxnum> getBoxnum() {
        return boxnum;
    }
    
    @ElementList(inline = true, required = false)
    private List<Boxnum> boxnum;
    
    public void setBl(Bl bl) {
        this.bl = bl;
    }

    public Bl getBl() {
        return bl;
    }
    
    // This element is optional and is qualified by the CommonV3 reference, the same namespace the
    // Boxnum entries use.
    @Element(name = "bl", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/CommonV3")
    private Bl bl;
    
    
    // This is a separate copy of Bl.Boxnum with the same mapping, so the two Java classes are not
    // interchangeable even though their XML matches.
    @Root(name = "boxnum")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/CommonV3")
    public static class Boxnum {
        
        public String getBoxnum() {
            return boxnum;
        }

        public void setBoxnum(String boxnum) {
            this.boxnum = boxnum;
        }
        
        @Text
        private String boxnum;
    }

}
