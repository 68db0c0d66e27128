/*
 * Refreshes the terminal settings, runs a reconciliation and prints the slip it returns. The slip
 * text is joined from the reconciliation map and printed through PrintTask. On a non-fiscal KKT, a
 * slip that was not printed is passed line by line to SetKktIdsTask instead. Errors are gathered
 * into one message in the Result rather than thrown.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.printer.task.PrintTask;
import com.melrinia.cashdesk.mobile.services.VtbPaymentConnector;
import com.melrinia.cashdesk.mobile.util.CommonUtils;

import java.util.Arrays;
import java.util.Map;

public class SlipPrintTask extends BackgroundTask {

    private VtbPaymentConnector service;

    public SlipPrintTask(boolean cancelable, VtbPaymentConnector service) {
        super(cancelable);
        this.service = service;
    }

    @Override
    public Object execute() {
        return printSlip();
    }

    public Result printSlip() {
        Map settings = null;
        Map reconciled = null;
        String err = null;
        try {
            settings = service.refreshSettings();
        } catch (Throwable t) {
            // A settings failure is recorded but does not stop the reconciliation; a later error
            // replaces this message.
            err = t.getMessage();
        }

        try {
            reconciled = service.reconcile();

            StringBuilder sb = new StringBuilder();
            // Only keys slip_1 to slip_5 are read, in order, and missing parts are skipped, so
            // parts 1 and 3 alone join as their concatenation.
            for (int i = 1; i < 6; i++) {
                String slipPart = (String) reconciled.get("slip_" + i);
                if (slipPart != null) {
                    sb.append(slipPart);
                }
            }

            if (!CommonUtils.isNullOrBlank(sb.toString())) {
                boolean printed = false;
                // A print failure is swallowed and counted as not printed, which sends the slip to
                // the fallback.
                try {
                    PrintTask pt = new PrintTask(sb.toString());
                    printed = pt.printDocument().getValue().booleanValue();
                } catch (Throwable tt) {
                }

                // Fall back when the slip could not be printed
                if (!printed && !CommonUtils.isFiscalKkt()) {
                    try {
                        // Each line of the slip text becomes one element of the list.
                        new SetKktIdsTask(Arrays.asList(sb.toString().split("\n"))).execute();
                    } catch (Throwable tt) {
                        err = tt.getMessage() != null ? tt.getMessage() : tt.toString();
                    }
                }
            }

            String res = (String) reconciled.get("result_code");
            if (res != null) {
                // Any result code other than 000 replaces earlier errors; for example code 123
                // with description abc gives "123 abc". A missing result_code leaves err as it
                // was.
                if (!res.equals("000")) {
                    err = res + " " + reconciled.get("error_description");
                }
            }
        } catch (Throwable t) {
            err = t.getMessage();
        }


        return new Result(settings, reconciled, err);
    }

    public static class Result {
        private Map settings;
        private Map reconciled;
        private String error;

        public Result(Map settings, Map reconciled, String error) {
            this.settings = settings;
            this.reconciled = reconciled;
            this.error = error;
        }

        public String getError() {
            return error;
        }
    }

}
