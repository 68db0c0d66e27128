// Stand-in for the fiscal-register vendor's JavaPOS printer facade (ObnolorFiscalPrinter) that the
// JavaPOS KKT driver uses. Its device work goes through the JavaPOS control it wraps; that
// control's service is not here, so the device never gets enabled and every device command
// answers with a JposException.
package com.obnolor.fiscalprinter;

import com.obnolor.barcode.PrinterBarcode;
import com.obnolor.fiscalprinter.command.FSCommunicationStatus;
import com.obnolor.fiscalprinter.command.FSFindDocument;
import com.obnolor.fiscalprinter.command.FSReadDayParameters;
import com.obnolor.fiscalprinter.command.FSReadFiscalization;
import com.obnolor.fiscalprinter.command.FSReadStatus;

import jpos.FiscalPrinter;
import jpos.JposException;

/**
 * Wraps a JavaPOS FiscalPrinter: open, claim, setDeviceEnabled, close and getState pass straight
 * to it. Every other method first calls checkEnabled, which throws until setDeviceEnabled(true)
 * has returned.
 */
public class ObnolorFiscalPrinter {

    private final FiscalPrinter printer;
    private boolean enabled;

    public ObnolorFiscalPrinter(FiscalPrinter printer) {
        this.printer = printer;
    }

    public int getState() {
        return printer.getState();
    }

    public void open(String logicalName) {
        printer.open(logicalName);
    }

    public void claim(int timeout) {
        printer.claim(timeout);
    }

    public void setDeviceEnabled(boolean enabled) {
        printer.setDeviceEnabled(enabled);
        this.enabled = enabled;
    }

    public void close() {
        enabled = false;
        printer.close();
    }

    /**
     * The enabled flag is set only after the wrapped printer's setDeviceEnabled returns, and it is
     * cleared by close.
     */
    private void checkEnabled() {
        if (!enabled) {
            throw new JposException(FiscalPrinter.JPOS_E_CLOSED, "Устройство не подключено");
        }
    }

    /**
     * Once enabled, the device methods in this stub do nothing: getters return null, 0 or false,
     * and methods given a command object leave its reply fields unfilled, unlike the vendor
     * facade, which exchanges these commands with the device.
     */
    public String readTable(int table, int row, int field) {
        checkEnabled();
        return null;
    }

    public void writeTable(int table, int row, int field, String value) {
        checkEnabled();
    }

    public void printXReport() {
        checkEnabled();
    }

    public void printZReport() {
        checkEnabled();
    }

    public void openFiscalDay() {
        checkEnabled();
    }

    public boolean getDayOpened() {
        checkEnabled();
        return false;
    }

    public void printImage(int imageIndex) {
        checkEnabled();
    }

    public int getNumHeaderLines() {
        checkEnabled();
        return 0;
    }

    public int getNumTrailerLines() {
        checkEnabled();
        return 0;
    }

    public String getHeaderLine(int lineNumber) {
        checkEnabled();
        return null;
    }

    public String getTrailerLine(int lineNumber) {
        checkEnabled();
        return null;
    }

    public int getMessageLength() {
        checkEnabled();
        return 0;
    }

    public void setNumHeaderLines(int count) {
        checkEnabled();
    }

    public void setNumTrailerLines(int count) {
        checkEnabled();
    }

    public void setHeaderLine(int lineNumber, String text, boolean doubleWidth) {
        checkEnabled();
    }

    public void setTrailerLine(int lineNumber, String text, boolean doubleWidth) {
        checkEnabled();
    }

    public FSReadStatus fsReadStatus() {
        checkEnabled();
        return null;
    }

    public void fsReadStatus(FSReadStatus command) {
        checkEnabled();
    }

    public String getPhysicalDeviceName() {
        checkEnabled();
        return null;
    }

    public void fsReadFiscalization(FSReadFiscalization command) {
        checkEnabled();
    }

    public void getDate(String[] date) {
        checkEnabled();
    }

    public void setDate(String date) {
        checkEnabled();
    }

    public void printBarcode(PrinterBarcode barcode) {
        checkEnabled();
    }

    public void printText(String text) {
        checkEnabled();
    }

    public void printText(String text, FontNumber font) {
        checkEnabled();
    }

    public void resetPrinter() {
        checkEnabled();
    }

    public void writeCashierName(String name) {
        checkEnabled();
    }

    public void setFiscalReceiptType(int type) {
        checkEnabled();
    }

    public void setParameter(int id, int value) {
        checkEnabled();
    }

    public void beginFiscalReceipt(boolean printHeader) {
        checkEnabled();
    }

    public void printRecItem(String description, long price, int quantity, int vatInfo, long unitPrice, String unitName) {
        checkEnabled();
    }

    public void printRecItemRefund(String description, long amount, int quantity, int vatInfo, long unitAmount, String unitName) {
        checkEnabled();
    }

    public void printRecSubtotalAdjustment(int adjustmentType, String description, long amount) {
        checkEnabled();
    }

    public void printRecTotal(long total, long payment, String description) {
        checkEnabled();
    }

    public void printRecCash(long amount) {
        checkEnabled();
    }

    public void fsWriteTag(int tagId, String value) {
        checkEnabled();
    }

    public void fsWriteCustomerPhone(String phone) {
        checkEnabled();
    }

    public void fsWriteCustomerEmail(String email) {
        checkEnabled();
    }

    public void endFiscalReceipt(boolean printHeader) {
        checkEnabled();
    }

    public void fsReadDayParameters(FSReadDayParameters command) {
        checkEnabled();
    }

    public void fsFindDocument(FSFindDocument command) {
        checkEnabled();
    }

    public void fsPrintCorrectionReceipt(int type, long total) {
        checkEnabled();
    }

    public FSCommunicationStatus fsReadCommStatus() {
        checkEnabled();
        return null;
    }
}
