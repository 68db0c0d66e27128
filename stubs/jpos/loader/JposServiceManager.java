// Stand-in for the JavaPOS config loader's service manager, which holds the entry registry.
package jpos.loader;

import jpos.config.JposEntryRegistry;

public class JposServiceManager {

    private final JposEntryRegistry entryRegistry = new JposEntryRegistry();

    public JposEntryRegistry getEntryRegistry() {
        return entryRegistry;
    }
}
