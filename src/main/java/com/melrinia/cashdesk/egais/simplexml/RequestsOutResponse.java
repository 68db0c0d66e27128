package com.melrinia.cashdesk.egais.simplexml;

import java.util.HashMap;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Root;

@Root(name = "A")
public class RequestsOutResponse implements SimpleXmlMarker {

    /**
     * Maps each inline <url> element's replyId attribute to its text. Stays empty when no url
     * elements are present (an empty out-box, polled until the replies come).
     */
    @ElementMap(entry = "url", inline = true, key = "replyId", attribute = true, required = false)
    private Map<String, String> url = new HashMap<>();
    /**
     * Required: reading fails without a <ver> element.
     */
    @Element
    private String ver;

    public void setMap(Map<String, String> url) {
        this.url = url;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public Map<String, String> getMap() {
        return this.url;
    }

    public String getVer() {
        return this.ver;
    }
}
