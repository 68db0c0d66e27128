/*
 * Turns a PrinterConfig into a ReceiptPrinter chosen by its type. It returns null for a null
 * config and for NONE or a null type, so callers must check the result.
 */
package com.melrinia.cashdesk.mobile.printer;

import com.melrinia.cashdesk.mobile.printer.wifi.WifiReceiptPrinter;
import com.melrinia.cashdesk.mobile.printer.obnolor.ClassicPrinter;
import com.melrinia.cashdesk.mobile.printer.fiscalcore.FiscalCorePrinter;

public class PrinterFactory {

    public static ReceiptPrinter createPrinter(PrinterConfig config) throws Exception {
        if (config == null) {
            return null;
        } else if (config.getType() == PrinterType.SHTRICH) {
            return new ClassicPrinter(config);
        } else if (config.getType() == PrinterType.GPRINTER) {
            return new WifiReceiptPrinter(config);
        } else if (config.getType() == PrinterType.MSPOS) {
            // Built without the config, so no settings from it reach this printer.
            return new FiscalCorePrinter();
        } else {
            return null;
        }
    }


}
