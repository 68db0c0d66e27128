/*
 * Receives the user's answer to a USB permission request for one device.
 */
package com.melrinia.cashdesk.mobile.usb;

public interface PermissionCallback {

    void onPermissionResult(boolean granted);

}
