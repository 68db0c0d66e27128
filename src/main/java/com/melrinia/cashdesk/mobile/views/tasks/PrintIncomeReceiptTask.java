/*
 * Prints a non-fiscal income document for a stored receipt on a receipt printer. It covers the
 * organization, receipt number, address, creation date and time from history, cashier, code, open
 * items, total, change, and a link to the receipt on the fiscal processing service. Printer
 * settings come from the first PRINTER_SETTINGS entry. Building and printing run under a static
 * lock, any failure is logged and rethrown as one generic exception, and the printer is closed in
 * every case.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.client.bean.ReceiptActionType;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptHistoryDto;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.logging.ServerLog;
import com.melrinia.cashdesk.mobile.db.dao.OrganizationDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptHistoryDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptItemDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.kkt.fiscalprocessing.FiscalProcessingKkt;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.melrinia.cashdesk.mobile.printer.PrinterConfig;
import com.melrinia.cashdesk.mobile.printer.PrinterConfigList;
import com.melrinia.cashdesk.mobile.printer.PrinterFactory;
import com.melrinia.cashdesk.mobile.printer.PrinterType;
import com.melrinia.cashdesk.mobile.printer.ReceiptPrinter;
import com.melrinia.cashdesk.mobile.printer.TextLineBuilder;
import com.melrinia.cashdesk.mobile.util.DateFormats;

import java.util.Date;
import java.util.List;

public class PrintIncomeReceiptTask extends BackgroundTask {

    /**
     * Static, so two instances never drive the printer at the same time.
     */
    private static final Object lock = new Object();
    /**
     * Selects the test or production base URL for the receipt link.
     */
    private boolean debug = App.getInstance().getResources().getBoolean(R.bool.isDebug);
    private ReceiptTable receiptDao = new ReceiptTable();
    private ReceiptItemDao receiptItemDao = new ReceiptItemDao();
    private OrganizationDao organizationDao = new OrganizationDao();

    private String receiptId;

    @Override
    public Object execute() {
        return printReceipt();
    }

    public PrintIncomeReceiptTask(String receiptId) {
        super(false);
        this.receiptId = receiptId;
    }


    public PrintResult printReceipt() {
        try {

            PrinterConfigList printerSettings = JsonUtils.fromJson(PreferenceStore.getString(StringPref.PRINTER_SETTINGS), PrinterConfigList.class);
            PrinterConfig printerConfig = new PrinterConfig();

            // Only the first configuration is copied; with no settings, the default PrinterConfig
            // stays as is.
            List<PrinterConfig> configs = printerSettings != null ? printerSettings.getConfigs() : null;
            if (configs != null && !configs.isEmpty()) {
                PrinterConfig config = printerSettings.getConfigs().get(0);
                printerConfig.setAddress(config.getAddress());
                printerConfig.setCheckRequired(config.isCheckRequired());
                printerConfig.setUsedForReceipts(config.isUsedForReceipts());
                printerConfig.setType(config.getType());

            }

            ReceiptPrinter printer = null;
            try {
                synchronized (lock) {
                    // The configuration is passed only for MSPOS printers, and every other type
                    // asks the factory with null. A null printer returns null with nothing
                    // printed.
                    printer = PrinterType.MSPOS == printerConfig.getType() ? PrinterFactory.createPrinter(printerConfig) : PrinterFactory.createPrinter(null);
                    if (printer == null) {
                        return null;
                    }
                    ReceiptDto receiptDto = (ReceiptDto) receiptDao.findById(receiptId);

                    List<ReceiptItemDto> receiptItems = receiptItemDao.listOpenItems(receiptId);
                    OrganizationDto org = (OrganizationDto) organizationDao.findById(App.getInstance().getCurrentTradeObject().getOrganizationId());

                    TextLineBuilder lb = new TextLineBuilder(printer.getLineWidth());
                    lb.addNewLines(1);
                    lb.addCentered(org.getName());
                    lb.addCentered(org.getInn());

                    lb.addCentered("Квитанция / Документ прихода");
                    lb.addLeftRight("Номер документа:", receiptDto.getLocalReceiptNumber().toString());
                    if (org.getAddress() != null) {
                        lb.addLeftRight("Адрес:", org.getAddress());
                    }
                    ReceiptHistoryDao historyDao = new ReceiptHistoryDao();
                    // The CREATE history record supplies the printed date and time. If it is
                    // missing, the null dereference is caught below and reported as the generic
                    // failure.
                    ReceiptHistoryDto createHistoryDto = historyDao.findAction(String.valueOf(receiptDto.getId()), ReceiptActionType.CREATE);
                    Date createDate = new Date(createHistoryDto.getActionTime());
                    lb.addLeftRight("Дата:", DateFormats.dateFormat().format(createDate));
                    lb.addLeftRight("Время:", DateFormats.timeFormat().format(createDate));
                    lb.addLeftRight("Кассир:", App.getInstance().getCashierName());
                    lb.addLeftRight("Код чека:", receiptDto.getReceiptCode());

                    // Each item gets a separator, its description and a right-aligned quantity
                    // times discounted price, so 2 and 150.00 print as "2 * 150.00".
                    for (ReceiptItemDto item : receiptItems) {
                        lb.addSeparator("-");
                        lb.addLine(item.getDescription());
                        lb.addRightAligned(item.getQuantity() + " * " + item.getPriceDiscounted());
                    }
                    lb.addSeparator("-");

                    lb.addLeftRight("Итог:", receiptDto.getTotalAmount().toString());
                    if (receiptDto.getChange() != null) {
                        lb.addLeftRight("Сдача:", receiptDto.getChange().toString());
                    }
                    lb.addNewLines(1);
                    lb.addCentered("Ссылка на кассовый чек:");
                    // The link is the base URL, then "receipts/", then the external id.
                    String link = ((debug ? FiscalProcessingKkt.testUrl : FiscalProcessingKkt.productionUrl)) + "receipts/" + receiptDto.getExternalId();

                    // Text and link are sent together between begin and finish, and the paper is
                    // cut afterwards.
                    printer.begin();
                    printer.printPair(lb.build(), link);
                    printer.finish();

                    printer.cut();
                    return new PrintResult(true);
                }

            } catch (Throwable err) {
                // Any throwable is logged to the server log and replaced by an exception with a
                // fixed message, so the caller does not get the cause.
                ServerLog.INSTANCE.log(err);
                throw new Exception("Не удалось распечатать чек");
            } finally {
                // Runs on success, on failure and on the early null return.
                if (printer != null) {
                    printer.close();
                }
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    //пробрасывает проверяемое исключение без объявления throws
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static class PrintResult extends KkmTask.TaskResult<Boolean> {

        public PrintResult(Boolean successful) {
            super(successful);
        }
    }
}
