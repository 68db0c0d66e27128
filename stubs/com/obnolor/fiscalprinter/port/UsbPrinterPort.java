// Stand-in for the fiscal-register vendor's USB printer port (JavaPOS printer facade): the
// Android context it reaches the USB manager through.
package com.obnolor.fiscalprinter.port;

public class UsbPrinterPort {

    public static android.content.Context Context;
}
