/*
 * Prints a stored receipt on the configured receipt printer. It copies the first saved printer
 * configuration, creates a printer, and loads the receipt by id. If the receipt has stored
 * content, that text is printed beside a fiscal QR string. Otherwise a full receipt is laid out
 * from the items, the organization and the fiscal fields with TextLineBuilder. All printing is
 * serialized by one static lock. The printer is closed on every path once created, and any failure
 * is logged and rethrown as a generic exception.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.logging.ServerLog;
import com.melrinia.cashdesk.mobile.db.dao.OrganizationDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptItemDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.melrinia.cashdesk.mobile.printer.PrinterConfig;
import com.melrinia.cashdesk.mobile.printer.PrinterConfigList;
import com.melrinia.cashdesk.mobile.printer.PrinterFactory;
import com.melrinia.cashdesk.mobile.printer.ReceiptPrinter;
import com.melrinia.cashdesk.mobile.printer.TextLineBuilder;
import com.melrinia.cashdesk.mobile.util.DateFormats;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;

public class ReceiptPrintTask extends BackgroundTask {

    /**
     * The lock is static, so at most one receipt prints at a time across all instances of this
     * task.
     */
    private static final Object printLock = new Object();

    public static class PrintResult extends KkmTask.TaskResult<Boolean> {
        public PrintResult(Boolean result) {
            super(result);
        }
    }

    private ReceiptTable receiptDao = new ReceiptTable();
    private ReceiptItemDao receiptItemDao = new ReceiptItemDao();
    private OrganizationDao organizationDao = new OrganizationDao();

    private String receiptId;

    @Override
    public Object execute() {
        return printReceipt();
    }

    public ReceiptPrintTask(String receiptId) {
        super(false);
        this.receiptId = receiptId;
    }

    @SneakyThrows
    public PrintResult printReceipt() {

        // Printer settings are stored as JSON in preferences; a missing or unparsable value can
        // leave configList null, which is handled below.
        PrinterConfigList configList = JsonUtils.fromJson(
                PreferenceStore.getString(StringPref.PRINTER_SETTINGS),
                PrinterConfigList.class
        );

        ReceiptPrinter printer = null;

        PrinterConfig config = new PrinterConfig();

        // With no saved configuration, a default PrinterConfig is used; only the first saved entry
        // is considered, and its fields are copied one by one.
        List<PrinterConfig> configs = configList != null ? configList.getConfigs() : null;
        if (configs != null && !configs.isEmpty()) {

            PrinterConfig c = configList.getConfigs().get(0);
            config.setAddress(c.getAddress());
            config.setModel(c.getModel());
            config.setCheckRequired(c.isCheckRequired());
            config.setUsedForReceipts(c.isUsedForReceipts());
            config.setConnectionType(c.getConnectionType());
            config.setType(c.getType());
        }

        try {
            synchronized (printLock) {
                printer = PrinterFactory.createPrinter(config);
                // A null printer returns null rather than a PrintResult; finally still runs, but
                // with nothing to close.
                if (printer == null) {
                    return null;
                }

                ReceiptDto receipt = receiptDao.findById(receiptId);
                Date fiscalReceiptTime = new Date(receipt.getFiscalReceiptTime());
                // Receipts that already hold rendered content are printed as is, followed by the
                // receipt code and, when present, the local document number.
                if (StringUtils.isNotEmpty(receipt.getReceiptContent())) {
                    printer.begin();
                    // The QR payload joins the fiscal time as yyyyMMdd'T'HHmm, the total, the
                    // fiscal drive number, the document number and the fiscal sign. For n, SALE
                    // and SALE_RETURN add 1 to the type code and every other type adds 2.
                    String qrCode = "t=" + (new SimpleDateFormat("yyyyMMdd'T'HHmm")).format(fiscalReceiptTime) +
                            "&s=" + receipt.getTotalAmount() + "&fn=" + receipt.getFiscalDriveNumber() +
                            "&i=" + receipt.getFiscalDocumentNumber() + "&fp=" + receipt.getFiscalSign() +
                            "&n=" + (receipt.getReceiptType() == ReceiptDtoType.SALE || receipt.getReceiptType() == ReceiptDtoType.SALE_RETURN ?
                                        receipt.getReceiptType().code + 1 :
                                        receipt.getReceiptType().code + 2);
                    
                    // printPair receives the receipt text and the QR string together; begin,
                    // printPair, finish and cut run in that order on both paths.
                    printer.printPair(
                            receipt.getReceiptContent() +
                                    "\nКод чека: " + receipt.getReceiptCode() +
                                    (receipt.getLocalReceiptNumber() != null ? "\nНомер документа: " + receipt.getLocalReceiptNumber().toString() : ""),
                            qrCode
                    );
                    printer.finish();
                    printer.cut();
                    return new PrintResult(true);
                }

                // The layout width comes from the printer itself, so the same receipt wraps
                // differently on printers of different widths.
                final TextLineBuilder builder = new TextLineBuilder(printer.getLineWidth());
                List<ReceiptItemDto> positions = receiptItemDao.listOpenItems(receiptId);

                OrganizationDto organization = organizationDao.findById(App.getInstance().getCurrentTradeObject().getOrganizationId());
                builder.addNewLines(1).addCentered("Кассовый чек");
                builder.addCentered(receipt.getReceiptType().description);
                builder.addLine(organization.getName());
                builder.addLine(organization.getInn());

                // The document number and the address lines appear only when those values are
                // non-null; the remaining fields are printed unconditionally.
                if (receipt.getLocalReceiptNumber() != null) {
                    builder.addLeftRight("Номер документа:", receipt.getLocalReceiptNumber().toString());
                }
                if (organization.getAddress() != null) {
                    builder.addLeftRight("Адрес:", organization.getAddress());
                }
                builder.addLeftRight("Дата:", DateFormats.dateFormat().format(fiscalReceiptTime));
                builder.addLeftRight("Время:", DateFormats.timeFormat().format(fiscalReceiptTime));
                builder.addLeftRight("Кассир:", App.getInstance().getCashierName());
                builder.addLeftRight("Код чека:", receipt.getReceiptCode());

                // Each item is preceded by a dash separator and shows its description, then
                // "quantity * discounted price" right-aligned.
                for (ReceiptItemDto position : positions) {
                    builder.addSeparator("-");
                    builder.addLine(position.getDescription());
                    builder.addRightAligned(position.getQuantity() + " * " + position.getPriceDiscounted());
                }

                builder.addSeparator("-");
                builder.addLeftRight("Итог:", receipt.getTotalAmount().toString());
                if (receipt.getChange() != null) {
                    builder.addLeftRight("Сдача:", receipt.getChange().toString());
                }
                builder.addNewLines(1);

                builder.addLeftRight("Смена:", receipt.getShiftNumber().toString());
                builder.addLeftRight("ФН №:", receipt.getFiscalDriveNumber().toString());
                builder.addLeftRight("ФД №:", receipt.getFiscalDocumentNumber().toString());
                builder.addLeftRight("ФП №:", receipt.getFiscalSign().toString());
                builder.addLeftRight("СНО:", receipt.getTaxSystem().getDescription());
                builder.addCentered("Сайт ФНС: www.nalog.ru");
                builder.addCentered("Проверьте чек на сайте nalog.ru");
                builder.addNewLines(1);

                // This is the same QR payload as the stored-content path, built from the same
                // fiscal time.
                String qrCode = "t=" + (new SimpleDateFormat("yyyyMMdd'T'HHmm")).format(fiscalReceiptTime) +
                        "&s=" + receipt.getTotalAmount() + "&fn=" + receipt.getFiscalDriveNumber() +
                        "&i=" + receipt.getFiscalDocumentNumber() + "&fp=" + receipt.getFiscalSign() +
                        "&n=" + (receipt.getReceiptType() == ReceiptDtoType.SALE || receipt.getReceiptType() == ReceiptDtoType.SALE_RETURN ?
                                receipt.getReceiptType().code + 1 :
                                receipt.getReceiptType().code + 2);

                printer.begin();
                printer.printPair(builder.build(), qrCode);
                printer.finish();
                printer.cut();

                return new PrintResult(true);
            }
        } catch (Throwable e) {
            ServerLog.INSTANCE.log(e);
            // Callers receive only this fixed message; the original exception is not attached and
            // exists only in the log.
            throw new Exception("Не удалось распечатать чек");
        } finally {
            // The printer is closed after success, the early return for stored content, or an
            // exception, and always after the lock is released.
            if (printer != null) {
                printer.close();
            }
        }
    }

}
