package com.melrinia.cashdesk.egais.simplexml.commonv3;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Marks of a position grouped by box: each boxpos holds a box number and its marks.
 */
@Root
public class MarkInfoTypeBC implements SimpleXmlMarker {

    @ElementList(entry = "boxpos", inline = true, required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/CommonV3")
    private List<BoxamcType> boxpos;

    public void setBoxpos(List<BoxamcType> boxpos) {
        this.boxpos = boxpos;
    }

    public List<BoxamcType> getBoxpos() {
        return boxpos;
    }
}
