/*
 * Receives one line of text for each packet the session sends, receives or cannot handle.
 */
package com.melrinia.cashdesk.hardware;

public interface Logger2 {
    void log(String str);
}
