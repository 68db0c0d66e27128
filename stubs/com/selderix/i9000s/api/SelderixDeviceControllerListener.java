package com.selderix.i9000s.api;

import com.selderix.i9000s.api.Encrypt.EncryptListener;
import com.selderix.i9000s.api.InnerScanner.InnerScannerListtener;
import com.selderix.i9000s.api.emvkernel.EmvKernelListener;
import com.selderix.i9000s.api.pinpad.PinPadListener;
import com.selderix.i9000s.api.printer.PrinterListener;

/**
 * Stand-in for the Selderix device SDK's controller callback interface (outside SDK, not in the
 * first commit): DeviceFactory hands it every device event it hears, so it takes them all.
 */
public interface SelderixDeviceControllerListener
        extends EncryptListener, InnerScannerListtener, EmvKernelListener, PinPadListener, PrinterListener {
}
