package com.melrinia.cashdesk.egais.simplexml;

/**
 * Marks the classes that simple-xml reads from and writes to the UTM.
 */
public interface SimpleXmlMarker {
}
