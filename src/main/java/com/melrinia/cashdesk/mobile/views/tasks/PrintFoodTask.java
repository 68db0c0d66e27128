/*
 * Prints one food line's quantity change on a configured printer. execute() takes the signed
 * difference from MoneyUtils.subtract of the new quantity and the food's quantity, then reads the
 * printer configs from a JSON preference. It prints first on a printer assigned to the item's
 * nomenclature id. If that gives nothing, it falls back to the first printer marked as
 * check-required. The result reports whether a printer accepted the item.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.NomenclatureDao;
import com.melrinia.cashdesk.mobile.logging.ServerLog;
import com.melrinia.cashdesk.mobile.models.Food;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.melrinia.cashdesk.mobile.printer.PrinterConfig;
import com.melrinia.cashdesk.mobile.printer.PrinterConfigList;
import com.melrinia.cashdesk.mobile.printer.PrinterFactory;
import com.melrinia.cashdesk.mobile.printer.ReceiptPrinter;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;
import com.melrinia.cashdesk.mobile.json.JsonUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import lombok.SneakyThrows;

public class PrintFoodTask extends BackgroundTask<PrintFoodTask.PrintResult> {

    private Food food;
    private BigDecimal quantity;
    private String comment;
    private String cashierName;
    private String headerText;
    private String footerText;
    private NomenclatureDao nomenclatureDao = new NomenclatureDao();

    public PrintFoodTask(Food food, BigDecimal quantity, String comment, String cashierName, String headerText, String footerText) {
        super(true);
        this.cashierName = cashierName;
        this.headerText = headerText;
        this.footerText = footerText;
        this.food = food;
        this.quantity = quantity;
        this.comment = comment;
    }

    @Override
    @SneakyThrows
    public PrintResult execute() {

        // This signed amount drives both the printed quantity and the reduction flag. Example: -2
        // prints 2 with the flag true, and 0 prints 0 with the flag false.
        BigDecimal amount = MoneyUtils.subtract(quantity, food.getQuantity());


        PrinterConfigList printerConfigs = JsonUtils.fromJson(PreferenceStore.getString(StringPref.PRINTER_SETTINGS), PrinterConfigList.class);
        // No saved printer settings count as success, so nothing prints and the caller sees no
        // failure.
        if (printerConfigs == null) {
            return new PrintResult(true);
        }

        // принтер, назначенный для данной позиции
        PrinterConfig goodsConfig = null;
        PrinterConfig checkConfig = null;
        // The break leaves only the inner loop. When several configs list the item, the last
        // matching one is used.
        for (PrinterConfig printerConfig : printerConfigs.getConfigs()) {
            if (printerConfig.getGoodIds() != null) {
                for (Long goodsId : printerConfig.getGoodIds()) {
                    if (food.getNomenclatureId().equals(goodsId)) {
                        goodsConfig = printerConfig;
                        break;
                    }
                }
            }
        }

        // A null printer from the factory or any exception falls through to the check printer
        // below. Exceptions are sent to the server log first.
        if (goodsConfig != null) {
            ReceiptPrinter printer = null;
            try {
                printer = PrinterFactory.createPrinter(goodsConfig);
                if (printer != null) {
                    // The printed amount is always positive. The last flag is true whenever
                    // amount is negative, including fractional reductions such as -0.5.
                    printer.printItem(cashierName, headerText, footerText, App.getInstance().getCashierName(), new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date()), food, amount.abs(), amount.signum() < 0);
                    return new PrintResult(true);
                }
            } catch (Exception e) {
                ServerLog.INSTANCE.log(e);
            } finally {
                if (printer != null) {
                    // The printer is closed in finally, even after the successful return above.
                    printer.close();
                }
            }
        }

        // печатаем чек
        for (PrinterConfig printerConfig : printerConfigs.getConfigs()) {
            if (printerConfig.isCheckRequired()) {
                checkConfig = printerConfig;
                break;
            }
        }
        if (checkConfig != null) {
            ReceiptPrinter receiptPrinter = null;
            try {
                receiptPrinter = PrinterFactory.createPrinter(checkConfig);
                if (receiptPrinter != null) {
                    receiptPrinter.printItem(cashierName, headerText, footerText, App.getInstance().getCashierName(), new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date()), food, amount.abs(), amount.signum() < 0);
                    return new PrintResult(true);
                }
            } catch (Exception e) {
                ServerLog.INSTANCE.log(e);
            } finally {
                if (receiptPrinter != null) {
                    receiptPrinter.close();
                }
            }
        }

        // Reached when no printer printed, including when configs exist but none matches the item
        // or is check-required.
        return new PrintResult(false);
    }

    public static class PrintResult {
        private boolean success;

        public PrintResult(boolean success) {
            this.success = success;
        }
    }
}
