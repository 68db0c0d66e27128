/*
 * Declares the operations a cash register driver offers the app: connecting, resetting and
 * disconnecting; reading device, fiscal storage, shift and registration data; opening and closing
 * shifts; printing receipts, corrections, slips, copies and free text; cash deposits and payouts;
 * and cashier, OFD, trailing and requisite settings. Only six methods declare checked exceptions,
 * so callers of the others get failures only as unchecked exceptions.
 */
package com.melrinia.cashdesk.mobile.kkt.api;

import android.os.RemoteException;

import com.melrinia.cashdesk.client.bean.KkmConnectionTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.mobile.enums.CorrectionReason;
import com.melrinia.cashdesk.mobile.kkt.bean.CashierInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.ClosedReceiptInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.FnInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktDeviceInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.OfdSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.ShiftState;
import com.melrinia.cashdesk.mobile.kkt.bean.TrailingInfo;
import com.melrinia.cashdesk.mobile.kkt.api.emulator.EmulatorNotEnabledException;
import com.melrinia.cashdesk.mobile.models.AdditionalRequisites;
import com.melrinia.cashdesk.mobile.models.CorrectionPaymentType;
import com.melrinia.cashdesk.mobile.models.EnumVat;
import com.melrinia.cashdesk.mobile.models.KktRegistrationInfo;
import com.melrinia.cashdesk.mobile.models.UtmRegistration;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

import ru.telrotor.cashbox.sdk.exception.CommandExecutionException;

public interface KktDriver {
    KkmConnectionTypeDto getConnectionType();

    void reset();

    KktInfo getKktInfo();

    /**
     * Declares both RemoteException and EmulatorNotEnabledException, so callers must handle a
     * failed remote call as well as the emulator-disabled case.
     */
    ShiftState getShiftState() throws RemoteException, EmulatorNotEnabledException;

    /**
     * Adds the SDK's CommandExecutionException to the two checked exceptions that getShiftState()
     * declares.
     */
    void openShift() throws RemoteException, EmulatorNotEnabledException, CommandExecutionException;

    void closeShift();

    void disconnect();

    void openCashDrawer();

    void printText(String text);

    String getSerialNumber();

    String getFirmwareVersion();

    FnInfo getFnInfo();

    /**
     * The mode is a raw int, and any failure reaches the caller as a plain Exception.
     */
    void setOperationMode(int operationMode) throws Exception;

    void feedLines(int count);

    /**
     * Because InterruptedException is declared and secondCopyDelay is a long, an implementation
     * may block between printing the first and the second copy.
     */
    void printSlip(Slip slip, boolean printSecondCopy, long secondCopyDelay) throws RemoteException, InterruptedException;

    void printLines(List<String> txtLines);

    /**
     * Like payOutCash, this takes two header strings and an amount and returns a
     * ClosedReceiptInfo.
     */
    ClosedReceiptInfo depositCash(String firstHeader, String secondHeader, BigDecimal sum);

    List<CashierInfo> findCashiers(String nameFilter);

    CashierInfo updateCashier(CashierInfo cashierInfo);

    void printDocument(ReceiptDto receipt);

    void setOfdSettings(OfdSettings ofdSettings);

    OfdSettings getOfdSettings();

    void setTrailingInfo(TrailingInfo trailingInfo);

    void cancelReceipt();

    ClosedReceiptInfo payOutCash(String firstHeader, String secondHeader, BigDecimal ammount);

    /**
     * documentTime is a long and documentNumber is a String. fiscalPrint is a separate flag,
     * passed next to the amount, document type, payment type, VAT, reason and tax system.
     */
    ClosedReceiptInfo printCorrectionReceipt(BigDecimal ammount, ReceiptDtoType docType,
                                             CorrectionPaymentType paymentType, EnumVat enumVat,
                                             CorrectionReason correctionReason, String description,
                                             long documentTime, String documentNumber,
                                             TaxSystemCodeDto taxSystemCode, boolean fiscalPrint);

    void showMessage(String msg);

    void printDocumentCopy(int documentNumber);

    TrailingInfo getTrailingInfo();

    /**
     * The receipt items are passed as a list separate from the ReceiptDto itself.
     */
    ClosedReceiptInfo printReceipt(List<ReceiptItemDto> elements, ReceiptDto slip, boolean checkOpenedDocumentAndShiftInFNS);

    void printFooter(List<String> footer);

    void connect() throws Exception;

    AdditionalRequisites getAdditionalRequisites();

    /**
     * Takes one AdditionalRequisites and also returns one, so callers receive a result object and
     * not only a side effect.
     */
    AdditionalRequisites setAdditionalRequisites(AdditionalRequisites underDto);

    void setRegistrationInfo(KktRegistrationInfo kktRegistrationInfo);

    void printSlipContent(String slipContent, String header);

    void setUtmRegistration(UtmRegistration utmSettings);

    void updateRegistration(KktRegistrationInfo kktRegistrationInfo);

    void addNomenclature(NomenclatureDto nomenclatureDto);

    boolean checkShiftDate(Date date, boolean needEvaluation);

    /**
     * The return type is the boxed Integer, so callers that unbox it must allow for a null result.
     */
    Integer getLineWidth();

    KktDeviceInfo getDeviceInfo() throws RemoteException, EmulatorNotEnabledException, ParseException;

}
