/*
 * Prints a correction receipt on the fiscal device and records it in the local receipt table. The
 * print result decides the stored state. With an external id, the row is saved as ON_REGISTRATION.
 * Without one, it is saved as CLOSED with its document and shift numbers and immediately marked
 * ready.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.enums.CorrectionReason;
import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
import com.melrinia.cashdesk.mobile.kkt.bean.ClosedReceiptInfo;
import com.melrinia.cashdesk.mobile.models.CorrectionPaymentType;
import com.melrinia.cashdesk.mobile.models.EnumVat;

import java.math.BigDecimal;
import java.util.Calendar;

public class SaveCorrectionTask extends KkmTask<Void> {

    private BigDecimal total;
    private ReceiptDtoType receiptType;
    private CorrectionPaymentType paymentType;
    private EnumVat vat;
    private CorrectionReason reason;
    private String description;
    private long documentTime;
    private String documentNumber;
    private TaxSystemCodeDto taxSystem;
    private boolean silent;

    public SaveCorrectionTask(BigDecimal total, ReceiptDtoType receiptType, CorrectionPaymentType paymentType, EnumVat vat, CorrectionReason reason, String description, long documentTime, String documentNumber, TaxSystemCodeDto taxSystem, boolean silent) {
        this.total = total;
        this.receiptType = receiptType;
        this.paymentType = paymentType;
        this.vat = vat;
        this.reason = reason;
        this.description = description;
        this.documentTime = documentTime;
        this.documentNumber = documentNumber;
        this.taxSystem = taxSystem;
        this.silent = silent;
    }

    public Void saveCorrection(KktDriver driver) {
        // Silent mode skips both the print and the local record and returns at once.
        if (silent)
            return null;

        // The final flag is true here, while PrepareCorrectionTask passes false.
        ClosedReceiptInfo printInfo = driver.printCorrectionReceipt(total, receiptType, paymentType, vat, reason, description, documentTime, documentNumber, taxSystem, true);
        KkmInfoDao infoDao = new KkmInfoDao();
        // kkmId is inherited from KkmTask, and info is used below without a null check.
        KkmInfoDto info = infoDao.findById(kkmId);
        ReceiptTable receiptTable = new ReceiptTable();
        ReceiptDto receipt = receiptTable.createReceipt(receiptType, App.getInstance().getCashierName(), App.getInstance().getInn());
        receipt.setTaxSystem(taxSystem);
        // The whole total is booked as cash whatever paymentType is.
        receipt.setCashAmount(total);
        receipt.setTotalAmount(total);
        // A non-null external id marks a receipt still being registered; it gets fpId and
        // externalId but no receipt or shift number.
        if (printInfo.getExternalId() != null) {
            receipt.setFpId(printInfo.getFpId());
            receipt.setExternalId(printInfo.getExternalId());
            receipt.setStatusTime(Calendar.getInstance().getTimeInMillis());
            receipt.setStatus(ReceiptDtoStatus.ON_REGISTRATION);
        } else {
            receipt.setStatus(ReceiptDtoStatus.CLOSED);
            // A missing document number is stored as "-".
            receipt.setReceiptNumber(printInfo.getDocNumber() != null ? printInfo.getDocNumber().toString() : "-");
            receipt.setShiftNumber(printInfo.getShiftNumber());
            receipt.setStatusTime(Calendar.getInstance().getTimeInMillis());
        }
        // With no KKM number the label is the model alone; model "X" with number 7 gives "X 7".
        receipt.setKkmId(info.getKkmNumber() != null ? info.getModel() + " " + info.getKkmNumber() : info.getModel());
        receiptTable.updateReceipt(receipt);

        // Only CLOSED receipts are passed to MarkReceiptsReadyTask; ON_REGISTRATION ones are not
        // marked ready here.
        if (printInfo.getExternalId() == null) {
            MarkReceiptsReadyTask markReceiptsReadyTask = new MarkReceiptsReadyTask(String.valueOf(receipt.getId()));
            markReceiptsReadyTask.markReceiptsReady();
        }

        return null;
    }

    @Override
    public Void execute(KktDriver driver) {
        return saveCorrection(driver);
    }
}
