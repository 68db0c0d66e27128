/*
 * Creates a receipt of the inverse type of a stored one and copies its header data, open items and
 * card action into it. The new receipt is created through ReceiptTable with the cashier worked out
 * below, filled from the source and saved; items are then copied with stale nomenclature links
 * cleared, and the source's CARD_ACTION history entry is applied to the copy. The result carries
 * the new receipt's id and type.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.ReceiptActionType;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptHistoryDto;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.ReceiptItemDtoStatus;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.NomenclatureDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptHistoryDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptItemDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.json.JsonUtils;

import java.util.List;

public class ReceiptCopyTask extends BackgroundTask {

    private String receiptId;

    public ReceiptCopyTask(String receiptId) {
        super(true);
        this.receiptId = receiptId;
    }

    @Override
    public Object execute() {
        return copyReceipt();
    }

    public ReceiptCopyResult copyReceipt() {
        ReceiptTable receiptTable = new ReceiptTable();
        final ReceiptDto receipt = receiptTable.findById(receiptId);
        // The new receipt takes the opposite operation type of the source, as computed by
        // ReceiptDtoType.inverse.
        ReceiptDtoType manageOper = ReceiptDtoType.inverse(receipt.getReceiptType());
        // Cashier name falls back to the app's cashier only when the receipt has none. The cashier
        // INN is taken from the receipt whenever the receipt has a name or an INN. Example: name
        // set, INN null gives a null INN with no fallback to getInn().
        final ReceiptDto saved = receiptTable.createReceipt(manageOper,
                (receipt.getCashierName() != null) ? receipt.getCashierName()
                        : App.getInstance().getCashierName(),
                (receipt.getCashierInn() == null && receipt.getCashierName() != null) ||
                        receipt.getCashierInn() != null ? receipt.getCashierInn()
                        : App.getInstance().getInn());
        saved.setPhoneNotificationAddress(receipt.getPhoneNotificationAddress());
        saved.setEmailNotificationAddress(receipt.getEmailNotificationAddress());
        saved.setCardReaderProvider(receipt.getCardReaderProvider());
        saved.setCardTransactionId(receipt.getCardTransactionId());
        saved.setCardAmount(receipt.getCardAmount());
        saved.setTotalAmount(receipt.getTotalAmount());
        saved.setCustomerInn(receipt.getCustomerInn());
        saved.setCustomerName(receipt.getCustomerName());
        saved.setChange(receipt.getChange());
        saved.setPaymentAmountsInfo(receipt.getPaymentAmountsInfo());
        saved.setTaxSystem(receipt.getTaxSystem());
        saved.setOnlineOrderId(receipt.getOnlineOrderId());

        // Persists the copied header fields before items and the card action are attached to the
        // new receipt's id.
        receiptTable.updateReceipt(saved);

        ReceiptItemDao receiptItemDao = new ReceiptItemDao();
        // Items are read from the source receipt id; only those with OPEN status are copied,
        // checked again in the loop.
        List<ReceiptItemDto> items = receiptItemDao.listOpenItems(receiptId);

        NomenclatureDao dao = new NomenclatureDao();
        // A null item list skips copying; the new receipt is still created and saved.
        if (items != null) {
            for (final ReceiptItemDto item : items) {
                // A nomenclature link is dropped when the referenced entry is missing or not
                // visible, so the item is copied without the link.
                if (CommonUtils.isPresent(item.getNomenclatureId())) {
                    NomenclatureDto nomenclatureTable = dao.findById(String.valueOf(item.getNomenclatureId()));

                    if (nomenclatureTable == null || !nomenclatureTable.getVisible()) {
                        item.setNomenclatureId(null);
                    }
                }

                if (item.getStatus() == ReceiptItemDtoStatus.OPEN) {
                    receiptItemDao.copyItem(saved.getId(), item);
                }
            }
        }
        // The card action is looked up under the source receipt's id and applied to the new
        // receipt, so the copy carries the same card payment data; with no history entry the copy
        // keeps only the card fields set above.
        if (CommonUtils.isPresent((Object) receipt.getCardTransactionId())) {
            // Копируем действие
            ReceiptHistoryDao receiptHistoryDao = new ReceiptHistoryDao();
            ReceiptHistoryDto receiptHistoryDto = receiptHistoryDao.findAction(String.valueOf(receipt.getId()), ReceiptActionType.CARD_ACTION);
            if (receiptHistoryDto != null) {
                CardPayAction canceled = JsonUtils.fromJson(receiptHistoryDto.getActionDescription(), CardPayAction.class);
                new ReceiptTable().updateWithCardAction(saved, canceled);
            }
        }
        return new ReceiptCopyResult(String.valueOf(saved.getId()), manageOper);
    }

    public static class ReceiptCopyResult {
        private String id;
        private ReceiptDtoType type;

        private ReceiptCopyResult(String id, ReceiptDtoType type) {
            this.id = id;
            this.type = type;
        }

        public ReceiptDtoType getType() {
            return type;
        }
    }
}
