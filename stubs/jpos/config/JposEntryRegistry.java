// Stand-in for the JavaPOS config loader's entry registry: the logical devices by name.
package jpos.config;

import java.util.LinkedHashMap;
import java.util.Map;

public class JposEntryRegistry {

    private final Map<String, JposEntry> entries = new LinkedHashMap<>();

    public boolean hasJposEntry(String logicalName) {
        return entries.containsKey(logicalName);
    }

    public JposEntry getJposEntry(String logicalName) {
        return entries.get(logicalName);
    }

    public void addJposEntry(String logicalName, JposEntry entry) {
        entries.put(logicalName, entry);
    }
}
