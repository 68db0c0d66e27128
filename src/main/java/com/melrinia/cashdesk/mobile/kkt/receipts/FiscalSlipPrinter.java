/*
 * Prints card-payment slips on a fiscal core device as non-fiscal receipts. Each public method
 * opens a receipt with OpenRec, then prints drawable resources converted to JPEG bytes through
 * PrintRaster, mixed with text lines, and ends with CloseRec, so every print call falls between
 * that pair. The private helpers wrap PrintLine and PrintLineAligned and skip null text. Every
 * driver call is given the same exceptionCallback.
 */
package com.melrinia.cashdesk.mobile.kkt.receipts;

import android.os.RemoteException;

import com.melrinia.cashdesk.mobile.enums.AlignManual;
import com.melrinia.cashdesk.mobile.enums.RecTypeManual;
import com.melrinia.cashdesk.mobile.util.ImageFiles;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.multisoft.drivers.fiscalcore.IExceptionCallback;
import com.multisoft.drivers.fiscalcore.IFiscalCore;

import java.util.Map;

public class FiscalSlipPrinter {

    /**
     * Lays out an acquiring slip from fixed keys in slipData. An absent key yields null, and the
     * helpers print nothing for a null text or value, so that row is left out.
     */
    public static void printPaymentSlip(IFiscalCore fc, IExceptionCallback.Stub exceptionCallback, Map<String, String> slipData) throws RemoteException {
        fc.OpenRec(RecTypeManual.UNFISCAL.getValue(), exceptionCallback);
        printLeft(fc, exceptionCallback, " \n");
        fc.PrintRaster(ImageFiles.resourceToJpegBytes(R.drawable.rncb_slip), exceptionCallback);
        printLeft(fc, exceptionCallback, " \n");
        printCenter(fc, exceptionCallback, slipData.get("merchant_name"));
        printCenter(fc, exceptionCallback, slipData.get("merchant_address"));
        // Boolean.parseBoolean is true only for the text "true" in any letter case, so "TRUE"
        // selects the refund image, while null, "1" or "yes" fall back to the payment image.
        if (Boolean.parseBoolean(slipData.get("REFUND"))) {
            fc.PrintRaster(ImageFiles.resourceToJpegBytes(R.drawable.payment_rncb_refund_slip), exceptionCallback);
        } else {
            fc.PrintRaster(ImageFiles.resourceToJpegBytes(R.drawable.payment_rncb_slip), exceptionCallback);
        }
        printLabelValue(fc, exceptionCallback, "ТЕРМИНАЛ", slipData.get("tid"));
        printLabelValue(fc, exceptionCallback, "AID", slipData.get("aid"));
        printLabelValue(fc, exceptionCallback, "КАРТА", slipData.get("masked_number"));
        printLabelValue(fc, exceptionCallback, "КЛИЕНТ", slipData.get("card_holder_name"));
        printLabelValue(fc, exceptionCallback, "Комиссия эквайринга", slipData.get("merchant_tax"));
        // Font 12 covers only the amount and the optional cash lines. The SetFont(0) after them
        // switches back before the approval image; without it the remaining label rows would also
        // print in font 12.
        fc.SetFont(12, exceptionCallback);
        printCenter(fc, exceptionCallback, "СУММА");
        printCenter(fc, exceptionCallback, slipData.get("amount") + " RUB");
        // The cash block appears only when the amount_cash key is present, so an empty string
        // still prints the heading and " RUB".
        if (slipData.get("amount_cash") != null) {
            printCenter(fc, exceptionCallback, "НАЛИЧНЫЕ");
            printCenter(fc, exceptionCallback, slipData.get("amount_cash") + " RUB");
        }
        fc.SetFont(0, exceptionCallback);
        fc.PrintRaster(ImageFiles.resourceToJpegBytes(R.drawable.approved_rncb_slip), exceptionCallback);
        printLabelValue(fc, exceptionCallback, "КОД АВТОРИЗАЦИИ", slipData.get("auth_code"));
        printLabelValue(fc, exceptionCallback, "НОМЕР ССЫЛКИ (RRN)", slipData.get("reference_number"));
        printLabelValue(fc, exceptionCallback, "НОМЕР ТРАНЗАКЦИИ", slipData.get("transaction_number"));
        printLabelValue(fc, exceptionCallback, "TSI", slipData.get("tsi"));
        printLabelValue(fc, exceptionCallback, "CVM", slipData.get("cvm"));
        printLeft(fc, exceptionCallback, slipData.get("date"));
        printLeft(fc, exceptionCallback, slipData.get("tvr"));
        fc.PrintRaster(ImageFiles.resourceToJpegBytes(R.drawable.save_receipt_rncb), exceptionCallback);
        printBlankLines(fc, exceptionCallback, 1);
        printCenter(fc, exceptionCallback, "____________________");
        printCenter(fc, exceptionCallback, "подпись клиента");
        printBlankLines(fc, exceptionCallback, 1);
        printCenter(fc, exceptionCallback, "____________________");
        printCenter(fc, exceptionCallback, "подпись кассира");
        printBlankLines(fc, exceptionCallback, 1);
        // Closes the receipt opened at the top of this method, after the final blank line.
        fc.CloseRec(exceptionCallback);
    }

    /**
     * Prints a slip whose text is already formatted, with blank lines around the header image.
     * slipData must be non-null because printMultiline splits it.
     */
    public static void printVtbSlip(IFiscalCore fc, IExceptionCallback.Stub exceptionCallback, String slipData) throws RemoteException {
        fc.OpenRec(RecTypeManual.UNFISCAL.getValue(), exceptionCallback);
        printBlankLines(fc, exceptionCallback, 1);
        fc.PrintRaster(ImageFiles.resourceToJpegBytes(R.drawable.vtb_slip), exceptionCallback);
        printBlankLines(fc, exceptionCallback, 1);
        printMultiline(fc, exceptionCallback, slipData);
        fc.CloseRec(exceptionCallback);
    }

    /**
     * Splitting with limit -1 keeps trailing empty parts, so "A\n\nB\n" gives A, "", B, "". These
     * print as A, blank, B, blank, and then the loop adds one more blank line.
     */
    private static void printMultiline(IFiscalCore fc, IExceptionCallback.Stub exceptionCallback, String text) {
        for (String val : text.split("\n", -1)) {
            if (val.trim().isEmpty()) {
                printBlankLines(fc, exceptionCallback, 1);
            } else {
                printLeft(fc, exceptionCallback, val);
            }
        }
        printBlankLines(fc, exceptionCallback, 1);
    }

    /**
     * Null text prints nothing, so callers can pass map lookups straight in.
     */
    private static void printLeft(IFiscalCore fc, IExceptionCallback.Stub exceptionCallback, String text) {
        if (text != null) {
            fc.PrintLine(AlignManual.LEFT.getValue(), text, exceptionCallback);
        }
    }

    private static void printCenter(IFiscalCore fc, IExceptionCallback.Stub exceptionCallback, String text) {
        if (text != null) {
            fc.PrintLine(AlignManual.CENTER.getValue(), text, exceptionCallback);
        }
    }

    /**
     * Sends label and value in one PrintLineAligned call, and only when both are non-null.
     */
    private static void printLabelValue(IFiscalCore fc, IExceptionCallback.Stub exceptionCallback, String label, String value) throws RemoteException {
        if (label != null && value != null) {
            fc.PrintLineAligned(label, value, exceptionCallback);
        }
    }

    /**
     * Feeds n lines by printing empty left-aligned strings; an n of zero or less prints nothing.
     */
    private static void printBlankLines(IFiscalCore fc, IExceptionCallback.Stub exceptionCallback, int n) {
        for (int i = 0; i < n; i++) {
            fc.PrintLine(AlignManual.LEFT.getValue(), "", exceptionCallback);
        }
    }

}
