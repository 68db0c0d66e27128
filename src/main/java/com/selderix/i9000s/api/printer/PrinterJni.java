/*
 * Lazily creates one shared PrinterManager, then sets up its page, opens it and sets gray level 2;
 * PrinterApi reads it directly through the static mPrinter field.
 */
package com.selderix.i9000s.api.printer;

import android.device.PrinterManager;

public class PrinterJni {
  public static PrinterManager mPrinter;
  private static PrinterJni mPrinterJni;

  public PrinterJni() {
    mPrinter = new PrinterManager();
    mPrinter.setupPage(-1, -1);
    mPrinter.open();
    mPrinter.setGrayLevel(2);
  }

  public static PrinterJni getInstance() {
    if (null == mPrinterJni) {
      mPrinterJni = new PrinterJni();
    }
    return mPrinterJni;
  }

}
