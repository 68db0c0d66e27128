/*
 * Drives a fiscal printer through the ObnolorFiscalPrinter wrapper over a JavaPOS FiscalPrinter,
 * implementing the app's KktDriver contract. The constructor connects from a KktProfile and then
 * reads the printer's VAT table into vatRates, which printReceipt later uses to turn each item's
 * VAT value into a printer tax code. Fiscal operations run in a fixed order on the shared printer
 * field: reset, set the receipt type and parameters, begin the receipt, add lines and totals,
 * write tags, end the receipt, then read FS counters back into a ClosedReceiptInfo. Non-fiscal
 * output such as labels, loyalty tickets and slips goes through printText, showMessage and
 * feedLines, each of which prints one text line per call. The printer field is null after a failed
 * construction or a successful disconnect, and the other methods expect a live connection.
 */
package com.melrinia.cashdesk.mobile.kkt.jpos;

import com.melrinia.cashdesk.client.bean.KkmConnectionTypeDto;
import com.melrinia.cashdesk.client.bean.LoyaltyDiscountInfoDto;
import com.melrinia.cashdesk.client.bean.LoyaltyTicketDto;
import com.melrinia.cashdesk.client.bean.LoyaltyTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.egais.simplexml.Cheque;
import com.melrinia.cashdesk.egais.simplexml.ChequeResponse;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptItemDao;
import com.melrinia.cashdesk.mobile.enums.CorrectionReason;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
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
import com.melrinia.cashdesk.mobile.kkt.bean.obnolor.ObnolorConnectionSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.obnolor.ObnolorKktInfo;
import com.melrinia.cashdesk.mobile.kkt.receipts.SlipPrinter;
import com.melrinia.cashdesk.mobile.models.AdditionalRequisites;
import com.melrinia.cashdesk.mobile.models.CorrectionPaymentType;
import com.melrinia.cashdesk.mobile.models.EnumVat;
import com.melrinia.cashdesk.mobile.models.KktRegistrationInfo;
import com.melrinia.cashdesk.mobile.models.UtmRegistration;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.DateFormats;
import com.melrinia.cashdesk.mobile.util.Logger2;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;
import com.obnolor.barcode.PrinterBarcode;
import com.obnolor.fiscalprinter.FontNumber;
import com.obnolor.fiscalprinter.ObnolorFiscalPrinter;
import com.obnolor.fiscalprinter.command.FSCommunicationStatus;
import com.obnolor.fiscalprinter.command.FSFindDocument;
import com.obnolor.fiscalprinter.command.FSReadDayParameters;
import com.obnolor.fiscalprinter.command.FSReadFiscalization;
import com.obnolor.fiscalprinter.command.FSReadStatus;
import com.obnolor.jpos.fiscalprinter.JposFiscalPrinterDate;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import jpos.FiscalPrinter;
import lombok.SneakyThrows;

public class ObnolorKktDriver implements KktDriver {

    /**
     * The single connected device; apart from connect(profile) and disconnect, methods dereference
     * it without a null check.
     */
    private ObnolorFiscalPrinter printer;
    /**
     * Parsed from the profile's JSON in connect and used only there, to configure JavaPOS.
     */
    private ObnolorConnectionSettings connectionSettings;

    /**
     * Maps an item's calculation-method code (keys 0 to 6) to the value sent as printer parameter
     * 18 in printReceipt; for example code 0 is sent as 4 and code 4 as 5.
     */
    private static final Map<Integer, Integer> vatCodeMap = new HashMap<Integer, Integer>() {
        {
            put(0, 4);
            put(1, 1);
            put(2, 2);
            put(3, 3);
            put(4, 5);
            put(5, 6);
            put(6, 7);
        }
    };

    /**
     * Built by initVatRates: each VAT rate value maps to the printer tax-table row (1 to 6) whose
     * text names it, and the null key maps to 0 for an EnumVat that has no value.
     */
    private Map<BigDecimal, Integer> vatRates;
    /**
     * Reads live device data on each call through buildKktInfo; nothing is cached.
     */
    @Override
    public KktInfo getKktInfo() {
       return buildKktInfo();
    }


    /**
     * Connects and loads the VAT rates. On any failure the half-opened printer is closed (a close
     * error is only logged), the field is cleared and the original throwable is rethrown. Java's
     * precise rethrow lets this catch of Throwable still match the declared IOException, because
     * the try block can only throw IOException or unchecked types.
     */
    public ObnolorKktDriver(KktProfile profile) throws IOException {
        try {
            connect(profile);
            // initVatRates reads device tables, so it must run after connect has claimed and
            // enabled the device.
            initVatRates();
        } catch (Throwable throwable) {
            if (printer != null) {
                try {
                    printer.close();
                } catch (Exception e) {
                    Logger2.logError(e);
                }
            }
            printer = null;
            throw throwable;
        }
    }
    /**
     * A fixed width of 48 characters; printText centres to it and setUtmRegistration justifies its
     * two-column lines to it.
     */
    @Override
    public Integer getLineWidth() {
        return 48;
    }

    /**
     * Scans field 2 of rows 1 to 6 of printer table 6 and records each row against every EnumVat
     * whose name appears in the row text, compared case-insensitively. A later row that matches
     * the same rate overwrites the earlier row number. A rate that no row names gets no entry, so
     * printReceipt's lookup for it returns null.
     */
    private void initVatRates() {
        vatRates = new HashMap<>();
        for (int i = 1; i <= 6; i++) {
            String vatString = printer.readTable(6, i, 2);
            // Any row whose text contains "без" is replaced by the fixed wording "НДС не
            // облагается" before matching, so such rows are compared against EnumVat names using
            // that text.
            if (vatString.toLowerCase().contains("без")) {
                vatString = "НДС не облагается";
            }
            for (EnumVat enumVat : EnumVat.values()) {
                if (vatString.toLowerCase().contains(enumVat.getName().toLowerCase())) {
                    if (enumVat.getValue() != null) {
                        vatRates.put(enumVat.getValue(), i);
                    } else {
                        vatRates.put(null, 0);
                    }
                }
            }
        }
    }



    /**
     * Splits on newlines with limit -1, so trailing empty strings are kept and each prints as its
     * own line; "a\n" gives the two entries "a" and "".
     */
    @Override
    public void printSlipContent(String slipContent, String header) {
        printFooter(Arrays.asList(slipContent.split("\n", -1)));
    }

    /**
     * Returns a fixed type, whatever port class the connection settings name.
     */
    @Override
    public KkmConnectionTypeDto getConnectionType() {
        return KkmConnectionTypeDto.BLUETOOTH;
    }


    @Override
    public void openCashDrawer() {
        printer.printXReport();
    }

    /**
     * Only the open flag comes from the device, through getDayOpened; both numeric fields of the
     * returned ShiftState are always 0.
     */
    @Override
    public ShiftState getShiftState() {
        printer.getDayOpened();
        return new ShiftState(printer.getDayOpened(), 0L, 0L);
    }

    /**
     * Prints stored image 0 and then feeds i blank lines. Any exception from either step is
     * replaced by an Exception with a fixed message, and the original cause is not attached.
     */
    @Override
    public void setOperationMode(int i) throws Exception {
        try {
            printer.printImage(0);
            feedLines(i);

        } catch (Exception e) {
            throw new Exception("Логотип не установлен");
        }
    }




    /**
     * Opens the fiscal day on the device; printReceipt, depositCash and payOutCash call it
     * whenever getShiftState reports the shift closed.
     */
    @Override
    public void connect() {
        printer.openFiscalDay();
    }


    @Override
    public void openShift() {
        printer.printZReport();

    }

    /**
     * Always returns exactly 3 header slots and 15 trailer slots, pre-filled with null. The
     * printer's line counts fill the first slots from 1-based printer line numbers, so 2 header
     * lines give [line1, line2, null]. The code expects the printer to report at most 3 header
     * lines and 15 trailer lines.
     */
    @Override
    public TrailingInfo getTrailingInfo() {
        int headerLinesCount = printer.getNumHeaderLines();
        int trailerLinesCount = printer.getNumTrailerLines();
        final List<String> headerLines = new ArrayList<>(3);
        final List<String> trailerLines = new ArrayList<>(15);

        for (int i = 0; i < 3; i++) {
            headerLines.add(null);
        }
        for (int i = 0; i < 15; i++) {
            trailerLines.add(null);
        }

        for (int i = 0; i < headerLinesCount; i++) {
            headerLines.set(i, printer.getHeaderLine(i + 1));
        }
        for (int i = 0; i < trailerLinesCount; i++) {
            trailerLines.set(i, printer.getTrailerLine(i + 1));
        }
        return new TrailingInfo(headerLines, trailerLines, printer.getMessageLength());
    }

    @Override
    public void setTrailingInfo(TrailingInfo trailingInfo) {
        List<String> headerLines = new ArrayList<>(trailingInfo.getRowsListHeader());
        List<String> trailerLines = new ArrayList<>(trailingInfo.getRowsListFooter());

        // Trimming walks back from the end and stops at the first entry that is not empty.
        for (int i = headerLines.size() - 1; i >= 0; i--) {
            if (CommonUtils.isEmpty3(headerLines.get(i))) {
                headerLines.remove(i);
            } else {
                break;
            }
        }
        for (int i = trailerLines.size() - 1; i >= 0; i--) {
            if (CommonUtils.isEmpty3(trailerLines.get(i))) {
                trailerLines.remove(i);
            } else {
                break;
            }
        }

        printer.setNumHeaderLines(headerLines.size());
        printer.setNumTrailerLines(trailerLines.size());

        for (int i = 0; i < headerLines.size(); i++) {
            if (headerLines.get(i) == null) {
                headerLines.set(i, "");
            }
            // The printer numbers header and trailer lines from 1, hence i + 1.
            printer.setHeaderLine(i + 1, headerLines.get(i), false);
        }
        for (int i = 0; i < trailerLines.size(); i++) {
            if (trailerLines.get(i) == null) {
                trailerLines.set(i, "");
            }
            printer.setTrailerLine(i + 1, trailerLines.get(i), false);
        }

    }





    /**
     * Any previous printer is closed first. The logical name "ObnolorFptr" given to configureJpos
     * must match the name passed to open. The configuration and the USB port context are set
     * before open, then the device is claimed with a 3000 ms timeout and enabled.
     */
    private void connect(KktProfile kktProfile) throws IOException {
        if (printer != null) {
            printer.close();
            printer = null;
        }
        printer = new ObnolorFiscalPrinter(new FiscalPrinter());
        // The profile's settings string is JSON deserialized into ObnolorConnectionSettings, whose
        // fields feed configureJpos below.
        connectionSettings = JsonUtils.fromJson(kktProfile.getSettings(), ObnolorConnectionSettings.class);

        // The general password fills both of the first two arguments, and the FS service flag is
        // passed as the string "1" or "0".
        JposConfigurator.configureJpos(connectionSettings.getGeneralPassword(),
                connectionSettings.getGeneralPassword(),
                "ObnolorFptr",
                connectionSettings.getPortClass(),
                connectionSettings.getMacAddress(),
                connectionSettings.isFsServiceEnabled() ? "1" : "0",
                connectionSettings.getFsConnectTimeout(),App.getInstance().getApplicationContext());


        // 1 - device closed
        if (printer.getState() != 1) {
            printer.close();
        }
        com.obnolor.fiscalprinter.port.UsbPrinterPort.Context = App.getInstance();
        printer.open("ObnolorFptr");
        printer.claim(3000);
        printer.setDeviceEnabled(true);
    }

    /**
     * Reads field 2 of rows 1 to 28 of printer table 2 and cuts each name to 40 characters. If fio
     * exactly equals a non-blank name, only that cashier is returned, with position row - 1.
     * Otherwise all 28 rows are returned in order with 0-based positions. A blank name, or a
     * default name such as "Кассир #5" (lowercased to "кассир #5"), is reported as null.
     */
    @Override
    public List<CashierInfo> findCashiers(String fio) {
        List<CashierInfo> cashiersInfoList = new ArrayList<>();
        // Matches default names such as "кассир 7" or "кассир #12": one or two digits with an
        // optional '#', checked after trimming and lowercasing.
        Pattern pattern = Pattern.compile("кассир [#]?[0-9]{1,2}");

        for (int i = 1; i <= 28; i++) {
            CashierInfo cashierInfo = new CashierInfo();
            String cashierName = printer.readTable(2, i, 2);
            if (cashierName.length() > 40) {
                cashierName = cashierName.substring(0, 40);
            }
            if (!CommonUtils.isNullOrBlank(cashierName) && CommonUtils.isPresent(fio) && fio.equals(cashierName) ) {
                return Collections.singletonList(new CashierInfo(fio, i - 1));
            }
            if (CommonUtils.isNullOrBlank(cashierName) || pattern.matcher(cashierName.trim().toLowerCase()).matches()) {
                cashierInfo.setName(null);
            } else {
                cashierInfo.setName(cashierName);
            }
            cashierInfo.setPosition( i - 1);
            cashiersInfoList.add(cashierInfo);
        }

        return cashiersInfoList;
    }

    /**
     * Writes the name to table 2, row position + 1. An empty name becomes the default "Кассир #N"
     * with N = position + 1, so position 4 writes "Кассир #5", which findCashiers then reads back
     * as an unnamed slot. The input object is returned unchanged, so in that case its name stays
     * empty.
     */
    @Override
    public CashierInfo updateCashier(CashierInfo cashierInfo) {
        String name = CommonUtils.isEmpty3(cashierInfo.getName())
                ? String.format(Locale.getDefault(), "Кассир #%d", cashierInfo.getPosition() + 1) : cashierInfo.getName();
        printer.writeTable(2, cashierInfo.getPosition() + 1, 2, name);
        return cashierInfo;
    }

    /**
     * Restores the default name "Кассир #i" in all 28 rows that findCashiers reads.
     */
    @Override
    public void reset() {
        for (int i = 1; i <= 28; i++) {

            String cashierName = String.format(Locale.getDefault(), "Кассир #%d", i);
            printer.writeTable(2, i, 2, cashierName);

        }
    }

    /**
     * The FS serial is parsed as a long; if it is not numeric, the error is logged and the FnInfo
     * is returned without an FS number.
     */
    @Override
    public FnInfo getFnInfo() {
        FnInfo fnInfo = new ObnolorFnInfo();
        try {
            FSReadStatus status = printer.fsReadStatus();
            fnInfo.setFnNumber(Long.parseLong(status.getFsSerial()));
        } catch (NumberFormatException e) {
            Logger2.logError(e);
        }
        return fnInfo;
    }

    /**
     * The physical device name is split on ", ". The first part is the model. A second part, if
     * present, becomes the factory number with every "№" removed and whitespace trimmed, so
     * "Model, №0012" gives model "Model" and number "0012". Without a second part the factory
     * number stays unset. The registration number is then read from the FS fiscalization data.
     */
    public ObnolorKktInfo buildKktInfo() {
        ObnolorKktInfo kktInfo = new ObnolorKktInfo();
        final String physicalDeviceName = printer.getPhysicalDeviceName();
        String[] modelNumberPair = physicalDeviceName.split(", ");
        kktInfo.setModel(modelNumberPair[0]);
        if (modelNumberPair.length > 1) {
            kktInfo.setFactoryNumber(modelNumberPair[1].replace("№", "").trim());
        }
        kktInfo.setRegistartionNumber(readRegistrationNumber());

        return kktInfo;

    }
    private String readRegistrationNumber() {
        FSReadFiscalization fsReadFiscalization = new FSReadFiscalization();
        // The request carries system password 30, the same value given to the FSReadStatus and
        // FSReadDayParameters requests built in this class.
        fsReadFiscalization.setSysPassword(30);
        printer.fsReadFiscalization(fsReadFiscalization);
        return fsReadFiscalization.getRegID();
    }

    @SneakyThrows
    @Override
    public boolean checkShiftDate(Date date, boolean isPreferSystemDate) {
        ShiftState systemShiftState = getShiftState();
        if (systemShiftState.isOpen()) {
            throw new Exception("При открытой смене, изменение даты и времени невозможно");
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        JposFiscalPrinterDate printerDate = new JposFiscalPrinterDate(
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE)
        );
        String[] arr = new String[1];
        printer.getDate(arr);
        JposFiscalPrinterDate printerSystemDate = JposFiscalPrinterDate.parseDate(arr[0]);
        if (!printerSystemDate.toString().equals(printerDate.toString())) {
            printer.setDate(printerDate.toString());
        }
        return true;
    }

    /**
     * Prints a price label with the trade object's name, a barcode and the selling price in bold.
     * The barcode text drops the last character of the stored barcode, so "4601234567890" is sent
     * as "460123456789". The stored barcode must be non-empty, or substring throws.
     */
    @Override
    public void addNomenclature(NomenclatureDto nomenclature) {
        printText(App.getInstance().getCurrentTradeObject().getName());
        feedLines(1);

        PrinterBarcode barcode = new PrinterBarcode();
        barcode.setText(nomenclature.getBarcode().substring(0, nomenclature.getBarcode().length() - 1));
        barcode.setLabel(nomenclature.getName());
        barcode.setType(2);
        barcode.setPrintType(2);
        barcode.setBarWidth(2);
        barcode.setHeight(100);
        barcode.setTextPosition(3);
        barcode.setTextFont(1);
        barcode.setAspectRatio(3);
        printer.printBarcode(barcode);
        feedLines(1);
        printText("Цена, руб.");
        feedLines(1);
        // The price line goes straight to the printer rather than through printText, so it is
        // indented by nine spaces instead of centred.
        printer.printText("         " + MoneyFormat.formatRubles(nomenclature.getSellingPrice()), FontNumber.getBoldFont());
        feedLines(1);
        printText("________________________________________");
        feedLines(4);
    }

    /**
     * Opens the fiscal day if needed, then builds and closes one receipt and returns its counters
     * and fiscal data. Only SALE and SALE_RETURN are accepted, and the purchase types throw. Any
     * exception is logged and rethrown unchanged.
     */
    @SneakyThrows
    @Override
    public ClosedReceiptInfo printReceipt(List<ReceiptItemDto> receiptItems, ReceiptDto receipt, boolean sendReceiptRequest) {
        CommonUtils.ensureNotBlocked(String.valueOf(receipt.getId()));
        if (!getShiftState().isOpen()) {
            connect();
        }
        ReceiptDtoType type;
        try {
            printer.resetPrinter();
            printer.writeCashierName(receipt.getCashierName());
            type = ReceiptDtoType.fromCode(receipt.getReceiptType().getCode());
            switch (type) {
                case SALE:
                    printer.setFiscalReceiptType(100);
                    break;
                case SALE_RETURN:
                    printer.setFiscalReceiptType(102);
                    break;
                case PURCHASE:
                case PURCHASE_RETURN:
                    throw new RuntimeException("Тип чека не поддерживается");
            }
            printer.setParameter(16, receipt.getTaxSystem().getValueForKkt());

            printer.beginFiscalReceipt(true);

            for (ReceiptItemDto item : receiptItems) {
                // Quantity goes to the printer in thousandths as an int: 1.5 becomes 1500 and 2
                // becomes 2000.
                int qtyInt = MoneyUtils.multiply(0, item.getQuantity(), MoneyUtils.parseDecimal("1000")).intValue();

                // Maps the item's VAT value through the vatRates table read at construction; the
                // value needs an entry there, since the result is unboxed to int. Rows 5 and 6 are
                // rejected with a message naming the 10/110 or 18/118 rate.
                int vatCode = vatRates.get(item.getVatValue());
                if (vatCode == 5 || vatCode == 6) {
                    throw new Exception(App.getInstance().getString(R.string.not_supported_vat) + (vatCode == 6 ? " НДС 10/110" : " НДС 18/118"));
                }
                // Parameters 18 and 19 are set for each item before its line is printed, so every
                // line carries its own calculation method and payment subject.
                printer.setParameter(18, vatCodeMap.get(item.getCalculationMethod().getCode()));
                printer.setParameter(19, item.getPaymentSubject().getCode());

                switch (type) {
                    case SALE:
                        // The discounted price in minor units is passed both as the price and as
                        // the unit price, with the quantity in thousandths.
                        printer.printRecItem(item.getDescription(), MoneyUtils.toMinorUnits(item.getPriceDiscounted()), qtyInt,
                                vatCode, MoneyUtils.toMinorUnits(item.getPriceDiscounted()), "");
                        break;
                    case SALE_RETURN:
                        printer.printRecItemRefund(item.getDescription(), MoneyUtils.toMinorUnits(item.getPriceDiscounted()), qtyInt,
                                vatCode, MoneyUtils.toMinorUnits(item.getPriceDiscounted()), "");
                        break;
                }
            }
            // The rounded total is read from the receipt's stored items. A negative value is sent
            // as adjustment mode 2 and a positive one as mode 1, each with the absolute value of
            // its minor units; zero sends no adjustment. For example, 0.30 gives mode 1.
            BigDecimal total = new ReceiptItemDao().totalRounded(String.valueOf(receipt.getId()));
            int roundCompare = BigDecimal.ZERO.compareTo(total);
            if (roundCompare != 0) {
                int adjustmentMode = roundCompare > 0 ? 2 : 1;
                printer.printRecSubtotalAdjustment(adjustmentMode, "Округление", Math.abs(MoneyUtils.toMinorUnits(total)));
            }

            // Prints one total per payment entry, with the entry's key as the description and its
            // amount as both amounts; the map's iteration order sets the print order.
            for (String paymentType : receipt.getPaymentAmountsInfo().keySet()) {
                printer.printRecTotal(MoneyUtils.toMinorUnits(receipt.getPaymentAmountsInfo().get(paymentType)), MoneyUtils.toMinorUnits(receipt.getPaymentAmountsInfo().get(paymentType)), paymentType);
            }
            // Tag 1187 gets the receipt's location, or the current trade object's address when the
            // receipt has none. A failure here is only logged, and the receipt continues.
            try {
                if(CommonUtils.isPresent(receipt.getLocation())){
                    printer.fsWriteTag(1187, receipt.getLocation());
                }else
                    if(CommonUtils.isPresent(App.getInstance().getCurrentTradeObject().getAddress())){
                        printer.fsWriteTag(1187, App.getInstance().getCurrentTradeObject().getAddress());
                    }
            }
            catch (Exception e){
                Logger2.logError(e);
            }
            // The phone number gets a "+" prefix and takes precedence; the email is written only
            // when no phone is present.
            if (CommonUtils.isPresent(receipt.getPhoneNotificationAddress())) {
                printer.fsWriteCustomerPhone("+" + receipt.getPhoneNotificationAddress());
            } else if (CommonUtils.isPresent(receipt.getEmailNotificationAddress())) {
                printer.fsWriteCustomerEmail(receipt.getEmailNotificationAddress());
            }
            if (CommonUtils.isPresent(receipt.getCashierInn())) {
                this.printer.fsWriteTag(1203, receipt.getCashierInn());
            }

            // Counters are read before endFiscalReceipt and each is incremented by one to give
            // this receipt's receipt and document numbers. These are stored on the ReceiptDto
            // before the receipt is closed.
            ClosedReceiptInfo closedReceipt = readClosedReceiptInfo();
            closedReceipt.setReceiptNumber(closedReceipt.getReceiptNumber() + 1);
            closedReceipt.setDocNumber(closedReceipt.getDocNumber() + 1);

            receipt.setShiftNumber(closedReceipt.getShiftNumber());
            receipt.setReceiptNumber(closedReceipt.getReceiptNumber().toString());

            printer.endFiscalReceipt(true);

            // After closing, a fresh FS status read supplies the drive serial, parsed as a long,
            // and the fiscal document number.
            FSReadDayParameters dayParameters = new FSReadDayParameters();
            FSReadStatus fsReadStatus = new FSReadStatus();
            fsReadStatus.setSysPassword(30);
            dayParameters.setSysPassword(30);

            printer.fsReadDayParameters(dayParameters);
            printer.fsReadStatus(fsReadStatus);

            closedReceipt.setFiscalDriveNumber(Long.parseLong(fsReadStatus.getFsSerial()));
            closedReceipt.setFiscalDocumentNumber(fsReadStatus.getDocNumber());

            // The incremented document number locates the closed document in the FS, and its sign
            // and date-time fill the result.
            FSFindDocument findResponse = new FSFindDocument(30, closedReceipt.getDocNumber());
            printer.fsFindDocument(findResponse);

            closedReceipt.setFiscalSign(findResponse.getDocument().getDocSign());
            // Only year, month, day, hour and minute are set, so seconds and milliseconds keep the
            // current clock's values; the month is copied exactly as the document returns it.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, findResponse.getDocument().getDateTime().getYear());
            calendar.set(Calendar.MONTH, findResponse.getDocument().getDateTime().getMonth());
            calendar.set(Calendar.DAY_OF_MONTH, findResponse.getDocument().getDateTime().getDay());
            calendar.set(Calendar.HOUR_OF_DAY, findResponse.getDocument().getDateTime().getHours());
            calendar.set(Calendar.MINUTE, findResponse.getDocument().getDateTime().getMinutes());
            closedReceipt.setFiscalDocumentTime(calendar);

            // Back is the total minus every payment amount, so a total of 100 with one payment of
            // 120 gives -20.
            BigDecimal back = receipt.getTotalAmount();
            for (String paymentType : receipt.getPaymentAmountsInfo().keySet()){
                back = MoneyUtils.subtract(back, receipt.getPaymentAmountsInfo().get(paymentType));
            }
            closedReceipt.setBack(back);

            return closedReceipt;
        } catch (Exception e) {
            Logger2.logError(e);
            throw e;
        }


    }

    @SneakyThrows
    @Override
    public void setUtmRegistration(UtmRegistration utmRegistration) {
        Cheque info = utmRegistration.getCheque();
        ChequeResponse response = utmRegistration.getChequeResponse();
        printText(info.getName());
        feedLines(1);
        showMessage(CommonUtils.justifyBetween(String.format("ИНН: %s", info.getInn()),
                String.format("КПП: %s", CommonUtils.isPresent(info.getKpp()) ? info.getKpp() : "-"), getLineWidth()));
        showMessage(CommonUtils.justifyBetween(String.format("Касса: %s", info.getKassa()),
                String.format("Смена: %s", info.getShift()), getLineWidth()));
        showMessage(CommonUtils.justifyBetween(String.format("Чек: %s", info.getNumber()),
                String.format("Дата: %s", DateFormats.dateTimeFormat().format(
                        DateFormats.dateTimeCompactFormat().parse(
                                info.getDatetime()))), getLineWidth()));
        feedLines(1);
        printQrCode(response.getUrl());

        feedLines(1);
        showMessage(CommonUtils.insertEvery(response.getSign(), ' ', 2));
        feedLines(4);
    }

    /**
     * Used by setUtmRegistration for the response URL; the payload is also set as the barcode
     * label.
     */
    private void printQrCode(String qrDataString) {
        PrinterBarcode barcode = new PrinterBarcode();
        barcode.setText(qrDataString);
        barcode.setLabel(qrDataString);
        barcode.setType(21);
        barcode.setBarWidth(4);
        printer.printBarcode(barcode);
    }

    /**
     * Each header is printed only when present. The result carries the day number only, because
     * the document and receipt numbers are cleared after reading.
     */
    @Override
    public ClosedReceiptInfo depositCash(final String firstHeader, final String secondHeader, final BigDecimal total) {
        if (!getShiftState().isOpen()) {
            connect();
        }
        if (CommonUtils.isPresent(firstHeader)) {
            showMessage(firstHeader);
        }
        if (CommonUtils.isPresent(secondHeader)) {
            showMessage(secondHeader);
        }
        printer.resetPrinter();
        // Receipt type 1 with a printRecCash line. firstHeader and secondHeader are printed before the
        // printer is reset and the receipt opened.
        printer.setFiscalReceiptType(1);
        printer.beginFiscalReceipt(true);
        printer.printRecCash(MoneyUtils.toMinorUnits(total));
        printer.printRecTotal(0, MoneyUtils.toMinorUnits(total), "0");
        printer.endFiscalReceipt(true);

        feedLines(3);
        // Counters are read after endFiscalReceipt and three feed lines, so they reflect the
        // device state after this document.
        ClosedReceiptInfo info = readClosedReceiptInfo();
        info.setDocNumber(null);
        info.setReceiptNumber(null);
        return info;
    }

    /**
     * Reads the FS day parameters and status with password 30 and builds a ClosedReceiptInfo from
     * the FS document counter, the day number and the day's receipt counter, with the second
     * argument null. The values are whatever the device holds at call time, so callers that read
     * before a receipt is closed add one themselves.
     */
    private ClosedReceiptInfo readClosedReceiptInfo() {
        FSReadDayParameters readDayParameters = new FSReadDayParameters();
        FSReadStatus readStatus = new FSReadStatus();
        readStatus.setSysPassword(30);
        readDayParameters.setSysPassword(30);

        printer.fsReadDayParameters(readDayParameters);
        printer.fsReadStatus(readStatus);

        return new ClosedReceiptInfo(Long.valueOf(readStatus.getDocNumber()), null,
                Long.valueOf(readDayParameters.getDayNumber()), Long.valueOf(readDayParameters.getReceiptNumber()));
    }

    /**
     * Headers are printed only when present, and the result carries the day number only, as in
     * depositCash.
     */
    @Override
    public ClosedReceiptInfo payOutCash(final String firstHeader, final String secondHeader, final BigDecimal total) {
        if (!getShiftState().isOpen()) {
            connect();
        }
        if (CommonUtils.isPresent(firstHeader)) {
            showMessage(firstHeader);
        }
        if (CommonUtils.isPresent(secondHeader)) {
            showMessage(secondHeader);
        }
        printer.resetPrinter();
        // Same flow as depositCash, but with receipt type 2.
        printer.setFiscalReceiptType(2);
        printer.beginFiscalReceipt(true);
        printer.printRecCash(MoneyUtils.toMinorUnits(total));
        printer.printRecTotal(0, MoneyUtils.toMinorUnits(total), "0");
        printer.endFiscalReceipt(true);

        feedLines(3);
        ClosedReceiptInfo info = readClosedReceiptInfo();
        info.setDocNumber(null);
        info.setReceiptNumber(null);
        return info;
    }

    @Override
    public ClosedReceiptInfo printCorrectionReceipt(BigDecimal total, ReceiptDtoType correctionReceiptType,
                                                    CorrectionPaymentType correctionType, EnumVat vatCode,
                                                    CorrectionReason correctionReason, String description, long documentTime, String documentNumber, TaxSystemCodeDto taxCode, boolean isFl) {

        // Accepts only a sale or purchase correction, in cash, without VAT and with an empty
        // description. A sale is sent as type 1 and a purchase as type 3.
        if (correctionReceiptType != ReceiptDtoType.CORRECTION_SALE && correctionReceiptType != ReceiptDtoType.CORRECTION_PURCHASE) {
            throw new RuntimeException("Тип коррекции не поддерживается");
        }
        if (correctionType != CorrectionPaymentType.CASH) {
            throw new RuntimeException("Поддерживается только коррекция наличными");
        }
        if (!CommonUtils.isEmpty3(description)) {
            throw new RuntimeException("Указание причины коррекции не поддерживается");
        }

        // The VAT must be given and must be EnumVat.VAT_NOT; any other rate is rejected with its
        // name in the message.
        if (vatCode == null) {
            throw new RuntimeException("НДС не указана");
        }
        if (vatCode != EnumVat.VAT_NOT) {
            throw new RuntimeException(String.format("%s - не поддерживается", vatCode.getName()));
        }

        // The total is sent in minor units together with the type code chosen from the correction
        // type.
        printer.fsPrintCorrectionReceipt(correctionReceiptType == ReceiptDtoType.CORRECTION_SALE ? 1 : 3, MoneyUtils.toMinorUnits(total));

        // Counters are read after printing and both numbers are incremented by one; the change is
        // fixed at zero.
        ClosedReceiptInfo closedReceiptInfo = readClosedReceiptInfo();
        closedReceiptInfo.setReceiptNumber(closedReceiptInfo.getReceiptNumber() + 1);
        closedReceiptInfo.setDocNumber(closedReceiptInfo.getDocNumber() + 1);
        closedReceiptInfo.setBack(BigDecimal.ZERO);
        return closedReceiptInfo;
    }

    /**
     * Disables and closes the device, then clears the field. If either call throws a
     * JposException, its stack trace is printed and the field keeps the old printer. With no
     * printer the method does nothing.
     */
    @Override
    public void disconnect() {
        try {
            if (printer != null) {
                printer.setDeviceEnabled(false);
                printer.close();
                printer = null;
            }
        } catch (jpos.JposException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads host, port and wait interval from fields 1 to 3 of row 1 of table 0x0f. Port and
     * interval are parsed with Integer.parseInt, so a non-numeric value throws
     * NumberFormatException. The connection type is reported as BLUETOOTH, and the remaining
     * fields are 0 or null.
     */
    @Override
    public OfdSettings getOfdSettings() {
        String host = printer.readTable(0x0f, 0x01, 1);
        String port = printer.readTable(0x0f, 0x01, 2);
        String intervalWaitingOfdTime = printer.readTable(0x0f, 0x01, 3);
        return new OfdSettings(host, Integer.parseInt(port), null, OfdSettings.ConnectionType.BLUETOOTH, Integer.parseInt(intervalWaitingOfdTime), 0, null);
    }

    /**
     * Writes the same three fields that getOfdSettings reads, with the numbers as decimal strings.
     */
    @Override
    public void setOfdSettings(OfdSettings ofdSettings) {
        printer.writeTable(0x0f, 0x01, 1,ofdSettings.getHost());
        printer.writeTable(0x0f, 0x01, 2,String.valueOf(ofdSettings.getPort()));
        printer.writeTable(0x0f, 0x01, 3,String.valueOf(ofdSettings.getIntervalWaitingOfdTime()));
    }

    @Override
    public void cancelReceipt() {
        FSCommunicationStatus status =  printer.fsReadCommStatus();
        showMessage("Состояние обмена c ОФД");
        feedLines(1);
        showMessage("Состояние обмена: " + status.getCommunicationState());
        showMessage("Дата первого документа: " + status.getFirstUnsentDocumentDateTime());
        showMessage("Номер первого документа: " + status.getFirstUnsentDocumentNumber());
        showMessage("Не передано документов: " + status.getUnsentDocumentsCount());
        feedLines(3);
    }

    /**
     * Prints the slip through SlipPrinter, which draws it using this driver. A duplicate is
     * printed after sleeping duplicatePrintDelay milliseconds, and an interrupt during the sleep
     * skips it by throwing InterruptedException.
     */
    @Override
    public void printSlip(final Slip slip, final boolean isPrintDuplicate, final long duplicatePrintDelay) throws InterruptedException {
        SlipPrinter.printReceiptSlip(slip, this);
        if (isPrintDuplicate) {
            Thread.sleep(duplicatePrintDelay);
            SlipPrinter.printReceiptSlip(slip, this);
        }
    }

    @Override
    public void printText(String data) {
        // Text is centred within the width returned by getLineWidth().
        printer.printText(CommonUtils.center(data,getLineWidth()));
    }

    /**
     * Prints a loyalty ticket from the receipt's loyalty JSON. AMOUNT and PERCENT tickets show the
     * value and, when the limit is above zero, a minimum purchase; other types show point
     * balances. Any exception inside the outer try ends printing with no log and nothing thrown.
     */
    @Override
    public void printDocument(ReceiptDto receipt) {
        final LoyaltyDiscountInfoDto loyDiscountInfo = JsonUtils.fromJson(receipt.getLoyaltyInfo(), LoyaltyDiscountInfoDto.class);
        final LoyaltyTicketDto  ticket = loyDiscountInfo.getTicket();
        try {
            feedLines(3);
            showMessage("==============================");
            showMessage("##     ___    _    __   ___ ##");
            showMessage("##   ,' _/  .' \\  / /  / _/ ##");
            showMessage("##  _\\ `.  / o / / /_ / _/  ##");
            showMessage("## /___,' /_n_/ /___//___/  ##");
            showMessage("==============================");
            feedLines(1);
            printText(ticket.getName().toUpperCase());
            printText("билет программы лояльности");
            feedLines(1);
            if (ticket.getType() == LoyaltyTypeDto.AMOUNT) {
                printText(MoneyFormat.formatAmount(ticket.getValue()) + " руб.");
            } else if (ticket.getType() == LoyaltyTypeDto.PERCENT) {
                printText(MoneyFormat.formatAmount(ticket.getValue()) + "%");
            } else {
                printText( "Накопленные баллы");
            }
            feedLines(1);
            if (ticket.getType() == LoyaltyTypeDto.AMOUNT || ticket.getType() == LoyaltyTypeDto.PERCENT) {
                if(ticket.getLimit().compareTo(BigDecimal.ZERO) >0){
                    printText("Скидка доступна при покупке");
                    printText(" на сумму от " + MoneyFormat.formatRubles(ticket.getLimit()) + " руб.");
                }
                else
                {
                    printText("на любые покупки");
                }


            } else {

                final LoyaltyTicketDto loyTicket;
                // Balances come from the estimated ticket only when the receipt has a positive
                // loyalty point count; otherwise the base ticket is shown.
                if (receipt.getLoyaltyPoints() == null || receipt.getLoyaltyPoints() <= 0) {
                    loyTicket = ticket;
                } else {
                    loyTicket = loyDiscountInfo.getEstTicket();
                }
                showMessage("На начало: " + loyTicket.getBeginScore());
                showMessage("Начислено: " + loyTicket.getIncomeScore());
                showMessage("Списано: " + loyTicket.getOutcomeScore());
                showMessage("Итого: " + loyTicket.getEndScore());
                feedLines(1);
                printText("1 балл = " + loyTicket.getValue() + " руб. 1 балл");
                printText("начисляется за каждые " + loyTicket.getScore() + " руб.");
                printText("от стоимости покупки. Оплатить");
                printText("баллами можно до " + loyTicket.getLimit() + "% покупки.");
            }

            feedLines(1);
            printText("Воспользоваться скидкой можно:");
            final StringBuilder dateSb = new StringBuilder();
            // Begin and end dates are epoch milliseconds formatted as dd.MM.yyyy; without an end
            // date only the start is printed.
            dateSb.append("c ").append(new SimpleDateFormat("dd.MM.yyyy").format(new Date(ticket.getBeginDate())));
            if (ticket.getEndDate() != null) {
                dateSb.append(" по ").append(new SimpleDateFormat("dd.MM.yyyy").format(new Date(ticket.getEndDate())));
            }
            printText(dateSb.toString());
            feedLines(1);


                // A barcode failure for the client id is ignored, so the rest of the ticket still
                // prints.
                try{
                    PrinterBarcode barcode = new PrinterBarcode();
                    barcode.setText(loyDiscountInfo.getClientId());
                    barcode.setType(2);
                    barcode.setPrintType(2);
                    barcode.setBarWidth(2);
                    barcode.setHeight(100);
                    barcode.setTextPosition(3);
                    barcode.setTextFont(1);
                    barcode.setAspectRatio(3);
                    printer.printBarcode(barcode); }
                catch (Exception e)
                {

                }

            feedLines(1);
            printText("Идентификатор клиента:");
            printText(receipt.getLoyaltyClientId());
            feedLines(1);
            printText("ЖДЕМ ВАС СНОВА!");
            feedLines(3);

        } catch (Exception e) {
        }
    }

    /**
     * Prints one line exactly as given, without the centring that printText applies.
     */
    @Override
    public void showMessage(String data) {
        printer.printText(data);
    }

    /**
     * Each blank line is an empty printText call, so zero or a negative count prints nothing.
     */
    @Override
    public void feedLines(final int linesCount) {
        for (int i = 0; i < linesCount; i++) {
            printer.printText("");
        }
    }

    @Override
    public void printLines(List<String> lines) {
        printFooter(lines);
    }

    /**
     * A null list prints nothing, a null entry becomes one blank line, and any other entry prints
     * uncentred through showMessage. printLines and printSlipContent both route through here.
     */
    @Override
    public void printFooter(List<String> footer) {
        if (footer == null) {
            return;
        }
        for (String data : footer) {
            if (data == null) {
                feedLines(1);
            } else {
                showMessage(data);
            }
        }
    }
    @SneakyThrows
    @Override
    public String getSerialNumber() {
        throw new Exception("Операция не поддерживается");
    }
    @Override
    public void setRegistrationInfo(KktRegistrationInfo registrationInfo) {   }

    @Override
    public AdditionalRequisites getAdditionalRequisites() {
        return null;
    }

    @Override
    public AdditionalRequisites setAdditionalRequisites(AdditionalRequisites info) {
        return null;
    }

    @Override
    public KktDeviceInfo getDeviceInfo() {
        return null;
    }

    @Override
    public String getFirmwareVersion() {
        return "ШТРИХ-М";
    }

    @Override
    public void closeShift() {

    }

    @Override
    public void updateRegistration(KktRegistrationInfo info) {

    }

    @Override
    public void printDocumentCopy(int documentNumber) { }


}
