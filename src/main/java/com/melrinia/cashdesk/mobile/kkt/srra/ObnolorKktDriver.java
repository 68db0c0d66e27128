/*
 * Drives a fiscal cash register through the classic_interface library: the constructor configures
 * and opens the connection, and the synchronized public methods then issue commands on one shared
 * device object until disconnect sets it to null. Most commands are built by setting properties on
 * the device, such as table, row and field numbers, sums, tag numbers and values, and then calling
 * an operation that reads them, so each property sequence must stay together and in order. Nearly
 * every call result goes through checkError, which turns a nonzero code into a RuntimeException
 * carrying the device's error text. Sales and corrections open a document, send items, tags and
 * payment sums, then close it, and cancel the document on failure. Printing helpers center text to
 * a 32-character line and hand a busy printer to a background poller.
 */
package com.melrinia.cashdesk.mobile.kkt.srra;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;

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
import com.melrinia.cashdesk.mobile.db.dao.ReceiptItemDao;
import com.melrinia.cashdesk.mobile.enums.AgentTagManual;
import com.melrinia.cashdesk.mobile.enums.CorrectionReason;
import com.melrinia.cashdesk.mobile.util.FileUtils;
import com.melrinia.cashdesk.mobile.util.AppUtils;
import com.melrinia.cashdesk.mobile.util.Logger2;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;
import com.melrinia.cashdesk.mobile.util.DateFormats;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.receipts.SlipPrinter;
import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
import com.melrinia.cashdesk.mobile.kkt.bean.CashierInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.ClosedReceiptInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.FnInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.obnolor.ObnolorFnInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktDeviceInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.OfdSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.ShiftState;
import com.melrinia.cashdesk.mobile.kkt.bean.TrailingInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.srra.EcrModeType;
import com.melrinia.cashdesk.mobile.kkt.bean.srra.SRRAConnectionSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.srra.SRRAConnectionTypes;
import com.melrinia.cashdesk.mobile.kkt.bean.srra.SRRAKktInfo;
import com.melrinia.cashdesk.mobile.models.AdditionalRequisites;
import com.melrinia.cashdesk.mobile.models.CorrectionPaymentType;
import com.melrinia.cashdesk.mobile.models.EnumVat;
import com.melrinia.cashdesk.mobile.models.KktRegistrationInfo;
import com.melrinia.cashdesk.mobile.models.UtmRegistration;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;

import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import libcore.io.Libcore;

import org.apache.commons.lang.NotImplementedException;

import ru.obnolor_m.fr_drv_ng.android_util.UsbCdcAcmHelper;
import ru.obnolor_m.fr_drv_ng.classic_interface.classic_interface;

public class ObnolorKktDriver implements KktDriver {

    /**
     * Path of the driver library's log file in the app log directory; the constructor exports it
     * as the FR_DRV_LOG_PATH environment variable before any classic_interface is created.
     */
    public static final String logFilePath = new File(FileUtils.getLogDirectory(), "fr_drv.log").getAbsolutePath();
    /**
     * The single device handle used by every command. It is null after disconnect or a failed
     * constructor. Each command sets properties on it and then reads results back from it, so two
     * commands must not interleave, which is why the public commands are synchronized on this
     * driver.
     */
    private classic_interface device;
    private KktProfile profile;
    private SRRAConnectionSettings connectionSettings;
    /**
     * Set together with localConnection for a local address; printFooter then turns on
     * DelayedPrint for its lines and adds a closing feed.
     */
    private boolean simulated = false;
    /**
     * When true, the constructor skips the check of table 0x15 and the reboot that may follow it.
     */
    private boolean localConnection = false;
    /**
     * Table that holds the OFD host, port and timeout for getOfdSettings and setOfdSettings: 19
     * for a device, changed to 14 for a local address.
     */
    private int settingsTable = 19;
    /**
     * Maps an item's VAT value, taken as an int, to the tax code passed to Set_Tax1. A null VAT
     * value maps to 0, 10 maps to 2, and both 18 and 20 map to 1. A value with no key, such as 12,
     * yields null, and printReceipt then aborts the receipt with the vat_error message.
     */
    private static final Map<Integer, Integer> vatTaxCodes = new HashMap<Integer, Integer>() {{
        put(0, 3);
        put(10, 2);
        put(18, 1);
        put(20, 1);
        put(null, 0);
        put(118, 5);
        put(120, 5);
        put(110, 6);
    }};
    /**
     * Maps an item's calculation method code to the value for Set_PaymentTypeSign: codes 1 to 3
     * keep their value, 0 becomes 4, and 4, 5 and 6 become 5, 6 and 7.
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
     * Created and registered only for a USB prefix; disconnect and a failed constructor unregister
     * it.
     */
    private UsbCdcAcmHelper usbHelper;

    /**
     * Builds and connects the device in a fixed order. Bluetooth is switched on if it is disabled,
     * followed by a two-second pause. The USB helper is registered, the password and URI are set,
     * and then the connection is opened. The try block calls nothing that throws a checked
     * exception, so its catch can rethrow e without a throws clause. On any failure the device is
     * disconnected and nulled and the USB helper unregistered before the exception propagates.
     */
    public ObnolorKktDriver(KktProfile profile) {
        try {
            Libcore.os.setenv("FR_DRV_LOG_PATH", logFilePath, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.profile = profile;
        // The profile's settings JSON supplies the password, address and prefix, and the prefix
        // selects the connection type.
        connectionSettings = JsonUtils.fromJson(profile.getSettings(), SRRAConnectionSettings.class);
        SRRAConnectionTypes type = SRRAConnectionTypes.fromPrefix(connectionSettings.getPrefix());
        if (type == SRRAConnectionTypes.BLUETOOTH) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (!adapter.isEnabled()) {
                adapter.enable();
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                }
            }
        }
        if (type == SRRAConnectionTypes.USB) {
            usbHelper = new UsbCdcAcmHelper(App.getInstance());
            usbHelper.register();
        }
        device = new classic_interface();
        // The general password is a decimal string; a non-numeric value makes Long.valueOf throw
        // NumberFormatException here, before any connection attempt.
        device.Set_Password(Long.valueOf(connectionSettings.getGeneralPassword()));
        device.Set_ConnectionURI(connectionSettings.generateURI());
        if (connectionSettings.getAddress().contains("127.0.0.1") || connectionSettings.getAddress().contains("localhost")) {
            settingsTable = 14;
            simulated = true;
            localConnection = true;
        } else if (connectionSettings.isEthernetOverDriver()) {
            device.Set_AutoEoD(true);
        }
        try {
            checkError(device.Connect());
            // A value of 0 in field 2 of row 1 in table 0x15 is taken to match EoD being on. When
            // the field and the setting disagree, the field is rewritten (0 for EoD, 1 otherwise),
            // the device is rebooted, and after a six-second wait the connection is opened again.
            // For example, EoD on with a field value of 1 gives false != true, so 0 is written and
            // the device restarts.
            if (!localConnection && (readIntField(0x15, 1, 2) == 0) != connectionSettings.isEthernetOverDriver()) {
                writeIntField(0x15, 1, 2, connectionSettings.isEthernetOverDriver() ? 0 : 1);
                device.RebootKKT();
                device.Disconnect();
                try {
                    Thread.sleep(6000); // wait for restart
                } catch (InterruptedException e) {
                }
                checkError(device.Connect());
            }
            // NOTE: errors are ignored here
            try {
                // The cashier name goes to table 2 row 30 field 2, and a failure here must not
                // stop the connection. disconnect writes a fixed name back into the same field.
                writeStringField(2, 30, 2, App.getInstance().getCashierName());
            } catch (Exception e) {
            }
            // Waits for pending printing and refreshes the short status so Get_ECRMode reflects
            // the device's current state. In mode 8 both CancelCheck and FNCancelDocument are
            // sent. The results of these calls are not checked.
            device.WaitForPrinting();
            device.GetShortECRStatus();
            if (device.Get_ECRMode() == 8) {
                device.CancelCheck();
                device.FNCancelDocument();
            }
        } catch (Exception e) {
            device.Disconnect();
            device = null;
            if (usbHelper != null) {
                usbHelper.unregister();
            }
            throw e;
        }
    }

    /**
     * Line width of 0x20, that is 32 characters, used to center text and to lay out slips.
     */
    @Override
    public Integer getLineWidth() {
        return 0x20;
    }

    @Override
    public KktDeviceInfo getDeviceInfo() {
        return null;
    }

    @Override
    public AdditionalRequisites getAdditionalRequisites() {
        throw new NotImplementedException();
    }

    @Override
    public AdditionalRequisites setAdditionalRequisites(AdditionalRequisites settings) {
        throw new NotImplementedException();
    }

    @Override
    public void closeShift() {
        throw new NotImplementedException();
    }

    /**
     * Waits for the printer, sends PrintReportWithoutCleaning and checks it, then returns without
     * blocking if the printer reports busy. connect and openShift follow the same three steps with
     * OpenSession and PrintReportWithCleaning.
     */
    @Override
    public synchronized void openCashDrawer() {
        ensurePrinterReady();
        checkError(device.PrintReportWithoutCleaning());
        handlePrinterBusy();
    }

    /**
     * printReceipt calls this when getShiftState reports the shift closed. printReceipt and
     * printCorrectionReceipt also call it right after openShift on the auto-close path.
     */
    @Override
    public synchronized void connect() {
        ensurePrinterReady();
        checkError(device.OpenSession());
        handlePrinterBusy();
    }

    /**
     * Called by printReceipt and printCorrectionReceipt when AUTO_SHIFT_CLOSE is on and the device
     * is in mode 3, with SkipPrint set beforehand.
     */
    @Override
    public synchronized void openShift() {
        ensurePrinterReady();
        checkError(device.PrintReportWithCleaning());
        handlePrinterBusy();
    }

    /**
     * Reads header rows 13 and 14 and footer rows 1 to 3 from field 1 of table 4, one ReadTable
     * per row. A failed read throws from checkError, and no partial result is returned.
     */
    @Override
    public synchronized TrailingInfo getTrailingInfo() {
        List<String> header = new ArrayList<>();
        List<String> footer = new ArrayList<>();
        header.add(readStringField(4, 13, 1));
        header.add(readStringField(4, 14, 1));
        footer.add(readStringField(4, 1, 1));
        footer.add(readStringField(4, 2, 1));
        footer.add(readStringField(4, 3, 1));
        return new TrailingInfo(header, footer, getLineWidth());
    }

    /**
     * Writes the same table 4 rows that getTrailingInfo reads. The header list needs at least two
     * entries and the footer list at least three, or get throws IndexOutOfBoundsException. Between
     * the header and footer writes, field 3 of row 1 in table 1 is set to 1. Each write is
     * checked, so a failure leaves the earlier rows already written.
     */
    @Override
    public synchronized void setTrailingInfo(TrailingInfo trailingInfo) {
        writeStringField(4, 13, 1, trailingInfo.getRowsListHeader().get(0));
        writeStringField(4, 14, 1, trailingInfo.getRowsListHeader().get(1));
        writeIntField(1, 1, 3, 1);
        writeStringField(4, 1, 1, trailingInfo.getRowsListFooter().get(0));
        writeStringField(4, 2, 1, trailingInfo.getRowsListFooter().get(1));
        writeStringField(4, 3, 1, trailingInfo.getRowsListFooter().get(2));
    }

    @Override
    public CashierInfo updateCashier(CashierInfo cashierInfo) {
        throw new NotImplementedException();
    }

    @Override
    public void setRegistrationInfo(KktRegistrationInfo registrationInfo) {
    }

    @Override
    public void updateRegistration(KktRegistrationInfo newRegistrationInfo) {
    }

    @Override
    public void reset() {
        throw new NotImplementedException();
    }

    /**
     * Returns an ObnolorFnInfo whose FN number is parsed from the device serial after FNGetSerial.
     * Any failure, including a non-numeric serial, yields an empty FnInfo instead of an exception.
     * printReceipt uses this to get the FN number of the closed receipt.
     */
    @Override
    public synchronized FnInfo getFnInfo() {
        try {
            checkError(device.FNGetSerial());
            FnInfo result = new ObnolorFnInfo();
            result.setFnNumber(Long.parseLong(device.Get_SerialNumber()));
            return result;
        } catch (Exception e) {
            return new FnInfo();
        }
    }

    @Override
    public String getSerialNumber() {
        return null;
    }

    @Override
    public List<CashierInfo> findCashiers(String nameFilter) {
        return null;
    }

    /**
     * The three status queries at the start are checked and abort with an exception on failure.
     * Every read after them sits in a try whose failure is ignored, so the result keeps whatever
     * fields were set before the first failing step. Each getter reads the device property filled
     * by the query just before it, which is why the queries are interleaved with the setters.
     */
    @Override
    public synchronized KktInfo getKktInfo() {
        SRRAKktInfo result = new SRRAKktInfo();
        checkError(device.GetECRStatus());
        checkError(device.FNGetFiscalizationResult());
        checkError(device.GetDeviceMetrics());
        result.setModel(device.Get_UDescription());
        result.setRegistartionNumber(device.Get_KKTRegistrationNumber());
        result.setFactoryNumber(device.Get_SerialNumber());
        try {
            result.setCash(String.valueOf(readRegister(0xF1)));
            // Earnings are the sum of four cash registers, each already divided by 100 in
            // readRegister.
            result.setEarnings(String.valueOf(readRegister(0xC1) + readRegister(0xC5) + readRegister(0xC9) + readRegister(0xCD)));
            device.FNGetSerial();
            result.setSerialNumberFn(String.valueOf(device.Get_SerialNumber()));
            device.GetShortECRStatus();
            // The supply voltage is rounded half-up to two decimals, so 4.125 becomes 4.13.
            result.setVoltage(String.valueOf(new BigDecimal(device.Get_PowerSourceVoltage()).setScale(2, BigDecimal.ROUND_HALF_UP)));
            device.GetECRStatus();
            result.setInn(device.Get_INN());
            result.setDateTime(combineDateTime(device.Get_Date(), device.Get_Time()));
            device.FNGetCurrentSessionParams();
            result.setSessionNumber((long) device.Get_SessionNumber());
            // Operation register 0x98 is read as the last fiscal document number.
            device.Set_RegisterNumber(0x98);
            device.GetOperationReg();
            result.setLastFdNumber(String.valueOf(device.Get_ContentsOfOperationRegister()));
            // A single FNGetInfoExchangeStatus call fills the unsent count, the first unsent
            // document number, and that document's date and time.
            device.FNGetInfoExchangeStatus();
            result.setNumberNotSentOfd(device.Get_MessageCount());
            result.setNumberFirstNotSentDoc(device.Get_DocumentNumber());
            result.setFirstNotSentDocDate(combineDateTime(device.Get_Date(), device.Get_Time()));
            result.setModeDescription(EcrModeType.getById(device.Get_ECRMode()));
        } catch (Exception e) { // errors reading these fields are ignored
        }
        return result;
    }

    /**
     * Selects a cash register, reads it and divides by 100.0, so register contents of 123456
     * return 1234.56 as a double.
     */
    private double readRegister(int regNum) {
        device.Set_RegisterNumber(regNum);
        device.GetCashReg();
        return device.Get_ContentsOfCashRegister() / 100.0;
    }

    /**
     * Takes the calendar day from date and the hour, minute and second from time, and keeps the
     * milliseconds of date. For a date at midnight and a time of 14:30:05, the result is that day
     * at 14:30:05.
     */
    private Date combineDateTime(Date date, Date time) {
        Calendar calendarDate = Calendar.getInstance();
        calendarDate.setTime(date);
        calendarDate.set(Calendar.HOUR, time.getHours());
        calendarDate.set(Calendar.MINUTE, time.getMinutes());
        calendarDate.set(Calendar.SECOND, time.getSeconds());
        return calendarDate.getTime();
    }

    @Override
    public boolean checkShiftDate(Date shiftDate, boolean showAlert) {
        throw new NotImplementedException();
    }

    /**
     * Reads the full status; the shift counts as open in every mode except 4. Both numbers
     * returned are the device's values plus one, so an open document number of 7 and session 41
     * give 8 and 42.
     */
    @Override
    public synchronized ShiftState getShiftState() {
        checkError(device.GetECRStatus());
        boolean shiftOpen = device.Get_ECRMode() != 4;
        return new ShiftState(shiftOpen, device.Get_OpenDocumentNumber() + 1L, device.Get_SessionNumber() + 1L);
    }

    @Override
    public synchronized void setOperationMode(int operationMode) {
        checkError(device.Draw());
    }

    /**
     * Prints a price label: trade object name, barcode, item name, price with currency and a rule
     * line, then three feeds and a cut. The barcode is sent without its last character, so a
     * 13-character code goes out as its first 12, and an empty barcode makes substring throw.
     */
    @Override
    public synchronized void addNomenclature(NomenclatureDto nomenclatureItem) {
        ensurePrinterReady();
        printText(App.getInstance().getCurrentTradeObject().getName());
        feedLines(1);
        device.Set_BarCode(nomenclatureItem.getBarcode().substring(0, nomenclatureItem.getBarcode().length() - 1));
        device.PrintBarCode();
        printText(nomenclatureItem.getName());
        feedLines(1);
        printText("Цена:" + MoneyFormat.formatMoneyWithCurrency(nomenclatureItem.getSellingPrice(), "руб."));
        feedLines(1);
        printText("________________________________________");
        feedLines(3);
        device.CutCheck();
        handlePrinterBusy();
    }

    /**
     * Sets the cashier name, opens a shift if needed, opens the check and registers each item with
     * its tags. It then sets the payment sums, customer tags and rounding, closes the check, and
     * reads back the document data. A failure inside the inner try cancels the check and the
     * fiscal document before the exception is rethrown.
     */
    @Override
    public synchronized ClosedReceiptInfo printReceipt(List<ReceiptItemDto> items, ReceiptDto receipt, boolean printReceipt) {
        // checked exceptions are rethrown unchecked
        try {
            try {
                writeStringField(2, 30, 2, receipt.getCashierName());
            } catch (Exception e) { // errors are ignored
            }
            // With AUTO_SHIFT_CLOSE on and the device in mode 3, a new shift is opened without
            // printing before the receipt. SkipPrint is set again before the check opens, so this
            // setting does not carry over into the receipt.
            if (PreferenceStore.getBool(BoolPref.AUTO_SHIFT_CLOSE)) {
                checkError(device.GetECRStatus());
                if (device.Get_ECRMode() == 3) {
                    device.Set_SkipPrint(Boolean.TRUE);
                    openShift();
                    connect();
                }
            }
            ensurePrinterReady();
            // getShiftState issues its own GetECRStatus. If the shift reads as closed, connect is
            // sent, and the printer is waited for again before the check opens.
            if (!getShiftState().isOpen()) {
                connect();
            }
            ensurePrinterReady();
            try {
                // Printing is on when printReceipt is true and either
                // DISABLE_PRINT_RECEIPT_WITH_CLIENT_INFO is off or the receipt has neither a phone
                // nor an email; && binds tighter than ||. For example, with the preference on and
                // an email present, SkipPrint becomes true.
                if (printReceipt && (!PreferenceStore.getBool(BoolPref.DISABLE_PRINT_RECEIPT_WITH_CLIENT_INFO)
                        || !CommonUtils.isPresent(receipt.getPhoneNotificationAddress())
                        && !CommonUtils.isPresent(receipt.getEmailNotificationAddress())
                )) {
                    device.Set_SkipPrint(false);
                } else {
                    device.Set_SkipPrint(true);
                }
                ReceiptDtoType receiptType = ReceiptDtoType.fromCode(receipt.getReceiptType().getCode());
                // Document type for OpenCheck: SALE 0, SALE_RETURN 2, PURCHASE_RETURN 3, and
                // PURCHASE or any other type 1.
                int checkType = 0;
                switch (receiptType) {
                    case SALE:
                        checkType = 0;
                        break;
                    case SALE_RETURN:
                        checkType = 2;
                        break;
                    case PURCHASE_RETURN:
                        checkType = 3;
                        break;
                    default:
                        checkType = 1;
                        break;
                }

                device.Set_CheckType(checkType);
                device.OpenCheck();
                // Operation code set into CheckType before every item, after OpenCheck has used
                // the document type: SALE 1, SALE_RETURN 2, PURCHASE 3, PURCHASE_RETURN 4. Any
                // other type keeps the document type code chosen above.
                int calcType = checkType;
                switch (receiptType) {
                    case SALE:
                        calcType = 1;
                        break;
                    case SALE_RETURN:
                        calcType = 2;
                        break;
                    case PURCHASE:
                        calcType = 3;
                        break;
                    case PURCHASE_RETURN:
                        calcType = 4;
                        break;
                    default:
                        break;
                }
                for (ReceiptItemDto receiptItemDto : items) {
                    // A missing VAT value looks up the null key and gets tax code 0. A value
                    // absent from vatTaxCodes stops the receipt with the vat_error message, and
                    // the catch below cancels the open check.
                    Integer taxCode = vatTaxCodes.get(receiptItemDto.getVatValue() == null ? null : receiptItemDto.getVatValue().intValue());
                    if (taxCode == null) {
                        throw new Exception(App.getInstance().getString(R.string.vat_error));
                    }
                    device.Set_CheckType(calcType);
                    device.Set_Quantity(receiptItemDto.getQuantity().doubleValue());
                    // With MARKING_SHTRICH on, a marked item with a GTIN is printed with a fixed
                    // prefix before its description.
                    if (PreferenceStore.getBool(BoolPref.MARKING_SHTRICH) && receiptItemDto.isMarkType() && receiptItemDto.getGtin() != null) {
                        device.Set_StringForPrinting("[\u041c] " + receiptItemDto.getDescription());
                    } else {
                        device.Set_StringForPrinting(receiptItemDto.getDescription());
                    }
                    // Unit price and line total go to the device in minor units; longValue drops
                    // any fraction, so 12.345 becomes 1234.
                    device.Set_Price(receiptItemDto.getPriceDiscounted().movePointRight(2).longValue());
                    device.Set_Summ1Enabled(true);
                    device.Set_Summ1(receiptItemDto.getPriceForAllDiscounted().movePointRight(2).longValue());
                    // Only the tax code is passed for the line; the TaxValue1 amount property is
                    // left disabled.
                    device.Set_TaxValue1Enabled(false);
                    device.Set_Tax1(taxCode);
                    device.Set_PaymentItemSign(receiptItemDto.getPaymentSubject().getCode());
                    device.Set_PaymentTypeSign(calcMethodCodes.get(receiptItemDto.getCalculationMethod().getCode()));
                    // Marking type, GTIN and serial are set for a marked item with a GTIN.
                    // FNSendItemCodeData is sent whenever the item's mark type has an FN code, and
                    // its result is checked.
                    if (receiptItemDto.isMarkType() && receiptItemDto.getGtin() != null) {
                        device.Set_MarkingType(0x444D);
                        device.Set_GTIN(receiptItemDto.getGtin());
                        device.Set_SerialNumber(receiptItemDto.getSerial());
                    }
                    if (receiptItemDto.getMarkType().getFnCode() != null) {
                        checkError(device.FNSendItemCodeData());
                    }
                    // On non-Obnolor devices FNOperation runs before the agent operation tags, and
                    // on Obnolor devices it runs after them. Exactly one of the two calls runs per
                    // item.
                    if (!CommonUtils.isObnolorDevice()) {
                        checkError(device.FNOperation());
                    }
                    // Each contractor activity type first sends tag 1222 with its AgentTagManual
                    // value. A second switch then adds its group's tags: sendAgentInfoTags for
                    // bank agents, sendPayingAgentTags for payment agents, and sendAgentTags for
                    // attorney, commissioner and agent. Any other value sends nothing.
                    if (receiptItemDto.getContractorActivityType() != null) {
                        switch (receiptItemDto.getContractorActivityType()) {
                            case BANK_PAYMENT_AGENT:
                                sendIntTag(1222, AgentTagManual.BANK_PAY_AGENT.getValue());
                                break;
                            case BANK_PAYMENT_SUBAGENT:
                                sendIntTag(1222, AgentTagManual.BANK_PAY_SUBAGENT.getValue());
                                break;
                            case PAYMENT_AGENT:
                                sendIntTag(1222, AgentTagManual.PAY_AGENT.getValue());
                                break;
                            case PAYMENT_SUBAGENT:
                                sendIntTag(1222, AgentTagManual.PAY_SUBAGENT.getValue());
                                break;
                            case ATTORNEY:
                                sendIntTag(1222, AgentTagManual.ATTORNEY.getValue());
                                break;
                            case COMMISSIONER:
                                sendIntTag(1222, AgentTagManual.COMMISSION_AGENT.getValue());
                                break;
                            case AGENT:
                                sendIntTag(1222, AgentTagManual.AGENT.getValue());
                                break;
                        }


                        switch (receiptItemDto.getContractorActivityType()) {
                            case BANK_PAYMENT_AGENT:
                            case BANK_PAYMENT_SUBAGENT:
                                sendAgentInfoTags(receiptItemDto);
                                break;
                            case PAYMENT_AGENT:
                            case PAYMENT_SUBAGENT:
                                sendPayingAgentTags(receiptItemDto);
                                break;
                            case ATTORNEY:
                            case COMMISSIONER:
                            case AGENT:
                                sendAgentTags(receiptItemDto);
                                break;
                        }

                    }


                    if (CommonUtils.isObnolorDevice()) {
                        checkError(device.FNOperation());
                    }
                }
                // Payment phase. The print string is cleared and all sixteen Summ slots are
                // filled, which overwrites the Summ1 set for the last item. Payment type codes 0
                // and 1 go to Summ1 and Summ2, codes 2 to 4 go to Summ14 to Summ16, and every
                // other slot is zero; the six tax value slots are zeroed as well.
                device.Set_StringForPrinting("");
                device.Set_Summ1(getPaymentAmount(receipt.getPaymentAmountsInfo(), 0));
                device.Set_Summ2(getPaymentAmount(receipt.getPaymentAmountsInfo(), 1));
                device.Set_Summ3(0);
                device.Set_Summ4(0);
                device.Set_Summ5(0);
                device.Set_Summ6(0);
                device.Set_Summ7(0);
                device.Set_Summ8(0);
                device.Set_Summ9(0);
                device.Set_Summ10(0);
                device.Set_Summ11(0);
                device.Set_Summ12(0);
                device.Set_Summ13(0);
                device.Set_Summ14(getPaymentAmount(receipt.getPaymentAmountsInfo(), 2));
                device.Set_Summ15(getPaymentAmount(receipt.getPaymentAmountsInfo(), 3));
                device.Set_Summ16(getPaymentAmount(receipt.getPaymentAmountsInfo(), 4));
                device.Set_TaxValue1(0);
                device.Set_TaxValue2(0);
                device.Set_TaxValue3(0);
                device.Set_TaxValue4(0);
                device.Set_TaxValue5(0);
                device.Set_TaxValue6(0);
                // Tag 1008 gets the phone with a leading plus if one is present, otherwise the
                // email, so the phone wins when both exist.
                if (CommonUtils.isPresent(receipt.getPhoneNotificationAddress())) {
                    sendStringTag(1008, '+' + receipt.getPhoneNotificationAddress());
                } else if (CommonUtils.isPresent(receipt.getEmailNotificationAddress())) {
                    sendStringTag(1008, receipt.getEmailNotificationAddress());
                }

                if (CommonUtils.isPresent(receipt.getCashierInn())) {
                    sendStringTag(1203, receipt.getCashierInn());
                }
                // Tag 1227 is sent when either the name or the passport is non-empty according to
                // isEmpty3, and it carries getCustomerInfo rather than either field alone.
                if (!CommonUtils.isEmpty3(receipt.getCustomerName()) || !CommonUtils.isEmpty3(receipt.getCustomerPassport())) {
                    sendStringTag(1227, receipt.getCustomerInfo());
                }
                if (!CommonUtils.isEmpty3(receipt.getCustomerInn())) {
                    // A 10-character INN is padded with two spaces to 12 characters before it is
                    // sent as tag 1228; other lengths pass unchanged. The agent tags pad
                    // contractor INNs the same way.
                    sendStringTag(1228, receipt.getCustomerInn().length() == 10 ? receipt.getCustomerInn() + "  " : receipt.getCustomerInn());
                }
                device.Set_TaxType(receipt.getTaxSystem().getValueForKkt());

                // The rounding difference is computed from the stored receipt items by receipt id.
                // Only a nonzero value is sent, and Math.abs drops its sign.
                BigDecimal roundingDifference = new ReceiptItemDao().roundingDifference(String.valueOf(receipt.getId()));
                if (BigDecimal.ZERO.compareTo(roundingDifference) != 0) {
                    device.Set_RoundingSumm(((int) Math.abs(MoneyUtils.toMinorUnits(roundingDifference))));
                }
                // After closing, FNFindDocument fills the date, time, change, document number and
                // fiscal sign. These are copied into locals before GetECRStatus and getFnInfo send
                // further commands on the same device. Change arrives in minor units, so 5000
                // becomes 50.00, and the session number is again reported plus one.
                checkError(device.FNCloseCheckEx());
                checkError(device.FNFindDocument());
                Date date = combineDateTime(device.Get_Date(), device.Get_Time());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                BigDecimal change = new BigDecimal(device.Get_Change()).movePointLeft(2);
                long docNum = device.Get_DocumentNumber();
                String fpd = device.Get_FiscalSignAsString();
                checkError(device.GetECRStatus());
                handlePrinterBusy();
                return new ClosedReceiptInfo(docNum, change, device.Get_SessionNumber() + 1L, docNum, getFnInfo().getFnNumber(), Long.parseLong(fpd), calendar);
            } catch (Exception e) {
                // If cancelling fails, the original exception is logged, and that original
                // exception is rethrown either way.
                try {
                    device.CancelCheck();
                    device.FNCancelDocument();
                } catch (Exception e2) {
                    Logger2.logError(e);
                }
                throw e;
            }
        } catch (Throwable throwable) {
            // sneakyThrow rethrows the Throwable unchanged, so checked exceptions such as the
            // vat_error Exception reach the caller without wrapping.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Splitting with limit -1 keeps trailing empty strings, so text that ends in a newline prints
     * a final blank line.
     */
    @Override
    public void printSlipContent(String slipContent, String header) {
        List<String> lines = Arrays.asList(slipContent.split("\n", -1));
        printFooter(lines);
    }

    private void handlePrinterBusy() {
        // Only code -34 is handled here. A toast is posted to the main thread, and a background
        // thread polls once a second until the code changes or disconnect releases the device. The
        // caller does not wait.
        if (device.WaitForPrinting() == -34) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    AppUtils.showPrintErrorToast();
                }
            });
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (pollPrinterBusy()) { //waiting for printing to finish
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Synchronized, so each poll waits until no driver command is running and cannot interleave
     * with one. The null check lets the loop end once disconnect has cleared the device.
     */
    private synchronized boolean pollPrinterBusy() {
        return device != null && device.WaitForPrinting() == -34;
    }

    /**
     * The map is keyed by PaymentType description, so the code is first turned into its
     * PaymentType. A missing entry sends 0, and 150.50 sends 15050.
     */
    private long getPaymentAmount(Map<String, BigDecimal> paymentAmountsInfo, int paymentTypeCode) {
        BigDecimal result = paymentAmountsInfo.get(PaymentType.fromCode(paymentTypeCode).getDescription());
        return result == null ? 0 : result.movePointRight(2).longValue();
    }

    /**
     * Prints the optional comment and place lines, then registers a cash deposit of the amount in
     * minor units. The returned info carries the open document number read after the operation,
     * with zero change. payOutCash does the same with CashOutcome.
     */
    @Override
    public synchronized ClosedReceiptInfo depositCash(String comment, String placeOfSettlements, BigDecimal paymentAmount) {
        ensurePrinterReady();
        if (comment != null) {
            device.Set_StringForPrinting(comment);
            device.PrintString();
        }
        if (placeOfSettlements != null) {
            device.Set_StringForPrinting(placeOfSettlements);
            device.PrintString();
        }
        device.Set_Summ1(paymentAmount.movePointRight(2).longValue());
        checkError(device.CashIncome());
        handlePrinterBusy();
        return new ClosedReceiptInfo((long) device.Get_OpenDocumentNumber(), BigDecimal.ZERO);
    }

    @Override
    public synchronized ClosedReceiptInfo payOutCash(String comment, String placeOfSettlements, BigDecimal paymentAmount) {
        ensurePrinterReady();
        if (comment != null) {
            device.Set_StringForPrinting(comment);
            device.PrintString();
        }
        if (placeOfSettlements != null) {
            device.Set_StringForPrinting(placeOfSettlements);
            device.PrintString();
        }
        device.Set_Summ1(paymentAmount.movePointRight(2).longValue());
        checkError(device.CashOutcome());
        handlePrinterBusy();
        return new ClosedReceiptInfo((long) device.Get_OpenDocumentNumber(), BigDecimal.ZERO);
    }


    /**
     * Only CORRECTION_SALE and CORRECTION_PURCHASE are accepted; any other type throws before the
     * device is touched. The printer wait runs outside the try, so only failures after it lead to
     * cancelling the check and the fiscal document.
     */
    @Override
    public synchronized ClosedReceiptInfo printCorrectionReceipt(BigDecimal paymentAmount, ReceiptDtoType correctionType, CorrectionPaymentType paymentType, EnumVat enumVat, CorrectionReason reason, String description, long documentDate, String documentNumber, TaxSystemCodeDto taxSystemCode, boolean printReceipt) {
        if (correctionType != ReceiptDtoType.CORRECTION_PURCHASE && correctionType != ReceiptDtoType.CORRECTION_SALE) {
            throw new RuntimeException("Неподдерживаемый тип чека коррекции");
        }
        ensurePrinterReady();
        try {
            if (PreferenceStore.getBool(BoolPref.AUTO_SHIFT_CLOSE)) {
                checkError(device.GetECRStatus());
                if (device.Get_ECRMode() == 3) {
                    device.Set_SkipPrint(Boolean.TRUE);
                    openShift();
                    connect();
                }
            }
            // SkipPrint follows printReceipt directly here, without the client-contact check that
            // printReceipt applies.
            device.Set_SkipPrint(!printReceipt);
            checkError(device.FNBeginCorrectionReceipt());
            // The basis tags are sent only with a non-blank description: 1177 with the text, 1178
            // with the document date, and 1179 with the document number when that is also
            // non-blank.
            if (!CommonUtils.isNullOrBlank(description)) {
                sendStringTag(1177, description);
                Calendar documentDateCal = Calendar.getInstance();
                documentDateCal.setTimeInMillis(documentDate);
                int documentYear = documentDateCal.get(Calendar.YEAR);
                int documentMonth = documentDateCal.get(Calendar.MONTH);
                int documentDay = documentDateCal.get(Calendar.DAY_OF_MONTH);
                // The calendar day is taken in the local zone and then set at GMT midnight of the
                // same day.
                documentDateCal.setTimeZone(TimeZone.getTimeZone("GMT+00"));
                // clear drops every field, including the time of day, so only the saved year,
                // month and day carry over into the GMT calendar.
                documentDateCal.clear();
                documentDateCal.set(documentYear, documentMonth, documentDay);
                documentDateCal.set(Calendar.HOUR_OF_DAY, 0);
                documentDateCal.set(Calendar.MINUTE, 0);
                documentDateCal.set(Calendar.SECOND, 0);
                documentDateCal.set(Calendar.MILLISECOND, 0);
                sendDateTag(1178, documentDateCal.getTime());

                if (!CommonUtils.isNullOrBlank(documentNumber)) {
                    sendStringTag(1179, documentNumber);
                }
            }
            device.Set_TaxType(taxSystemCode.getValueForKkt());
            device.Set_CorrectionType(reason.getValue());
            // Calculation sign 3 for a purchase correction and 1 for a sale correction. Summ1
            // holds the total, and the same amount goes to Summ3 for CARD and to Summ2 otherwise.
            device.Set_CalculationSign(correctionType == ReceiptDtoType.CORRECTION_PURCHASE ? 3 : 1);
            device.Set_Summ1(paymentAmount.movePointRight(2).longValue());
            if (paymentType == CorrectionPaymentType.CARD) {
                device.Set_Summ2(0);
                device.Set_Summ3(paymentAmount.movePointRight(2).longValue());
            } else {
                device.Set_Summ2(paymentAmount.movePointRight(2).longValue());
                device.Set_Summ3(0);
            }
            device.Set_Summ4(0);
            device.Set_Summ5(0);
            device.Set_Summ6(0);
            device.Set_Summ7(0);
            device.Set_Summ8(0);
            device.Set_Summ9(0);
            device.Set_Summ10(0);
            device.Set_Summ11(0);
            device.Set_Summ12(0);

            // The tax amount is derived from the gross total with factors close to 1/11 and 1/6. A
            // total of 110.00 at VAT_10 gives roughly 10.00 in Summ8, and 120.00 at VAT_20 gives
            // roughly 20.00 in Summ7. VAT_NOT and VAT_0 put the whole amount in Summ10 and Summ9,
            // and any other value leaves the tax slots at zero.
            switch (enumVat) {
                case VAT_NOT:
                    device.Set_Summ10(paymentAmount.movePointRight(2).longValue());
                    break;
                case VAT_0:
                    device.Set_Summ9(paymentAmount.movePointRight(2).longValue());
                    break;
                case VAT_10:
                    device.Set_Summ8(MoneyUtils.multiply(new BigDecimal[]{paymentAmount, new BigDecimal("0.090909091")}).movePointRight(2).longValue());
                    break;
                case VAT_20:
                    device.Set_Summ7(MoneyUtils.multiply(new BigDecimal[]{paymentAmount, new BigDecimal("0.166666667")}).movePointRight(2).longValue());
                    break;
                case VAT_110:
                    device.Set_Summ12(MoneyUtils.multiply(new BigDecimal[]{paymentAmount, new BigDecimal("0.090909091")}).movePointRight(2).longValue());
                    break;
                case VAT_120:
                    device.Set_Summ11(MoneyUtils.multiply(new BigDecimal[]{paymentAmount, new BigDecimal("0.166666667")}).movePointRight(2).longValue());
                    break;
            }
            checkError(device.FNBuildCorrectionReceipt2());
            handlePrinterBusy();
            // Change is always reported as zero for a correction.
            return new ClosedReceiptInfo(device.Get_DocumentNumber(), BigDecimal.ZERO);
        } catch (Exception e) {
            try {
                device.CancelCheck();
                device.FNCancelDocument();
            } catch (Exception e2) {
                Logger2.logError(e);
            }
            throw e;
        }
    }

    /**
     * Sends a document-level string tag through FNSendTag; sendDateTag does the same with a
     * date-time value.
     */
    private void sendStringTag(int tagNumber, String tagValue) {
        device.Set_TagNumber(tagNumber);
        device.Set_TagType(7); //тип стринг
        device.Set_TagValueStr(tagValue);
        checkError(device.FNSendTag());
    }

    /**
     * Unlike sendStringTag, this goes through FNSendTagOperation. In printReceipt it runs before
     * the item's FNOperation when isObnolorDevice is true, and after it otherwise.
     */
    private void sendIntTag(int tagNumber, int tagValue) {
        device.Set_TagNumber(tagNumber);
        device.Set_TagType(0); //целочисленный тип
        device.Set_TagValueInt(BigInteger.valueOf(tagValue));
        checkError(device.FNSendTagOperation());
    }

    private void sendStringOperationTag(int tagNumber, String tagValue) {
        device.Set_TagNumber(tagNumber);
        device.Set_TagType(7); //тип стринг
        device.Set_TagValueStr(tagValue);
        checkError(device.FNSendTagOperation());
    }

    private void sendDateTag(int tagNumber, Date tagValue) {
        device.Set_TagNumber(tagNumber);
        device.Set_TagType(6); //тип дата-время
        device.Set_TagValueDateTime(tagValue);
        checkError(device.FNSendTag());
    }

    /**
     * Sends the contractor INN, padded as for tag 1228, as tag 1226. It then starts composite tag
     * 1224 with FNBeginSTLVTag for the tag number just set, adds name 1225 and phone 1171 through
     * addStringTag, and sends the composite as an operation tag.
     */
    private void sendAgentTags(ReceiptItemDto receiptItemDto) {
        sendStringOperationTag(1226, receiptItemDto.getContractorInn().length() == 10 ? receiptItemDto.getContractorInn() + "  " : receiptItemDto.getContractorInn());
        device.Set_TagNumber(1224);
        device.FNBeginSTLVTag();
        addStringTag(1225, receiptItemDto.getContractorName());
        addStringTag(1171, '+' + receiptItemDto.getContractorPhone());
        checkError(device.FNSendSTLVTagOperation());
    }

    /**
     * Sends the sendAgentTags set first, then composite tag 1223 with the organization phone as
     * 1073 and the contractor phone as 1074, both prefixed with a plus.
     */
    private void sendPayingAgentTags(ReceiptItemDto receiptItemDto) {
        sendAgentTags(receiptItemDto);
        device.Set_TagNumber(1223);
        device.FNBeginSTLVTag();
        addStringTag(1073, '+' + receiptItemDto.getOrganizationPhone());
        addStringTag(1074, '+' + receiptItemDto.getContractorPhone());
        checkError(device.FNSendSTLVTagOperation());
    }

    /**
     * Builds composite tag 1223 on its own with address, padded INN, name, item description and
     * two phones, without tag 1226 or the 1224 composite.
     */
    private void sendAgentInfoTags(ReceiptItemDto receiptItemDto) {
        device.Set_TagNumber(1223);
        device.FNBeginSTLVTag();
        addStringTag(1005, receiptItemDto.getContractorAddress());
        addStringTag(1016, receiptItemDto.getContractorInn().length() == 10 ? receiptItemDto.getContractorInn() + "  " : receiptItemDto.getContractorInn());
        addStringTag(1026, receiptItemDto.getContractorName());
        addStringTag(1044, receiptItemDto.getDescription());
        addStringTag(1073,  '+' + receiptItemDto.getOrganizationPhone());
        addStringTag(1075, '+' + receiptItemDto.getContractorPhone());
        checkError(device.FNSendSTLVTagOperation());
    }

    /**
     * Appends one string element with TagID 0 to the composite begun by FNBeginSTLVTag. Its result
     * is checked, so a failed element aborts the receipt.
     */
    private void addStringTag(int tagNumber, String tagValue){
        device.Set_TagID(0);
        device.Set_TagNumber(tagNumber);
        device.Set_TagType(7);
        device.Set_TagValueStr(tagValue);
        checkError(device.FNAddTag());
    }

    /**
     * Reads host, port and timeout from row 1 of settingsTable; the other OfdSettings values are
     * null or 0. Any failure is printed and returns null instead of throwing.
     */
    @Override
    public synchronized OfdSettings getOfdSettings() {
        try {
            String host = readStringField(settingsTable, 1, 1);
            int port = readIntField(settingsTable, 1, 2);
            int timeout = readIntField(settingsTable, 1, 3);
            return new OfdSettings(host, port, null, null, timeout, 0, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes host, port and waiting interval to the fields that getOfdSettings reads, so the
     * interval comes back there as the timeout. Each write is checked, and a failure stops the
     * remaining writes.
     */
    @Override
    public synchronized void setOfdSettings(OfdSettings ofdSettings) {
        writeStringField(settingsTable, 1, 1, ofdSettings.getHost());
        writeIntField(settingsTable, 1, 2, ofdSettings.getPort());
        writeIntField(settingsTable, 1, 3, ofdSettings.getIntervalWaitingOfdTime());
    }

    /**
     * Reads the information exchange status and prints a report of four status bits, the unsent
     * document count, and the first unsent document's number and date, then cuts. Null entries
     * print as empty lines through showMessage. For a status of 5 (binary 101), bits 0 and 2 print
     * 1 and bits 1 and 3 print 0.
     */
    @Override
    public synchronized void cancelReceipt() {
        ensurePrinterReady();
         checkError(device.FNGetInfoExchangeStatus());
        int InfoExchangeStatus = device.Get_InfoExchangeStatus();
        List<String> list = new ArrayList<>();
        list.add("Отчет о состоянии ОФД");
        list.add(null);
        list.add(null);
        list.add("Транспортное соединение: " + getStatusBit(InfoExchangeStatus, 0));
        list.add("Сообщение для передачи: " +  getStatusBit(InfoExchangeStatus, 1));
        list.add("Ожидание ответа: " +  getStatusBit(InfoExchangeStatus, 2));
        list.add("Команда от ОФД: " +  getStatusBit(InfoExchangeStatus, 3));
        list.add(null);
        list.add("Непереданных ФД: " + device.Get_MessageCount());
        list.add("Номер первого ФД: " + device.Get_DocumentNumber());
        list.add("Дата ФД: " + device.Get_Date());
        list.add(null);
        list.add(null);
        list.add(null);
        printFooter(list);
        cutPaper();
    }


    /**
     * Selects a table cell and reads it. The value comes from the device property that ReadTable
     * fills, so the three selectors and the read must stay together; readIntField follows the same
     * steps.
     */
    private String readStringField(int table, int row, int field) {
        device.Set_TableNumber(table);
        device.Set_RowNumber(row);
        device.Set_FieldNumber(field);
        checkError(device.ReadTable());
        return device.Get_ValueOfFieldString();
    }

    private int readIntField(int table, int row, int field) {
        device.Set_TableNumber(table);
        device.Set_RowNumber(row);
        device.Set_FieldNumber(field);
        checkError(device.ReadTable());
        return device.Get_ValueOfFieldInteger();
    }

    /**
     * Selectors and value are set first, and WriteTable then uses them all. A nonzero result
     * throws, which the callers that set the cashier name catch and ignore.
     */
    private void writeStringField(int table, int row, int field, String value) {
        device.Set_TableNumber(table);
        device.Set_RowNumber(row);
        device.Set_FieldNumber(field);
        device.Set_ValueOfFieldString(value);
        checkError(device.WriteTable());
    }

    private void writeIntField(int table, int row, int field, int value) {
        device.Set_TableNumber(table);
        device.Set_RowNumber(row);
        device.Set_FieldNumber(field);
        device.Set_ValueOfFieldInteger(value);
        checkError(device.WriteTable());
    }

    /**
     * Prints the slip laid out at 32 characters and cuts. When doubled is true, a second copy
     * follows after delay milliseconds; the sleep runs while the driver lock is held, so other
     * driver calls wait for it.
     */
    @Override
    public synchronized void printSlip(Slip slip, boolean doubled, long delay) throws InterruptedException {
        ensurePrinterReady();
        printFooter(SlipPrinter.buildSlipLines(slip, getLineWidth(), true));
        cutPaper();
        if (doubled) {
            Thread.sleep(delay);
            printFooter(SlipPrinter.buildSlipLines(slip, getLineWidth(), true));
            cutPaper();
        }
    }

    /**
     * Writes a fixed cashier name back into the field that the constructor and printReceipt set,
     * ignoring failures, then closes the connection. Once device is null, later device commands
     * throw NullPointerException and a running busy poller stops.
     */
    @Override
    public synchronized void disconnect() {
        try {
            writeStringField(2, 30, 2, "СИС.АДМИН.");
        } catch (Exception e) { // errors are ignored
        }
        device.Disconnect();
        device = null;
        if (usbHelper != null) {
            usbHelper.unregister();
        }
    }

    @Override
    public synchronized void printLines(List<String> footerLines) {
        ensurePrinterReady();
        printFooter(footerLines);
    }

    /**
     * CutCheck's result code is not checked; an exception from the call is logged and does not
     * reach the caller.
     */
    public synchronized void cutPaper() {
        try {
            device.CutCheck();
        } catch (Exception e) {
            Logger2.logError("Ошибка отреза ленты", e);
        }
    }

    /**
     * Prints one line as given, without centering; null or blank prints an empty line. printFooter
     * sends every line through here.
     */
    @Override
    public synchronized void showMessage(String line) {
        device.Set_StringForPrinting(CommonUtils.isNullOrBlank(line) ? "" : line);
        checkError(device.PrintString());
    }

    /**
     * Blank text becomes a single line feed; other text is centered to 32 characters before
     * printing.
     */
    @Override
    public synchronized void printText(String text) {
        if (CommonUtils.isNullOrBlank(text)) {
            feedLines(1);
        } else {
            device.Set_StringForPrinting(CommonUtils.center(text, getLineWidth()));
            checkError(device.PrintString());
        }
    }

    /**
     * Prints a loyalty ticket from the receipt's loyalty JSON. It shows a fixed banner, the ticket
     * name, then the value as an amount, a percent or a points heading, followed by point balances
     * or discount terms. The validity period, a barcode of the client id and a closing block come
     * last. Any exception ends printing at that point and is swallowed, so nothing reaches the
     * caller.
     */
    @Override
    public synchronized void printDocument(ReceiptDto receiptDto) {
        try {
            ensurePrinterReady();
            LoyaltyDiscountInfoDto info = JsonUtils.fromJson(receiptDto.getLoyaltyInfo(), LoyaltyDiscountInfoDto.class);
            LoyaltyTicketDto lot = info.getTicket();
            List<String> strings = new ArrayList<>();
            strings.add("");
            strings.add("");
            strings.add("================================");
            strings.add("##      ___    _    __   ___  ##");
            strings.add("##    ,' _/  .' \\  / /  / _/  ##");
            strings.add("##   _\\ `.  / o / / /_ / _/   ##");
            strings.add("##  /___,' /_n_/ /___//___/   ##");
            strings.add("================================");
            strings.add("");
            strings.add(CommonUtils.center(lot.getName().toUpperCase(), getLineWidth()));
            strings.add(CommonUtils.center("билет программы лояльности", getLineWidth()));
            strings.add("");
            if (lot.getType() == LoyaltyTypeDto.AMOUNT) {
                strings.add(CommonUtils.center(MoneyFormat.formatAmount(lot.getValue()) + "руб.", getLineWidth()));
            } else if (lot.getType() == LoyaltyTypeDto.PERCENT) {
                strings.add(CommonUtils.center(MoneyFormat.formatAmount(lot.getValue()) + '%', getLineWidth()));
            } else {
                strings.add(CommonUtils.center("Накопленные баллы", getLineWidth()));
            }
            strings.add("");
            // For points tickets, the balances come from the estimated ticket when the receipt
            // carries positive loyalty points, and from the ticket itself otherwise.
            if (lot.getType() != LoyaltyTypeDto.AMOUNT && lot.getType() != LoyaltyTypeDto.PERCENT) {
                final LoyaltyTicketDto ticket;
                if (receiptDto.getLoyaltyPoints() != null && receiptDto.getLoyaltyPoints() > 0) {
                    ticket = info.getEstTicket();
                } else {
                    ticket = lot;
                }
                strings.add("На начало: " + ticket.getBeginScore());
                strings.add("Начислено: " + ticket.getIncomeScore());
                strings.add("Списано: " + ticket.getOutcomeScore());
                strings.add("Итого: " + ticket.getEndScore());
                strings.add("");
                strings.add("1 балл = " + ticket.getValue() + " руб. 1 балл начисляется за каждые " + ticket.getScore() + " руб. от стоимости покупки. Оплатить баллами можно до " + ticket.getLimit() + "% покупки. ");
                strings.add("");
            } else {
                // For amount and percent tickets, a positive limit prints the minimum purchase
                // sum; zero or a negative limit prints a fixed line instead.
                if (lot.getLimit().compareTo(BigDecimal.ZERO) > 0) {
                    strings.add(CommonUtils.center("Скидка доступна при покупке", getLineWidth()));
                    strings.add(CommonUtils.center(" на сумму от " + MoneyFormat.formatRubles(lot.getLimit()) + " руб.", getLineWidth()));
                } else {
                    strings.add(CommonUtils.center("на любые покупки", getLineWidth()));
                }
            }
            strings.add("");
            strings.add(CommonUtils.center("Воспользоваться скидкой можно:", getLineWidth()));
            StringBuilder s = new StringBuilder();
            // The period starts at the begin date and shows an end date only when one is present,
            // both formatted as dd.MM.yyyy from millisecond values.
            s.append("c ").append(new SimpleDateFormat("dd.MM.yyyy").format(new Date(lot.getBeginDate())));
            if (lot.getEndDate() != null) {
                s.append(" по ").append(new SimpleDateFormat("dd.MM.yyyy").format(new Date(lot.getEndDate())));
            }
            strings.add(CommonUtils.center(s.toString(), getLineWidth()));
            strings.add("");
            printFooter(strings);
            // All barcode properties are set before PrintBarcodeLine, whose result is checked. A
            // failure there skips the closing block through the swallowed exception.
            device.Set_BarCode(receiptDto.getLoyaltyClientId());
            device.Set_LineNumber(75);
            device.Set_BarcodeType(5);
            device.Set_BarWidth(3);
            device.Set_BarcodeAlignment(classic_interface.TBarcodeAlignment.baCenter);
            device.Set_PrintBarcodeText(2);
            device.Set_SwapBytesMode(0);
            device.Set_LineSwapBytes(false);
            checkError(device.PrintBarcodeLine());
            strings.clear();
            strings.add("");
            strings.add(CommonUtils.center("Идентификатор клиента:", getLineWidth()));
            strings.add(CommonUtils.center(receiptDto.getLoyaltyClientId(), getLineWidth()));
            strings.add("");
            strings.add(CommonUtils.center("ЖДЕМ ВАС СНОВА!", getLineWidth()));
            strings.add("");
            strings.add("");
            strings.add("");
            strings.add("");
            strings.add("");
            printFooter(strings);
        } catch (Exception e) {
        }
    }

    /**
     * Feeds count lines through FeedDocument and throws on a nonzero result.
     */
    @Override
    public synchronized void feedLines(int count) {
        device.Set_StringQuantity(count);
        checkError(device.FeedDocument());
    }

    /**
     * Returns "1" or "0" for the bit at position, counting from the least significant bit.
     */
    private String getStatusBit(int value, int position) {
        return ((value >> position) & 1) == 1 ? "1" : "0";
    }

    /**
     * A null list prints nothing. On a simulated connection, each line is sent with DelayedPrint
     * on, which is switched off before one final feed; on a device the lines print directly.
     * handlePrinterBusy runs once, after all the lines.
     */
    @Override
    public synchronized void printFooter(List<String> footerLines) {
        if (footerLines == null) {
            return;
        }
        for (String line : footerLines) {
            if (simulated) {
                device.Set_DelayedPrint(true);
            }
            showMessage(line);
        }
        if (simulated) {
            device.Set_DelayedPrint(false);
            feedLines(1);
        }
        handlePrinterBusy();
    }

    /**
     * Prints the cheque details, a QR code of the response URL, the URL itself and the signature
     * with a space inserted every two characters. The date is parsed from the compact format and
     * reformatted; a ParseException passes out through sneakyThrow unwrapped.
     */
    @Override
    public synchronized void setUtmRegistration(UtmRegistration utmRegistration) {
        // checked exceptions are rethrown unchecked
        try {
            ensurePrinterReady();
            Cheque cheque = utmRegistration.getCheque();
            ChequeResponse response = utmRegistration.getChequeResponse();
            List<String> strings = new ArrayList<>();
            strings.add(CommonUtils.center(cheque.getName(), getLineWidth()));
            strings.add("");
            strings.add(String.format("ИНН: %s", cheque.getInn()));
            strings.add(String.format("КПП: %s", CommonUtils.isPresent(cheque.getKpp()) ? cheque.getKpp() : "-"));
            strings.add(String.format("Касса: %s", cheque.getKassa()));
            strings.add(String.format("Чек: %s", cheque.getNumber()));
            strings.add(String.format("Смена: %s", cheque.getShift()));
            strings.add(String.format("Дата: %s", DateFormats.dateTimeFormat().format(DateFormats.dateTimeCompactFormat().parse(cheque.getDatetime()))));
            strings.add("");
            printFooter(strings);

            printQrCode(response.getUrl());
            strings.clear();
            strings.add("");
            strings.add(response.getUrl());
            strings.add("");
            strings.add(CommonUtils.insertEvery(response.getSign(), ' ', 2));
            strings.add("");
            strings.add("");
            strings.add("");
            printFooter(strings);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Loads the string's bytes as a spaced hex block and checks that load before any barcode
     * property is set. It then prints a centered 2D barcode whose data length is taken from the
     * string length.
     */
    private void printQrCode(String qrcodeData) {
        device.Set_BlockDataHex(CommonUtils.bytesToHexSpaced(qrcodeData.getBytes()));
        checkError(device.LoadBlockData());
        device.Set_BarcodeType(3);
        device.Set_BarcodeDataLength(qrcodeData.length());
        device.Set_BarcodeParameter5(0);
        device.Set_BarcodeParameter3(7);
        device.Set_BarcodeParameter2(5);
        device.Set_BarcodeParameter1(0);
        device.Set_BarcodeAlignment(classic_interface.TBarcodeAlignment.baCenter);
        checkError(device.Print2DBarcode());
    }

    /**
     * Returns the upper-cased display name of the profile's KKT type from app resources; the
     * device is not queried.
     */
    @Override
    public String getFirmwareVersion() {
        return App.getInstance().getString(profile.getKktType().nameResId).toUpperCase();
    }

    /**
     * Maps the settings prefix to the client connection type; any other type returns null.
     */
    @Override
    public KkmConnectionTypeDto getConnectionType() {
        switch (SRRAConnectionTypes.fromPrefix(connectionSettings.getPrefix())) {
            case USB:
                return KkmConnectionTypeDto.USB;
            case BLUETOOTH:
                return KkmConnectionTypeDto.BLUETOOTH;
            case SOCKET:
                return KkmConnectionTypeDto.SOCKET;
        }
        return null;
    }

    /**
     * Asks for the stored document as text, prints its lines, feeds two lines and cuts. Splitting
     * without a limit drops trailing empty strings, unlike printSlipContent.
     */
    @Override
    public synchronized void printDocumentCopy(int documentNumber) {
        device.Set_DocumentNumber(documentNumber);
        checkError(device.FNGetDocumentAsString());
        List<String> lines = Arrays.asList(device.Get_StringForPrinting().split("\n"));
        printFooter(lines);
        feedLines(2);
        device.CutCheck();
    }

    /**
     * Any nonzero WaitForPrinting result throws here, including -34, which handlePrinterBusy
     * instead treats as a busy printer.
     */
    private void ensurePrinterReady() {
        checkError(device.WaitForPrinting());
    }

    /**
     * On a nonzero code, the library's last error description is fetched and put into the
     * exception message together with the code.
     */
    private void checkError(int code) {
        if (code != 0) {
            device.ReadLastErrorDescription();
            throw new RuntimeException("Ошибка " + code + ": " + device.Get_ErrorDescription());
        }
    }

    /**
     * Throws the given Throwable as it is. At a call written as throw sneakyThrow(t), T is
     * inferred as RuntimeException, so no throws clause is needed; the method never returns a
     * value.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
