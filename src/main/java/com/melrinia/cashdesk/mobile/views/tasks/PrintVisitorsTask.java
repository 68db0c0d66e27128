/*
 * Prints the unpaid visitors on the printer configured for receipts. printVisitors reads the
 * printer settings JSON from PreferenceStore and picks the first config flagged for receipts. It
 * keeps the visitors that are unpaid, not pre-receipted and have food. It prints them with the
 * current organization's name, the constructor's title, subtitle and footer, the cashier name and
 * the current time, then returns them with success true.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.OrganizationDao;
import com.melrinia.cashdesk.mobile.logging.ServerLog;
import com.melrinia.cashdesk.mobile.models.Visitor;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.melrinia.cashdesk.mobile.printer.PrinterConfig;
import com.melrinia.cashdesk.mobile.printer.PrinterConfigList;
import com.melrinia.cashdesk.mobile.printer.PrinterFactory;
import com.melrinia.cashdesk.mobile.printer.ReceiptPrinter;
import com.melrinia.cashdesk.mobile.json.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PrintVisitorsTask extends BackgroundTask {

    private List<Visitor> visitors;
    private String receiptTitle;
    private String receiptSubtitle;
    private String receiptFooter;

    @Override
    public Object execute() {
        return printVisitors();
    }

    /**
     * Failure results built with the one-argument constructor leave unpaidVisitors null, so
     * callers should read it only when isSuccess is true.
     */
    public static class Result2 {
        private List<Visitor> unpaidVisitors;

        public boolean isSuccess() {
            return success;
        }

        private boolean success;

        public Result2(boolean success) {
            this.success = success;
        }

        public Result2(List<Visitor> unpaidVisitors, boolean success) {
            this.unpaidVisitors = unpaidVisitors;
            this.success = success;
        }

        public List<Visitor> getUnpaidVisitors() {
            return unpaidVisitors;
        }
    }

    public PrintVisitorsTask(List<Visitor> visitors,
                             String receiptTitle,
                             String receiptSubtitle,
                             String receiptFooter) {
        super(true);
        this.visitors = visitors;
        this.receiptTitle = receiptTitle;
        this.receiptSubtitle = receiptSubtitle;
        this.receiptFooter = receiptFooter;
    }

    public Result2 printVisitors() {
        final String printerSettings = PreferenceStore.getString(StringPref.PRINTER_SETTINGS);
        // Without stored printer settings nothing is printed, and the final return reports
        // failure.
        if (printerSettings != null) {
            PrinterConfigList printers = JsonUtils.fromJson(printerSettings, PrinterConfigList.class);
            // First printer configured for receipts
            PrinterConfig printerConfig = null;
            // If no config is flagged for receipts, printerConfig stays null and is passed to
            // PrinterFactory as is.
            for (PrinterConfig cfg : printers.getConfigs()) {
                if (cfg.isUsedForReceipts()) {
                    printerConfig = cfg;
                    break;
                }
            }
            List<Visitor> unpaidVisitors = new ArrayList<>();
            for (Visitor visitor : visitors) {
                // A visitor is kept only if all three hold. Of a paid visitor, an unpaid one with
                // no food and an unpaid one with food, only the last is printed.
                if (!visitor.isPaid() && !visitor.isPreReceipted()
                        && !visitor.getFoods().isEmpty()) {
                    unpaidVisitors.add(visitor);
                }
            }
            // Returning before the printer is created means no printer is opened when there is
            // nothing to print.
            if (unpaidVisitors.isEmpty()) {
                return new Result2(false);
            }
            ReceiptPrinter receiptPrinter = null;
            try {
                receiptPrinter = PrinterFactory.createPrinter(printerConfig);
                if (receiptPrinter != null) {
                    OrganizationDao organizationDao = new OrganizationDao();
                    // The organization is looked up by the current trade object's organization id;
                    // a null lookup result throws and ends in the catch, which returns failure.
                    OrganizationDto currentOrganization =
                            (OrganizationDto) organizationDao.findById(App.getInstance().getCurrentTradeObject().getOrganizationId());
                    receiptPrinter.printVisitors(
                        currentOrganization.getName(),
                        receiptTitle,
                        receiptSubtitle,
                        receiptFooter,
                        App.getInstance().getCashierName(),
                        new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date()),
                        unpaidVisitors
                    );
                    return new Result2(unpaidVisitors, true);
                } else {
                    return new Result2(false);
                }
            } catch (Exception e) {
                ServerLog.INSTANCE.log(e);
                return new Result2(false);
            } finally {
                if (receiptPrinter != null) {
                    receiptPrinter.close();
                }
            }
        }

        return new Result2(false);
    }
}
