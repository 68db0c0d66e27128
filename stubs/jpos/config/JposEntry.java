// Stand-in for the JavaPOS config loader's registry entry: named properties of one logical device.
package jpos.config;

import java.util.LinkedHashMap;
import java.util.Map;

public class JposEntry {

    private final Map<String, Object> properties = new LinkedHashMap<>();

    public boolean hasPropertyWithName(String name) {
        return properties.containsKey(name);
    }

    public Object modifyPropertyValue(String name, Object value) {
        return properties.put(name, value);
    }

    public void addProperty(String name, Object value) {
        properties.put(name, value);
    }

    public Object getPropertyValue(String name) {
        return properties.get(name);
    }
}
