// Stand-in for the JavaPOS config loader entry point. The XML populator is not rebuilt: the
// registry holds only the entries added to it in this process.
package jpos.loader;

public class JposServiceLoader {

    private static JposServiceManager manager;

    public static synchronized JposServiceManager getManager() {
        if (manager == null) {
            manager = new JposServiceManager();
        }
        return manager;
    }
}
