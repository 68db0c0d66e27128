/*
 * Drives a fiscal cash register through the KktDriver interface over one KktTransport. The
 * constructor opens that transport over a piped USB link or Bluetooth and keeps it in a field that
 * all device-facing methods share. Each operation builds command objects such as fiscal documents,
 * parameter reads, programming writes, tape feeds and raw printer text, and sends them through
 * driver.execute. After a fiscal document, the shift and receipt numbers are read back from a
 * TurnInfo parameter. Text output goes through showMessage, and many interface operations either
 * do nothing or throw a "not supported" RuntimeException.
 */
package com.melrinia.cashdesk.mobile.kkt.incotex;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.melrinia.cashdesk.client.bean.KkmConnectionTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.PaymentType;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.egais.simplexml.Cheque;
import com.melrinia.cashdesk.egais.simplexml.ChequeResponse;
import com.melrinia.cashdesk.hardware.incotex.parameter.FnStatus;
import com.melrinia.cashdesk.hardware.incotex.parameter.InformationExchangeStatus;
import com.melrinia.cashdesk.hardware.incotex.parameter.OfdIpAddress;
import com.melrinia.cashdesk.hardware.incotex.parameter.OfdPort;
import com.melrinia.cashdesk.hardware.incotex.parameter.OfdTimer;
import com.melrinia.cashdesk.hardware.incotex.parameter.RegistrationResults;
import com.melrinia.cashdesk.hardware.incotex.parameter.TurnInfo;
import com.melrinia.cashdesk.hardware.incotex.command.CheckTapeCommand;
import com.melrinia.cashdesk.hardware.incotex.command.DocumentCommand;
import com.melrinia.cashdesk.hardware.incotex.command.PrintCodeCommand;
import com.melrinia.cashdesk.hardware.incotex.command.ProgrammingCommand;
import com.melrinia.cashdesk.hardware.incotex.command.ReadParametersCommand;
import com.melrinia.cashdesk.hardware.incotex.command.SoftwareInfoCommand;
import com.melrinia.cashdesk.hardware.incotex.command.WriteMessageCommand;
import com.melrinia.cashdesk.hardware.incotex.enums.BarcodeType;
import com.melrinia.cashdesk.hardware.incotex.enums.MessageType;
import com.melrinia.cashdesk.hardware.incotex.enums.ReceiptType;
import com.melrinia.cashdesk.hardware.incotex.receipt.CashReceipt;
import com.melrinia.cashdesk.hardware.incotex.receipt.CashReceiptCorrectionRequest;
import com.melrinia.cashdesk.hardware.incotex.receipt.EgaisRetailRequest;
import com.melrinia.cashdesk.hardware.incotex.receipt.ShiftCloseRequest;
import com.melrinia.cashdesk.hardware.incotex.receipt.ShiftOpenRequest;
import com.melrinia.cashdesk.hardware.incotex.response.ReadParametersResponse;
import com.melrinia.cashdesk.hardware.incotex.response.SoftwareInfoResponse;
import com.melrinia.cashdesk.hardware.incotex.util.BinaryCodec;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptItemDao;
import com.melrinia.cashdesk.mobile.enums.CorrectionReason;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
import com.melrinia.cashdesk.mobile.kkt.bean.CashierInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.ClosedReceiptInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.FnInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktDeviceInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.OfdSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.ShiftState;
import com.melrinia.cashdesk.mobile.kkt.bean.TrailingInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.incotex.IncotexConnectionSettings;
import com.melrinia.cashdesk.mobile.kkt.receipts.SlipPrinter;
import com.melrinia.cashdesk.mobile.models.AdditionalRequisites;
import com.melrinia.cashdesk.mobile.models.CorrectionPaymentType;
import com.melrinia.cashdesk.mobile.models.EnumVat;
import com.melrinia.cashdesk.mobile.models.KktRegistrationInfo;
import com.melrinia.cashdesk.mobile.models.UtmRegistration;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.Logger2;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;

public class IncotexKktDriver implements KktDriver {
    /**
     * Parsed from the profile's JSON settings in the constructor. It supplies the address and the
     * isSendReceiptInOfd flag that is passed to the transport as its register argument.
     */
    private IncotexConnectionSettings connectionSettings;

    /**
     * The single open transport, assigned by connectNetwork or connectBluetooth before any other
     * method can run. disconnect closes it.
     */
    private KktTransport driver;

    /**
     * Maps ReceiptDtoType.code to the device receipt type. Only codes 0 to 3 are present, so any
     * other code gives null, which printReceipt passes straight into CashReceipt.setReceiptType.
     */
    private static final Map<Integer, ReceiptType> receiptTypes = new HashMap<Integer, ReceiptType>() {{
                put(0, ReceiptType.SALE);
                put(1, ReceiptType.SALE_RETURN);
                put(2, ReceiptType.PURCHASE);
                put(3, ReceiptType.PURCHASE_RETURN);
            }};

    /**
     * Translates the application's calculation-method code into the code the device expects. For
     * example, application code 0 becomes device code 4 and code 4 becomes 5, while codes 1 to 3
     * map to themselves. A code outside 0 to 6 gives null.
     */
    private static final Map<Integer, Integer> calculationMethods = new HashMap<Integer, Integer>() {{
                put(0, 4);
                put(1, 1);
                put(2, 2);
                put(3, 3);
                put(4, 5);
                put(5, 6);
                put(6, 7);
            }};

    public IncotexKktDriver(KktProfile kktProfile) throws Exception {
        // Any JSON or parse failure here escapes the constructor, so no driver object exists
        // without a connected transport.
        connectionSettings = JsonUtils.fromJson(kktProfile.getSettings(), IncotexConnectionSettings.class);

        String address = connectionSettings.getAddress();

        // An address with exactly one colon is treated as two hexadecimal numbers for the network
        // link. For example, "0A:1F" gives address 10 and port 31. A Bluetooth MAC such as six
        // colon-separated pairs splits into six parts and goes to connectBluetooth instead.
        if (address.split(":").length == 2) {
            connectNetwork(Integer.parseInt(address.split(":")[0], 16),
                    Integer.parseInt(address.split(":")[1], 16),
                    connectionSettings.isSendReceiptInOfd(),
                    "");
        } else connectBluetooth(address, connectionSettings.isSendReceiptInOfd());
    }

    @Override
    public Integer getLineWidth() {
        //Число символов в строке
        return 40;
    }

    @Override
    public KkmConnectionTypeDto getConnectionType() {
        return KkmConnectionTypeDto.USB;
    }

    @Override
    public void printDocumentCopy(int documentNumber) {
    }

    @Override
    public synchronized void openCashDrawer() {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public void connect() {
        // Issues a shift-open fiscal document with the app's cashier name. A blank INN is sent as
        // null rather than as an empty string. printReceipt and printCorrectionReceipt call this
        // whenever the shift is found closed.
        driver.execute(new DocumentCommand(
                new ShiftOpenRequest(
                        App.getInstance().getCashierName(),
                        StringUtils.isBlank(App.getInstance().getInn()) ? null : App.getInstance().getInn())));
    }

    @Override
    public void closeShift() {
    }

    @Override
    public void openShift() {
        driver.execute(new DocumentCommand(new ShiftCloseRequest(App.getInstance().getCashierName(),
                StringUtils.isBlank(App.getInstance().getInn()) ? null : App.getInstance().getInn())));
    }

    @Override
    public void feedLines(int count) {
        // The false flag distinguishes a plain feed of count lines from the cut done by cutPaper.
        driver.execute(new CheckTapeCommand(count, false));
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
    public List<CashierInfo> findCashiers(String name) {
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
        // One parameter read gives both the last receipt number and whether the shift is open.
        ReadParametersResponse cmdReply = driver.execute(new ReadParametersCommand(new TurnInfo()));
        TurnInfo turnInfo = (TurnInfo) cmdReply.getParameter();

        KktDeviceInfo deviceInfo = new KktDeviceInfo();
        deviceInfo.setDocumentNumber(turnInfo.getReceiptNumber());
        deviceInfo.setShiftOpen(turnInfo.isOpen());
        return deviceInfo;
    }

    @Override
    public FnInfo getFnInfo() {
        ReadParametersResponse cmdReply = driver.execute(new ReadParametersCommand(new FnStatus()));
        FnStatus fnStatus = (FnStatus) cmdReply.getParameter();

        FnInfo fnInfo = new FnInfo();
        // The FN number arrives as a string. If it is not a valid long, the error is only logged,
        // fnNumber stays unset, and lastFdNumber is still filled in.
        try {
            fnInfo.setFnNumber(Long.parseLong(fnStatus.getFnNumber()));
        } catch (NumberFormatException e) {
            Logger2.logError(e);
        }
        fnInfo.setLastFdNumber(fnStatus.getLastFdNumber());

        return fnInfo;
    }

    @Override
    public KktInfo getKktInfo() {
        // Makes two separate device round trips: the software-info command supplies model and
        // serial, and the registration-results parameter supplies the INN.
        SoftwareInfoResponse cmdReply = driver.execute(new SoftwareInfoCommand());
        KktInfo kktInfo = new KktInfo();
        kktInfo.setModel(cmdReply.getModel());
        kktInfo.setFactoryNumber(cmdReply.getSerialNumber());

        ReadParametersResponse cmdReply2 = driver.execute(new ReadParametersCommand(new RegistrationResults()));
        RegistrationResults registrationResults = (RegistrationResults) cmdReply2.getParameter();
        kktInfo.setInn(registrationResults.getInn());

        return kktInfo;
    }

    @Override
    public boolean checkShiftDate(Date currentDate, boolean needEvaluation) {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public String getFirmwareVersion() {
        return "ИНКОТЕКС";
    }

    @Override
    public ShiftState getShiftState() {
        // Also used by printReceipt and printCorrectionReceipt to decide whether a shift must be
        // opened before the document.
        ReadParametersResponse cmdReply = driver.execute(new ReadParametersCommand(new TurnInfo()));
        TurnInfo turnInfo = (TurnInfo) cmdReply.getParameter();
        return new ShiftState(
                turnInfo.isOpen(),
                turnInfo.getTurnNumber(),
                turnInfo.getReceiptNumber());
    }

    @Override
    public void addNomenclature(NomenclatureDto nomenclatureDto) {
        // Prints a price tag: trade object name, item name, an optional barcode, the price in
        // enlarged text, a rule line, then feed and cut.
        printText(App.getInstance().getCurrentTradeObject().getName());
        feedLines(1);
        printText(nomenclatureDto.getName());
        feedLines(1);
        if (nomenclatureDto.getBarcode() != null) {
            // The last character of the barcode is dropped before sending, so a 13-digit code goes
            // out as its first 12 digits. A non-null but empty barcode makes substring throw.
            driver.execute(new PrintCodeCommand(
                    BarcodeType.EAN_13,
                    nomenclatureDto.getBarcode().substring(0, nomenclatureDto.getBarcode().length() - 1)));
        }
        printText("Цена, руб.");
        // Enlarged text holds half as many characters per line, which is why printBigLine centers
        // within 20 columns.
        printBigLine(MoneyFormat.formatRubles(nomenclatureDto.getSellingPrice()));
        printText("________________________________________");
        feedLines(5);
        cutPaper();
    }

    @Override
    public ClosedReceiptInfo printReceipt(List<ReceiptItemDto> items, ReceiptDto receipt, boolean returnBack) {
        try {
            // Each precondition check runs before any device command, so a failed check leaves
            // nothing printed.
            CommonUtils.ensureNotBlocked(String.valueOf(receipt.getId()));
            // Only receipts with a zero rounding difference can be printed. Any other value aborts
            // with the localized rounding_not_support message.
            BigDecimal difference = new ReceiptItemDao().roundingDifference(String.valueOf(receipt.getId()));
            if (BigDecimal.ZERO.compareTo(difference) != 0) {
                throw new Exception(App.getInstance().getString(R.string.rounding_not_support));
            }

            if (receipt.getTaxSystem() == null) {
                throw new IllegalArgumentException("Не выбрана система налогообложения");
            }

            if (!getShiftState().isOpen()) {
                connect();
            }

            try {
                // The CashReceipt is filled fully in memory and sent as a single DocumentCommand.
                ReceiptType receiptType = receiptTypes.get(receipt.getReceiptType().code);

                CashReceipt cashReceipt = new CashReceipt();

                for (ReceiptItemDto item : items) {
                    BigDecimal quantity = MoneyUtils.shiftDecimal(item.getQuantity(), -3);
                    // Price goes in minor units, the item's VAT value as a long or null, and the
                    // calculation method through the calculationMethods map.
                    cashReceipt.addItem(
                            item.getDescription(),
                            BigDecimal.valueOf(MoneyUtils.toMinorUnits(item.getPriceDiscounted())),
                            quantity,
                            item.getVatValue() != null ? item.getVatValue().longValue() : null,
                            calculationMethods.get(item.getCalculationMethod().getCode()),
                            item.getPaymentSubject().getCode());
                }
                // Each payment amount is looked up in the receipt's payment map by the PaymentType
                // description, then converted to minor units.
                cashReceipt.setCashAmount(MoneyUtils.toMinorUnits(receipt.getPaymentAmountsInfo().get(PaymentType.CASH.getDescription())));
                cashReceipt.setElectronicAmount(MoneyUtils.toMinorUnits(receipt.getPaymentAmountsInfo().get(PaymentType.CARD.getDescription())));
                cashReceipt.setPrepaymentAmount(MoneyUtils.toMinorUnits(receipt.getPaymentAmountsInfo().get(PaymentType.PREPAYMENT.getDescription())));
                cashReceipt.setPostpaymentAmount(MoneyUtils.toMinorUnits(receipt.getPaymentAmountsInfo().get(PaymentType.POSTPAYMENT.getDescription())));
                cashReceipt.setConsiderationAmount(MoneyUtils.toMinorUnits(receipt.getPaymentAmountsInfo().get(PaymentType.OTHER.getDescription())));
                cashReceipt.setReceiptType(receiptType);
                cashReceipt.setCashierName(receipt.getCashierName());

                // The phone is preferred unless it is blank. For example, phone "" with an email
                // set sends the email, and a non-blank phone is sent even when an email exists.
                // When both are null, no buyer address is set.
                if (receipt.getPhoneNotificationAddress() != null || receipt.getEmailNotificationAddress() != null) {
                    cashReceipt.setBuyerAddress(StringUtils.isBlank(receipt.getPhoneNotificationAddress()) ? receipt.getEmailNotificationAddress() : receipt.getPhoneNotificationAddress());
                }

                cashReceipt.setTaxSystem(receipt.getTaxSystem().getValueForKkt());

                driver.execute(new DocumentCommand(cashReceipt));

                //Посчитаем сдачу
                BigDecimal change = receipt.getTotalAmount().negate();
                // Every entry in the payment map is added to the negated total, card and other
                // types included, not just cash.
                for (String key : receipt.getPaymentAmountsInfo().keySet()) {
                    // The loop starts from the negated total and adds each payment. For example, a
                    // total of 950.00 paid with 1000.00 cash gives a change of 50.00.
                    change = MoneyUtils.sum(change, receipt.getPaymentAmountsInfo().get(key));
                }

                // Shift and receipt numbers are read back after the document, so they describe the
                // receipt just printed. They are also written into the passed ReceiptDto, which
                // changes the caller's object.
                ReadParametersResponse cmdReply = driver.execute(new ReadParametersCommand(new TurnInfo()));
                TurnInfo turnInfo = (TurnInfo) cmdReply.getParameter();

                receipt.setShiftNumber(turnInfo.getTurnNumber());
                receipt.setReceiptNumber(String.valueOf(turnInfo.getReceiptNumber()));

                // The device receipt number fills both the first and the last constructor
                // argument.
                return new ClosedReceiptInfo(
                        Long.valueOf(turnInfo.getReceiptNumber()),
                        change,
                        turnInfo.getTurnNumber(),
                        Long.valueOf(turnInfo.getReceiptNumber()));

            } catch (Exception e) {
                // The failure is logged here, then passed on unchanged to the outer handler.
                Logger2.logError(e);
                throw e;
            }
        } catch (Throwable throwable) {
            // Rethrows any Throwable, checked ones included, without wrapping, even though the
            // method declares no checked exceptions.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void setUtmRegistration(UtmRegistration utmRegistration) {
        try {
            Cheque checkInfo = utmRegistration.getCheque();
            ChequeResponse checkResult = utmRegistration.getChequeResponse();

            // Sends the EGAIS shift, cheque number, signature and URL as a fiscal document. The
            // date-time string is parsed with the default-locale date-time format, so a string in
            // any other format raises a ParseException, which is rethrown through sneakyThrow.
            driver.execute(new DocumentCommand(new EgaisRetailRequest(
                    checkInfo.getShift().longValue(),
                    checkInfo.getNumber().longValue(),
                    SimpleDateFormat.getDateTimeInstance().parse(checkInfo.getDatetime()),
                    checkResult.getSign(), checkResult.getUrl())));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public ClosedReceiptInfo depositCash(String firstHeader, String secondHeader, BigDecimal amount) {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public ClosedReceiptInfo payOutCash(String firstHeader, String secondHeader, BigDecimal amount) {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public ClosedReceiptInfo printCorrectionReceipt(BigDecimal amount, ReceiptDtoType receiptDtoType, CorrectionPaymentType paymentType,
                                                    EnumVat enumVat, CorrectionReason correctionReason, String description, long documentTime,
                                                    String documentNumber, TaxSystemCodeDto taxSystemCodeDto, boolean isPrintCopy) {

        // Opens a shift first if it is closed, because the correction document is sent without any
        // other checks.
        if (!getShiftState().isOpen()) {
            connect();
        }

        //Передаем НДС
        long vatSum = CommonUtils.getVatAmount(enumVat.getValue(), amount).movePointRight(2).longValue();

        CashReceiptCorrectionRequest cashCorrectionReceipt = new CashReceiptCorrectionRequest();
        // Наличными
        cashCorrectionReceipt.setCashPayment(
                paymentType == CorrectionPaymentType.CASH ? MoneyUtils.toMinorUnits(amount) : 0);
        // Безналичными
        cashCorrectionReceipt.setCardPayment(
                paymentType == CorrectionPaymentType.CARD ? MoneyUtils.toMinorUnits(amount) : 0);
        // Предварительная оплата (аванс)
        cashCorrectionReceipt.setAdjustmentDetail1(
                paymentType == CorrectionPaymentType.PREPAYMENT ? MoneyUtils.toMinorUnits(amount) : 0);
        // Последующая оплата (кредит)
        cashCorrectionReceipt.setAdjustmentDetail2(
                paymentType == CorrectionPaymentType.POSTPAYMENT ? MoneyUtils.toMinorUnits(amount) : 0);
        // Иная форма оплаты (встречное представление)
        cashCorrectionReceipt.setAdjustmentDetail3(
                paymentType == CorrectionPaymentType.PROVISION ? MoneyUtils.toMinorUnits(amount) : 0);
        // Вид чека
        if (receiptDtoType.code == ReceiptDtoType.CORRECTION_SALE.code) {
            // Only the two correction receipt types set a calculation type. Any other
            // receiptDtoType leaves it unset.
            cashCorrectionReceipt.setCalculationType(ReceiptType.SALE);
        } else if (receiptDtoType.code == ReceiptDtoType.CORRECTION_PURCHASE.code) {
            cashCorrectionReceipt.setCalculationType(ReceiptType.PURCHASE);
        }

        // Фамилия кассира
        cashCorrectionReceipt.setCashier(App.getInstance().getCashierName());
        // Текущая СНО

        cashCorrectionReceipt.setTaxSystem(taxSystemCodeDto.getValueForKkt());
        // Тип коррекции
        cashCorrectionReceipt.setCorrectionType(correctionReason.getValue());
        // Сумма НДС по ставке
        if (enumVat.getValue() == null) {
            // A null VAT rate puts the sum in payment detail 4. Rates 20, 10, 0, 20/120 and 10/110
            // go to details 1, 2, 3, 5 and 6. Any other value sets no VAT slot.
            cashCorrectionReceipt.setPaymentDetail4(vatSum);
        } else if (enumVat.getValue().equals(EnumVat.VAT_20.getValue())) {
            cashCorrectionReceipt.setPaymentDetail1(vatSum);
        }
        // НДС 10 %
        else if (enumVat.getValue().equals(EnumVat.VAT_10.getValue())) {
            cashCorrectionReceipt.setPaymentDetail2(vatSum);
        }
        // НДС 0 %
        else if (enumVat.getValue().equals(EnumVat.VAT_0.getValue())) {
            cashCorrectionReceipt.setPaymentDetail3(vatSum);
        }
        // НДС 20/120
        else if (enumVat.getValue().equals(EnumVat.VAT_120.getValue())) {
            cashCorrectionReceipt.setPaymentDetail5(vatSum);
        }
        // НДС 10/110
        else if (enumVat.getValue().equals(EnumVat.VAT_110.getValue())) {
            cashCorrectionReceipt.setPaymentDetail6(vatSum);
        }

        //Печатаем
        driver.execute(new DocumentCommand(cashCorrectionReceipt));

        //Читаем состояние смены
        ReadParametersResponse cmdReply = driver.execute(new ReadParametersCommand(new TurnInfo()));
        // Same read-back as printReceipt. Change is null because a correction has no tendered
        // amount.
        TurnInfo turnInfo = (TurnInfo) cmdReply.getParameter();

        //Возвращаем данные о чеке
        return new ClosedReceiptInfo(
                Long.valueOf(turnInfo.getReceiptNumber()),
                null,
                turnInfo.getTurnNumber(),
                Long.valueOf(turnInfo.getReceiptNumber()));
    }

    @Override
    public void setRegistrationInfo(KktRegistrationInfo kktRegistrationInfo) {

    }

    @Override
    public void setOperationMode(int operationMode) {

    }

    @Override
    public void setOfdSettings(OfdSettings ofdSettings) {
        // Writes host, port and the wait interval as three separate programming commands. If a
        // later one fails, the earlier writes have already taken effect.
        driver.execute(new ProgrammingCommand(new OfdIpAddress(ofdSettings.getHost())));
        driver.execute(new ProgrammingCommand(new OfdPort(ofdSettings.getPort())));
        driver.execute(new ProgrammingCommand(new OfdTimer(ofdSettings.getIntervalWaitingOfdTime())));
    }

    @Override
    public OfdSettings getOfdSettings() {
        // Reads the three OFD parameters in separate round trips. Port and timer are narrowed to
        // int, and the other OfdSettings fields are passed as null or 0.
        ReadParametersResponse addressResult = driver.execute(new ReadParametersCommand(new OfdIpAddress()));
        ReadParametersResponse portResult = driver.execute(new ReadParametersCommand(new OfdPort()));
        ReadParametersResponse timeOutResult = driver.execute(new ReadParametersCommand(new OfdTimer()));

        OfdIpAddress ofdIpAddress = (OfdIpAddress) addressResult.getParameter();
        OfdPort ofdPort = (OfdPort) portResult.getParameter();
        OfdTimer ofdTimer = (OfdTimer) timeOutResult.getParameter();

        return new OfdSettings(ofdIpAddress.getIpAddress(), (int) ofdPort.getPort(), null, null, (int) ofdTimer.getTimer(), 0, null);
    }

    @Override
    public AdditionalRequisites getAdditionalRequisites() {
        return null;
    }

    @Override
    public AdditionalRequisites setAdditionalRequisites(AdditionalRequisites additionalRequisites) {
        return null;
    }


    @Override
    public String getSerialNumber() {
        // Throws a checked Exception through sneakyThrow, so callers receive it even though the
        // signature declares none.
        throw sneakyThrow(new Exception("Операция не поддерживается"));
    }

    @Override
    public void cancelReceipt() {
        // Prints an OFD connection diagnostic. It reads the exchange status first, then prints the
        // OfdSettings from getOfdSettings and the status flags as label/value lines of
        // getLineWidth characters, and finishes with a feed and a cut.
        ReadParametersResponse cmdReply = driver.execute(new ReadParametersCommand(new InformationExchangeStatus()));
        InformationExchangeStatus informationExchangeStatus = (InformationExchangeStatus) cmdReply.getParameter();
        //Начинаем печатать результаты диагностики
        showMessage(CommonUtils.center("Диагностика соединения с ОФД:", getLineWidth()));
        feedLines(1);
        OfdSettings ofdSettings = getOfdSettings();
        showMessage(CommonUtils.justifyBetween("Адрес ОФД:", ofdSettings.getHost(), getLineWidth()));
        showMessage(CommonUtils.justifyBetween("Порт:", String.valueOf(ofdSettings.getPort()), getLineWidth()));
        showMessage(CommonUtils.justifyBetween("Тайм-аут:", String.valueOf(ofdSettings.getIntervalWaitingOfdTime()), getLineWidth()));
        feedLines(3);

        showMessage(CommonUtils.center("Статус информационного обмена:", getLineWidth()));
        feedLines(1);
        // Each flag comes from one byte of the status array, and the value 1 means yes. Indices 0,
        // 1, 2, 3 and 5 are printed.
        showMessage(CommonUtils.justifyBetween("Транспортное соединение:", informationExchangeStatus.getStatus()[0] == 1 ? "Есть" : "Нет", getLineWidth()));
        showMessage(CommonUtils.justifyBetween("Сообщение для передачи:", informationExchangeStatus.getStatus()[1] == 1 ? "Есть" : "Нет", getLineWidth()));
        showMessage(CommonUtils.justifyBetween("Ожидание ответного сообщения:", informationExchangeStatus.getStatus()[2] == 1 ? "Да" : "Нет", getLineWidth()));
        showMessage(CommonUtils.justifyBetween("Команда от ОФД:", informationExchangeStatus.getStatus()[3] == 1 ? "Есть" : "Нет", getLineWidth()));
        showMessage(CommonUtils.justifyBetween("Ожидание ответа на команду:", informationExchangeStatus.getStatus()[5] == 1 ? "Да" : "Нет", getLineWidth()));
        showMessage(CommonUtils.justifyBetween("Чтения сообщения начато:", informationExchangeStatus.isReadStarted() ? "Да" : "Нет", getLineWidth()));
        showMessage(CommonUtils.justifyBetween("Кол-во сообщений для передачи", String.valueOf(informationExchangeStatus.getCountMessages()), getLineWidth()));
        showMessage(CommonUtils.justifyBetween("Номер первого в очереди док-та:", String.valueOf(informationExchangeStatus.getFirstDocNumber()), getLineWidth()));

        // The device reports the first document time in seconds, which is multiplied by 1000 for
        // milliseconds and formatted in GMT. For example, 86400 prints as "02.01.1970, 00:00".
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy, HH:mm");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        showMessage(CommonUtils.justifyBetween("Дата первого док-та:", sdf.format(informationExchangeStatus.getDateTime() * 1000L), getLineWidth()));
        feedLines(3);
        //Завершаем диагностику
        showMessage(CommonUtils.center("Диагностика завершена успешно", getLineWidth()));
        feedLines(5);
        cutPaper();
    }

    @Override
    public void showMessage(String message) {
        // Each call sends one line: the text plus a newline, encoded in CP866, written to the
        // printer. Other text helpers end up here.
        driver.execute(new WriteMessageCommand(MessageType.PRINTER, BinaryCodec.toCp866Bytes(message + "\n")));
    }

    @Override
    public void printDocument(ReceiptDto receipt) {
    }

    @Override
    public void printLines(List<String> lines) {
        printFooter(lines);
    }

    @Override
    public void printText(String text) {
        showMessage(CommonUtils.center(text, getLineWidth()));
    }

    private void printBigLine(String running) {
        // The text is centered in 20 columns, half of the 40-character width, because the prefix
        // below selects enlarged text.
        byte[] data = BinaryCodec.toCp866Bytes(CommonUtils.center(running, 20) + "\n");
        byte[] barr = new byte[data.length + 3];
        // Префикс ESC ! для увеличенного шрифта
        barr[0] = 0x1b;
        barr[1] = 0x21;
        // In the ESC/POS ESC ! command, 0x30 sets both the double-height and double-width bits.
        barr[2] = 0x30;
        System.arraycopy(data, 0, barr, 3, data.length);
        driver.execute(new WriteMessageCommand(MessageType.PRINTER, barr));
    }

    @Override
    public void disconnect() {
        // Closes the transport, so later commands need a new driver instance.
        driver.close();
    }

    private void cutPaper() {
        // Feeds zero lines with the true flag, which is the cut variant of the CheckTapeCommand
        // used by feedLines.
        driver.execute(new CheckTapeCommand(0, true));
    }

    @Override
    public void printSlip(Slip slip, boolean printSecondCopy, long secondCopyDelay) {
        // With printSecondCopy the slip is printed twice, with a cut after each copy.
        SlipPrinter.printReceiptSlip(slip, this);
        // Each copy is cut separately, so the two copies come out as separate pieces of paper.
        cutPaper();
        if (printSecondCopy) {
            SlipPrinter.printReceiptSlip(slip, this);
            cutPaper();
        }
    }

    @Override
    public void updateRegistration(KktRegistrationInfo kktRegistrationInfo) {

    }

    @Override
    public void printSlipContent(String slipContent, String header) {
        //Печатаем каждую строку отдельно
        String[] lines = slipContent.split("\n", -1);
        printFooter(Arrays.asList(lines));
    }

    private void connectNetwork(int address, int port, boolean register, String token) throws Exception {
        // The isSendReceiptInOfd setting arrives here as register, and the constructor always
        // passes an empty token.
        driver = new UsbPipedKktConnection(address, port, register, token);
        driver.connect();
    }

    private void connectBluetooth(String address, boolean register) throws Exception {
        // On a device without Bluetooth the default adapter is null, and getRemoteDevice rejects
        // an address that is not a valid MAC with IllegalArgumentException.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(address);
        driver = new BluetoothKktConnection(bluetoothDevice, register);
        driver.connect();
    }

    @Override
    public void printFooter(List<String> footer) {
        // A null list prints nothing. A null entry sends feedLines(1) instead of text.
        if (footer == null) {
            return;
        }
        for (String s : footer) {
            if (s == null) {
                feedLines(1);
                continue;
            }
            showMessage(s);
        }
    }

    // Пробрасывает проверяемое исключение без объявления в сигнатуре
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is unchecked at runtime, and T is inferred as RuntimeException at call
        // sites, so checked exceptions pass through undeclared. It never returns normally. The
        // RuntimeException return type lets callers write "throw sneakyThrow(...)" so the compiler
        // treats that path as ending.
        throw (T) throwable;
    }
}
