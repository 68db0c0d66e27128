package com.selderix.i9000s.api.device;

/**
 * Stand-in for the Selderix device SDK's system property reader (outside SDK, not in the first
 * commit): reads JVM system properties, else the default.
 */
public class SystemProperties {
    public static String getSystemProperty(String key, String defaultValue) {
        return System.getProperty(key, defaultValue);
    }
}
