/*
 * Tests whether a printer configuration can be opened: PrinterFactory creates a printer, the
 * result reports whether that succeeded, and the created printer is closed again immediately.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.printer.PrinterConfig;
import com.melrinia.cashdesk.mobile.printer.PrinterFactory;
import com.melrinia.cashdesk.mobile.printer.ReceiptPrinter;

public class CheckPrinterTask extends BackgroundTask<Boolean> {

    private PrinterConfig printer;

    public CheckPrinterTask(PrinterConfig printer) {
        super(true);
        this.printer = printer;
    }

    public Boolean checkPrinter() {
        try {
            ReceiptPrinter receiptPrinter = null;
            try {
                receiptPrinter = PrinterFactory.createPrinter(this.printer);
                // True only when the factory returns a non-null printer; any Exception thrown by
                // the factory yields false instead.
                return receiptPrinter != null;
            } catch (Exception e) {
                return false;
            } finally {
                // Runs after the return value is chosen; if close throws, that exception replaces
                // the result and reaches the outer catch.
                if (receiptPrinter != null)
                    receiptPrinter.close();
            }
        } catch (Throwable t) {
            // The throw keyword tells the compiler this path ends; sneakyThrow itself never
            // returns normally.
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public Boolean execute() {
        return checkPrinter();
    }
}
