/*
 * Makes a new receipt from an existing one. It creates a row with the original's id, type, cashier
 * and error, then copies customer, payment, card, total and order fields. Open items are copied to
 * it, with nomenclature links dropped when the nomenclature is missing or hidden, and a recorded
 * card action is reapplied. The receipts are linked both ways: the new main receipt id points to
 * the original, and the original's recreated receipt id points to the new one.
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
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.util.CommonUtils;

import java.util.List;

public class RecreateReceiptTask extends BackgroundTask {

    private String receiptId;

    @Override
    public Object execute() {
        return recreateReceipt();
    }

    public RecreateReceiptTask(String receiptId) {
        super(true);
        this.receiptId = receiptId;
    }


    public RecreatedReceipt recreateReceipt() {

        ReceiptTable receiptTable = new ReceiptTable();
        ReceiptDto receiptToRecreate = receiptTable.findById(receiptId);

        // The cashier name falls back to the app's when the original has none. The INN falls back
        // to the app's only when the original has neither INN nor name, so a named cashier keeps
        // the original INN even when it is null.
        ReceiptDto receiptDto = receiptTable.createWithError(receiptToRecreate.getId(),receiptToRecreate.getReceiptType()
                , receiptToRecreate.getCashierName() != null ? receiptToRecreate.getCashierName() : App.getInstance().getCashierName()
            ,receiptToRecreate.getCashierInn() != null || receiptToRecreate.getCashierName() != null ? receiptToRecreate.getCashierInn() : App.getInstance().getInn()
            , receiptToRecreate.getError());

        //вытащим некоторые поля из первоначального чека
        receiptDto.setPhoneNotificationAddress(receiptToRecreate.getPhoneNotificationAddress());
        receiptDto.setEmailNotificationAddress(receiptToRecreate.getEmailNotificationAddress());
        receiptDto.setCardReaderProvider(receiptToRecreate.getCardReaderProvider());
        receiptDto.setCardTransactionId(receiptToRecreate.getCardTransactionId());
        receiptDto.setCardAmount(receiptToRecreate.getCardAmount());
        receiptDto.setTotalAmount(receiptToRecreate.getTotalAmount());
        receiptDto.setCustomerInn(receiptToRecreate.getCustomerInn());
        receiptDto.setCustomerName(receiptToRecreate.getCustomerName());
        receiptDto.setChange(receiptToRecreate.getChange());
        receiptDto.setPaymentAmountsInfo(receiptToRecreate.getPaymentAmountsInfo());
        receiptDto.setTaxSystem(receiptToRecreate.getTaxSystem());
        receiptDto.setOnlineOrderId(receiptToRecreate.getOnlineOrderId());
        receiptDto.setMainReceiptId(String.valueOf(receiptToRecreate.getId()));

        // Saves the copied fields before items and card data are attached to the new receipt.
        receiptTable.updateReceipt(receiptDto);

        ReceiptItemDao receiptItemDao = new ReceiptItemDao();
        List<ReceiptItemDto> originalItems = receiptItemDao.listOpenItems(receiptId);

        NomenclatureDao nomenclatureDao = new NomenclatureDao();
        if (originalItems != null) {
            // Both the open-item query and the OPEN status check limit which items are copied. A
            // cleared nomenclature id changes the in-memory item before copyItem stores it under
            // the new receipt id.
            for (ReceiptItemDto item : originalItems) {
                if (CommonUtils.isPresent(item.getNomenclatureId())) {
                    NomenclatureDto nomenclatureDto = nomenclatureDao.findById(String.valueOf(item.getNomenclatureId()));
                    if (nomenclatureDto == null || !nomenclatureDto.getVisible()) {
                        item.setNomenclatureId(null);
                    }
                }
                //и пересохраним к новому получается
                if (item.getStatus() == ReceiptItemDtoStatus.OPEN) {
                    receiptItemDao.copyItem(receiptDto.getId(), item);
                }
            }
        }

        //carditems
        if (CommonUtils.isPresent((Object) receiptToRecreate.getCardTransactionId())) {
            ReceiptHistoryDao historyDao = new ReceiptHistoryDao();
            ReceiptHistoryDto cardPayDescription = historyDao.findAction(String.valueOf(receiptToRecreate.getId()), ReceiptActionType.CARD_ACTION);
            if (cardPayDescription != null) {
                CardPayAction action = JsonUtils.fromJson(cardPayDescription.getActionDescription(), CardPayAction.class);
                new ReceiptTable().updateWithCardAction(receiptDto, action);
            }
        }

        // The original is updated last, so it points to the new receipt only after the copy is
        // done.
        receiptToRecreate.setRecreatedReceiptId(String.valueOf(receiptDto.getId()));
        receiptTable.updateReceipt(receiptToRecreate);
        return new RecreatedReceipt(String.valueOf(receiptDto.getId()), receiptToRecreate.getReceiptType());

    }

    /**
     * Carries the new receipt id and the original receipt's type.
     */
    public static class RecreatedReceipt {

        private String newReceiptId;
        private ReceiptDtoType receiptType;

        private RecreatedReceipt(String newReceiptId, ReceiptDtoType receiptType) {
            this.newReceiptId = newReceiptId;
            this.receiptType = receiptType;
        }

        public ReceiptDtoType getReceiptType() {
            return receiptType;
        }
    }
}
