/*
 * Drives a fiscal cash register over a USB connection and implements the application's KktDriver
 * interface. The constructor parses JSON settings from the profile, splits the address into two
 * integers and starts one UsbKktConnection, and every later operation sends request objects
 * through it. Receipts, corrections and cash entries follow one pattern: set the tax type where
 * needed, open a document, send attributes, lines and payments, then close it. After a fiscal
 * close, the fiscal storage state and last fiscal parameters are read back to build a
 * ClosedReceiptInfo, and on failure the open document is discarded and the error is rethrown as a
 * RuntimeException. Many interface operations throw a "not supported" RuntimeException or do
 * nothing.
 */
package com.melrinia.cashdesk.mobile.kkt.alphaproject;

import com.melrinia.cashdesk.client.bean.KkmConnectionTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.PaymentType;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.hardware.afp.request.AddNomenclatureRequest;
import com.melrinia.cashdesk.hardware.afp.request.CashEntryRequest;
import com.melrinia.cashdesk.hardware.afp.request.CloseDocumentRequest;
import com.melrinia.cashdesk.hardware.afp.request.CorrectionRequest;
import com.melrinia.cashdesk.hardware.afp.request.CustomerAddressRequest;
import com.melrinia.cashdesk.hardware.afp.request.DiscardReceiptRequest;
import com.melrinia.cashdesk.hardware.afp.request.FiscalAttrRequest;
import com.melrinia.cashdesk.hardware.afp.request.KktInfoRequest;
import com.melrinia.cashdesk.hardware.afp.request.LastFnParamsRequest;
import com.melrinia.cashdesk.hardware.afp.request.OfdReportRequest;
import com.melrinia.cashdesk.hardware.afp.request.OpenDocumentRequest;
import com.melrinia.cashdesk.hardware.afp.request.PaymentRequest;
import com.melrinia.cashdesk.hardware.afp.request.PrintTextRequest;
import com.melrinia.cashdesk.hardware.afp.request.PrinterStateRequest;
import com.melrinia.cashdesk.hardware.afp.request.ReadTableRequest;
import com.melrinia.cashdesk.hardware.afp.request.ReceiptDataRequest;
import com.melrinia.cashdesk.hardware.afp.request.RequestFnStateRequest;
import com.melrinia.cashdesk.hardware.afp.request.SetTaxTypeRequest;
import com.melrinia.cashdesk.hardware.afp.request.ShiftCloseRequest;
import com.melrinia.cashdesk.hardware.afp.request.ShiftOpenRequest;
import com.melrinia.cashdesk.hardware.afp.request.ShiftStateRequest;
import com.melrinia.cashdesk.hardware.afp.request.StatusFlagsRequest;
import com.melrinia.cashdesk.hardware.afp.request.TimeReadRequest;
import com.melrinia.cashdesk.hardware.afp.request.WriteSettingsTableRequest;
import com.melrinia.cashdesk.hardware.afp.request.XReportRequest;
import com.melrinia.cashdesk.hardware.afp.command.FnStateCommand;
import com.melrinia.cashdesk.hardware.afp.command.LastFnParamsCommand;
import com.melrinia.cashdesk.hardware.afp.command.ShiftStateResponse;
import com.melrinia.cashdesk.hardware.afp.command.StatusFlagsResponse;
import com.melrinia.cashdesk.hardware.afp.common.DocumentType;
import com.melrinia.cashdesk.hardware.afp.common.KktInfoRequestType;
import com.melrinia.cashdesk.hardware.afp.common.ReceiptDataRequestType;
import com.melrinia.cashdesk.hardware.afp.common.ReceiptType;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptItemDao;
import com.melrinia.cashdesk.mobile.enums.CorrectionReason;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;
import com.melrinia.cashdesk.mobile.util.Logger2;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.horeca.R;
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
import com.melrinia.cashdesk.mobile.kkt.bean.alpha_project.AlphaProjectConnectionSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.alpha_project.AlphaProjectFnInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.alpha_project.AlphaProjectKktInfo;
import com.melrinia.cashdesk.mobile.kkt.receipts.SlipPrinter;
import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
import com.melrinia.cashdesk.mobile.models.AdditionalRequisites;
import com.melrinia.cashdesk.mobile.models.CorrectionPaymentType;
import com.melrinia.cashdesk.mobile.models.EnumVat;
import com.melrinia.cashdesk.mobile.models.KktRegistrationInfo;
import com.melrinia.cashdesk.mobile.models.UtmRegistration;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

/**
 * Its state is the parsed settings, one connection opened by the constructor and a line width that
 * is read lazily and then cached, so all methods depend on the constructor having started the
 * connection.
 */
public class AlphaProjectKkt implements KktDriver {
    // Maps VAT rates to the tax codes of the device
    private static final Map<Integer, Integer> VAT_TO_TAX_CODE = new HashMap<Integer, Integer>() {{
        // Keys are the whole-number part of an item's VAT value, so a value of 20.00 gives
        // intValue 20 and device code 0, and 18 maps to the same code.
        put(0, 4);
        put(10, 1);
        put(18, 0);
        put(20, 0);
        // HashMap accepts a null key, so an item whose VAT value is null is looked up here and
        // gets code 5.
        put(null, 5);
        // A VAT value whose integer part is not a key returns null, and the later intValue() call
        // throws a NullPointerException that the caller's catch turns into a discarded document.
        put(118, 2);
        put(120, 2);
        put(110, 3);
    }};

    // Maps calculation method codes to the values of fiscal tag 1214
    private static final Map<Integer, Integer> VAT_CODE_MAP = new HashMap<Integer, Integer>() {{
        // Keys are the code of the item's calculation method, so method code 0 is sent as "4" in
        // tag 1214 and code 4 as "5".
        put(0, 4);
        put(1, 1);
        put(2, 2);
        put(3, 3);
        put(4, 5);
        put(5, 6);
        put(6, 7);
    }};

    /**
     * Parsed from the profile JSON and supplies the password and the "first:second" address used
     * to open the connection.
     */
    private AlphaProjectConnectionSettings     settings;
    /**
     * Shared by every request in this class; it stays null when the address does not split into
     * exactly two parts.
     */
    private UsbKktConnection connection;
    /**
     * Null until the first getLineWidth call, after which the device is not asked again.
     */
    private Integer                             lineWidth;

    @Override
    public FnInfo getFnInfo() {
        return buildFnInfo();
    }

    @Override
    public KktInfo getKktInfo() {
        return buildKktInfo();
    }

    /**
     * Builds the driver from a profile and opens the device connection at once, so a started
     * connection exists before any other method is called.
     */
    public AlphaProjectKkt(KktProfile profile) throws Exception {
        settings = JsonUtils.fromJson(profile.getSettings(), AlphaProjectConnectionSettings.class);
        // The address holds two numbers separated by ':'
        if (settings.getAddress().split(":").length == 2) {
            // For an address of "1:2" the split gives ["1", "2"] and connect is called with 1 and
            // 2; a non-numeric part throws NumberFormatException out of the constructor.
            connect(settings.getGeneralPassword(), Integer.valueOf(settings.getAddress().split(":")[0]), Integer.valueOf(settings.getAddress().split(":")[1]), "");
        }
    }

    @Override
    public Integer getLineWidth() {
        if (lineWidth == null) {
            // Reads table 86, row 0, and parses its text as an int, so a non-numeric value throws
            // NumberFormatException and leaves the cache empty for the next call.
            lineWidth = Integer.parseInt(connection.execute(new ReadTableRequest(86, 0)).getValue());
        }
        return lineWidth;
    }

    @Override
    public KkmConnectionTypeDto getConnectionType() {
        return KkmConnectionTypeDto.USB;
    }

    @Override
    public void disconnect() {
        // Any failure while stopping is only logged, so disconnect never throws.
        try {
            connection.stop();
        } catch (Exception e) {
            Logger2.logDebug(e.getLocalizedMessage());
        }
    }

    @Override
    public AdditionalRequisites getAdditionalRequisites() {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public AdditionalRequisites setAdditionalRequisites(AdditionalRequisites additionalRequisites) {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public void closeShift() {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public void openCashDrawer() {
        connection.execute(new XReportRequest(App.getInstance().getCashierName()));
    }

    @Override
    public void connect() {
        connection.execute(new ShiftOpenRequest(App.getInstance().getCashierName()));
    }

    @Override
    public void openShift() {
        connection.execute(new ShiftCloseRequest(App.getInstance().getCashierName()));
    }

    @Override
    public TrailingInfo getTrailingInfo() {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public void setTrailingInfo(TrailingInfo trailingInfo) {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public List<CashierInfo> findCashiers(String query) {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public CashierInfo updateCashier(CashierInfo cashierInfo) {
        throw new RuntimeException("Операция не поддерживается");
    }
 
    @Override
    public void reset() {
        throw new RuntimeException("Операция не поддерживается");
    }
    @Override
    public KktDeviceInfo getDeviceInfo() {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public boolean checkShiftDate(Date date, boolean flag) {
        throw new RuntimeException("Операция не поддерживается");
    }

    /**
     * Sends one RequestFnStateRequest and copies fields from that single response, turning each
     * raw flag set into text with the response's own describe methods.
     */
    public AlphaProjectFnInfo buildFnInfo() {
        AlphaProjectFnInfo alphaProjectFnInfo = new AlphaProjectFnInfo();
        FnStateCommand fnStateCommand = connection.execute(new RequestFnStateRequest());
        alphaProjectFnInfo.setCurrentDocDesc(fnStateCommand.describeDocumentFlags(fnStateCommand.getDocumentFlags()));
        alphaProjectFnInfo.setShiftState(fnStateCommand.describeShift(fnStateCommand.getShiftFlags()));
        alphaProjectFnInfo.setDateTime(fnStateCommand.getDateTime());
        // The FN number arrives as text and Long.valueOf throws NumberFormatException if it is not
        // numeric.
        alphaProjectFnInfo.setFnNumber(Long.valueOf(fnStateCommand.getFnNumber()));
        alphaProjectFnInfo.setLastFdNumber(fnStateCommand.getRemainingCapacity());
        alphaProjectFnInfo.setLifePhaseState(fnStateCommand.describeState(fnStateCommand.getStateFlags()));
        alphaProjectFnInfo.setDocumentData(fnStateCommand.describeDocumentData(fnStateCommand.getDocumentDataFlags()));
        alphaProjectFnInfo.setWarningFlags(fnStateCommand.describeWarnings(fnStateCommand.getWarningFlags()));
        alphaProjectFnInfo.setFnPoVersion(fnStateCommand.getFnVersionText());
        alphaProjectFnInfo.setFnPoType(fnStateCommand.describeVersion(fnStateCommand.getKktVersion()));
        alphaProjectFnInfo.setFnValidity(fnStateCommand.getFnExpiryDate());
        alphaProjectFnInfo.setRemainingRegistrationReports((long) fnStateCommand.getUnsentDocCount());
        alphaProjectFnInfo.setMadeRegistrationReports((long) fnStateCommand.getWarningCount());
        return alphaProjectFnInfo;
    }

    public AlphaProjectKktInfo buildKktInfo() {
        // Starts as null so that a failed factory-number read leaves the factory number unset.
        String value = null;
        AlphaProjectKktInfo alphaProjectKktInfo = new AlphaProjectKktInfo();
        KktInfoRequest kktInfoRequest = new KktInfoRequest(KktInfoRequestType.FACTORY_NUMBER);
        // A failing read is logged and skipped, so the info object is still returned without the
        // factory number.
        try {
            value = connection.execute(kktInfoRequest).getValue();
        } catch (Exception e) {
            Logger2.logDebug(e.getLocalizedMessage());
        }
        if (value != null) {
            alphaProjectKktInfo.setFactoryNumber(value);
        }
        kktInfoRequest = new KktInfoRequest(KktInfoRequestType.REGISTRATION_NUMBER);
        try {
            value = connection.execute(kktInfoRequest).getValue();
        } catch (Exception e) {
            Logger2.logDebug(e.getLocalizedMessage());
            // Resetting here is needed because value still holds the factory number; without it a
            // failed read would store the factory number as the registration number.
            value = null;
        }
        if (value != null) {
            alphaProjectKktInfo.setRegistartionNumber(value);
        }
        alphaProjectKktInfo.setModel(App.getInstance().getString(KktType.ALPHA_PROJECT.nameResId));
        // getShiftState sends its own requests, so this step adds extra round trips to the device.
        alphaProjectKktInfo.setDocumentNumber(getShiftState().getCurrentReceiptNumber());
        // These three reads are not wrapped in try, so any failure here propagates out of
        // buildKktInfo.
        alphaProjectKktInfo.setPrinterState(connection.execute(new PrinterStateRequest()).getValue());
        alphaProjectKktInfo.setDateTime(connection.execute(new TimeReadRequest()).getValue());
        StatusFlagsResponse statusFlagsResponse = connection.execute(new StatusFlagsRequest());
        alphaProjectKktInfo.setServiceInfo(statusFlagsResponse.describeFlags(statusFlagsResponse.getFlags()));
        try {
            // The receipt counter is optional in the same way as the two numbers above: a failure
            // is logged and the field stays unset.
            alphaProjectKktInfo.setReceiptCounter(connection.execute(new ReceiptDataRequest(ReceiptDataRequestType.COUNTERS_CURRENT_DOCUMENT)).getValue());
        } catch (Exception e) {
            Logger2.logDebug(e.getLocalizedMessage());
        }
        return alphaProjectKktInfo;
    }

    @Override
    public ShiftState getShiftState() {
        ShiftStateResponse shiftStateResponse = connection.execute(new ShiftStateRequest());
        return new ShiftState(connection.execute(new ShiftStateRequest()).isOpen(), shiftStateResponse.getShiftNumber(), shiftStateResponse.getReceiptNumber());
    }

    @Override
    public void setOperationMode(int mode) {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public void addNomenclature(NomenclatureDto nomenclatureDto) {
        throw new RuntimeException("Операция не поддерживается");
    }

    private DocumentType toDocumentType(int dtoReceiptType) {
        // Converts by enum constant name: the code selects a ReceiptDtoType, and
        // DocumentType.valueOf throws IllegalArgumentException if no DocumentType constant has the
        // same name.
        return DocumentType.valueOf(ReceiptDtoType.fromCode(dtoReceiptType).name());
    }

    private ReceiptType toReceiptType(ReceiptDtoType type) {
        // Strips the correction prefix so that CORRECTION_SALE becomes SALE and maps to
        // ReceiptType.SALE.
        return ReceiptType.valueOf(type.name().replaceAll("CORRECTION_", ""));
    }

    @Override
    public ClosedReceiptInfo printReceipt(List<ReceiptItemDto> receiptItems, ReceiptDto receipt, boolean isPrintReport) {
        try {
            // Any exception thrown by this check lands in the catch below, which still sends a
            // discard request.
            CommonUtils.ensureNotBlocked(String.valueOf(receipt.getId()));
            BigDecimal roundingDifference = new ReceiptItemDao().roundingDifference(String.valueOf(receipt.getId()));
            // Any nonzero difference, for example 0.01, aborts the receipt before the device is
            // asked to open a document.
            if (BigDecimal.ZERO.compareTo(roundingDifference) != 0) {
                throw new Exception(App.getInstance().getString(R.string.rounding_not_support));
            }
            if (receipt.getTaxSystem() == null) {
                throw new IllegalArgumentException("Не выбрана система налогообложения");
            }
            // The tax system is sent before the document is opened, so the check above must come
            // first.
            connection.execute(new SetTaxTypeRequest(receipt.getTaxSystem().getValueForKkt()));
            connection.execute(new OpenDocumentRequest(toDocumentType(receipt.getReceiptType().getCode()), receipt.getCashierName(), 1));
            for (ReceiptItemDto receiptItemDto : receiptItems) {
                // The VAT value is reduced to its integer part before lookup, so 10.00 and 10.99
                // both give key 10 and code 1.
                Integer vatCode = VAT_TO_TAX_CODE.get(receiptItemDto.getVatValue() == null ? null : Integer.valueOf(receiptItemDto.getVatValue().intValue()));
                // Tag 1212 carries the item's payment subject code, sent just before the line it
                // belongs to.
                connection.execute(new FiscalAttrRequest(1212, String.valueOf(receiptItemDto.getPaymentSubject().getCode())));
                connection.execute(new FiscalAttrRequest(1214, String.valueOf(VAT_CODE_MAP.get(Integer.valueOf(receiptItemDto.getCalculationMethod().getCode())))));
                // setScale without a rounding mode throws ArithmeticException when digits would be
                // lost, so a price of 10.005 or a quantity of 1.0005 aborts the receipt.
                connection.execute(new AddNomenclatureRequest(receiptItemDto.getDescription(), "", receiptItemDto.getPriceDiscounted().setScale(2), receiptItemDto.getQuantity().setScale(3), vatCode.intValue()));
            }
            for (String description : receipt.getPaymentAmountsInfo().keySet()) {
                // One PaymentRequest per entry in the payment map, with the payment type code
                // resolved from the description text that is also sent.
                connection.execute(new PaymentRequest(PaymentType.fromDescription(description).getCode(), receipt.getPaymentAmountsInfo().get(description), description));
            }
            // Phone and e-mail are checked separately, so when both are present two
            // CustomerAddressRequests are sent.
            if (!CommonUtils.isEmpty3((Object) receipt.getPhoneNotificationAddress())) {
                connection.execute(new CustomerAddressRequest(receipt.getPhoneNotificationAddress()));
            }
            if (!CommonUtils.isEmpty3((Object) receipt.getEmailNotificationAddress())) {
                connection.execute(new CustomerAddressRequest(receipt.getEmailNotificationAddress()));
            }
            // This is the receipt total minus every payment. For example, a total of 100 with
            // payments of 60 and 50 gives -10, and its negation (the change, 10) goes into
            // ClosedReceiptInfo.
            BigDecimal totalAmount = receipt.getTotalAmount();
            for (String description : receipt.getPaymentAmountsInfo().keySet()) {
                totalAmount = MoneyUtils.subtract(new BigDecimal[]{totalAmount, receipt.getPaymentAmountsInfo().get(description)});
            }
            // Closing before the queries below is required because the last fiscal parameters and
            // FN date describe the document just closed.
            connection.execute(new CloseDocumentRequest(false));
            FnStateCommand fnStateCommand = connection.execute(new RequestFnStateRequest());
            LastFnParamsCommand lastFnParamsCommand = connection.execute(new LastFnParamsRequest());
            Calendar instance = Calendar.getInstance();
            instance.setTime(fnStateCommand.getDateTime());
            // The document number comes from buildKktInfo and the shift number from getShiftState,
            // so both re-query the device after the close.
            return new ClosedReceiptInfo(buildKktInfo().getDocumentNumber(), totalAmount.negate(), getShiftState().getShiftNumber(), Long.valueOf(lastFnParamsCommand.getParamCode()), Long.valueOf(Long.parseLong(fnStateCommand.getFnNumber())), Long.valueOf(lastFnParamsCommand.getParamValue()), instance);
        } catch (Exception e) {
            Logger2.logDebug(e.getLocalizedMessage());
            try {
                connection.execute(new DiscardReceiptRequest());
            } catch (Exception e2) {
                Logger2.logDebug(e2.getLocalizedMessage());
            }
            throw new RuntimeException(e);
        }
    }

    @Override
    public ClosedReceiptInfo depositCash(String firstMessage, String secondMessage, BigDecimal amount) {
        try {
            connection.execute(new OpenDocumentRequest(DocumentType.ENTRY_CASH, App.getInstance().getCashierName(), 0));
            // isPresent gates each message, so an absent message adds nothing to the printout.
            if (CommonUtils.isPresent((Object) firstMessage)) {
                showMessage(firstMessage);
            }
            if (CommonUtils.isPresent((Object) secondMessage)) {
                showMessage(secondMessage);
            }
            connection.execute(new CashEntryRequest(amount));
            connection.execute(new CloseDocumentRequest(false));
        } catch (Exception e) {
            connection.execute(new DiscardReceiptRequest());
            Logger2.logDebug(e.getLocalizedMessage());
            throw new RuntimeException(e);
        }
        // Returns document number 0 and the current shift number, with every other field null,
        // since no fiscal data is read back here.
        return new ClosedReceiptInfo(Long.valueOf(0L), null, getShiftState().getShiftNumber(), null, null, null, null);
    }

    @Override
    public ClosedReceiptInfo payOutCash(String firstMessage, String secondMessage, BigDecimal amount) {
        try {
            // This follows the same steps as depositCash but opens a PAY_CASH document.
            connection.execute(new OpenDocumentRequest(DocumentType.PAY_CASH, App.getInstance().getCashierName(), 0));
            if (CommonUtils.isPresent((Object) firstMessage)) {
                showMessage(firstMessage);
            }
            if (CommonUtils.isPresent((Object) secondMessage)) {
                showMessage(secondMessage);
            }
            connection.execute(new CashEntryRequest(amount));
            connection.execute(new CloseDocumentRequest(false));
        } catch (Exception e) {
            connection.execute(new DiscardReceiptRequest());
            Logger2.logDebug(e.getLocalizedMessage());
            throw new RuntimeException(e);
        }
        return new ClosedReceiptInfo(Long.valueOf(0L), null, getShiftState().getShiftNumber(), null, null, null, null);
    }
 
    @Override
    public ClosedReceiptInfo printCorrectionReceipt(BigDecimal amount, ReceiptDtoType receiptDtoType, CorrectionPaymentType paymentType, EnumVat enumVat, CorrectionReason correctionReason, String correctionBasisNumber, long correctionDate, String correctionBasis, TaxSystemCodeDto taxSystem, boolean printReceipt) {
        if (receiptDtoType == ReceiptDtoType.CORRECTION_SALE || receiptDtoType == ReceiptDtoType.CORRECTION_PURCHASE) {
            try {
                connection.execute(new SetTaxTypeRequest(taxSystem.getValueForKkt()));
                connection.execute(new OpenDocumentRequest(DocumentType.CORRECTION, App.getInstance().getCashierName(), 1));
                // The amount goes into the cash slot for CASH or the card slot for CARD, so a
                // payment type that is neither sends zero in both.
                CorrectionRequest correctionRequest = new CorrectionRequest(toReceiptType(receiptDtoType),
                        (paymentType == CorrectionPaymentType.CASH ? amount : BigDecimal.ZERO),
                        (paymentType == CorrectionPaymentType.CARD ? amount : BigDecimal.ZERO),
                        BigDecimal.ZERO,
                        BigDecimal.ZERO,
                        BigDecimal.ZERO,
                        (correctionReason == CorrectionReason.BY_INDEPENDENT ? true : false),
                        new Date(correctionDate != 0 ? correctionDate : Calendar.getInstance().getTimeInMillis()),
                        correctionBasis,
                        correctionBasisNumber,
                        VAT_TO_TAX_CODE.get(enumVat.getValue() == null ? null : Integer.valueOf(enumVat.getValue().intValue())).intValue());
                connection.execute(correctionRequest);
                connection.execute(new CloseDocumentRequest(false));
                FnStateCommand fnStateCommand = connection.execute(new RequestFnStateRequest());
                LastFnParamsCommand lastFnParamsCommand = connection.execute(new LastFnParamsRequest());
                Calendar instance = GregorianCalendar.getInstance();
                instance.setTime(fnStateCommand.getDateTime());
                // The change amount is always zero for corrections, while the remaining fields are
                // read back as in printReceipt.
                return new ClosedReceiptInfo(buildKktInfo().getDocumentNumber(), BigDecimal.ZERO, getShiftState().getShiftNumber(), Long.valueOf(lastFnParamsCommand.getParamCode()), Long.valueOf(Long.parseLong(fnStateCommand.getFnNumber())), Long.valueOf(lastFnParamsCommand.getParamValue()), instance);
            } catch (Exception e) {
                connection.execute(new DiscardReceiptRequest());
                Logger2.logDebug(e.getLocalizedMessage());
                throw new RuntimeException(e);
            }
        }
        throw new RuntimeException("Тип коррекции не поддерживается");
    }

    @Override
    public OfdSettings getOfdSettings() {
        // Reads four device table entries, row 0 each: 74 name, 62 INN, 67 host and 68 port, with
        // the port text parsed as an integer.
        String name = connection.execute(new ReadTableRequest(74, 0)).getValue();
        String inn = connection.execute(new ReadTableRequest(62, 0)).getValue();
        String host = connection.execute(new ReadTableRequest(67, 0)).getValue();
        return new OfdSettings(name, inn, host, Integer.valueOf(connection.execute(new ReadTableRequest(68, 0)).getValue()).intValue());
    }

    @Override
    public void setOfdSettings(OfdSettings ofdSettings) {
        // Writes the same four tables in the same order that getOfdSettings reads them, with the
        // port sent as text.
        connection.execute(new WriteSettingsTableRequest(74, 0, ofdSettings.getName()));
        connection.execute(new WriteSettingsTableRequest(62, 0, ofdSettings.getInn()));
        connection.execute(new WriteSettingsTableRequest(67, 0, ofdSettings.getHost()));
        connection.execute(new WriteSettingsTableRequest(68, 0, String.valueOf(ofdSettings.getPort())));
    }

    @Override
    public void cancelReceipt() {
        connection.execute(new OfdReportRequest());
    }

    @Override
    public void printSlip(Slip slip, boolean printSecondCopy, long delay) throws InterruptedException {
        // The second copy is printed only when printSecondCopy is set, after the delay. If the sleep
        // is interrupted, the exception propagates and the second copy is skipped.
        SlipPrinter.printReceiptSlip(slip, this);
        if (printSecondCopy) {
            // The pause happens between the two copies, so with printSecondCopy false nothing
            // waits.
            Thread.sleep(delay);
            SlipPrinter.printReceiptSlip(slip, this);
        }
    }

    @Override
    public void showMessage(String text) {
        // Prints the text unchanged, unlike printText, which centres it first.
        connection.execute(new PrintTextRequest(text, 1));
    }

    @Override
    public void printText(String text) {
        // Centres the text to the device line width, so the first call may also read table 86 from
        // the device.
        connection.execute(new PrintTextRequest(CommonUtils.center(text, getLineWidth().intValue()), 1));
    }

    @Override
    public void feedLines(int count) {
        // Each blank line is a separate empty PrintTextRequest, so a count of zero or less sends
        // nothing.
        for (int i = 0; i < count; i++) {
            connection.execute(new PrintTextRequest("", 1));
        }
    }

    @Override
    public void printLines(List<String> lines) {
        // Wraps the footer lines in an opened and closed document; any failure discards it and
        // rethrows wrapped.
        try {
            connection.execute(new OpenDocumentRequest(DocumentType.PAY_CASH, App.getInstance().getCashierName(), 0));
            printFooter(lines);
            connection.execute(new CloseDocumentRequest(false));
        } catch (Exception e) {
            connection.execute(new DiscardReceiptRequest());
            Logger2.logDebug(e.getLocalizedMessage());
            throw new RuntimeException(e);
        }
    }

    @Override
    public void printFooter(List<String> list) {
        // A null list prints nothing, a null entry becomes one blank line through feedLines, and
        // every other entry is printed as it is.
        if (list != null) {
            for (String line : list) {
                if (line == null) {
                    feedLines(1);
                } else {
                    showMessage(line);
                }
            }
        }
    }

    @Override
    public void printSlipContent(String text, String extra) {
        // The limit of -1 keeps trailing empty strings, so "a\n\nb\n" gives ["a", "", "b", ""] and
        // empty lines are printed as empty text; the second argument is not used.
        printFooter(Arrays.asList(text.split("\n", -1)));
    }

    /**
     * Creates and starts the connection; a failure to start propagates out of the constructor.
     */
    private void connect(String password, int firstAddressPart, int secondAddressPart, String extra) throws Exception {
        connection = new UsbKktConnection(password, firstAddressPart, secondAddressPart, extra);
        connection.start();
    }

    @Override
    @SneakyThrows
    public String getSerialNumber() {
        throw new Exception("Операция не поддерживается");
    }

    /**
     * This and the next four overrides have empty bodies, so calling them sends nothing to the
     * device.
     */
    @Override
    public void printDocument(ReceiptDto receiptDto) {
    }

    @Override
    public void printDocumentCopy(int documentNumber) {
    }

    @Override
    public void setRegistrationInfo(KktRegistrationInfo kktRegistrationInfo) {
    }

    @Override
    public void setUtmRegistration(UtmRegistration utmRegistration) {
    }

    @Override
    public void updateRegistration(KktRegistrationInfo kktRegistrationInfo) {
    }

    @Override
    public String getFirmwareVersion() {
        // Returns a fixed text instead of querying the device.
        return "АЛЬФА-ПРОЕКТ";
    }
}
