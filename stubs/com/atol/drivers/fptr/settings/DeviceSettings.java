// Stand-in for the device settings of the Atol fiscal-register driver library
// (com.atol.drivers.fptr.settings.DeviceSettings): named string settings read from and written to
// the library's settings XML (<settings><value name="...">...</value></settings>).
package com.atol.drivers.fptr.settings;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceSettings {

    private static final Pattern VALUE = Pattern.compile("<value name=\"([^\"]*)\">([^<]*)</value>");

    private final Map<String, String> values = new LinkedHashMap<>();

    public void fromXML(String xml) {
        values.clear();
        if (xml == null) return;
        Matcher m = VALUE.matcher(xml);
        while (m.find()) {
            values.put(unescape(m.group(1)), unescape(m.group(2)));
        }
    }

    public String toXML() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><settings>");
        for (Map.Entry<String, String> e : values.entrySet()) {
            xml.append("<value name=\"").append(escape(e.getKey())).append("\">")
                    .append(escape(e.getValue())).append("</value>");
        }
        return xml.append("</settings>").toString();
    }

    public String get(String name) {
        return values.get(name);
    }

    public void set(String name, Object value) {
        values.put(name, value == null ? "" : String.valueOf(value));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String unescape(String s) {
        return s.replace("&quot;", "\"").replace("&gt;", ">").replace("&lt;", "<").replace("&amp;", "&");
    }
}
