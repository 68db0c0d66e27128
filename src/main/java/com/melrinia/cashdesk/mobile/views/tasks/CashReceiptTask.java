/*
 * Performs a cash deposit or payout on the fiscal device, then records it as a closed receipt in
 * the local receipt table. closeReceipt calls the driver first and only afterwards creates and
 * fills the receipt row, so a driver exception leaves no local record. The stored row takes its
 * device label from the KkmInfo entry for the inherited kkmId. The new receipt's id is then handed
 * to MarkReceiptsReadyTask.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
import com.melrinia.cashdesk.mobile.kkt.bean.ClosedReceiptInfo;
import com.melrinia.cashdesk.mobile.util.CommonUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CashReceiptTask extends KkmTask<Void> {

    private boolean useCash;
    private BigDecimal amount;
    private String firstHeader;
    private String secondHeader;
    private ReceiptDtoType receiptType;

    public CashReceiptTask(String firstHeader, String secondHeader, boolean useCash, BigDecimal amount, ReceiptDtoType receiptType) {
        this.firstHeader = firstHeader;
        this.secondHeader = secondHeader;
        this.useCash = useCash;
        this.amount = amount;
        this.receiptType = receiptType;
    }

    public Void closeReceipt(KktDriver driver) {
        KkmInfoDao infoDao = new KkmInfoDao();
        // This lookup happens before the driver call, and info is later dereferenced with no null
        // check, so kkmId must match a stored entry.
        KkmInfoDto info = infoDao.findById(kkmId);
        ClosedReceiptInfo receiptInfo;
        // useCash true deposits cash; false goes to payOutCash with the same headers and
        // amount.
        if (useCash) {
            receiptInfo = driver.depositCash(firstHeader, secondHeader, amount);
        } else {
            receiptInfo = driver.payOutCash(firstHeader, secondHeader, amount);
        }

        ReceiptTable receiptTable = new ReceiptTable();
        ReceiptDto receipt = receiptTable.createReceipt(receiptType, App.getInstance().getCashierName(), App.getInstance().getInn());
        // Only non-blank headers are kept, first before second. A blank first header with "Shift
        // 3" as second gives ["Shift 3"]; two blank headers leave the receipt headers unset.
        if (!CommonUtils.isNullOrBlank(firstHeader) || !CommonUtils.isNullOrBlank(secondHeader)) {
            List<String> headers = new ArrayList<>();
            if (!CommonUtils.isNullOrBlank(firstHeader)) {
                headers.add(firstHeader);
            }
            if (!CommonUtils.isNullOrBlank(secondHeader)) {
                headers.add(secondHeader);
            }
            receipt.setHeaders(headers);
        }
        // The single amount is stored as both the cash part and the total.
        receipt.setCashAmount(amount);
        receipt.setTotalAmount(amount);
        receipt.setKkmId(info.getModel() + " " + info.getKkmNumber());
        receipt.setStatusTime(Calendar.getInstance().getTimeInMillis());
        receipt.setStatus(ReceiptDtoStatus.CLOSED);
        // A missing document number from the device is stored as "-" rather than null.
        receipt.setReceiptNumber(receiptInfo.getDocNumber() != null ? receiptInfo.getDocNumber().toString() : "-");
        receipt.setShiftNumber(receiptInfo.getShiftNumber());
        receiptTable.updateReceipt(receipt);

        // Runs synchronously after updateReceipt, so the receipt is already persisted as CLOSED
        // when it is marked ready.
        MarkReceiptsReadyTask markReceiptsReadyTask = new MarkReceiptsReadyTask(String.valueOf(receipt.getId()));
        markReceiptsReadyTask.markReceiptsReady();

        return null;
    }

    @Override
    public Void execute(KktDriver driver) {
        return closeReceipt(driver);
    }
}
