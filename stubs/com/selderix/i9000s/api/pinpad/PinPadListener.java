package com.selderix.i9000s.api.pinpad;

import com.selderix.i9000s.api.SelderixDeviceController;

import java.util.Hashtable;

/**
 * Stand-in for the Selderix device SDK's PIN entry callback interface (outside SDK, not in the
 * first commit).
 */
public interface PinPadListener {
    void onReturnPinEntryResult(SelderixDeviceController.PinEntryResult result, Hashtable<String, String> resData);
}
