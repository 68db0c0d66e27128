package com.selderix.i9000s.api.printer;

import com.selderix.i9000s.api.SelderixDeviceController;

/**
 * Stand-in for the Selderix device SDK's print result callback interface (outside SDK, not in the
 * first commit).
 */
public interface PrinterListener {
    void onReturnPrintResult(SelderixDeviceController.PrintResult result);
}
