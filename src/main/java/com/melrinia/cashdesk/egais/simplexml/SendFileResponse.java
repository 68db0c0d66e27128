/*
 * simple-xml binding for the UTM's reply to a sent document, root element A. The root is not
 * strict, so unknown children are skipped, and since url, sign and ver are all optional, a missing
 * one just stays null.
 */
package com.melrinia.cashdesk.egais.simplexml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * UTM answer to a sent document: url holds the id the reply will come under.
 */
@Root(name = "A", strict = false)
public class SendFileResponse implements SimpleXmlMarker {

    @Element(required = false)
    private String url;
    @Element(required = false)
    private String sign;
    @Element(required = false)
    private String ver;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }
}
