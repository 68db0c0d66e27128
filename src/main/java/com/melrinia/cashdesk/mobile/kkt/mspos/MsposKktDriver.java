/*
 * Drives a fiscal register by binding to an Android service that exposes IFiscalCore, and
 * implements KktDriver on top of that proxy's calls. The constructor blocks until the bound
 * service reports ready, and later methods call fiscalCore directly, passing the shared
 * ExceptionCallback. An error reported through that callback does not interrupt the call that
 * caused it: the callback voids the open receipt and stores the first message, and
 * throwPendingError later turns it into a RuntimeException at points each method chooses. Receipts
 * are built as an ordered sequence of tags and settings, OpenRec, item and payment lines and
 * CloseRec, and then counters are read back for ClosedReceiptInfo.
 */
package com.melrinia.cashdesk.mobile.kkt.mspos;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.melrinia.cashdesk.client.bean.KkmConnectionTypeDto;
import com.melrinia.cashdesk.client.bean.LoyaltyDiscountInfoDto;
import com.melrinia.cashdesk.client.bean.LoyaltyTicketDto;
import com.melrinia.cashdesk.client.bean.LoyaltyTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.PaymentType;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.egais.simplexml.Cheque;
import com.melrinia.cashdesk.egais.simplexml.ChequeResponse;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.CardPaySystemDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptItemDao;
import com.melrinia.cashdesk.mobile.enums.AgentTagManual;
import com.melrinia.cashdesk.mobile.enums.AlignManual;
import com.melrinia.cashdesk.mobile.enums.BarCodeManual;
import com.melrinia.cashdesk.mobile.enums.CorrectionReason;
import com.melrinia.cashdesk.mobile.enums.FnStateManual;
import com.melrinia.cashdesk.mobile.enums.MsposCounter;
import com.melrinia.cashdesk.mobile.enums.OperatingModeManual;
import com.melrinia.cashdesk.mobile.enums.PayTypeManual;
import com.melrinia.cashdesk.mobile.enums.RecTypeManual;
import com.melrinia.cashdesk.mobile.util.ByteUtils2;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.DateFormats;
import com.melrinia.cashdesk.mobile.util.Logger2;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
import com.melrinia.cashdesk.mobile.kkt.receipts.FiscalSlipPrinter;
import com.melrinia.cashdesk.mobile.kkt.receipts.SlipPrinter;
import com.melrinia.cashdesk.mobile.kkt.bean.CashierInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.ClosedReceiptInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.FnInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktDeviceInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.OfdSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.ShiftState;
import com.melrinia.cashdesk.mobile.kkt.bean.TrailingInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.mspos.MsposKktInfo;
import com.melrinia.cashdesk.mobile.models.AdditionalRequisites;
import com.melrinia.cashdesk.mobile.models.CorrectionPaymentType;
import com.melrinia.cashdesk.mobile.models.EnumVat;
import com.melrinia.cashdesk.mobile.models.KktRegistrationInfo;
import com.melrinia.cashdesk.mobile.models.UtmRegistration;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.multisoft.drivers.fiscalcore.IAuth;
import com.multisoft.drivers.fiscalcore.IExceptionCallback;
import com.multisoft.drivers.fiscalcore.IFiscalCore;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @see IExceptionCallback
 */
public class MsposKktDriver implements KktDriver {
    // VAT rate -> fiscal core tax code
    private static final Map<Integer, Integer> vatCodes = new HashMap<Integer, Integer>() {{
        // Keys are whole VAT values, taken with intValue() from ReceiptItemDto or EnumVat. For
        // example, 20 and 18 both send code 0, 120 and 118 both send 2, and a null rate sends 5. A
        // value that is not a key makes get return null.
        put(0, 4);
        put(10, 1);
        put(18, 0);
        put(20, 0);
        put(null, 5);
        put(118, 2);
        put(120, 2);
        put(110, 3);
    }};
    /**
     * Turns a calculation method code into the value sent in tag 1214. Codes 1 to 3 pass through
     * unchanged, 0 becomes 4, and 4, 5 and 6 each move up by one to 5, 6 and 7.
     */
    private static final Map<Integer, Integer> calcMethodCodes = new HashMap<Integer, Integer>() {{
        put(0, 4);
        put(1, 1);
        put(2, 2);
        put(3, 3);
        put(4, 5);
        put(5, 6);
        put(6, 7);
    }};
    /**
     * Turns a PaymentType code into the payment code passed to PrintRecItemPay. Codes 0, 1 and 4
     * pass through, while 2 and 3 swap, so a payment of code 2 is sent as 3.
     */
    private static Map<Integer, Integer> paymentTypeCodes = new HashMap<Integer, Integer>() {{
        put(0, 0);
        put(1, 1);
        put(2, 3);
        put(3, 2);
        put(4, 4);
    }};
    /**
     * Keyed by the upper-cased Build.MODEL. readKktInfo uses the value as the display model name
     * and falls back to a string resource for devices not listed here.
     */
    private static Map<String, String> modelNames = new HashMap<>();

    static {
        modelNames.put("V1S-G", "MSPOS-K");
        modelNames.put("V1S", "MSPOS-K");
        modelNames.put("V2", "MSPOS-K");
        modelNames.put("T1MINI-G", "MSPOS-T-Ф");
        modelNames.put("T1MINI", "MSPOS-T-Ф");
        modelNames.put("P1_4G", "MSPOS-Е-Ф");
        modelNames.put("P1_4G-G", "MSPOS-Е-Ф");
        modelNames.put("P1_4G-EU", "MSPOS-Е-Ф");
    }

    /**
     * Set and cleared only by FiscalServiceConnection, disconnect and a bind that times out.
     */
    private volatile IFiscalCore fiscalCore;
    /**
     * Kept so that disconnect and a failed bind can unbind the same connection object that was
     * bound.
     */
    private ServiceConnection serviceConnection;
    /**
     * Both callbacks are created in onServiceConnected and cleared in onServiceDisconnected, so
     * they are null until the service has connected.
     */
    private ExceptionCallback exceptionCallback;
    private AuthCallback authCallback;
    /**
     * Holds the last value passed to AuthCallback.Result and stays null until the fiscal core
     * calls it.
     */
    private Integer opMode;
    /**
     * Holds the first error message reported since the last throwPendingError. It is written and
     * read only inside the two synchronized methods.
     */
    private String pendingError;

    /**
     * Adds up getValue() of each selected mode. A Set cannot hold a member twice, so each value is
     * added at most once, and a null set gives 0.
     */
    private static int operatingModeMask(Set<OperatingModeManual> list) {
        int mask = 0;
        if (list != null) {
            for (OperatingModeManual modeManual : list)
                mask += modeManual.getValue();
        }
        return mask;
    }

    /**
     * Uses the same summing as operatingModeMask, here over agent tag values.
     */
    private static int agentTagMask(Set<AgentTagManual> list) {
        int mask = 0;
        if (list != null) {
            for (AgentTagManual modeManual : list)
                mask += modeManual.getValue();
        }
        return mask;
    }

    /**
     * Sets bit n for each tax system code n by adding 2^n; the compound assignment narrows the
     * double from Math.pow back to int. For codes {0, 2} the mask is 1 + 4 = 5, and readKktInfo
     * reads that layout back bit by bit.
     */
    private static int taxSystemMask(Set<TaxSystemCodeDto> list) {
        int mask = 0;
        if (list != null) {
            for (TaxSystemCodeDto code : list)
                mask += Math.pow(2, code.getCode());
        }
        return mask;
    }

    /**
     * kktProfile is not read; construction only binds the service and throws if it is not ready in
     * time. Android delivers onServiceConnected on the main thread, so building the driver on that
     * thread blocks the callback and the bind times out.
     */
    public MsposKktDriver(KktProfile kktProfile) throws Exception {
        bindFiscalService();
    }

    @Override
    public KktInfo getKktInfo() {
        // Returns the same data as readKktInfo, typed as the interface's KktInfo.
        return readKktInfo();
    }

    @Override
    public Integer getLineWidth() {
        // Fixed at 32 characters and not read from the device.
        return 32;
    }

    /**
     * Binds with BIND_AUTO_CREATE, then polls every 50 ms until FiscalServiceConnection has set
     * fiscalCore and IsReady returns true, or until 5 seconds pass. On timeout it unbinds, clears
     * fiscalCore and throws, so a failed construction leaves no binding behind.
     */
    private void bindFiscalService() throws Exception {
        serviceConnection = new FiscalServiceConnection();

        Intent intent = new Intent().setAction("com.multisoft.drivers.fiscalcore.IFiscalCore").setPackage("com.multisoft.drivers.fiscalcore");
        App.getInstance().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        // wait up to 5 seconds for the fiscal core to become ready
        long timeout = System.currentTimeMillis() + 5000L;
        // fiscalCore is volatile, so this loop sees the write that onServiceConnected makes on
        // another thread.
        while (System.currentTimeMillis() < timeout && (fiscalCore == null || !fiscalCore.IsReady())) {
            Thread.sleep(50);
        }

        if (fiscalCore == null || !fiscalCore.IsReady()) {
            App.getInstance().unbindService(serviceConnection);
            fiscalCore = null;
            throw new Exception("Невозможно подключиться к фискальному ядру");
        }

    }

    @Override
    public KkmConnectionTypeDto getConnectionType() {
        // A constant; nothing is asked of the service.
        return KkmConnectionTypeDto.USB;

    }

    @Override
    public void printDocumentCopy(int documentNumber) {
        // Reprints the archived document with this number. No throwPendingError follows, so an
        // error stays pending until the next check.
        fiscalCore.FNPrintDocFromArchive(documentNumber, exceptionCallback);
    }

    @Override
    public void setRegistrationInfo(KktRegistrationInfo registrationInfo) {
        // Registration is attempted only while the fiscal storage reports READY_TO_FISCALIZATION;
        // in any other state the method returns without acting or reporting it. Tag 1207 is set
        // first to "1" or "0" from isExcisable, and Register then receives the masks built by the
        // helpers above.
        if (fiscalCore.FNGetState(exceptionCallback) == FnStateManual.READY_TO_FISCALIZATION.getValue()) {
            fiscalCore.SetTagAttribute(1207, registrationInfo.isExcisable() ? "1" : "0", exceptionCallback);
            fiscalCore.Register(
                registrationInfo.getCashier(),
                registrationInfo.getInn(),
                registrationInfo.getRegistartionNumber(),
                taxSystemMask(registrationInfo.getTaxSystems()),
                operatingModeMask(registrationInfo.getOperatingModeManuals()),
                registrationInfo.isGambling(),
                registrationInfo.isLottery(),
                agentTagMask(registrationInfo.getAgentTagManuals()),
                exceptionCallback);
            throwPendingError();
        }

    }

    @Override
    public void updateRegistration(KktRegistrationInfo registrationInfo) {
        // Works like setRegistrationInfo, but acts only in FISCAL_MODE and passes the
        // re-registration reason code first, so getReregistrationReason must not be null here.
        if (fiscalCore.FNGetState(exceptionCallback) == FnStateManual.FISCAL_MODE.getValue()) {
            fiscalCore.SetTagAttribute(1207, registrationInfo.isExcisable() ? "1" : "0", exceptionCallback);
            fiscalCore.CorrectRegistration(
                registrationInfo.getReregistrationReason().getValue(),
                registrationInfo.getCashier(),
                registrationInfo.getInn(),
                registrationInfo.getRegistartionNumber(),
                taxSystemMask(registrationInfo.getTaxSystems()),
                operatingModeMask(registrationInfo.getOperatingModeManuals()),
                registrationInfo.isGambling(),
                registrationInfo.isLottery(),
                agentTagMask(registrationInfo.getAgentTagManuals()),
                exceptionCallback);
            throwPendingError();
        }
    }

    @Override
    public AdditionalRequisites getAdditionalRequisites() {
        // Reads the eight requisites in the order the AdditionalRequisites constructor takes them.
        // Any errors are left pending.
        return new AdditionalRequisites(
            fiscalCore.GetTransferOperatorName(exceptionCallback),
            fiscalCore.GetTransferOperatorTaxId(exceptionCallback),
            fiscalCore.GetTransferOperatorTelNum(exceptionCallback),
            fiscalCore.GetTransferOperatorAddress(exceptionCallback),
            fiscalCore.GetPaymentAgentTelNum(exceptionCallback),
            fiscalCore.GetPaymentAgentOperation(exceptionCallback),
            fiscalCore.GetCommissionAgentTelNum(exceptionCallback),
            fiscalCore.GetContractorTelNum(exceptionCallback));

    }

    @Override
    public AdditionalRequisites setAdditionalRequisites(AdditionalRequisites additionalRequisites) {
        // Fields that CommonUtils.isPresent rejects are skipped and keep whatever the device
        // holds. The returned value is read back from the device, not copied from the argument.
        if (CommonUtils.isPresent(additionalRequisites.getTranslationOperator())) {
            fiscalCore.SetTransferOperatorName(additionalRequisites.getTranslationOperator(), exceptionCallback);
        }
        if (CommonUtils.isPresent(additionalRequisites.getTranslationOperatorInn())) {
            fiscalCore.SetTransferOperatorTaxId(additionalRequisites.getTranslationOperatorInn(), exceptionCallback);
        }
        if (CommonUtils.isPresent(additionalRequisites.getTranslationOperatorPhone())) {
            fiscalCore.SetTransferOperatorTelNum(additionalRequisites.getTranslationOperatorPhone(), exceptionCallback);
        }
        if (CommonUtils.isPresent(additionalRequisites.getTranslationOperatorAddress())) {
            fiscalCore.SetTransferOperatorAddress(additionalRequisites.getTranslationOperatorAddress(), exceptionCallback);
        }
        if (CommonUtils.isPresent(additionalRequisites.getPaymentAgentPhone())) {
            fiscalCore.SetPaymentAgentTelNum(additionalRequisites.getPaymentAgentPhone(), exceptionCallback);
        }
        if (CommonUtils.isPresent(additionalRequisites.getPaymentAgentOperation())) {
            fiscalCore.SetPaymentAgentOperation(additionalRequisites.getPaymentAgentOperation(), exceptionCallback);
        }
        if (CommonUtils.isPresent(additionalRequisites.getRecPaymentsOperatorPhone())) {
            fiscalCore.SetCommissionAgentTelNum(additionalRequisites.getRecPaymentsOperatorPhone(), exceptionCallback);
        }
        if (CommonUtils.isPresent(additionalRequisites.getSupplierPhone())) {
            fiscalCore.SetContractorTelNum(additionalRequisites.getSupplierPhone(), exceptionCallback);
        }

        return getAdditionalRequisites();
    }

    @Override
    public void closeShift() {
        // Runs CloseFiscalMode, not CloseDay, and only when isFiscalMode holds. Errors stay
        // pending.
        if (isFiscalMode())
            fiscalCore.CloseFiscalMode(exceptionCallback);
    }

    @Override
    public void printSlipContent(String text, String extra) {
        // The -1 limit keeps trailing empty strings, so "a\nb\n" prints three lines, the last one
        // blank. printFooter then wraps these lines in their own non-fiscal receipt.
        printFooter(Arrays.asList(text.split("\n", -1)));

    }

    private boolean isFiscalMode() {
        // fromValue returns null for an unknown state code, which counts as not fiscal.
        // ExceptionCallback drops errors from FNGetState, so this check leaves no pending error
        // behind.
        FnStateManual fnState = FnStateManual.fromValue(fiscalCore.FNGetState(exceptionCallback));
        return fnState != null && fnState != FnStateManual.FN_NOT_INSTALLED && fnState != FnStateManual.READY_TO_FISCALIZATION;
    }

    @Override
    public void openCashDrawer() {
        // Sets the cashier name and prints an X report; no drawer command is sent.
        fiscalCore.SetUserName(App.getInstance().getCashierName(), exceptionCallback);
        fiscalCore.PrintXReport(exceptionCallback);
        throwPendingError();
    }

    @Override
    public void connect() throws RemoteException {
        // Opens the day on the fiscal core under the current cashier's name.
        fiscalCore.OpenDay(App.getInstance().getCashierName(), exceptionCallback);
        throwPendingError();
    }

    @Override
    public void openShift() throws RemoteException {
        // Sets the cashier name and passes the AUTO_ENCASHMENT preference to SetDayCloseAutoPayOut
        // before CloseDay ends the day. closeShiftIfExpired calls this method to end an expired
        // day.
        fiscalCore.SetUserName(App.getInstance().getCashierName(), exceptionCallback);
        fiscalCore.SetDayCloseAutoPayOut(PreferenceStore.getBool(BoolPref.AUTO_ENCASHMENT), exceptionCallback);
        fiscalCore.CloseDay(App.getInstance().getCashierName(), exceptionCallback);
        throwPendingError();
    }

    @Override
    public TrailingInfo getTrailingInfo() {
        // Returns placeholder lists of ten empty strings each for header and footer; nothing is
        // read from the device.
        List<String> rowsHeader = new ArrayList<>();
        List<String> rowsFooter = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            rowsHeader.add("");
            rowsFooter.add("");
        }
        return new TrailingInfo(rowsHeader, rowsFooter, 40);
    }

    @Override
    public void setTrailingInfo(TrailingInfo trailingInfo) {
        // Sends header and footer lines as given; one throwPendingError covers both calls.
        fiscalCore.SetHeaderLines(trailingInfo.getRowsListHeader(), exceptionCallback);
        fiscalCore.SetTrailerLines(trailingInfo.getRowsListFooter(), exceptionCallback);
        throwPendingError();
    }

    @Override
    public List<CashierInfo> findCashiers(String filter) {
        // The checked Exception leaves unchanged through sneakyThrow, even though the signature
        // declares none.
        throw sneakyThrow(new Exception("Операция не поддерживается"));
    }

    @Override
    public CashierInfo updateCashier(CashierInfo cashier) {
        throw sneakyThrow(new Exception("Операция не поддерживается"));
    }

    @Override
    public void reset() {
        throw sneakyThrow(new Exception("Операция не поддерживается"));
    }

    @Override
    public KktDeviceInfo getDeviceInfo() throws RemoteException, ParseException {
        // Values are read one by one, and throwPendingError runs only after all of them. A device
        // error therefore surfaces after the object is filled.
        KktDeviceInfo kktDeviceInfo = new KktDeviceInfo();
        kktDeviceInfo.setDocumentNumber(fiscalCore.GetDayLastReceiptNumber(exceptionCallback));
        kktDeviceInfo.setShiftOpen(fiscalCore.GetDayState(exceptionCallback) == 1);
        kktDeviceInfo.setFnVersion(fiscalCore.FNGetSoftwareVersion(exceptionCallback));
        // The pattern quotes Z as a literal, so the lifetime text is parsed in the device's
        // default time zone. Text that does not match throws ParseException to the caller.
        kktDeviceInfo.setFnValidity(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").parse(fiscalCore.FNGetLifetime(exceptionCallback)));
        // FNGetNumber is trimmed before parsing. A non-numeric value throws NumberFormatException
        // here, whereas getFnInfo logs it.
        kktDeviceInfo.setFnNumber(Long.valueOf(fiscalCore.FNGetNumber(exceptionCallback).trim()));
        throwPendingError();
        return kktDeviceInfo;

    }

    @Override
    public FnInfo getFnInfo() {
        // Returns null outside fiscal mode. A failed number parse is logged and leaves fnNumber
        // unset, while the other fields are still filled.
        if (isFiscalMode()) {
            FnInfo fnInfo = new FnInfo();
            try {
                fnInfo.setFnNumber(Long.parseLong(fiscalCore.FNGetNumber(exceptionCallback).trim()));
            } catch (NumberFormatException e) {
                Logger2.logError(e);
            }
            // The current document and the last FD number both come from FNGetLastFDNum.
            fnInfo.setCurrentDocument(fiscalCore.FNGetLastFDNum(exceptionCallback));
            fnInfo.setLastFdNumber(fiscalCore.FNGetLastFDNum(exceptionCallback));

            return fnInfo;
        }
        return null;
    }

    /**
     * Reads identity, counters, registration parameters and bit masks from the fiscal core into
     * MsposKktInfo. Session and document numbers are read only in fiscal mode and stay unset
     * otherwise.
     */
    public MsposKktInfo readKktInfo() {
        // DirectIO is called with authCallback, whose Result stores opMode. ExceptionCallback
        // ignores errors from DirectIO.
        fiscalCore.DirectIO(-1, "", authCallback, exceptionCallback);
        MsposKktInfo kktInfo =new MsposKktInfo();
        kktInfo.setAppVersion(fiscalCore.GetAppVersion(exceptionCallback));
        kktInfo.setFactoryNumber(fiscalCore.GetSerial(exceptionCallback));
        kktInfo.setRegistartionNumber(fiscalCore.GetRegNum(exceptionCallback));
        kktInfo.setInn(fiscalCore.GetTaxId(exceptionCallback));
        if (isFiscalMode()) {
            kktInfo.setSessionNumber((long)fiscalCore.GetDayNumber(exceptionCallback));
            kktInfo.setDocumentNumber((long)fiscalCore.GetDayLastReceiptNumber(exceptionCallback));
        }
        String model;
        // For Build.MODEL "v2" the key is "V2", so the model becomes the mapped name followed by "
        // (v2)". Models not in the map use the KktType name resource instead.
        if (modelNames.containsKey(Build.MODEL.toUpperCase())) {
            model = modelNames.get(Build.MODEL.toUpperCase());
        } else {
            model = App.getInstance().getString(KktType.MSPOS.nameResId);
        }
        kktInfo.setModel(String.format("%s (%s)", model, Build.MODEL));

        // This opMode is the field set by AuthCallback; the local variable of the same name is
        // declared further down and is not yet in scope here.
        kktInfo.setOpMode(opMode);


        // The count of registrations made is passed as the registration number to each
        // GetRegistrationParameter call and to FNGetOpModeByNum.
        int kktNumber = fiscalCore.FNGetRegistrationsMade(exceptionCallback);
        kktInfo.setCashier(fiscalCore.GetRegistrationParameter(kktNumber, 1021, exceptionCallback)); //Имя кассира

        // Bit i of the taxation mask becomes TaxSystemCodeDto.fromCode(i) for every i below the
        // enum's size, which matches the layout taxSystemMask builds; a mask of 5 gives codes 0
        // and 2.
        int tax = fiscalCore.GetTaxation(exceptionCallback);
        Set<TaxSystemCodeDto> taxSystems = new HashSet<>();
        for (int i = 0; i < TaxSystemCodeDto.values().length; i++) {
            if (ByteUtils2.testBit(tax, i)) {
                taxSystems.add(TaxSystemCodeDto.fromCode(i));
            }
        }
        kktInfo.setTaxSystems(taxSystems);

        // The agent tag and operating mode masks are decoded the same way, bit i to fromCode(i).
        int agentTags = fiscalCore.GetAgentTag(exceptionCallback);
        Set<AgentTagManual> agentTagManuals = new HashSet<>();
        for (int i = 0; i < AgentTagManual.values().length; i++) {
            if (ByteUtils2.testBit(agentTags, i)) {
                agentTagManuals.add(AgentTagManual.fromCode(i));
            }
        }
        kktInfo.setAgentTagManuals(agentTagManuals);

        int opMode = fiscalCore.FNGetOpModeByNum(kktNumber, exceptionCallback);
        Set<OperatingModeManual> operatingModeManuals = new HashSet<>();
        for (int i = 0; i < OperatingModeManual.values().length; i++) {
            if (ByteUtils2.testBit(opMode, i)) {
                operatingModeManuals.add(OperatingModeManual.fromCode(i));
            }
        }
        kktInfo.setOperatingModeManuals(operatingModeManuals);

        //Признак лотереи
        kktInfo.setLottery(fiscalCore.GetRegistrationParameter(kktNumber, 1126, exceptionCallback).equals("1"));
        // Each flag is true only when the registration parameter is exactly "1".
        kktInfo.setGambling(fiscalCore.GetRegistrationParameter(kktNumber, 1193, exceptionCallback).equals("1"));
        kktInfo.setExcisable(fiscalCore.GetRegistrationParameter(kktNumber, 1207, exceptionCallback).equals("1"));
        return kktInfo;

    }

    @Override
    public boolean checkShiftDate(Date date, boolean flag) {
        throw sneakyThrow(new Exception("Операция не поддерживается"));
    }

    @Override
    public ShiftState getShiftState() throws RemoteException {
        // Day state 1 is taken to mean an open shift; getDeviceInfo and closeShiftIfExpired use
        // the same test.
        boolean shiftOpen = fiscalCore.GetDayState(exceptionCallback) == 1;
        long shiftId = fiscalCore.GetDayNumber(exceptionCallback);
        long documentNumber = fiscalCore.GetDayLastReceiptNumber(exceptionCallback);
        throwPendingError();
        return new ShiftState(shiftOpen, shiftId, documentNumber);
    }

    @Override
    public void setOperationMode(int mode) throws Exception {
        // Unlike the other unsupported operations, this one declares the checked exception and
        // throws it directly.
        throw new Exception("Операция не поддерживается");
    }

    @Override
    public void addNomenclature(NomenclatureDto nomenclature) {
        // A non-fiscal receipt. feedLines(n) prints n blank lines and serves as spacing here.
        fiscalCore.OpenRec(RecTypeManual.UNFISCAL.getValue(), exceptionCallback);
        printText(App.getInstance().getCurrentTradeObject().getName());
        feedLines(1);
        printText(nomenclature.getName());
        feedLines(1);
        // The last character of the barcode is dropped before printing as EAN-13, so a 13-digit
        // code is sent without its check digit. An empty barcode throws
        // StringIndexOutOfBoundsException.
        fiscalCore.PrintBarCode(BarCodeManual.EAN13.getValue(), AlignManual.CENTER.getValue(), nomenclature.getBarcode().substring(0, nomenclature.getBarcode().length() - 1), exceptionCallback);
        feedLines(1);
        printText("Цена, руб.");
        feedLines(1);
        printText(MoneyFormat.formatRubles(nomenclature.getSellingPrice()));
        feedLines(1);
        printText("_____________________________");
        feedLines(4);
        // No throwPendingError follows, so a device error during the label surfaces at the next
        // call that checks.
        fiscalCore.CloseRec(exceptionCallback);
    }

    @Override
    public ClosedReceiptInfo printReceipt(List<ReceiptItemDto> items, ReceiptDto receipt, boolean printForm) {
        // Every Throwable, checked ones included, is rethrown unchanged through sneakyThrow.
        try {
            // The expiry check runs before anything else, so an expired day is closed and reopened
            // before this receipt opens.
            if (PreferenceStore.getBool(BoolPref.AUTO_SHIFT_CLOSE))
                closeShiftIfExpired();
            // The printed form is suppressed when printForm is false, or when the
            // DISABLE_PRINT_RECEIPT_WITH_CLIENT_INFO preference is on and a notification phone or
            // email is present.
            if (!printForm || (PreferenceStore.getBool(BoolPref.DISABLE_PRINT_RECEIPT_WITH_CLIENT_INFO)
                && (CommonUtils.isPresent(receipt.getPhoneNotificationAddress())
                || CommonUtils.isPresent(receipt.getEmailNotificationAddress())))) {
                fiscalCore.ForcePrintForm(false, exceptionCallback);
            }
            if (receipt.getTaxSystem() == null)
                throw new IllegalArgumentException("Система налогообложения не выбрана");
            // Starts at 1, so receipt types not listed in the switch keep that code.
            int receiptTypeCode = 1;
            switch (ReceiptDtoType.fromCode(receipt.getReceiptType().getCode())) {
                case SALE:
                    receiptTypeCode = RecTypeManual.SELL.getValue();
                    break;
                case SALE_RETURN:
                    receiptTypeCode = RecTypeManual.SELL_REFUND.getValue();
                    break;
                case PURCHASE:
                    receiptTypeCode = RecTypeManual.BUY.getValue();
                    break;
                case PURCHASE_RETURN:
                    receiptTypeCode = RecTypeManual.BUY_REFUND.getValue();
                    break;
            }
            if (CommonUtils.isPresent(receipt.getCashierInn()))
                fiscalCore.SetCashierTaxId(receipt.getCashierInn(), exceptionCallback);
            // Pending errors from the cashier calls are raised here, before taxation is set, so
            // the check below sees only errors from SetTaxationUsing.
            fiscalCore.SetUserName(receipt.getCashierName(), exceptionCallback);
            throwPendingError();
            fiscalCore.SetTaxationUsing(receipt.getTaxSystem().getValueForKkt(), exceptionCallback);
            // Any error from SetTaxationUsing is replaced by an IllegalArgumentException, and the
            // device's own message is discarded.
            try {
                throwPendingError();
            } catch (Exception e) {
                throw new IllegalArgumentException("Неверная система налогообложения");
            }

            // In branded builds a drawable is compressed to JPEG at quality 100 and printed as a
            // raster between two blank lines, before the receipt is opened.
            if (CommonUtils.isBrandedBuild()) {
                Bitmap bitmap = BitmapFactory.decodeResource(App.getInstance().getResources(), R.drawable.rncb);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                byte[] imageBytes = out.toByteArray();
                showMessage(" \n");
                fiscalCore.PrintRaster(imageBytes, exceptionCallback);
                showMessage(" \n");
            }

            fiscalCore.OpenRec(receiptTypeCode, exceptionCallback);
            // Only one client address is sent: the phone when present, otherwise the email.
            if (CommonUtils.isPresent(receipt.getPhoneNotificationAddress())) {
                fiscalCore.SendClientAddress(receipt.getPhoneNotificationAddress(), exceptionCallback);
            } else if (CommonUtils.isPresent(receipt.getEmailNotificationAddress())) {
                fiscalCore.SendClientAddress(receipt.getEmailNotificationAddress(), exceptionCallback);
            }
            // Tag 1227 receives getCustomerInfo when either the name or the passport is non-empty.
            if (!CommonUtils.isEmpty(receipt.getCustomerName()) || !CommonUtils.isEmpty(receipt.getCustomerPassport())) {
                fiscalCore.SetTagAttribute(1227, receipt.getCustomerInfo(), exceptionCallback);
            }
            // это ИНН клиента
            if (!CommonUtils.isEmpty(receipt.getCustomerInn())) {
                fiscalCore.SetTagAttribute(1228, receipt.getCustomerInn(), exceptionCallback);
            }
            // For each item, all tags and settings are sent before its PrintRecItem, and
            // throwPendingError runs after each line. The first failing item therefore stops the
            // loop, and the callback has already voided the receipt.
            for (ReceiptItemDto item : items) {
                fiscalCore.SetTagAttribute(1214, String.valueOf(calcMethodCodes.get(item.getCalculationMethod().getCode())), exceptionCallback);
                fiscalCore.SetTagAttribute(1212, String.valueOf(item.getPaymentSubject().getCode()), exceptionCallback);
                // The VAT value is truncated to int before the lookup, so 20.00 sends code 0 and a
                // null VAT sends 5.
                fiscalCore.SetItemTaxes(vatCodes.get(item.getVatValue() == null ? null : item.getVatValue().intValue()), exceptionCallback);
                fiscalCore.SetShowTaxes(true, exceptionCallback);
                // Tag 1162 is sent only for marked items that have a GTIN; buildMarkCode also
                // reads getSerial.
                if (item.isMarkType() && item.getGtin() != null) {
                    fiscalCore.SetTagByteAttribute(1162, buildMarkCode(item), exceptionCallback);
                }
                // The first switch sends the agent flag in tag 1222. The second sends contractor
                // details: bank agents get their own set of tags, and payment agents add two phone
                // tags to those from sendContractorInfo.
                if (item.getContractorActivityType() != null) {
                    switch (item.getContractorActivityType()) {
                        case BANK_PAYMENT_AGENT:
                            fiscalCore.SetTagAttribute(1222, String.valueOf(AgentTagManual.BANK_PAY_AGENT.getValue()), exceptionCallback);
                            break;
                        case BANK_PAYMENT_SUBAGENT:
                            fiscalCore.SetTagAttribute(1222, String.valueOf(AgentTagManual.BANK_PAY_SUBAGENT.getValue()), exceptionCallback);
                            break;
                        case PAYMENT_AGENT:
                            fiscalCore.SetTagAttribute(1222, String.valueOf(AgentTagManual.PAY_AGENT.getValue()), exceptionCallback);
                            break;
                        case PAYMENT_SUBAGENT:
                            fiscalCore.SetTagAttribute(1222, String.valueOf(AgentTagManual.PAY_SUBAGENT.getValue()), exceptionCallback);
                            break;
                        case ATTORNEY:
                            fiscalCore.SetTagAttribute(1222, String.valueOf(AgentTagManual.ATTORNEY.getValue()), exceptionCallback);
                            break;
                        case COMMISSIONER:
                            fiscalCore.SetTagAttribute(1222, String.valueOf(AgentTagManual.COMMISSION_AGENT.getValue()), exceptionCallback);
                            break;
                        case AGENT:
                            fiscalCore.SetTagAttribute(1222, String.valueOf(AgentTagManual.AGENT.getValue()), exceptionCallback);
                            break;
                    }

                    switch (item.getContractorActivityType()) {
                        case BANK_PAYMENT_AGENT:
                        case BANK_PAYMENT_SUBAGENT:
                            fiscalCore.SetTagAttribute(1005, item.getContractorAddress(), exceptionCallback);
                            fiscalCore.SetTagAttribute(1016, item.getContractorInn(), exceptionCallback);
                            fiscalCore.SetTagAttribute(1026, item.getContractorName(), exceptionCallback);
                            fiscalCore.SetTagAttribute(1044, item.getDescription(), exceptionCallback);
                            fiscalCore.SetTagAttribute(1073, item.getOrganizationPhone(), exceptionCallback);
                            fiscalCore.SetTagAttribute(1075, item.getContractorPhone(), exceptionCallback);
                            break;
                        case PAYMENT_AGENT:
                        case PAYMENT_SUBAGENT:
                            sendContractorInfo(item);
                            fiscalCore.SetTagAttribute(1073, item.getOrganizationPhone(), exceptionCallback);
                            fiscalCore.SetTagAttribute(1074, item.getContractorPhone(), exceptionCallback);
                            break;
                        case ATTORNEY:
                        case COMMISSIONER:
                        case AGENT:
                            sendContractorInfo(item);
                            break;
                    }
                }
                // Quantity and discounted price are sent as BigDecimal.toString text, with an
                // empty string as the fourth argument.
                fiscalCore.PrintRecItem(item.getQuantity().toString(), item.getPriceDiscounted().toString(), item.getDescription(), "", exceptionCallback);
                throwPendingError();
            }
            // A non-zero rounding difference for this receipt's id selects PrintRecTotalRound with
            // a value MoneyUtils derives from the total; otherwise the plain total is printed.
            BigDecimal roundingDiff = new ReceiptItemDao().roundingDifference(String.valueOf(receipt.getId()));
            if (BigDecimal.ZERO.compareTo(roundingDiff) != 0) {
                fiscalCore.PrintRecTotalRound(MoneyUtils.subtract(receipt.getTotalAmount()).toString(), exceptionCallback);
            } else {
                fiscalCore.PrintRecTotal(exceptionCallback);
            }
            // change starts at the receipt total and is reduced by each payment in turn. The
            // result is always sent as a cash line labelled "СДАЧА:", even when zero (taking back
            // the cash paid over the total), and its opposite, the change, is returned in
            // ClosedReceiptInfo.
            BigDecimal change = receipt.getTotalAmount();
            // Each payment is labelled with its key upper-cased plus a colon, and its code is
            // mapped through PaymentType.fromDescription and then paymentTypeCodes. Example: a
            // total of 100 paid with cash 150 leaves change at -50, so the line sent is "-50" and
            // ClosedReceiptInfo gets 50; a payment of exactly 100 sends 0.
            for (Map.Entry<String, BigDecimal> payment : receipt.getPaymentAmountsInfo().entrySet()) {
                fiscalCore.PrintRecItemPay(paymentTypeCodes.get(PaymentType.fromDescription(payment.getKey()).getCode()),
                    payment.getValue().toString(), payment.getKey().toUpperCase() + ":", exceptionCallback);
                change = MoneyUtils.subtract(change, payment.getValue());
            }


            fiscalCore.PrintRecItemPay(PayTypeManual.CASH.getValue(), change.toString(), "СДАЧА:", exceptionCallback);
            change = change.negate();

            fiscalCore.CloseRec(exceptionCallback);

            // OpenDrawer is called after the receipt closes, and one throwPendingError covers both
            // CloseRec and OpenDrawer.
            fiscalCore.OpenDrawer(exceptionCallback);
            throwPendingError();

            // Outside fiscal mode only the change is returned, with no receipt numbers.
            if (isFiscalMode()) {
                Calendar calendar = Calendar.getInstance();
                // A trailing "Z" is rewritten to "+0000" so that the Z pattern letter reads the
                // time as UTC. Text without it must already end in an offset SimpleDateFormat
                // accepts, or parse throws.
                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(fiscalCore.FNGetLastDocDateTime(exceptionCallback).replaceAll("Z$", "+0000")));

                return new ClosedReceiptInfo(
                    Long.valueOf(fiscalCore.GetDayLastReceiptNumber(exceptionCallback)),
                    change,
                    Long.valueOf(fiscalCore.GetDayNumber(exceptionCallback)),
                    Long.valueOf(fiscalCore.FNGetLastFDNum(exceptionCallback)),
                    Long.valueOf(Long.parseLong(fiscalCore.FNGetNumber(exceptionCallback).trim())),
                    Long.valueOf(fiscalCore.FNGetLastFiscalSign(exceptionCallback)), calendar);
            }
            return new ClosedReceiptInfo(null, change);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Closes and reopens the day once it is old enough: openShift in this class runs CloseDay and
     * connect runs OpenDay, and ForcePrintForm(false) is called before each. A day that is not
     * open is left alone.
     */
    private void closeShiftIfExpired() {
        try {
            if (fiscalCore.GetDayState(exceptionCallback) == 1) {
                Date now = new Date();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                // shift has been open for at least 24 hours
                if ((now.getTime() - simpleDateFormat.parse(fiscalCore.GetDayOpenDateTime(exceptionCallback)).getTime()) >= 86400000L) {
                    fiscalCore.ForcePrintForm(false, exceptionCallback);
                    openShift();
                    fiscalCore.ForcePrintForm(false, exceptionCallback);
                    connect();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sends the contractor's INN, phone and name in tags 1226, 1171 and 1225; callers send any
     * other tags themselves.
     */
    private void sendContractorInfo(ReceiptItemDto item) {
        fiscalCore.SetTagAttribute(1226, item.getContractorInn(), exceptionCallback);
        fiscalCore.SetTagAttribute(1171, item.getContractorPhone(), exceptionCallback);
        fiscalCore.SetTagAttribute(1225, item.getContractorName(), exceptionCallback);
    }

    @Override
    public ClosedReceiptInfo depositCash(String header, String trailer, BigDecimal amount) {
        // Builds a PAY_IN receipt with one line of quantity 1 at amount and a cash payment of the
        // same amount, so no change arises. Header and trailer print as left-aligned lines inside
        // the receipt.
        fiscalCore.SetUserName(App.getInstance().getCashierName(), exceptionCallback);
        fiscalCore.OpenRec(RecTypeManual.PAY_IN.getValue(), exceptionCallback);
        if (CommonUtils.isPresent(header))
            showMessage(header);
        if (CommonUtils.isPresent(trailer))
            showMessage(trailer);
        fiscalCore.PrintRecItem("1", amount.toString(), "наличные", "", exceptionCallback);
        fiscalCore.PrintRecTotal(exceptionCallback);
        fiscalCore.PrintRecItemPay(PayTypeManual.CASH.getValue(), amount.toString(), PayTypeManual.CASH.getDescription() + ":", exceptionCallback);
        fiscalCore.CloseRec(exceptionCallback);
        throwPendingError();
        // In fiscal mode only the day number is reported, and the receipt and FD numbers stay
        // null; payOutCash below returns the same shape.
        if (isFiscalMode()) {

            ClosedReceiptInfo info = new ClosedReceiptInfo(null, BigDecimal.ZERO, (long) fiscalCore.GetDayNumber(exceptionCallback), null);
            throwPendingError();

            return info;
        }
        return new ClosedReceiptInfo(null, BigDecimal.ZERO);
    }

    @Override
    public ClosedReceiptInfo payOutCash(String header, String trailer, BigDecimal amount) {
        fiscalCore.SetUserName(App.getInstance().getCashierName(), exceptionCallback);
        // Same sequence as depositCash, but as a PAY_OUT receipt.
        fiscalCore.OpenRec(RecTypeManual.PAY_OUT.getValue(), exceptionCallback);
        if (CommonUtils.isPresent(header))
            showMessage(header);
        if (CommonUtils.isPresent(trailer))
            showMessage(trailer);
        fiscalCore.PrintRecItem("1", amount.toString(), "наличные", "", exceptionCallback);
        fiscalCore.PrintRecTotal(exceptionCallback);
        fiscalCore.PrintRecItemPay(PayTypeManual.CASH.getValue(), amount.toString(), PayTypeManual.CASH.getDescription() + ":", exceptionCallback);
        fiscalCore.CloseRec(exceptionCallback);
        throwPendingError();
        if (isFiscalMode()) {

            ClosedReceiptInfo info = new ClosedReceiptInfo(null, BigDecimal.ZERO, (long) fiscalCore.GetDayNumber(exceptionCallback), null);
            throwPendingError();

            return info;
        }
        return new ClosedReceiptInfo(null, BigDecimal.ZERO);
    }

    @Override
    public ClosedReceiptInfo printCorrectionReceipt(BigDecimal amount, ReceiptDtoType correctionType, CorrectionPaymentType paymentType, EnumVat enumVat,
                                                    CorrectionReason correctionReason, String description, long documentDate, String documentNumber, TaxSystemCodeDto taxSystemCodeDto, boolean printForm) {
        // The expiry check, cashier name and taxation all run before OpenRec, so a taxation error
        // is raised before any receipt is opened.
        if (PreferenceStore.getBool(BoolPref.AUTO_SHIFT_CLOSE))
            closeShiftIfExpired();
        fiscalCore.SetUserName(App.getInstance().getCashierName(), exceptionCallback);
        fiscalCore.SetTaxationUsing(taxSystemCodeDto.getValueForKkt(), exceptionCallback);
        throwPendingError();
        if (!printForm)
            fiscalCore.ForcePrintForm(false, exceptionCallback);
        fiscalCore.OpenRec(RecTypeManual.CORRECTION_REC.getValue(), exceptionCallback);
        // Sale corrections send 1 and purchase corrections send 3; other types keep the default 1.
        int correctionTypeCode = 1;
        switch (correctionType) {
            case CORRECTION_SALE:
                correctionTypeCode = 1;
                break;
            case CORRECTION_PURCHASE:
                correctionTypeCode = 3;
                break;
        }
        // Same lookup as for items: the VAT value is truncated to int and null maps to 5. A value
        // missing from vatCodes gives null, which throws NullPointerException when unboxed into
        // int.
        int taxCode = vatCodes.get(enumVat.getValue() == null ? null : enumVat.getValue().intValue());
        int correctionReasonCode = correctionReason.getValue();
        // A date of 0 is replaced by the current time. DateFormat.format accepts the long as
        // milliseconds, and the literal Z means the text is in the default time zone.
        if (documentDate == 0)
            documentDate = Calendar.getInstance().getTimeInMillis();
        SimpleDateFormat documentDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

        // The amount goes in the second argument for cash and the third for card, and the other
        // amount slots are sent as "0". A payment type other than these two sends no correction,
        // so the receipt is only opened and closed.
        switch (paymentType) {
            case CASH:
                fiscalCore.FNMakeCorrectionRec(correctionTypeCode, amount.toString(), "0", "0", "0", "0", taxCode, correctionReasonCode,
                    description, documentDateFormat.format(documentDate), documentNumber, exceptionCallback);
                break;
            case CARD:
                fiscalCore.FNMakeCorrectionRec(correctionTypeCode, "0", amount.toString(), "0", "0", "0", taxCode, correctionReasonCode,
                    description, documentDateFormat.format(documentDate), documentNumber, exceptionCallback);
                break;
        }
        fiscalCore.CloseRec(exceptionCallback);
        throwPendingError();
        // The day's last receipt number fills both the receipt number and the last field of
        // ClosedReceiptInfo.
        long lastReceiptNumber = fiscalCore.GetDayLastReceiptNumber(exceptionCallback);
        ClosedReceiptInfo info = new ClosedReceiptInfo(lastReceiptNumber,
            BigDecimal.ZERO, (long) fiscalCore.GetDayNumber(exceptionCallback), lastReceiptNumber);
        throwPendingError();
        return info;
    }

    @Override
    public OfdSettings getOfdSettings() {
        // Name, INN, host and port are read in that order, and then one throwPendingError covers
        // all four reads.
        OfdSettings ofdSettings = new OfdSettings(
            fiscalCore.GetOfdName(exceptionCallback),
            fiscalCore.GetOfdTaxId(exceptionCallback),
            fiscalCore.GetOfdHost(exceptionCallback),
            fiscalCore.GetOfdPort(exceptionCallback)
        );
        throwPendingError();
        return ofdSettings;
    }

    @Override
    public void setOfdSettings(OfdSettings ofdSettings) {
        fiscalCore.SetOfdName(ofdSettings.getName(), exceptionCallback);
        fiscalCore.SetOfdTaxId(ofdSettings.getInn(), exceptionCallback);
        fiscalCore.SetOfdHost(ofdSettings.getHost(), exceptionCallback);
        fiscalCore.SetOfdPort(ofdSettings.getPort(), exceptionCallback);
        throwPendingError();
    }

    @Override
    public void cancelReceipt() {
        throw sneakyThrow(new Exception("Операция не поддерживается"));
    }

    @Override
    public void printSlip(Slip slip, boolean printSecondCopy, long printDelay) throws RemoteException, InterruptedException {
        // Chooses how to print by connection type. Branded builds and AIDL card connections parse
        // the slip content as a JSON map, the isAidlVtbConnection case passes the raw content, and
        // every other case prints through SlipPrinter inside a non-fiscal receipt.
        CardPaySystemDao cardPaySystemDao = new CardPaySystemDao();
        fiscalCore.SetUserName(App.getInstance().getCashierName(), exceptionCallback);
        if (CommonUtils.isBrandedBuild() || cardPaySystemDao.isAidlConnection()) {
            Map<String, String> map = JsonUtils.fromJsonMap(slip.getReceiptContent(), String.class, String.class);
            FiscalSlipPrinter.printPaymentSlip(fiscalCore, exceptionCallback, map);
            // With printSecondCopy, the slip is printed a second time after waiting printDelay ms.
            if (printSecondCopy) {
                Thread.sleep(printDelay);
                FiscalSlipPrinter.printPaymentSlip(fiscalCore, exceptionCallback, map);
            }
        } else if (cardPaySystemDao.isAidlVtbConnection()) {
            FiscalSlipPrinter.printVtbSlip(fiscalCore, exceptionCallback, slip.getReceiptContent());
            if (printSecondCopy) {
                Thread.sleep(printDelay);
                FiscalSlipPrinter.printVtbSlip(fiscalCore, exceptionCallback, slip.getReceiptContent());
            }
        } else {
            fiscalCore.OpenRec(RecTypeManual.UNFISCAL.getValue(), exceptionCallback);
            // SlipPrinter receives this driver and prints through its methods while the receipt
            // opened here stays open.
            SlipPrinter.printReceiptSlip(slip, this);
            fiscalCore.CloseRec(exceptionCallback);
            if (printSecondCopy) {
                Thread.sleep(printDelay);
                fiscalCore.OpenRec(RecTypeManual.UNFISCAL.getValue(), exceptionCallback);
                SlipPrinter.printReceiptSlip(slip, this);
                fiscalCore.CloseRec(exceptionCallback);
            }
            // Only this branch checks for pending errors; errors from the other two branches stay
            // pending for the next check.
            throwPendingError();
        }
    }

    @Override
    public void printDocument(ReceiptDto receipt) {
        // The loyalty JSON must contain a ticket. Parsing and getTicket run outside the try, so
        // their failures propagate instead of voiding a receipt.
        LoyaltyDiscountInfoDto loyaltyDiscountInfo = JsonUtils.fromJson(receipt.getLoyaltyInfo(), LoyaltyDiscountInfoDto.class);
        LoyaltyTicketDto ticket = loyaltyDiscountInfo.getTicket();
        // Any exception from here on voids the open receipt and is swallowed. Errors reported through the callback stay
        // pending for a later throwPendingError.
        try {
            fiscalCore.OpenRec(RecTypeManual.UNFISCAL.getValue(), exceptionCallback);
            feedLines(3);
            showMessage("  ================================");
            showMessage("  ##      ___    _    __   ___  ##");
            showMessage("  ##    ,' _/  .' \\  / /  / _/  ##");
            showMessage("  ##   _\\ `.  / o / / /_ / _/   ##");
            showMessage("  ##  /___,' /_n_/ /___//___/   ##");
            showMessage("  ================================");
            feedLines(1);
            printText(ticket.getName().toUpperCase());
            printText("билет программы лояльности");
            feedLines(1);
            // AMOUNT prints the value in rubles and PERCENT prints it as a percentage; any other
            // type is treated as points, with a score table below.
            if(ticket.getType() == LoyaltyTypeDto.AMOUNT) {
                printText(MoneyFormat.formatAmount(ticket.getValue()) + " руб.");
            }else if(ticket.getType() == LoyaltyTypeDto.PERCENT) {
                printText(MoneyFormat.formatAmount(ticket.getValue()) + "%");
            }else {
                printText("Накопленные баллы");
            }

            feedLines(1);
            if(ticket.getType()!= LoyaltyTypeDto.AMOUNT && ticket.getType()!= LoyaltyTypeDto.PERCENT) {
                LoyaltyTicketDto estTicket;
                // For points tickets the estimated ticket is shown only when the receipt earned
                // more than zero points; otherwise the ticket's own scores are shown.
                if (receipt.getLoyaltyPoints() != null && receipt.getLoyaltyPoints() > 0) {
                    estTicket = loyaltyDiscountInfo.getEstTicket();
                } else {
                    estTicket = ticket;
                }
                showMessage("На начало: " + estTicket.getBeginScore());
                showMessage("Начислено: " + estTicket.getIncomeScore());
                showMessage("Списано: " + estTicket.getOutcomeScore());
                showMessage("Итого: " + estTicket.getEndScore());
                feedLines(1);
                printText("1 балл = " + estTicket.getValue() + " руб. 1 балл начисляется за каждые " + estTicket.getScore() + " руб. от стоимости покупки. Оплатить баллами можно до " + estTicket.getLimit() + "% покупки. ");
            }else {
                // A limit above zero is printed as the minimum purchase amount; zero or less
                // prints the text for any purchase.
                if (ticket.getLimit().compareTo(BigDecimal.ZERO) > 0)
                    printText("Скидка доступна при покупке на сумму от " + MoneyFormat.formatRubles(ticket.getLimit()) + " руб.");
                else printText("на любые покупки");
            }

            feedLines(1);
            printText("Воспользоваться скидкой можно:");
            StringBuilder dateRangeText = new StringBuilder();
            // The begin date must be set, while the end date is appended only when present. Both
            // are millisecond timestamps formatted in the default time zone.
            dateRangeText.append("c " + new SimpleDateFormat("dd.MM.yyyy").format(new Date(ticket.getBeginDate())));
            if (ticket.getEndDate() != null) {
                dateRangeText.append(" по " + new SimpleDateFormat("dd.MM.yyyy").format(new Date(ticket.getEndDate())));
            }
            printText(dateRangeText.toString());
            feedLines(1);
            // The client id goes to the EAN-13 barcode as it is, with no character dropped as in
            // addNomenclature.
            fiscalCore.PrintBarCode(BarCodeManual.EAN13.getValue(), AlignManual.CENTER.getValue(), receipt.getLoyaltyClientId(), exceptionCallback);
            feedLines(1);
            printText("Идентификатор клиента: " + receipt.getLoyaltyClientId());
            feedLines(1);
            printText("ЖДЕМ ВАС СНОВА!");

            fiscalCore.CloseRec(exceptionCallback);

        } catch (Exception e) {
            try {
                fiscalCore.RecVoid(exceptionCallback);
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void disconnect() {
        // After this, every method that reaches fiscalCore throws NullPointerException. Only a new
        // driver binds again, because bindFiscalService runs only from the constructor.
        App.getInstance().unbindService(serviceConnection);
        fiscalCore = null;
    }

    @Override
    public void showMessage(String message) {
        // Prints one left-aligned line; printText is the centred counterpart.
        fiscalCore.PrintLine(AlignManual.LEFT.getValue(), message, exceptionCallback);

    }

    @Override
    public void printText(String message) {
        fiscalCore.PrintLine(AlignManual.CENTER.getValue(), message, exceptionCallback);
    }

    @Override
    public void feedLines(int count) {
        // Prints count blank lines. Zero or a negative value prints none.
        for (int i = 0; i < count; i++)
            fiscalCore.PrintLine(AlignManual.LEFT.getValue(), "", exceptionCallback);
    }

    @Override
    public void printLines(List<String> list) {
        // Goes through printFooter, so the lines get their own non-fiscal receipt and a null list
        // prints nothing.
        printFooter(list);
    }

    @Override
    public void printFooter(List<String> list) {
        if (list == null)
            return;
        // Null entries print as blank lines. No check follows CloseRec, so errors stay pending.
        fiscalCore.OpenRec(RecTypeManual.UNFISCAL.getValue(), exceptionCallback);
        for (String line : list) {
            if (line == null)
                feedLines(1);
            else showMessage(line);
        }
        fiscalCore.CloseRec(exceptionCallback);
    }

    // Voids the current receipt and remembers the first error reported by the fiscal core
    private synchronized void setPendingError(String errorMessage) throws RemoteException {
        // Only the first error since the last throwPendingError voids the receipt and is kept;
        // later ones are dropped until it is cleared. This runs on whichever thread delivers the
        // callback and is synchronized with throwPendingError on the driver instance.
        if (pendingError == null) {
            fiscalCore.RecVoid(exceptionCallback);
            pendingError = errorMessage;
        }
    }

    /**
     * Sleeps 50 ms while holding the instance lock, then clears the stored error and throws it as
     * a RuntimeException. An interrupt during the sleep is only logged, and with no pending error
     * the method returns normally.
     */
    private synchronized void throwPendingError() {
        try {
            Thread.sleep(50);
        } catch (Exception e) {
            Logger2.logError(e);
        }
        if (pendingError != null) {
            RuntimeException e = new RuntimeException(pendingError);
            pendingError = null;
            throw e;
        }
    }

    @Override
    public void setUtmRegistration(UtmRegistration utmRegistration) {
        // Prints a non-fiscal slip with the cheque's details, its response URL as a QR code and as
        // text, and the signature. A date that fails to parse leaves through sneakyThrow, and
        // device errors stay pending.
        try {
            fiscalCore.OpenRec(RecTypeManual.UNFISCAL.getValue(), exceptionCallback);
            Cheque cheque = utmRegistration.getCheque();
            ChequeResponse chequeResponse = utmRegistration.getChequeResponse();
            printText(cheque.getName());
            feedLines(1);
            showMessage(String.format("ИНН: %s", cheque.getInn()));
            // A missing KPP is printed as "-".
            showMessage(String.format("КПП: %s", CommonUtils.isPresent(cheque.getKpp()) ? cheque.getKpp() : "-"));
            showMessage(String.format("Касса: %s", cheque.getKassa()));
            showMessage(String.format("Чек: %s", cheque.getNumber()));
            showMessage(String.format("Смена: %s", cheque.getShift()));
            // The cheque time is reparsed from the compact format and printed in the regular
            // date-time format.
            showMessage(String.format("Дата: %s", DateFormats.dateTimeFormat().format(DateFormats.dateTimeCompactFormat().parse(cheque.getDatetime()))));
            feedLines(1);
            printQrCode(chequeResponse.getUrl());
            feedLines(1);
            showMessage(chequeResponse.getUrl());
            feedLines(1);
            showMessage(CommonUtils.insertEvery(chequeResponse.getSign(), ' ', 2));
            feedLines(4);
            fiscalCore.CloseRec(exceptionCallback);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Receives the response URL passed in by setUtmRegistration and prints it centred as a QR
     * code.
     */
    private void printQrCode(String utmRegistration) throws RemoteException {
        fiscalCore.PrintQRCode(utmRegistration, AlignManual.CENTER.getValue(), exceptionCallback);
    }

    @Override
    public String getSerialNumber() {
        // Builds HTML rather than a serial number: one line per counter with its day total, then
        // the same counters with their all-time totals.
        StringBuilder builder = new StringBuilder();
        builder.append("<b>За смену" + "</b><br>");
        for (MsposCounter counter : MsposCounter.values()) {
            builder.append(String.format("%s: %s<br>", counter.getName(), fiscalCore.GetDayPayTotal(counter.getCode(), exceptionCallback)));
        }
        builder.append("<br><b>За все время" + "</b><br>");
        for (MsposCounter counter : MsposCounter.values()) {
            builder.append(String.format("%s: %s<br>", counter.getName(), fiscalCore.GetPayTotal(counter.getCode(), exceptionCallback)));
        }
        return builder.toString();
    }

    // "444d" prefix + 12-digit hex GTIN + hex of the serial
    private byte[] buildMarkCode(ReceiptItemDto receiptItemDto) {
        // The GTIN is parsed as a decimal long and written in hex, left-padded with zeros to 12
        // digits, so "255" becomes "0000000000ff". A GTIN above 0xFFFFFFFFFFFF gives more than 12
        // digits and is kept whole.
        StringBuilder gtin = new StringBuilder(Long.toHexString(Long.parseLong(receiptItemDto.getGtin())));
        while (gtin.length() < 12) {
            gtin.insert(0, "0");
        }
        // The serial's bytes, in the default charset, are appended as hex, and the whole string is
        // then read back two hex digits per byte. With GTIN "255" and serial "A" that gives 2 + 6
        // + 1 = 9 bytes.
        String hex = "444d" + gtin + CommonUtils.bytesToHexCompact(receiptItemDto.getSerial().getBytes());
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int index = i * 2;
            int value = Integer.parseInt(hex.substring(index, index + 2), 16);
            bytes[i] = (byte) value;
        }
        return bytes;
    }

    @Override
    public String getFirmwareVersion() {
        // Returns a fixed string; nothing is read from the device.
        return "АЛЬФА-ПРОЕКТ";
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked at run time. Callers write throw
        // sneakyThrow(...), T is inferred as RuntimeException, and the compiler sees the statement
        // end even though the method never returns.
        throw (T) thrown;
    }

    private class ExceptionCallback extends IExceptionCallback.Stub {

        @Override
        public void HandleException(int exceptionCode, String errorMessage, int errorCode, String function) throws RemoteException {
            // Errors from functions whose name contains FNGetState or DirectIO are ignored;
            // isFiscalMode, the registration checks and readKktInfo call those two. All other
            // errors are stored as "exceptionCode:errorMessage".
            if (!function.contains("FNGetState") && !function.contains("DirectIO"))
                setPendingError(exceptionCode + ":" + errorMessage);
        }
    }

    private class AuthCallback extends IAuth.Stub {

        @Override
        public int Result(int result) {
            // Stores the result for readKktInfo and echoes it back.
            opMode = result;
            return result;
        }

        @Override
        public String Exchange(String data) {
            // Returns the data unchanged.
            return data;
        }

    }

    private class FiscalServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The callbacks are created here, so they exist only after a connection.
            // onServiceDisconnected clears all three, and the driver's calls fail until a
            // reconnect delivers a new binder.
            fiscalCore = IFiscalCore.Stub.asInterface(service);
            exceptionCallback = new ExceptionCallback();
            authCallback = new AuthCallback();
            Logger2.logDebug("Service connected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            fiscalCore = null;
            exceptionCallback = null;
            authCallback = null;
            Logger2.logDebug("Service disconnected");
        }

    }

}
