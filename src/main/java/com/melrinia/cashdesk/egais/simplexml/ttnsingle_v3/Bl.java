/*
 * Maps an element holding a flat run of boxnum children; each child becomes one nested Boxnum,
 * whose whole text content is its value.
 */
package com.melrinia.cashdesk.egais.simplexml.ttnsingle_v3;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root
public class Bl implements SimpleXmlMarker {
    
    public void setBoxnum(List<Boxnum> boxnum) {
        this.boxnum = boxnum;
    }

    public List<Boxnum> getBoxnum() {
        return boxnum;
    }
    
    /**
     * This list is inline, so boxnum elements sit directly under this element with no wrapper.
     * When none are present, the field stays null rather than holding an empty list.
     */
    @ElementList(inline = true, required = false)
    private List<Boxnum> boxnum;
    
    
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
