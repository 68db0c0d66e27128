/*
 * Closes a stored receipt on the cash register. It loads the receipt and fills in payments, total,
 * location and cashier, may register it with UTM, then prints it through the driver, all while
 * holding App's KKM lock. Unless the KKT is fiscal, a successful print either marks the local
 * receipt closed and ready or, for a postponed receipt, stores a registration result and deletes
 * the local receipt and its items. Print failures are recorded in hasError, which decides the
 * returned result.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import android.text.TextUtils;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.DocumentRegistrationResultDao;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.db.dao.NomenclatureDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptItemDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
import com.melrinia.cashdesk.mobile.kkt.api.emulator.EmulatorKkt;
import com.melrinia.cashdesk.mobile.kkt.bean.ClosedReceiptInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.ShiftState;
import com.melrinia.cashdesk.mobile.models.UtmRegistration;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.ReceiptConverter;
import com.melrinia.cashdesk.mobile.util.UtmRegistrar;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class CloseReceiptTask extends KkmTask {

    private String receiptId;
    private Map<String, BigDecimal> paymentAmounts;
    private BigDecimal totalAmount;
    /**
     * Set only when printReceiptBody catches an exception. The result is its negation, so a failed
     * print yields false even for a fiscal KKT, where the post-print block is skipped.
     */
    private boolean hasError;

    @Override
    public Object execute(KktDriver driver) {
        return closeReceipt(driver);
    }

    public CloseReceiptTask(Map<String, BigDecimal> paymentAmounts, BigDecimal totalAmount, String receiptId, boolean showError) {
        super(showError);
        this.paymentAmounts = paymentAmounts;
        this.totalAmount = totalAmount;
        this.receiptId = receiptId;
    }


    /**
     * The UTM registration is made before printing so that a failed print can cancel it, and it is
     * handed to the driver only after the print returned info. Exceptions from connectKkt or
     * createRegistration are not caught here; they leave the method and release the lock.
     */
    public CloseReceiptResult closeReceipt(KktDriver driver) {

        synchronized (App.getKkmLock()) {
            ReceiptDto receiptDto = connectKkt();

            UtmRegistration result = createRegistration(driver);
            receiptDto.setPaymentAmountsInfo(paymentAmounts);

            ClosedReceiptInfo closedReceiptInfo = printReceiptBody(driver, receiptDto);
            if (!CommonUtils.isFiscalKkt()) {

                // Null info means printReceiptBody caught an exception or the driver returned
                // null. Any UTM registration is cancelled by its cheque and false is returned at
                // once, skipping the nomenclature update.
                if (closedReceiptInfo == null) {
                    if (result != null) {
                        UtmRegistrar.cancelUtmRegistration(result.getCheque());
                    }
                    return new CloseReceiptResult(false);
                } else {
                    if (result != null) {
                        driver.setUtmRegistration(result);
                    }

                    // A non-postponed receipt keeps its local row: fiscal data is copied in, the
                    // row is rewritten, and the receipt is then marked ready.
                    if (receiptDto.getStatus() != ReceiptDtoStatus.POSTPONED) {
                        applyClosedInfo(receiptDto, closedReceiptInfo, (KkmInfoDto) new KkmInfoDao().findById(kkmId));
                        ReceiptTable receiptTable = new ReceiptTable();
                        receiptTable.updateReceipt(receiptDto);
                        new MarkReceiptsReadyTask(receiptId).markReceiptsReady();
                    } else {
                        //отложенный чек: сохраняем результат регистрации и удаляем локальный чек
                        String[] lAndr = receiptDto.getExternalId().split("/");
                        DocumentRegistrationResultDao dao = new DocumentRegistrationResultDao();

                        // The external id is split on '/'. Its first part is used as text and its
                        // second is parsed as a Long, so "abc/42" gives "abc" and 42. An id
                        // without '/' or with a non-numeric second part throws here.
                        dao.insert(ReceiptConverter.buildSuccessResult(closedReceiptInfo, lAndr[0], Long.valueOf(lAndr[1]), receiptDto.getTotalAmount()));

                        ReceiptTable receiptDao = new ReceiptTable();
                        // The receipt and its items are removed only after the result row is
                        // inserted.
                        receiptDao.deleteById(receiptId);
                        ReceiptItemDao receiptItemDao = new ReceiptItemDao();
                        receiptItemDao.deleteByReceipt(Long.valueOf(receiptId));
                    }
                }
            }

            // With SORT_NOMENCLATURES on, findKkmId runs for fiscal and non-fiscal KKTs alike, but
            // it does not run after the early false return.
            if (PreferenceStore.getBool(BoolPref.SORT_NOMENCLATURES)) {
                findKkmId();
            }
            return new CloseReceiptResult(!hasError);
        }
    }

    /**
     * Prints in a fixed order: logo, headers (sent through printFooter), items with the receipt,
     * footers, then the loyalty document when loyalty info exists. Any exception stops the
     * sequence, sets hasError, goes to postFailure and reportError, and makes the method return
     * null, even though earlier steps may already have printed.
     */
    private ClosedReceiptInfo printReceiptBody(KktDriver driver, ReceiptDto receiptDto) {
        ClosedReceiptInfo closedReceiptInfo = null;
        try {

            printLogo(driver);
            if (receiptDto.getHeaders() != null)
                driver.printFooter(receiptDto.getHeaders());

            ReceiptItemDao receiptItemDao = new ReceiptItemDao();
            List<ReceiptItemDto> receiptItems = receiptItemDao.listItems(receiptId);

            closedReceiptInfo = driver.printReceipt(receiptItems, receiptDto, true);

            if (receiptDto.getFooters() != null)
                driver.printFooter(receiptDto.getFooters());

            if (receiptDto.getLoyaltyInfo() != null) {
                driver.printDocument(receiptDto);
            }
        } catch (Exception ex) {
            hasError = true;
            postFailure(ex);
            reportError(ex);
        }
        return closedReceiptInfo;
    }


    /**
     * Throws a RuntimeException for a receipt already CLOSED. Constructor payments and total
     * overwrite the stored values. The trade object's address is used only when it is not blank.
     * Cashier name and INN come from the app only when the receipt has no cashier name.
     */
    private ReceiptDto connectKkt() {
        ReceiptTable receiptTable = new ReceiptTable();
        ReceiptDto receiptDto = (ReceiptDto) receiptTable.findById(receiptId);

        if (receiptDto.getStatus() == ReceiptDtoStatus.CLOSED) {
            throw new RuntimeException("Чек уже распечатан");
        }

        receiptDto.setPaymentAmountsInfo(paymentAmounts);
        receiptDto.setTotalAmount(totalAmount);

        if (!CommonUtils.isNullOrBlank(App.getInstance().getCurrentTradeObject().getAddress())) {
            receiptDto.setLocation(App.getInstance().getCurrentTradeObject().getAddress());
        }

        if (receiptDto.getCashierName() == null) {
            receiptDto.setCashierName(App.getInstance().getCashierName());
            receiptDto.setCashierInn(App.getInstance().getInn());
        }
        return receiptDto;
    }

    /**
     * Returns null when UTM is not fully enabled, and throws for the emulator. A null or 0 shift
     * becomes 1, and the receipt number is the current one plus one, with null counted as 0; shift
     * 0 with current receipt 7 gives shift 1, receipt 8. The local kkmId is the driver's factory
     * number; when it is empty, no registration is made. Any throwable is rethrown unchanged.
     */
    private UtmRegistration createRegistration(KktDriver driver) {
        try {

            if (!UtmRegistrar.isUtmFullyEnabled()) {
                return null;
            }

            if (driver instanceof EmulatorKkt) {
                throw new Exception("Эмулятор не поддерживает работу с ЕГАИС");
            }

            ShiftState shiftState = driver.getShiftState();
            Long shiftNumber = shiftState.getShiftNumber();
            if (shiftNumber == null) shiftNumber = 0L;

            if (shiftNumber == 0) {
                shiftNumber = 1L;
            }

            Long receiptNumber = shiftState.getCurrentReceiptNumber();
            if (receiptNumber == null) receiptNumber = 0L;
            Long newReceiptNumber = receiptNumber + 1;
            String kkmId = driver.getKktInfo().getFactoryNumber();

            if (shiftNumber != null && newReceiptNumber != null && !TextUtils.isEmpty(kkmId)) {

                ReceiptItemDao receiptItemDao = new ReceiptItemDao();
                List<ReceiptItemDto> receiptItems = receiptItemDao.listItems(receiptId);
                ReceiptTable receiptTable = new ReceiptTable();
                ReceiptDto receiptDto = (ReceiptDto) receiptTable.findById(receiptId);
                ReceiptDtoType receiptType = receiptDto.getReceiptType();

                return UtmRegistrar.registerInUtm(receiptItems, kkmId, receiptType, shiftNumber, newReceiptNumber);
            }
            return null;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Increments the usage count of each open item's nomenclature, skipping ids that
     * CommonUtils.isEmpty3 rejects, then notifies the nomenclature URI once.
     */
    private void findKkmId() {
        NomenclatureDao nomenclatureDao = new NomenclatureDao();
        ReceiptItemDao receiptItemDao = new ReceiptItemDao();
        List<ReceiptItemDto> receiptItems = receiptItemDao.listOpenItems(receiptId);
        for (ReceiptItemDto item : receiptItems) {
            String nomenclatureId = String.valueOf(item.getNomenclatureId());
            if (CommonUtils.isEmpty3((Object) nomenclatureId)) {
            } else {
                nomenclatureDao.incrementUsage(nomenclatureId);
            }
        }
        nomenclatureDao = new NomenclatureDao();
        App.notifyUriChanged(nomenclatureDao.getNotifyUri());
    }

    /**
     * печать лого пока (если есть)
     */
    private void printLogo(KktDriver driver) {
        // If setting the mode throws anything, PRINT_LOGO is switched off in the store so later
        // receipts skip it, and this receipt still prints.
        if (PreferenceStore.getBool(BoolPref.PRINT_LOGO)) {
            try {
                driver.setOperationMode(1);
            } catch (Throwable err) {
                PreferenceStore.setBool(BoolPref.PRINT_LOGO, false);//гасим!
            }
        }
    }

    /**
     * A null doc number or fiscal time stays null instead of failing. The kkm id is the model and
     * number joined by a space, so "M" and "5" give "M 5". kkmInfo must not be null.
     */
    private void applyClosedInfo(ReceiptDto receipt, ClosedReceiptInfo response, KkmInfoDto kkmInfo) {
        receipt.setShiftNumber(response.getShiftNumber());

        receipt.setReceiptNumber(response.getDocNumber() == null ? null : Long.toString(response.getDocNumber()));
        receipt.setStatus(ReceiptDtoStatus.CLOSED);
        receipt.setStatusTime(Calendar.getInstance().getTimeInMillis());
        receipt.setChange(response.getBack());

        //только нужно с модель кассы записать и родной номер пока
        receipt.setKkmId(kkmInfo.getModel() + " " + kkmInfo.getKkmNumber());
        receipt.setReceiptPrinted(true);

        //доп инфа
        receipt.setFiscalDriveNumber(response.getFiscalDriveNumber());
        receipt.setFiscalDocumentNumber(response.getFiscalDocumentNumber());
        receipt.setFiscalSign(response.getFiscalSign());
        receipt.setFiscalReceiptTime(response.getFiscalDocumentTime() == null? null
                :response.getFiscalDocumentTime().getTimeInMillis());
    }

    //пробрасывает проверяемое исключение без объявления throws
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast checks nothing. The RuntimeException return type lets callers
        // write throw sneakyThrow(...).
        throw (T) thrown;
    }

    public static class CloseReceiptResult extends KkmTask.TaskResult<Boolean> {

        public CloseReceiptResult(Boolean result) {
            super(result);
        }
    }
}
