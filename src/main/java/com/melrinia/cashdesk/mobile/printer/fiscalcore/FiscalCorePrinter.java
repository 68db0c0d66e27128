/*
 * Binds to an external fiscal core Android service and prints non-fiscal receipts through it:
 * visitor bills with sums, kitchen-style item lists, single items with an optional cancellation
 * banner, key/value lines with a QR code, and card payment slips. The constructor binds with an
 * explicit action and package, then polls until the binder arrives and reports ready, or fails
 * after 5 seconds. Every service call passes ExceptionCallback. For the first reported error that
 * is not filtered out, it voids the open receipt and stores the error in pendingError.
 * printParams, printLine and printPair end by calling rethrowPendingError, which throws the stored
 * error and clears it.
 */
package com.melrinia.cashdesk.mobile.printer.fiscalcore;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.CardPaySystemDao;
import com.melrinia.cashdesk.mobile.enums.AlignManual;
import com.melrinia.cashdesk.mobile.enums.RecTypeManual;
import com.melrinia.cashdesk.mobile.kkt.receipts.FiscalSlipPrinter;
import com.melrinia.cashdesk.mobile.models.Food;
import com.melrinia.cashdesk.mobile.models.Visitor;
import com.melrinia.cashdesk.mobile.printer.ReceiptPrinter;
import com.melrinia.cashdesk.mobile.util.Logger2;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;
import com.multisoft.drivers.fiscalcore.IAuth;
import com.multisoft.drivers.fiscalcore.IExceptionCallback;
import com.multisoft.drivers.fiscalcore.IFiscalCore;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class FiscalCorePrinter implements ReceiptPrinter {

    /**
     * Creates fresh callback stubs on every connection, so each binding gets its own binder
     * objects, and clears them on disconnect.
     */
    private class FiscalServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            core = IFiscalCore.Stub.asInterface(binder);

            exceptionCallback = new ExceptionCallback();
            authCallback = new AuthCallback();

            Logger2.logDebug("Service connected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // From here on, any print method that dereferences core throws NullPointerException,
            // because only the constructor binds again.
            core = null;

            exceptionCallback = null;
            authCallback = null;

            Logger2.logDebug("Service disconnected");
        }
    }

    /**
     * Called by the service, typically on a binder thread; method names the service call that
     * failed.
     */
    private class ExceptionCallback extends IExceptionCallback.Stub {
        @Override
        public void HandleException(int code, String message, int line, String method)
                throws RemoteException {
            // Errors from state polling and DirectIO calls are not treated as failures
            if (!method.contains("FNGetState") && !method.contains("DirectIO")) {
                // The description joins code and message with a colon, so code 5 with message "X"
                // gives "5:X".
                recordError(code + ":" + message);
            }
        }
    }

    /**
     * Result stores the service's authorization code in authResult and echoes it back; Exchange
     * returns its input unchanged.
     */
    private class AuthCallback extends IAuth.Stub {
        @Override
        public int Result(int code) {
            authResult = code;
            return code;
        }

        @Override
        public String Exchange(String data) {
            return data;
        }
    }

    private ServiceConnection connection;

    /**
     * Volatile so that the polling loop in connect sees the assignment made by onServiceConnected
     * on a different thread.
     */
    private volatile IFiscalCore core;
    private ExceptionCallback exceptionCallback;
    private AuthCallback authCallback;

    private Integer authResult;
    /**
     * Holds only the first error reported since the last rethrowPendingError call; it is read and
     * written only inside the two synchronized methods.
     */
    private String pendingError;

    public FiscalCorePrinter() throws Exception {
        connect();
    }

    /**
     * Android delivers onServiceConnected on the main thread, so this must run on another thread;
     * on the main thread the sleeping loop keeps the callback from running, and the constructor
     * always throws after 5 s.
     */
    private void connect() throws Exception {
        connection = new FiscalServiceConnection();
        Intent intent = new Intent("com.multisoft.drivers.fiscalcore.IFiscalCore");
        intent.setPackage("com.multisoft.drivers.fiscalcore");
        App.getInstance().bindService(intent, connection, Context.BIND_AUTO_CREATE);

        // Wait up to 5 seconds for the service to become ready
        long timeout = System.currentTimeMillis() + 5000;
        // Polls every 50 ms and stops once core is set and IsReady returns true, or the deadline
        // passes; the null check short-circuits before IsReady is called.
        while (System.currentTimeMillis() < timeout && (core == null || !core.IsReady())) {
            Thread.sleep(50);
        }

        // Checks again because the loop may have ended by timeout; unbinding first means a failed
        // constructor leaves no binding behind.
        if (core == null || !core.IsReady()) {
            App.getInstance().unbindService(connection);
            core = null;
            throw new Exception("Невозможно подключиться к фискальному ядру");
        }
    }

    @Override
    public void begin() {

    }

    /**
     * Never calls rethrowPendingError, so an error reported during this receipt stays pending and
     * is thrown by the next printParams, printLine or printPair call.
     */
    @Override
    public void printVisitors(String cardPanLabel, String cardNumber, String checkNum, String name, String quantityCaptionPlural, String visitorCaptionPlural, List<Visitor> visitors) {
        core.OpenRec(RecTypeManual.UNFISCAL.getValue(), exceptionCallback);
        core.PrintLine(AlignManual.CENTER.getValue(), cardPanLabel, exceptionCallback);
        core.PrintLine(AlignManual.CENTER.getValue(), "Чек №" + cardNumber + "-" + checkNum + "-" + name, exceptionCallback);
        core.PrintLine(AlignManual.CENTER.getValue(), visitorCaptionPlural, exceptionCallback);
        core.PrintLine(AlignManual.CENTER.getValue(), quantityCaptionPlural, exceptionCallback);

        core.PrintLine(AlignManual.CENTER.getValue(), "", exceptionCallback);

        BigDecimal totalSum = BigDecimal.ZERO;
        // Visitors are numbered from 1 on paper, so index 0 prints as "Посетитель 1".
        for (int i = 0; i < visitors.size(); i++) {
            core.PrintLine(AlignManual.LEFT.getValue(), "Посетитель " + (i + 1), exceptionCallback);
            BigDecimal visitorSum = BigDecimal.ZERO;
            for (Food food : visitors.get(i).getFoods()) {
                // The printed quantity is truncated by intValue while the sum uses the full value:
                // quantity 2.5 prints as "*2=" next to a sum computed for 2.5.
                BigDecimal sum = MoneyUtils.multiply(2, food.getPrice(), food.getQuantity());
                core.PrintLine(AlignManual.LEFT.getValue(), food.getName(), exceptionCallback);
                core.PrintLine(AlignManual.RIGHT.getValue(), MoneyFormat.formatAmount(food.getPrice() == null ? BigDecimal.ZERO : food.getPrice()) + "*" + food.getQuantity().intValue() + "=" + MoneyFormat.formatAmount(sum), exceptionCallback);
                visitorSum = MoneyUtils.sum(visitorSum, sum);
            }
            core.PrintLine(AlignManual.RIGHT.getValue(), "Итог: " + MoneyFormat.formatAmount(visitorSum), exceptionCallback);
            totalSum = MoneyUtils.sum(totalSum, visitorSum);
        }
        core.PrintLine(AlignManual.CENTER.getValue(), "", exceptionCallback);

        core.PrintLine(AlignManual.CENTER.getValue(), "", exceptionCallback);
        core.PrintLine(AlignManual.RIGHT.getValue(), "Итого: " + MoneyFormat.formatRubles(totalSum), exceptionCallback);

        core.PrintLine(AlignManual.CENTER.getValue(), "", exceptionCallback);
        core.PrintLine(AlignManual.CENTER.getValue(), "", exceptionCallback);
        core.PrintLine(AlignManual.CENTER.getValue(), "", exceptionCallback);
        core.PrintLine(AlignManual.CENTER.getValue(), "", exceptionCallback);

        core.CloseRec(exceptionCallback);
    }

    @Override
    public void printItems(String cardNumber, String checkNum, String name, String checkNumLabel, String cardPan, List<Food> items) {
        core.OpenRec(RecTypeManual.UNFISCAL.getValue(), exceptionCallback);

        core.PrintLine(AlignManual.CENTER.getValue(), "Чек №" + cardNumber + "-" + checkNum + "-" + name, exceptionCallback);

        core.PrintLine(AlignManual.CENTER.getValue(), "", exceptionCallback);
        core.PrintLine(AlignManual.LEFT.getValue(), cardPan, exceptionCallback);
        core.PrintLine(AlignManual.LEFT.getValue(), checkNumLabel, exceptionCallback);

        core.PrintLine(AlignManual.CENTER.getValue(), "", exceptionCallback);
        core.PrintLine(AlignManual.CENTER.getValue(), "--------------------------------", exceptionCallback);
        core.PrintLine(AlignManual.CENTER.getValue(), "", exceptionCallback);

        for (Food item: items) {
            core.PrintLine(AlignManual.LEFT.getValue(), item.getQuantity().intValue() + " * " + item.getName(), exceptionCallback);
            if ((item.getComment() != null)) {
                core.PrintLine(AlignManual.LEFT.getValue(), item.getComment(), exceptionCallback);
            }
        }

        core.PrintLine(AlignManual.CENTER.getValue(), "", exceptionCallback);
        core.PrintLine(AlignManual.CENTER.getValue(), "--------------------------------", exceptionCallback);

        core.PrintLine(AlignManual.CENTER.getValue(), "", exceptionCallback);
        core.PrintLine(AlignManual.CENTER.getValue(), "", exceptionCallback);
        core.PrintLine(AlignManual.CENTER.getValue(), "", exceptionCallback);
        core.PrintLine(AlignManual.CENTER.getValue(), "", exceptionCallback);

        core.CloseRec(exceptionCallback);
    }

    @Override
    public void printItem(String cardNumber, String checkNum, String name, String checkNumLabel, String cardPan, Food food, BigDecimal quantity, boolean isBillNull) {
        core.OpenRec(RecTypeManual.UNFISCAL.getValue(), exceptionCallback);

        // When isBillNull is set, a cancellation banner goes above the header; otherwise the
        // layout matches printItems for one food.
        if (isBillNull) {
            core.PrintLine(AlignManual.CENTER.getValue(), "********************************", exceptionCallback);
            core.PrintLine(AlignManual.CENTER.getValue(), "ОТМЕНА", exceptionCallback);
            core.PrintLine(AlignManual.CENTER.getValue(), "********************************", exceptionCallback);
        }
        core.PrintLine(AlignManual.CENTER.getValue(), "Чек №" + cardNumber + "-" + checkNum + "-" + name, exceptionCallback);

        core.PrintLine(AlignManual.CENTER.getValue(), "", exceptionCallback);
        core.PrintLine(AlignManual.LEFT.getValue(), cardPan, exceptionCallback);
        core.PrintLine(AlignManual.LEFT.getValue(), checkNumLabel, exceptionCallback);

        core.PrintLine(AlignManual.CENTER.getValue(), "", exceptionCallback);
        core.PrintLine(AlignManual.CENTER.getValue(), "--------------------------------", exceptionCallback);
        core.PrintLine(AlignManual.CENTER.getValue(), "", exceptionCallback);

        // Uses the quantity argument, not food.getQuantity(), so the caller decides what count
        // appears.
        core.PrintLine(AlignManual.LEFT.getValue(), quantity.intValue() + " * " + food.getName(), exceptionCallback);
        if ((food.getComment() != null)) {
            core.PrintLine(AlignManual.LEFT.getValue(), food.getComment(), exceptionCallback);
        }

        core.PrintLine(AlignManual.CENTER.getValue(), "", exceptionCallback);
        core.PrintLine(AlignManual.CENTER.getValue(), "--------------------------------", exceptionCallback);

        core.PrintLine(AlignManual.CENTER.getValue(), "", exceptionCallback);
        core.PrintLine(AlignManual.CENTER.getValue(), "", exceptionCallback);
        core.PrintLine(AlignManual.CENTER.getValue(), "", exceptionCallback);
        core.PrintLine(AlignManual.CENTER.getValue(), "", exceptionCallback);
        core.CloseRec(exceptionCallback);
    }

    @Override
    public void finish() {

    }

    @Override
    public void cut() {
    }

    @Override
    public int getLineWidth() {
        // Fixed value, independent of the connected device.
        return 32;
    }

    @Override
    public void printParams(Map<String, String> params) {
        try {
            CardPaySystemDao cardPaySystemDao = new CardPaySystemDao();
            // A slip prints only when the DAO reports an AIDL connection; otherwise nothing is
            // printed, but the pending error is still checked below.
            if (cardPaySystemDao.isAidlConnection()) {
                FiscalSlipPrinter.printPaymentSlip(core, exceptionCallback, params);
            }
        } catch (Throwable e) {
            // Wraps any Throwable, including RemoteException from the service, in an unchecked
            // exception.
            throw new RuntimeException(e);
        }
        rethrowPendingError();
    }

    @Override
    public void printLine(String s) {
        try {
            CardPaySystemDao cardPaySystemDao = new CardPaySystemDao();
            // The whole string s goes to the VTB slip printer only when the DAO reports a VTB AIDL
            // connection.
            if (cardPaySystemDao.isAidlVtbConnection()) {
                FiscalSlipPrinter.printVtbSlip(core, exceptionCallback, s);
            }
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
        rethrowPendingError();
    }

    @Override
    public void printPair(String pairs, String barcode) {
        try {
            core.OpenRec(RecTypeManual.UNFISCAL.getValue(), exceptionCallback);
            // Each newline-separated part becomes one left-aligned line; split drops trailing
            // empty parts, so "a\nb\n" yields two lines, while "" yields one empty line.
            String[] pairList = pairs.split("\n");
            for (String pairLine: pairList) {
                core.PrintLine(AlignManual.LEFT.getValue(), pairLine, exceptionCallback);
            }

            // The QR code goes after all text lines and before CloseRec.
            core.PrintQRCode(barcode, AlignManual.CENTER.getValue(), exceptionCallback);
            core.CloseRec(exceptionCallback);
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
        rethrowPendingError();
    }

    @Override
    public void close() {
        // unbindService throws IllegalArgumentException for a connection that is no longer bound,
        // so close must run only once per instance.
        App.getInstance().unbindService(connection);
        core = null;
    }

    // Voids the current receipt and keeps only the first error reported
    private synchronized void recordError(String description) throws RemoteException {
        if (pendingError == null) {
            core.RecVoid(exceptionCallback);
            pendingError = description;
        }
    }

    // Gives the service time to report errors, then throws the recorded one
    private synchronized void rethrowPendingError() {
        try {
            Thread.sleep(50);
        } catch (Exception e) {
            Logger2.logError(e);
        }

        // The field is cleared before throwing, so the next call starts with no pending error; an
        // interrupted sleep is logged and the check still runs.
        if (pendingError != null) {
            RuntimeException exception = new RuntimeException(pendingError);
            pendingError = null;
            throw exception;
        }
    }
}
