/*
 * Receives whether a scales session started successfully.
 */
package com.melrinia.cashdesk.mobile.scales_driver;

public interface ScalesResultListener {
    void onResult(boolean successful);
}
