/*
 * Prints a stored receipt on the cash register and records the outcome locally. closeReceipt holds
 * the app-wide user lock throughout: it loads the open place order and its PlaceReceipt JSON,
 * stamps card-transaction data on visitors when the receipt has one, then prints through
 * printReceipt. When printing yields receipt info and CommonUtils.isFiscalKkt() is false, a
 * non-postponed receipt gets fiscal fields and is marked ready, while a postponed one becomes a
 * registration result and is deleted with its items. The failed flag, set inside printReceipt,
 * decides the returned boolean.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.DocumentRegistrationResultDao;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.db.dao.PlaceOrderDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptItemDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
import com.melrinia.cashdesk.mobile.kkt.bean.ClosedReceiptInfo;
import com.melrinia.cashdesk.mobile.models.PlaceOrder;
import com.melrinia.cashdesk.mobile.models.PlaceReceipt;
import com.melrinia.cashdesk.mobile.models.Visitor;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.ReceiptConverter;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class ReceiptCloseTask extends KkmTask {
    private ReceiptTable receiptDao = new ReceiptTable();
    private PlaceOrderDao placeOrderDao = new PlaceOrderDao();
    private PlaceOrder order;
    private PlaceReceipt placeReceipt;

    /**
     * Set only in printReceipt's catch block; closeReceipt returns its negation, so a task whose
     * printing never throws reports true.
     */
    private boolean failed;

    private Long receiptId;
    private Long orderId;
    /**
     * When null, every visitor of the place receipt gets the card data; otherwise only the visitor
     * at this index does.
     */
    private Integer visitorIndex;

    @Override
    public Object execute(KktDriver driver) {
        return closeReceipt(driver);
    }

    public ReceiptCloseTask(Long receiptId, Long orderId, Integer visitorIndex, boolean silent) {
        super(silent);
        this.receiptId = receiptId;
        this.orderId = orderId;
        this.visitorIndex = visitorIndex;
    }

    public ReceiptCloseResult closeReceipt(KktDriver driver) {
        // Holding App.getUserLock() for the whole sequence keeps the order update, printing and
        // local table changes from interleaving with other code that takes the same lock.
        synchronized (App.getUserLock()) {
            // A cash-desk receipt (order id 0) has no place order.
            order = placeOrderDao.findOpenOrder(orderId);
            // placeReceipt is parsed only when an open order exists; the card block below checks
            // order before touching it.
            placeReceipt = order == null ? null : JsonUtils.fromJson(order.getContent(), PlaceReceipt.class);

            // A missing receipt row makes the getCardTransactionId call below throw.
            ReceiptDto toClose = (ReceiptDto) receiptDao.findById(String.valueOf(receiptId));

            // Проставляем данные о транзакции по карте посетителям
            if (toClose.getCardTransactionId() != null && order != null) {
                // visitorIndex must be a valid position in the visitor list or get throws. The
                // list holds the Visitor objects from placeReceipt itself, so the setters below
                // change the parsed receipt.
                List<Visitor> visitors = visitorIndex != null
                        ? Collections.singletonList(placeReceipt.getVisitors().get(visitorIndex))
                        : placeReceipt.getVisitors();

                for (Visitor visitor : visitors) {
                    visitor.setReceiptId(String.valueOf(receiptId));
                    visitor.setTransactionId(toClose.getCardTransactionId());
                }

                // Обновляем информацию об оплате в заказе
                order.setOpenTs(Calendar.getInstance().getTimeInMillis());
                // The order content is rewritten from the modified placeReceipt so that update
                // persists the visitor changes.
                order.setContent(JsonUtils.toJson(placeReceipt));
                placeOrderDao.update(order);
            }

            // receiptInfo is null if an exception hit before the driver's printReceipt returned.
            // If the error came later (footers or loyalty document), receiptInfo is set and the
            // bookkeeping below still runs, yet the task reports false.
            ClosedReceiptInfo receiptInfo = printReceipt(driver, toClose);

            if (receiptInfo != null && !CommonUtils.isFiscalKkt()) {
                if (toClose.getStatus() != ReceiptDtoStatus.POSTPONED) {
                    KkmInfoDao infoDao = new KkmInfoDao();
                    // kkmId comes from KkmTask; a missing KkmInfoDto row makes applyFiscalData
                    // throw when it reads the model.
                    KkmInfoDto info = (KkmInfoDto) infoDao.findById(kkmId);

                    applyFiscalData(toClose, receiptInfo, info);
                    new ReceiptTable().updateReceipt(toClose);

                    // Marking ready runs here on the current thread by calling markReceiptsReady
                    // directly, not by scheduling the task.
                    new MarkReceiptsReadyTask(String.valueOf(receiptId)).markReceiptsReady();
                }
                else {
                    // externalId must have the form "x/n" with n parsable as a Long: for "A12/7"
                    // the result gets "A12" and 7. Without a slash the index 1 access throws, and
                    // a non-numeric second part throws NumberFormatException.
                    String[] orderNumberParts = toClose.getExternalId().split("/");
                    new DocumentRegistrationResultDao().insert(
                            ReceiptConverter.buildSuccessResult(
                                    receiptInfo,
                                    orderNumberParts[0],
                                    Long.valueOf(orderNumberParts[1]),
                                    toClose.getTotalAmount()
                            )
                    );

                    // After the registration result is stored, the receipt and its items are
                    // removed from the local receipt and item tables.
                    new ReceiptTable().deleteById(String.valueOf(receiptId));
                    new ReceiptItemDao().deleteByReceipt(receiptId);
                }
            }

            // Exceptions thrown outside printReceipt are not caught here and propagate to the
            // caller instead of producing false.
            return new ReceiptCloseResult(!failed);
        }
    }

    /**
     * Print order is logo mode, headers, the receipt body with items from ReceiptItemDao, footers,
     * then a loyalty document when present. Any exception stops the sequence, sets failed, and
     * goes to postFailure and reportError; whatever receiptInfo held at that point is returned.
     */
    private ClosedReceiptInfo printReceipt(KktDriver driver, ReceiptDto toClose) {
        ClosedReceiptInfo receiptInfo = null;
        try {
            printLogo(driver);

            // Headers are printed through printFooter as well, ahead of the receipt body.
            if (toClose.getHeaders() != null)
                driver.printFooter(toClose.getHeaders());

            receiptInfo = driver.printReceipt(
                    new ReceiptItemDao().listItems(String.valueOf(receiptId)),
                    toClose,
                    true
            );

            if (toClose.getFooters() != null)
                driver.printFooter(toClose.getFooters());

            //   Печать документа бонусной программы
            if (toClose.getLoyaltyInfo() != null) {
                driver.printDocument(toClose);
            }
        } catch (Exception e) {
            failed = true;
            postFailure(e);
            reportError(e);
        }
        return receiptInfo;
    }

    /**
     * If setOperationMode(1) throws anything, PRINT_LOGO is switched off so later receipts skip
     * the attempt; the current receipt still goes on to print.
     */
    private void printLogo(KktDriver driver) {
        if (PreferenceStore.getBool(BoolPref.PRINT_LOGO)) {
            try {
                driver.setOperationMode(1);
            } catch (Throwable ex) {
                PreferenceStore.setBool(BoolPref.PRINT_LOGO, false);
            }
        }
    }

    private void applyFiscalData(ReceiptDto toClose, ClosedReceiptInfo info, KkmInfoDto kkmInfo) {
        toClose.setShiftNumber(info.getShiftNumber());
        // A null document number stays null rather than becoming the text "null".
        toClose.setReceiptNumber(info.getDocNumber() == null ? null : Long.toString(info.getDocNumber()));
        toClose.setStatus(ReceiptDtoStatus.CLOSED);
        toClose.setStatusTime(Calendar.getInstance().getTimeInMillis());
        toClose.setChange(info.getBack());
        // The register identifier joins model and number with a space: model "X" and number 42
        // give "X 42".
        toClose.setKkmId(kkmInfo.getModel() + " " + kkmInfo.getKkmNumber());
        toClose.setReceiptPrinted(true);
        toClose.setFiscalDriveNumber(info.getFiscalDriveNumber());
        toClose.setFiscalDocumentNumber(info.getFiscalDocumentNumber());
        toClose.setFiscalSign(info.getFiscalSign());
        // The fiscal time is stored as epoch milliseconds, or null when the register returned
        // none.
        toClose.setFiscalReceiptTime(info.getFiscalDocumentTime() != null ? info.getFiscalDocumentTime().getTimeInMillis() : null);
    }

    public static class ReceiptCloseResult extends KkmTask.TaskResult<Boolean> {
        public ReceiptCloseResult(Boolean value) {
            super(value);
        }
    }
}
