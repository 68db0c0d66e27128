/*
 * Implements the KktDriver interface for a fiscal device reached over USB, turning application
 * receipts, cash movements, corrections and table settings into command objects run through a
 * VikiprintConnection. The constructor parses connection settings from the profile JSON and
 * connects at once. connect wires a HardwareSession, a Channel and the protocol driver so that
 * packets leaving the channel pass through a bounded queue to the driver, and packets the driver
 * sends go back into the channel. Operations that talk to the device call driver.execute
 * synchronously, so they work only between a successful connect and disconnect. Document-style
 * operations keep the order open document, add content, close document, then read counters for the
 * result; printed text reaches the device through showMessage, which the line, footer and slip
 * helpers build on. Many interface operations are unsupported and throw, and four return without
 * doing anything.
 */
package com.melrinia.cashdesk.mobile.kkt.dreamkas;

import android.util.SparseArray;

import com.melrinia.cashdesk.client.bean.CalculationMethodDto;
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
import com.melrinia.cashdesk.hardware.HardwareSession;
import com.melrinia.cashdesk.hardware.packet.Channel;
import com.melrinia.cashdesk.hardware.packet.PacketSink;
import com.melrinia.cashdesk.hardware.vikiprint.connection.PacketSentListener;
import com.melrinia.cashdesk.hardware.vikiprint.connection.TrafficLogger;
import com.melrinia.cashdesk.hardware.vikiprint.connection.VikiprintConnection;
import com.melrinia.cashdesk.hardware.vikiprint.command.AddNomenclatureRequest;
import com.melrinia.cashdesk.hardware.vikiprint.command.CloseDocumentRequest;
import com.melrinia.cashdesk.hardware.vikiprint.command.CorrectionRequest;
import com.melrinia.cashdesk.hardware.vikiprint.command.DiscardReceiptRequest;
import com.melrinia.cashdesk.hardware.vikiprint.command.EntryPayCashRequest;
import com.melrinia.cashdesk.hardware.vikiprint.command.KktInfoRequest;
import com.melrinia.cashdesk.hardware.vikiprint.command.OpenDocumentCommand;
import com.melrinia.cashdesk.hardware.vikiprint.command.PaymentCommand;
import com.melrinia.cashdesk.hardware.vikiprint.command.PrintBarcodeCommand;
import com.melrinia.cashdesk.hardware.vikiprint.command.PrintTextCommand;
import com.melrinia.cashdesk.hardware.vikiprint.command.ReadFnDataCommand;
import com.melrinia.cashdesk.hardware.vikiprint.command.ReadFnInfoCommand;
import com.melrinia.cashdesk.hardware.vikiprint.command.ReadTableCommand;
import com.melrinia.cashdesk.hardware.vikiprint.command.ReceiptDataCommand;
import com.melrinia.cashdesk.hardware.vikiprint.command.ShiftCloseCommand;
import com.melrinia.cashdesk.hardware.vikiprint.command.ShiftCounterCommand;
import com.melrinia.cashdesk.hardware.vikiprint.command.ShiftOpenCommand;
import com.melrinia.cashdesk.hardware.vikiprint.command.StartCommand;
import com.melrinia.cashdesk.hardware.vikiprint.command.StateCommand;
import com.melrinia.cashdesk.hardware.vikiprint.command.WriteTableCommand;
import com.melrinia.cashdesk.hardware.vikiprint.command.XReportRequest;
import com.melrinia.cashdesk.hardware.vikiprint.response.ReceiptDataResponse;
import com.melrinia.cashdesk.hardware.vikiprint.response.ShiftCounterResponse;
import com.melrinia.cashdesk.hardware.vikiprint.codec.ProtocolCodec;
import com.melrinia.cashdesk.hardware.vikiprint.common.CalculationMethod;
import com.melrinia.cashdesk.hardware.vikiprint.common.DocumentType;
import com.melrinia.cashdesk.hardware.vikiprint.common.KktInfoRequestType;
import com.melrinia.cashdesk.hardware.vikiprint.common.ShiftCounterRequestType;
import com.melrinia.cashdesk.hardware.vikiprint.common.Vat;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.logging.VikiprintLog;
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
import com.melrinia.cashdesk.mobile.kkt.bean.dreamkas.DreamkasConnectionSettings;
import com.melrinia.cashdesk.mobile.kkt.receipts.SlipPrinter;
import com.melrinia.cashdesk.mobile.models.AdditionalRequisites;
import com.melrinia.cashdesk.mobile.models.CorrectionPaymentType;
import com.melrinia.cashdesk.mobile.models.EnumVat;
import com.melrinia.cashdesk.mobile.models.KktRegistrationInfo;
import com.melrinia.cashdesk.mobile.models.UtmRegistration;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.DateFormats;
import com.melrinia.cashdesk.mobile.util.Logger2;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import lombok.SneakyThrows;

public class DreamkasKkt implements KktDriver{

    // application payment type code -> payment type code of the device
    private static Map<Integer, Integer> paymentTypeCodes = new HashMap<Integer, Integer>() {{
        // Keys are the codes PaymentType.fromDescription yields in printReceipt; a code missing
        // from this map makes the lookup return null.
        put(0, 0);
        put(1, 1);
        put(2, 13);
        put(3, 14);
        put(4, 15);
    }};

    /**
     * Keyed by the integer part of a VAT value; toVat looks values up here and falls back to
     * Vat.NONE, so unmapped and null values both end up as NONE.
     */
    private static SparseArray<Vat> vatByCode = new SparseArray<>();

    static {
        vatByCode.put(18, Vat._18);
        vatByCode.put(20, Vat._20);
        vatByCode.put(10, Vat._10);
        vatByCode.put(0, Vat._0);
        // -1 is the key toVat uses when the VAT value is null.
        vatByCode.put(-1, Vat.NONE);
        vatByCode.put(118, Vat._18_118);
        vatByCode.put(120, Vat._20_120);
        vatByCode.put(110, Vat._10_110);
    }

    /**
     * Parsed from the profile JSON in the constructor; supplies the address for connect and the
     * password for the protocol driver.
     */
    private DreamkasConnectionSettings settings;

    /**
     * Hardware session created in connect; disconnect closes it but keeps the reference.
     */
    private HardwareSession connection;

    /**
     * Every device operation goes through this driver; it is non-null only between a successful
     * connect and disconnect, which clears it.
     */
    private VikiprintConnection driver;
    /**
     * Receives all session log lines and driver traffic through the adapter built in connect.
     */
    private VikiprintLog logger;
    /**
     * Registered with the session in connect and cancelled in disconnect; carries packets between
     * the session and the driver.
     */
    private Channel transport;
    /**
     * Fiscal storage number read once at connect and reported in each ClosedReceiptInfo from
     * printReceipt.
     */
    private Long fnNumber;

    /**
     * Connects during construction; if any step of connect throws, disconnect is called to release
     * whatever was already set up, and the same throwable is rethrown to the caller.
     */
    public DreamkasKkt(KktProfile profile) {
        settings = JsonUtils.fromJson(profile.getSettings(), DreamkasConnectionSettings.class);
        logger = new VikiprintLog();
        try {
            connect(settings.getAddress());
        } catch (Throwable t) {
            disconnect();
            throw t;
        }
    }

    /**
     * Returns a fixed label rather than a value queried from the device.
     */
    @Override
    public String getFirmwareVersion() {
        return "ДРИМКАС";
    }

    /**
     * Fixed at 32 characters; the device is not asked.
     */
    @Override
    public Integer getLineWidth() {
        return 32;
    }

    /**
     * Null input maps to null and is checked first, because a switch on a null enum throws
     * NullPointerException; constants not listed also fall through to null.
     */
    private static CalculationMethod toCalculationMethod(CalculationMethodDto calculationMethodDto) {
        if (calculationMethodDto == null) {
            return null;
        }
        switch (calculationMethodDto) {
            case FULL_PAY:
                return CalculationMethod.FULL_PAYMENT;
            case PREPAY_PARTIAL:
                return CalculationMethod.PREPAYMENT;
            case PREPAY_FULL:
                return CalculationMethod.PREPAYMENT_100;
            case REPAID_EXPENSE:
                return CalculationMethod.PREPAID_EXPENSE;
            case PARTIAL_SETTLEMENT_AND_CREDIT:
                return CalculationMethod.PARTICIAL_PAYMENT_AND_CREDIT;
            case TRANSFER_ON_CREDIT:
                return CalculationMethod.CREDIT_TRANSFER;
            case CREDIT_PAYMENT:
                return CalculationMethod.CREDIT_PAYMENT;
        }
        return null;
    }

    /**
     * Uses the integer part of the value as the key: 20.00 gives 20 and Vat._20, null gives -1 and
     * Vat.NONE, and an unmapped value such as 7 gets the NONE default of SparseArray.get.
     */
    private static Vat toVat(BigDecimal vatValue) {
        return vatByCode.get(vatValue == null ? -1 : vatValue.intValue(), Vat.NONE);
    }

    /**
     * Only the four plain receipt types map; any other type, such as a correction type, returns
     * null. There is no null guard, so a null argument throws NullPointerException at the switch.
     */
    private static DocumentType toDocumentType(ReceiptDtoType receiptType) {
        switch (receiptType) {
            case PURCHASE:
                return DocumentType.PURCHASE;
            case SALE:
                return DocumentType.SALE;
            case PURCHASE_RETURN:
                return DocumentType.PURCHASE_RETURN;
            case SALE_RETURN:
                return DocumentType.SALE_RETURN;
        }
        return null;
    }

    /**
     * Builds the data path in a fixed order: session started, channel and its outbound sink set up
     * and registered, protocol driver created over the queue, driver opened and a StartCommand
     * sent, and only then the FN number read, because getFnInfo needs the open driver.
     */
    private void connect(String url) {
        // Adapter that routes hardware-layer log lines, and later the driver's traffic log, into
        // the VikiprintLog.
        com.melrinia.cashdesk.hardware.Logger2 l = new com.melrinia.cashdesk.hardware.Logger2() {
            @Override
            public void log(String message) {
                logger.writeLine(message);
            }
        };
        connection = new HardwareSession(new UsbKktConnection(url), l);
        connection.start();

        // packets received from the device are handed to the protocol driver through this queue
        BlockingQueue<byte[]> queue = new ArrayBlockingQueue<>(20);

        transport = new Channel("192.168.242.183", "192.168.242.184", 49214, 50003);
        // Each packet the channel hands outward is put on the queue; put blocks while 20 packets
        // are waiting, and an interrupt drops the packet after logging it.
        transport.setOutbound(new PacketSink() {
            @Override
            public void onPacket(byte[] data) {
                try {
                    queue.put(data);
                } catch (InterruptedException e) {
                    Logger2.logError(e);
                }
            }
        });
        // Registers the channel with the session so traffic starts reaching the outbound sink
        // above.
        connection.sendRequest(transport);
        // The driver reads responses from the queue, and every packet it sends is fed back into
        // the channel through receive.
        driver = new VikiprintConnection(settings.getGeneralPassword(), queue, new PacketSentListener() {
            @Override
            public void onPacketSent(byte[] data) {
                transport.receive(data);
            }
        }, new TrafficLogger() {
            @Override
            public void logSent(byte[] data) {
                l.log("viki: >> " + ProtocolCodec.toDisplayString(data));
            }

            @Override
            public void logReceived(byte[] data) {
                l.log("viki: << " + ProtocolCodec.toDisplayString(data));
            }

            @Override
            public void logMessage(String text) {
                l.log("viki: " + text);
            }
        });
        // The driver is opened and a StartCommand sent before any other command goes out.
        driver.open(true);
        driver.execute(new StartCommand());

        // If the FN number cannot be parsed, getFnInfo logs the error and returns an FnInfo whose
        // number was never set.
        fnNumber = getFnInfo().getFnNumber();
    }

    @Override
    public KkmConnectionTypeDto getConnectionType() {
        return KkmConnectionTypeDto.USB;
    }

    /**
     * Tears down in reverse order of connect: driver first, then the channel request, then the
     * session. Any exception is logged rather than rethrown, so a caller such as the failing
     * constructor still sees its original error.
     */
    @Override
    public void disconnect() {
        if (connection != null) {
            try {
                if (driver != null) {
                    driver.close();
                    driver = null;
                }

                // Cancelled only if connect got far enough to create the channel, and before the
                // session itself is closed.
                if (transport != null) {
                    connection.cancelRequest(transport);
                    transport = null;
                }
                connection.close();
            } catch (Exception e) {
                Logger2.logError(e);
            }
        }
    }


    /**
     * This operation, like the other unsupported ones here, throws a RuntimeException on every
     * call instead of returning a value.
     */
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
        driver.execute(new XReportRequest());
    }

    @Override
    public void connect() {
        driver.execute(new ShiftOpenCommand(App.getInstance().getCashierName(), App.getInstance().getInn()));
    }

    @Override
    public void openShift() {
        driver.execute(new ShiftCloseCommand(App.getInstance().getCashierName(), App.getInstance().getInn()));
    }

    /**
     * Reads rows 0 to 13 of table 30 as the header lines and rows 0 to 9 of table 31 as the footer
     * lines, one request per row, so a call makes 24 round trips.
     */
    @Override
    public TrailingInfo getTrailingInfo() {
        List<String> listHeaders = new ArrayList<>();
        List<String> listFooters = new ArrayList<>();

        for (int i = 0; i < 14; i++) {
            listHeaders.add(driver.execute(new ReadTableCommand(30, i)).getValue());
        }

        for (int i = 0; i < 10; i++) {
            listFooters.add(driver.execute(new ReadTableCommand(31, i)).getValue());
        }

        return new TrailingInfo(listHeaders, listFooters, 30);
    }

    /**
     * Writes each list entry to the row of its index in table 30 or 31, starting at row 0; rows
     * past the end of a list are not touched, so a shorter list leaves the device's later rows in
     * place.
     */
    @Override
    public void setTrailingInfo(TrailingInfo trailingInfo) {
        for (int i = 0; i < trailingInfo.getRowsListHeader().size(); i++) {
            driver.execute(new WriteTableCommand(30, i, trailingInfo.getRowsListHeader().get(i)));
        }
        for (int i = 0; i < trailingInfo.getRowsListFooter().size(); i++) {
            driver.execute(new WriteTableCommand(31, i, trailingInfo.getRowsListFooter().get(i)));
        }
    }

    @Override
    public List<CashierInfo> findCashiers(String nameFilter) {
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

    /**
     * Long.parseLong throws NumberFormatException for a non-numeric or null value; that is logged
     * and the FnInfo comes back without a number instead of the call failing.
     */
    @Override
    public FnInfo getFnInfo() {
        FnInfo fnInfo = new FnInfo();
        try {
            fnInfo.setFnNumber(Long.parseLong(driver.execute(new ReadFnInfoCommand()).getValue()));
        } catch (NumberFormatException ex) {
            Logger2.logError(ex);
        }
        return fnInfo;
    }

    /**
     * Issues four separate KktInfoRequest queries, one per field, reusing one variable for the
     * request objects.
     */
    @Override
    public KktInfo getKktInfo() {
        KktInfo kktInfo = new KktInfo();
        KktInfoRequest command = new KktInfoRequest(KktInfoRequestType.FACTORY_NUMBER);
        kktInfo.setFactoryNumber(driver.execute(command).getValue());

        command = new KktInfoRequest(KktInfoRequestType.REGISTRATION_NUMBER);
        kktInfo.setRegistartionNumber(driver.execute(command).getValue());

        command = new KktInfoRequest(KktInfoRequestType.DEVICE_MODEL);
        kktInfo.setModel(driver.execute(command).getValue());

        command = new KktInfoRequest(KktInfoRequestType.REGISTRATION_INN);
        kktInfo.setInn(driver.execute(command).getValue());

        return kktInfo;
    }

    @Override
    public boolean checkShiftDate(Date now, boolean openShift) {
        throw new RuntimeException("Операция не поддерживается");
    }

    /**
     * Java evaluates constructor arguments left to right, so the device is asked for its state,
     * then the current shift number, then the next receipt number.
     */
    @Override
    public ShiftState getShiftState() {
        StateCommand command = new StateCommand();

        return new ShiftState(driver.execute(command).getValue(),
                driver.execute(new ShiftCounterCommand(ShiftCounterRequestType.CURRENT_STATE_NUMBER)).getShiftNumber(),
                driver.execute(new ShiftCounterCommand(ShiftCounterRequestType.NEXT_RECEIPT_NUMBER)).getShiftNumber());
    }

    @Override
    public void setOperationMode(int i) {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public void addNomenclature(NomenclatureDto nomenclatureDto) {
        throw new RuntimeException("Операция не поддерживается");
    }

    /**
     * Checks that need no device run before any document is opened, so failing them leaves nothing
     * to discard; SneakyThrows lets the checked Exception thrown for a rounding difference escape
     * the interface method.
     */
    @SneakyThrows
    @Override
    public ClosedReceiptInfo printReceipt(List<ReceiptItemDto> list, ReceiptDto receipt, boolean checkOpenedDocumentAndShiftInFNS) {
        CommonUtils.ensureNotBlocked(String.valueOf(receipt.getId()));

        if (receipt.getTaxSystem() == null) {
            throw new IllegalArgumentException("Не выбрана система налогообложения");
        }
        // Any non-zero rounding difference, such as 0.01 or -0.01, rejects the receipt; compareTo
        // is used so that 0.00 counts as zero.
        BigDecimal roundingDiff = new ReceiptItemDao().roundingDifference(String.valueOf(receipt.getId()));
        if (BigDecimal.ZERO.compareTo(roundingDiff) != 0) {
            throw new Exception(App.getInstance().getString(R.string.rounding_not_support));
        }

        // Every step from opening the document to reading the results is inside this try, so a
        // failure at any step, including the reads after the close, triggers the discard below.
        try {
            driver.execute(new OpenDocumentCommand(toDocumentType(ReceiptDtoType.fromCode(receipt.getReceiptType().getCode())),
                    receipt.getCashierName(), receipt.getCashierInn(), 0, receipt.getTaxSystem().getCode()));
            for (ReceiptItemDto item : list) {
                // Each item is sent with its discounted price and mapped VAT and calculation
                // method; an unmapped or null calculation method is sent as null.
                driver.execute(new AddNomenclatureRequest(item.getDescription(), "", item.getQuantity(), item.getPriceDiscounted(),
                        toVat(item.getVatValue()), "", 0, toCalculationMethod(item.getCalculationMethod()), item.getPaymentSubject().getCode()));
            }

            // Payment types arrive as descriptions: each is turned into an application code by
            // PaymentType.fromDescription, then into a device code through paymentTypeCodes, and
            // sent with its amount and the description as its name.
            for (String paymentTypeName : receipt.getPaymentAmountsInfo().keySet()) {
                driver.execute(new PaymentCommand(paymentTypeCodes.get(PaymentType.fromDescription(paymentTypeName).getCode()),
                        receipt.getPaymentAmountsInfo().get(paymentTypeName), paymentTypeName));
            }

            // Chooses the address for the closed receipt: a phone number wins over an email, and
            // with neither the empty string is sent.
            String email = "";
            if (CommonUtils.isPresent(receipt.getPhoneNotificationAddress())) {
                email = receipt.getPhoneNotificationAddress();
            } else if (CommonUtils.isPresent(receipt.getEmailNotificationAddress())) {
                email = receipt.getEmailNotificationAddress();
            }
            driver.execute(new CloseDocumentRequest(email));

            // Counters are read after the close so they describe the receipt just printed.
            ShiftCounterResponse shiftNumber = driver.execute(new ShiftCounterCommand(ShiftCounterRequestType.CURRENT_STATE_NUMBER));
            ReceiptDataResponse shiftInfo = driver.execute(new ReceiptDataCommand());

            // The fiscal string is kept only if it parses as a Long; any failure, including a null
            // string, yields null instead of aborting a receipt that is already closed.
            Long fiscalSign;
            try {
                fiscalSign = Long.valueOf(shiftInfo.getFiscalString());
            } catch (Throwable th) {
                fiscalSign = null;
            }

            // Total minus every payment, negated into the change. For example, 100 − 60 − 50 = −10
            // gives change 10.
            BigDecimal totalAmount = receipt.getTotalAmount();
            for (String paymentTypeName : receipt.getPaymentAmountsInfo().keySet()) {
                totalAmount = MoneyUtils.subtract(totalAmount, receipt.getPaymentAmountsInfo().get(paymentTypeName));
            }

            // The receipt passed in is updated in place with the shift and receipt numbers, so
            // callers see them besides the returned info.
            receipt.setShiftNumber(shiftNumber.getShiftNumber());
            receipt.setReceiptNumber(Long.toString(shiftInfo.getReceiptNumber()));

            return new ClosedReceiptInfo(shiftInfo.getReceiptNumber(), totalAmount.negate(), receipt.getShiftNumber(), shiftInfo.getFiscalDocumentNumber(), fnNumber, fiscalSign, null);
        } catch (Exception e) {
            try {
                driver.execute(new DiscardReceiptRequest());
            } catch (Exception ex) {
                Logger2.logError(ex);
            }
            throw e;
        }
    }

    /**
     * Opens an ENTRY_CASH document under the application cashier name and INN with zeros in the
     * last two arguments, prints the optional lines, sends the amount, then closes the document
     * and reads the shift number. The change amount in the result is null.
     */
    @Override
    public ClosedReceiptInfo depositCash(String topLine, String bottomLine, BigDecimal amount) {
        driver.execute(new OpenDocumentCommand(DocumentType.ENTRY_CASH, App.getInstance().getCashierName(), App.getInstance().getInn(), 0, 0));

        // Top and bottom lines are printed only when CommonUtils.isPresent accepts them, so an
        // absent line leaves no empty row.
        if (CommonUtils.isPresent(topLine)) {
            showMessage(topLine);
        }
        if (CommonUtils.isPresent(bottomLine)) {
            showMessage(bottomLine);
        }
        driver.execute(new EntryPayCashRequest(amount));
        // Receipt data is read while the document is still open, unlike printReceipt, which reads
        // it after the close.
        ReceiptDataResponse shiftInfo = driver.execute(new ReceiptDataCommand());

        driver.execute(new CloseDocumentRequest(""));

        ShiftCounterResponse shiftNumber = driver.execute(new ShiftCounterCommand(ShiftCounterRequestType.CURRENT_STATE_NUMBER));
        // The document number goes in the first field and the receipt number in the last.
        return new ClosedReceiptInfo(shiftInfo.getDocumentNumber(), null, shiftNumber.getShiftNumber(), shiftInfo.getReceiptNumber());
    }

    @Override
    public ClosedReceiptInfo payOutCash(String topLine, String bottomLine, BigDecimal amount) {
        // Same sequence as depositCash, but with a PAY_CASH document.
        driver.execute(new OpenDocumentCommand(DocumentType.PAY_CASH, App.getInstance().getCashierName(), App.getInstance().getInn(), 0, 0));

        if (CommonUtils.isPresent(topLine)) {
            showMessage(topLine);
        }
        if (CommonUtils.isPresent(bottomLine)) {
            showMessage(bottomLine);
        }
        // EntryPayCashRequest carries the payout amount as well; only the document type opened
        // above differs.
        driver.execute(new EntryPayCashRequest(amount));
        ReceiptDataResponse shiftInfo = driver.execute(new ReceiptDataCommand());

        driver.execute(new CloseDocumentRequest(""));

        ShiftCounterResponse shiftNumber = driver.execute(new ShiftCounterCommand(ShiftCounterRequestType.CURRENT_STATE_NUMBER));
        return new ClosedReceiptInfo(shiftInfo.getDocumentNumber(), null, shiftNumber.getShiftNumber(), shiftInfo.getReceiptNumber());
    }

    /**
     * Only the two correction types are accepted, checked before anything reaches the device. The
     * whole amount goes to one side: cash for CorrectionPaymentType.CASH, card for any other
     * value, including null.
     */
    @Override
    public ClosedReceiptInfo printCorrectionReceipt(BigDecimal amount, ReceiptDtoType receiptDtoType, CorrectionPaymentType paymentType,
                                                    EnumVat vat, CorrectionReason reason, String reasonDocumentNumber, long reasonDate,
                                                    String reasonDocument, TaxSystemCodeDto taxSystemCode, boolean calculationAsAgent) {
        if (receiptDtoType != ReceiptDtoType.CORRECTION_SALE && receiptDtoType != ReceiptDtoType.CORRECTION_PURCHASE) {
            throw new RuntimeException("Тип коррекции не поддерживается");
        }
        BigDecimal cash = BigDecimal.ZERO;
        BigDecimal card = BigDecimal.ZERO;

        if (paymentType == CorrectionPaymentType.CASH) {
            cash = amount;
        } else {
            card = amount;
        }

        // taxSystemCode and vat are dereferenced here, so both must be non-null; the reason flag
        // is true only for BY_INDEPENDENT and the sale flag only for CORRECTION_SALE.
        driver.execute(new CorrectionRequest(App.getInstance().getCashierName(), App.getInstance().getInn(), cash, card,
                reason == CorrectionReason.BY_INDEPENDENT, receiptDtoType == ReceiptDtoType.CORRECTION_SALE, new Date(reasonDate),
                reasonDocumentNumber, reasonDocument, taxSystemCode.getCode(), toVat(vat.getValue())));

        ShiftCounterResponse shiftNumber = driver.execute(new ShiftCounterCommand(ShiftCounterRequestType.CURRENT_STATE_NUMBER));
        // The correction number is derived from the next receipt number: if the device reports 15
        // as next, the correction is taken as 14 and used as both receipt and document number.
        ShiftCounterResponse response = driver.execute(new ShiftCounterCommand(ShiftCounterRequestType.NEXT_RECEIPT_NUMBER));
        long number = response.getShiftNumber() - 1;
        return new ClosedReceiptInfo(number, null, shiftNumber.getShiftNumber(), number);
    }

    /**
     * Reads four table values with one request each; the port arrives as text and falls back to 0
     * when it is missing or non-numeric, with the parse error logged.
     */
    @Override
    public OfdSettings getOfdSettings() {
        String inn = driver.execute(new ReadTableCommand(71, 0)).getValue();
        String ip = driver.execute(new ReadTableCommand(77, 0)).getValue();
        String portTemp = driver.execute(new ReadTableCommand(78, 0)).getValue();
        String name = driver.execute(new ReadTableCommand(81, 0)).getValue();

        int port = 0;
        try {
            port = Integer.valueOf(portTemp);
        } catch (NumberFormatException ex) {
            Logger2.logError(ex);
        }

        return new OfdSettings(name, inn, ip, port);
    }

    /**
     * Writes the same four tables getOfdSettings reads, in the same order, with the port converted
     * to text.
     */
    @Override
    public void setOfdSettings(OfdSettings ofdSettings) {
        driver.execute(new WriteTableCommand(71, 0, ofdSettings.getInn()));
        driver.execute(new WriteTableCommand(77, 0, ofdSettings.getHost()));
        driver.execute(new WriteTableCommand(78, 0, String.valueOf(ofdSettings.getPort())));
        driver.execute(new WriteTableCommand(81, 0, ofdSettings.getName()));
    }

    /**
     * Reads the tables getOfdSettings uses plus table 79 before opening a SERVICE document, then
     * prints a heading, those labelled values and the text from ReadFnDataCommand with a blank
     * line between blocks, and closes the document.
     */
    @Override
    public void cancelReceipt() {
        List<String> lines = new ArrayList<>();
        lines.add("ИНН ОФД: " + driver.execute(new ReadTableCommand(71, 0)).getValue());
        lines.add("Адрес сервера ОФД для отправки документов: " + driver.execute(new ReadTableCommand(77, 0)).getValue());
        lines.add("Порт сервера ОФД: " + driver.execute(new ReadTableCommand(78, 0)).getValue());
        lines.add("Таймер ФН: " + driver.execute(new ReadTableCommand(79, 0)).getValue());
        lines.add("Наименование ОФД: " + driver.execute(new ReadTableCommand(81, 0)).getValue());

        driver.execute(new OpenDocumentCommand(DocumentType.SERVICE, App.getInstance().getCashierName(), App.getInstance().getInn(), 0, 0));
        // feedLines(1) is used as a blank line between blocks.
        feedLines(1);
        showMessage("Статус ОФД");
        feedLines(1);
        printFooter(lines);
        feedLines(1);
        showMessage(driver.execute(new ReadFnDataCommand()).getValue());
        feedLines(1);
        driver.execute(new CloseDocumentRequest(""));
    }

    /**
     * Both copies are printed inside a single service document. The pause between them blocks the
     * calling thread for secondCopyDelay milliseconds.
     */
    @Override
    public void printSlip(Slip slip, boolean printSecondCopy, long secondCopyDelay) throws InterruptedException {
        driver.execute(new OpenDocumentCommand(DocumentType.SERVICE, App.getInstance().getCashierName(), App.getInstance().getInn(), 0, 0));

        // Passes this driver to SlipPrinter while the service document is open, so the slip
        // content is printed inside it.
        SlipPrinter.printReceiptSlip(slip, this);

        if (printSecondCopy) {
            Thread.sleep(secondCopyDelay);
            SlipPrinter.printReceiptSlip(slip, this);
        }
        driver.execute(new CloseDocumentRequest(""));
    }

    /**
     * Each text line is sent as one PrintTextCommand with 1 as its second argument; printText
     * below sends the same command.
     */
    @Override
    public void showMessage(String line) {
        driver.execute(new PrintTextCommand(line, 1));
    }

    @Override
    public void printText(String line) {
        driver.execute(new PrintTextCommand(line, 1));
    }

    /**
     * Prints count empty text lines; zero or a negative count prints nothing.
     */
    @Override
    public void feedLines(int count) {
        for (int i = 0; i < count; i++) {
            driver.execute(new PrintTextCommand("", 1));
        }
    }

    /**
     * The header argument is not printed. Splitting with limit -1 keeps trailing empty parts, so
     * the text a followed by two newlines gives three parts and three printed lines.
     */
    @Override
    public void printSlipContent(String slipContent, String header) {
        printFooter(Arrays.asList(slipContent.split("\n", -1)));
    }

    @Override
    public void printLines(List<String> lines) {
        printFooter(lines);
    }

    /**
     * A null list prints nothing; a null entry becomes a blank line through feedLines(1), while an
     * empty string is sent as text.
     */
    @Override
    public void printFooter(List<String> lines) {
        if (lines == null) {
            return;
        }
        for (String item : lines) {
            if (item == null) {
                feedLines(1);
            } else {
                showMessage(item);
            }
        }
    }

    /**
     * Prints the cheque details, a QR code of the response URL, the URL itself and the signature,
     * then feeds four lines. A date that does not match the compact format makes parse throw
     * ParseException, which SneakyThrows passes through unchecked.
     */
    @SneakyThrows
    @Override
    public void setUtmRegistration(UtmRegistration registration) {
        Cheque cheque = registration.getCheque();
        ChequeResponse response = registration.getChequeResponse();

        printText(cheque.getName());
        feedLines(1);
        showMessage(String.format("ИНН: %s", cheque.getInn()));
        showMessage(String.format("КПП: %s", CommonUtils.isPresent(cheque.getKpp()) ? cheque.getKpp() : "-"));
        showMessage(String.format("Касса: %s", cheque.getKassa()));
        showMessage(String.format("Чек: %s", cheque.getNumber()));
        showMessage(String.format("Смена: %s", cheque.getShift()));
        showMessage(String.format("Дата: %s", DateFormats.dateTimeFormat().format(DateFormats.dateTimeCompactFormat().parse(cheque.getDatetime()))));
        feedLines(1);
        printQrCode(response.getUrl());
        feedLines(1);
        showMessage(response.getUrl());
        feedLines(1);
        // The signature is passed through CommonUtils.insertEvery with a space and a step of 2
        // before printing.
        showMessage(CommonUtils.insertEvery(response.getSign(), ' ', 2));
        feedLines(4);
    }

    private void printQrCode(String url) {
        driver.execute(new PrintBarcodeCommand(url));
    }

    /**
     * SneakyThrows lets this checked Exception escape although the method declares none, so every
     * call throws.
     */
    @SneakyThrows
    @Override
    public String getSerialNumber() {
        throw new Exception("Операция не поддерживается");
    }

    /**
     * This method and the three after it return without sending anything to the device.
     */
    @Override
    public void printDocument(ReceiptDto aReceipt) {
    }

    @Override
    public void setRegistrationInfo(KktRegistrationInfo kktRegistrationInfo) {
    }

    @Override
    public void updateRegistration(KktRegistrationInfo kktRegistrationInfo) {
    }

    @Override
    public void printDocumentCopy(int documentNumber) {
    }
}
