/*
 * Stands in for a fiscal register when no device is present: receipts are only numbered, and every
 * other call either does nothing, returns a fixed or null value, or fails with an exception,
 * mostly EmulatorNotEnabledException. printReceipt is the one method that keeps state. It draws
 * receipt numbers from an AtomicInteger that is seeded from PreferenceStore and written back to
 * it, so numbering continues across restarts. Operations whose signature declares the checked
 * exception throw it directly. The others go through sneakyThrow, so the same checked exception
 * escapes without being declared.
 */
package com.melrinia.cashdesk.mobile.kkt.api.emulator;

import com.melrinia.cashdesk.client.bean.KkmConnectionTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.mobile.enums.CorrectionReason;
import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
import com.melrinia.cashdesk.mobile.kkt.bean.CashierInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.ClosedReceiptInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.FnInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktDeviceInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.OfdSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.ShiftState;
import com.melrinia.cashdesk.mobile.kkt.bean.TrailingInfo;
import com.melrinia.cashdesk.mobile.models.AdditionalRequisites;
import com.melrinia.cashdesk.mobile.models.CorrectionPaymentType;
import com.melrinia.cashdesk.mobile.models.EnumVat;
import com.melrinia.cashdesk.mobile.models.KktRegistrationInfo;
import com.melrinia.cashdesk.mobile.models.UtmRegistration;
import com.melrinia.cashdesk.mobile.preference.IntPref;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class EmulatorKkt implements KktDriver {

    /**
     * Read from preferences once, when the instance is built; after that, each printReceipt writes
     * the new value back, so the stored value equals the last number handed out.
     */
    private AtomicInteger docCounter = new AtomicInteger(PreferenceStore.getInt(IntPref.EMULATOR_DOC_COUNTER));

    @Override
    public void connect() throws EmulatorNotEnabledException {
        // The throw is declared here, so callers must handle EmulatorNotEnabledException at
        // compile time, unlike the sneakyThrow methods where the same type escapes undeclared.
        throw new EmulatorNotEnabledException();
    }

    @Override
    public KkmConnectionTypeDto getConnectionType() {
        // Callers get null rather than a value here, as they do from getKktInfo and
        // getFirmwareVersion.
        return null;
    }

    @Override
    public String getSerialNumber() {
        // Unlike the other unsupported operations, this throws a plain Exception with a fixed
        // message. The leading throw only satisfies the compiler, since sneakyThrow never returns.
        throw sneakyThrow(new Exception("Операция не поддерживается"));
    }

    @Override
    public void openShift() throws EmulatorNotEnabledException {
        throw new EmulatorNotEnabledException();
    }

    /**
     * The mode is accepted and discarded; nothing in this class reads it.
     */
    @Override
    public void setOperationMode(int operationMode) {
        //do nothing
    }

    @Override
    public ClosedReceiptInfo depositCash(String firstHeader, String secondHeader, BigDecimal sum) {
        throw sneakyThrow(new EmulatorNotEnabledException());
    }

    @Override
    public void printSlipContent(String slipContent, String header) {
        // The limit of -1 keeps trailing empty strings, so "a\nb\n" becomes ["a", "b", ""]. The
        // lines go to printFooter, which ignores them here.
        printFooter(Arrays.asList(slipContent.split("\n", -1)));
    }

    @Override
    public ClosedReceiptInfo printReceipt(List<ReceiptItemDto> itemDtos, ReceiptDto receipt, boolean checkIfExpenseAction) {
        // Increment and read happen as one atomic step. Example: a stored counter of 41 gives
        // document number 42, and 42 is persisted before the result is returned.
        int docNumber = docCounter.incrementAndGet();
        PreferenceStore.setInt(IntPref.EMULATOR_DOC_COUNTER, docNumber);
        // The document number comes from the counter and the next value is taken from the receipt;
        // the two trailing values are fixed constants.
        return new ClosedReceiptInfo(Long.valueOf(docNumber), receipt.getCalculatedChance(), 1L, 1L);
    }

    @Override
    public ClosedReceiptInfo payOutCash(String firstHeader, String secondHeader, BigDecimal sum) {
        throw sneakyThrow(new EmulatorNotEnabledException());
    }

    @Override
    public ClosedReceiptInfo printCorrectionReceipt(BigDecimal sum, ReceiptDtoType receiptType, CorrectionPaymentType paymentType, EnumVat enumVat, CorrectionReason correctionReason, String description,
                                                    long documentTime, String documentNumber, TaxSystemCodeDto taxSystem, boolean checkIfExpenseAction) {
        throw sneakyThrow(new EmulatorNotEnabledException());
    }

    @Override
    public TrailingInfo getTrailingInfo() {
        throw sneakyThrow(new EmulatorNotEnabledException());
    }

    @Override
    public void setTrailingInfo(TrailingInfo trailingInfo) {
        throw sneakyThrow(new EmulatorNotEnabledException());
    }

    @Override
    public List<CashierInfo> findCashiers(String term) {
        throw sneakyThrow(new EmulatorNotEnabledException());
    }

    @Override
    public CashierInfo updateCashier(CashierInfo cashier) {
        throw sneakyThrow(new EmulatorNotEnabledException());
    }

    @Override
    public AdditionalRequisites getAdditionalRequisites() {
        throw sneakyThrow(new EmulatorNotEnabledException());
    }

    @Override
    public AdditionalRequisites setAdditionalRequisites(AdditionalRequisites requisites) {
        throw sneakyThrow(new EmulatorNotEnabledException());
    }

    @Override
    public void closeShift() {
        throw sneakyThrow(new EmulatorNotEnabledException());
    }

    @Override
    public void updateRegistration(KktRegistrationInfo registrationInfo) {
        //do nothing
    }

    @Override
    public void feedLines(int count) {
        //do nothing
    }

    @Override
    public void setUtmRegistration(UtmRegistration registration) {
        //do nothing
    }

    @Override
    public Integer getLineWidth() {
        // This is a fixed value; no device is queried.
        return 32;
    }

    @Override
    public void setRegistrationInfo(KktRegistrationInfo registrationInfo) {
        //do nothing
    }

    @Override
    public OfdSettings getOfdSettings() {
        throw sneakyThrow(new EmulatorNotEnabledException());
    }

    @Override
    public FnInfo getFnInfo() {
        throw sneakyThrow(new EmulatorNotEnabledException());
    }

    @Override
    public KktInfo getKktInfo() {
        return null;
    }

    @Override
    public void printDocument(ReceiptDto receiptDto) {
        //do nothing
    }

    @Override
    public void printLines(List<String> lines) {
        //do nothing
    }

    @Override
    public void showMessage(String msg) {
        //do nothing
    }

    @Override
    public void printText(final String text) {
        //do nothing
    }

    @Override
    public String getFirmwareVersion() {
        return null;
    }

    @Override
    public void printSlip(Slip slip, boolean printSecondCopy, long secondCopyDelay) {
        //do nothing
    }

    @Override
    public void disconnect() {
        //do nothing
    }

    @Override
    public void setOfdSettings(OfdSettings ofdSettings) {
        throw sneakyThrow(new EmulatorNotEnabledException());
    }

    @Override
    public void cancelReceipt() {
        throw sneakyThrow(new EmulatorNotEnabledException());
    }

    @Override
    public void printFooter(List<String> footer) {
        //do nothing
    }

    @Override
    public void printDocumentCopy(int documentNumber) {
        //do nothing
    }

    @Override
    public void reset() {
        throw sneakyThrow(new EmulatorNotEnabledException());
    }

    @Override
    public void openCashDrawer() {
        throw sneakyThrow(new EmulatorNotEnabledException());
    }

    @Override
    public KktDeviceInfo getDeviceInfo() throws EmulatorNotEnabledException {
        throw new EmulatorNotEnabledException();
    }

    @Override
    public ShiftState getShiftState() throws EmulatorNotEnabledException {
        throw new EmulatorNotEnabledException();
    }

    @Override
    public boolean checkShiftDate(Date dateNow, boolean closeShiftRequested) {
        throw sneakyThrow(new EmulatorNotEnabledException());
    }

    @Override
    public void addNomenclature(NomenclatureDto nomenclature) {
        throw sneakyThrow(new EmulatorNotEnabledException());
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because generics are erased, the cast to T is not checked at run time. Call sites let T
        // be inferred as RuntimeException, so the compiler asks for no throws clause. The
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
