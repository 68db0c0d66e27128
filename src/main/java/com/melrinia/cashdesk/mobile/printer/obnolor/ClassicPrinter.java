/*
 * Drives a receipt printer through the classic_interface driver object over Bluetooth, USB or TCP.
 * The constructor connects and throws if the connection fails. Printing is bracketed by two calls:
 * begin turns on delayed printing, and cut turns it off, calls PrintString and then checks the
 * printer's wait status. printPair combines the pieces: it prints a code's text lines, flushes,
 * prints the manual code as a 2D barcode, then re-enters delayed mode with feed lines. A wait
 * result of -34 shows a toast and starts a thread that polls once a second under the same lock
 * that close takes.
 */
package com.melrinia.cashdesk.mobile.printer.obnolor;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;

import com.melrinia.cashdesk.client.bean.KkmConnectionTypeDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.kkt.srra.ObnolorKktDriver;
import com.melrinia.cashdesk.mobile.models.Food;
import com.melrinia.cashdesk.mobile.models.Visitor;
import com.melrinia.cashdesk.mobile.printer.PrinterConfig;
import com.melrinia.cashdesk.mobile.printer.ReceiptPrinter;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.AppUtils;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import libcore.io.Libcore;

import ru.obnolor_m.fr_drv_ng.android_util.UsbCdcAcmHelper;
import ru.obnolor_m.fr_drv_ng.classic_interface.classic_interface;

public class ClassicPrinter implements ReceiptPrinter {
    private static final int LINE_WIDTH = 32;

    /**
     * Set only for USB connections; it is registered in the constructor and unregistered in close
     * or when Connect fails.
     */
    private UsbCdcAcmHelper usbHelper;

    /**
     * Null after close or a failed connect; the polling thread in waitForPrinter tests for null
     * under the instance lock to know when to stop.
     */
    private classic_interface printerDevice;


    public ClassicPrinter(PrinterConfig printerConfig) {
        try {
            // Sets the FR_DRV_LOG_PATH environment variable to the KKT driver's log file path,
            // overwriting any earlier value; a failure is only printed, so construction goes on.
            Libcore.os.setenv("FR_DRV_LOG_PATH", ObnolorKktDriver.logFilePath, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (printerConfig.getConnectionType() == KkmConnectionTypeDto.BLUETOOTH) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // enable() returns before the adapter is on, so the thread sleeps two seconds before
            // the URI is used; an interrupted sleep is ignored and construction continues.
            if (!adapter.isEnabled()) {
                adapter.enable();
                try {
                    Thread.sleep(2000);
                }
                catch (InterruptedException e) {}
            }
        }
        else if (printerConfig.getConnectionType() == KkmConnectionTypeDto.USB) {
            usbHelper = new UsbCdcAcmHelper(App.getInstance());
            usbHelper.register();
        }

        printerDevice = new classic_interface();
        printerDevice.Set_Password(30);
        // The model setting is used as the device address in each URI; any other connection type
        // leaves no URI set before Connect.
        if (printerConfig.getConnectionType() == KkmConnectionTypeDto.BLUETOOTH)
            printerDevice.Set_ConnectionURI("btserial://" + printerConfig.getModel() + "?timeout=50000&protocol=v1");
        else if (printerConfig.getConnectionType() == KkmConnectionTypeDto.USB)
            printerDevice.Set_ConnectionURI("cdcacm://" + printerConfig.getModel() + "?timeout=50000&protocol=v1");
        else if (printerConfig.getConnectionType() == KkmConnectionTypeDto.SOCKET)
            printerDevice.Set_ConnectionURI("tcp://" + printerConfig.getModel() + "?timeout=50000&protocol=v1");

        try {
            // checkResult turns a nonzero Connect code into a RuntimeException carrying the
            // driver's error text, which the catch below handles.
            checkResult(printerDevice.Connect());

            printerDevice.GetShortECRStatus();
            // Mode 8 in the short status makes the constructor call CancelCheck and then
            // FNCancelDocument before any printing; neither return code is checked.
            if (printerDevice.Get_ECRMode() == 8) {
                printerDevice.CancelCheck();
                printerDevice.FNCancelDocument();
            }
        }
        catch (Exception e) {
            // Any failure tears down the partial connection and the USB registration before
            // rethrowing, so a failed constructor leaves no helper registered.
            printerDevice.Disconnect();
            printerDevice = null;
            if (usbHelper != null) usbHelper.unregister();
            throw e;
        }
    }

    @Override
    public void printParams(Map<String, String> params) {

    }

    @Override
    public void printItems(String kkmRegNo, String kkmSerial, String docNo, String cashier, String docDate, List<Food> items) {

    }

    @Override
    public void printVisitors(String kkmRegNo, String kkmSerial, String docNo, String cashier, String docDate, String kkmRegNumber, List<Visitor> markVisitors) {

    }

    @Override
    public void begin() {
        // Lines printed after this are issued in delayed-print mode until cut switches it off and
        // calls PrintString.
        printerDevice.Set_DelayedPrint(true);
    }

    /**
     * Prints value centred as a 2D barcode built from its bytes in the platform default charset,
     * hex-encoded with spaces; the length passed is the hex string's character count, not the byte
     * count, and a nonzero result throws through checkResult.
     */
    public void printBarcode(String value) {
        String hexValue = CommonUtils.bytesToHexSpaced(value.getBytes());
        printerDevice.Set_BarcodeType(3);
        printerDevice.Set_BarcodeHex(hexValue);
        printerDevice.Set_BarcodeDataLength(hexValue.length());
        printerDevice.Set_BarcodeParameter5(0);
        printerDevice.Set_BarcodeParameter3(6);
        printerDevice.Set_BarcodeParameter1(0);
        printerDevice.Set_BarcodeAlignment(classic_interface.TBarcodeAlignment.baCenter);
        checkResult(printerDevice.LoadAndPrint2DBarcode());
    }

    @Override
    public void printLine(String line) {

    }

    public void printText(String line) {
        // Null or blank text becomes an empty string; a nonzero print result throws.
        printerDevice.Set_StringForPrinting(CommonUtils.isNullOrBlank(line) ? "" : line);
        checkResult(printerDevice.PrintStringWithFont());
    }

    @Override
    public void printItem(String kind, String name, String qty, String measure, String price, Food food, BigDecimal itemPrice, boolean isWeighted) {

    }

    @Override
    public void printPair(String qrCode, String manualCode) {
        // Each newline-separated part of qrCode becomes its own line, and blank parts become
        // single feed lines through printLines.
        printLines(Arrays.asList(qrCode.split("\n")));

        feedLines(1);
        // cut flushes the text before the barcode is printed with delayed mode off; begin then
        // turns delayed mode back on for the five feed lines.
        cut();
        printBarcode(manualCode);

        begin();
        feedLines(5);
    }

    /**
     * Null or blank entries become one feed line each, and waitForPrinter runs once after the
     * loop; a null list prints nothing and skips the wait.
     */
    public void printLines(List<String> lines) {
        if (lines == null) return;

        for (String line : lines) {
            if (CommonUtils.isNullOrBlank(line)) feedLines(1);
            else printText(line);
        }

        waitForPrinter();
    }

    /**
     * Each feed is a separate printText call with a newline, so a count of 0 or less prints
     * nothing.
     */
    public void feedLines(int lineCount) {
        for (int i = 0; i < lineCount; i++) {
            printText("\n");
        }
    }

    @Override
    public int getLineWidth() {
        return LINE_WIDTH;
    }

    @Override
    public synchronized void close() {
        if (printerDevice != null){
            printerDevice.Disconnect();
            printerDevice = null;
        }

        if (usbHelper != null) usbHelper.unregister();
    }

    @Override
    public void finish() {
        // PrintTask calls this before cut, so CutCheck is issued while delayed printing is still
        // on.
        printerDevice.CutCheck();
    }

    @Override
    public void cut() {
        printerDevice.Set_DelayedPrint(false);
        printerDevice.PrintString();

        waitForPrinter();
    }

    private void waitForPrinter() {
        // A -34 result shows an error toast and hands further polling to a background thread, so
        // the caller returns without waiting for the code to change; any other code is ignored
        // here.
        if (printerDevice.WaitForPrinting() == -34) {
            // Posted to the main looper so the toast runs on the UI thread, whichever thread is
            // printing.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    AppUtils.showPrintErrorToast();
                }
            });

            // опрашиваем принтер раз в секунду, пока код -34 не сменится
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        // The null test and WaitForPrinting run under the ClassicPrinter lock so
                        // close cannot null the device between them; the sleep is outside the lock
                        // so close is not held up.
                        synchronized (ClassicPrinter.this) {
                            if (printerDevice == null || printerDevice.WaitForPrinting() != -34) break;
                        }

                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            // An interrupt also ends the polling.
                            break;
                        }
                    }
                }
            }).start();
        }
    }

    private void checkResult(int errorCode) {
        if (errorCode != 0) {
            // The description is read from the device before the message is built, so this needs a
            // non-null printerDevice.
            printerDevice.ReadLastErrorDescription();
            throw new RuntimeException("Ошибка " + errorCode + ": " + printerDevice.Get_ErrorDescription());
        }
    }
}
