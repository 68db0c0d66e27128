/*
 * Adapts the application's KktDriver interface to the Astral fiscal device by turning each call
 * into request objects that AstralDriver sends over a socket. Most public methods follow the same
 * pattern: ensureConnected opens the link, one or more requests are sent, and disconnect closes it
 * in a finally block. The shared state is the connected flag and the receiptInProgress flag. The
 * two receipt methods reset any open check, open a new one, add goods, close it with payments, and
 * then read status and common info to build a ClosedReceiptInfo. Private helpers map application
 * values such as VAT rates, receipt types, quantities, discounts and calculation methods to device
 * codes, and several interface operations are refused with a RuntimeException.
 */
package com.melrinia.cashdesk.mobile.kkt.astral;

import com.melrinia.cashdesk.client.bean.DiscountType;
import com.melrinia.cashdesk.client.bean.KkmConnectionTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.PaymentType;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.hardware.astral.AstralDriver;
import com.melrinia.cashdesk.hardware.astral.Tracer;
import com.melrinia.cashdesk.hardware.astral.pojo.enums.DicountAllowanceCode;
import com.melrinia.cashdesk.hardware.astral.pojo.enums.ReceiptTypeCode;
import com.melrinia.cashdesk.hardware.astral.pojo.enums.VatCode;
import com.melrinia.cashdesk.hardware.astral.pojo.model.CashierInfo;
import com.melrinia.cashdesk.hardware.astral.pojo.model.CorrectionInfo;
import com.melrinia.cashdesk.hardware.astral.pojo.model.Extra;
import com.melrinia.cashdesk.hardware.astral.pojo.model.Ofd;
import com.melrinia.cashdesk.hardware.astral.pojo.request.AddGoods;
import com.melrinia.cashdesk.hardware.astral.pojo.request.Beep;
import com.melrinia.cashdesk.hardware.astral.pojo.request.BringMoney;
import com.melrinia.cashdesk.hardware.astral.pojo.request.CloseCheck;
import com.melrinia.cashdesk.hardware.astral.pojo.request.CloseShift;
import com.melrinia.cashdesk.hardware.astral.pojo.request.GetCommonInfo;
import com.melrinia.cashdesk.hardware.astral.pojo.request.GetRegistrationInfo;
import com.melrinia.cashdesk.hardware.astral.pojo.request.GetStatus;
import com.melrinia.cashdesk.hardware.astral.pojo.request.OpenCheck;
import com.melrinia.cashdesk.hardware.astral.pojo.request.OpenShift;
import com.melrinia.cashdesk.hardware.astral.pojo.request.Payment;
import com.melrinia.cashdesk.hardware.astral.pojo.request.Print;
import com.melrinia.cashdesk.hardware.astral.pojo.request.PrintEgaisSlip;
import com.melrinia.cashdesk.hardware.astral.pojo.request.PrintReport;
import com.melrinia.cashdesk.hardware.astral.pojo.request.ReportStatusOfSettlements;
import com.melrinia.cashdesk.hardware.astral.pojo.request.ResetCheck;
import com.melrinia.cashdesk.hardware.astral.pojo.request.SetDateTime;
import com.melrinia.cashdesk.hardware.astral.pojo.request.WithdrawMoney;
import com.melrinia.cashdesk.hardware.astral.pojo.response.CloseCheckResponse;
import com.melrinia.cashdesk.hardware.astral.pojo.response.GetCommonInfoResponse;
import com.melrinia.cashdesk.hardware.astral.pojo.response.GetStatusResponse;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptItemDao;
import com.melrinia.cashdesk.mobile.enums.CorrectionReason;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.Logger2;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.receipts.SlipPrinter;
import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
import com.melrinia.cashdesk.mobile.kkt.bean.ClosedReceiptInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.FnInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktDeviceInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.OfdSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.ShiftState;
import com.melrinia.cashdesk.mobile.kkt.bean.TrailingInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.astral.AstralConnectionSettings;
import com.melrinia.cashdesk.mobile.models.AdditionalRequisites;
import com.melrinia.cashdesk.mobile.models.CorrectionPaymentType;
import com.melrinia.cashdesk.mobile.models.EnumVat;
import com.melrinia.cashdesk.mobile.models.KktRegistrationInfo;
import com.melrinia.cashdesk.mobile.models.UtmRegistration;

import lombok.SneakyThrows;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AstralKkt
        implements KktDriver {

    /**
     * Host, port, login and passwords parsed once from the profile JSON in the constructor. Every
     * reconnect reads them from here.
     */
    private AstralConnectionSettings settings;

    /**
     * Replaced by a new AstralDriver on each real connect. It is only usable while connected is
     * true.
     */
    private AstralDriver driver;

    /**
     * True from just before driver.open() until disconnect closes the driver. While it is true,
     * connect returns early and reuses the current driver.
     */
    private boolean connected;

    /**
     * While true, disconnect does nothing. Nested calls made during printReceipt therefore cannot
     * close the socket that the receipt still needs.
     */
    private boolean receiptInProgress;

    /**
     * Translates the item's calculation method code into the code sent in AddGoods. For example, 0
     * becomes 4 and 4 becomes 5. A code outside 0 to 6 is not in the map, so get returns null and
     * that null is sent as the item's method.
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


    @Override
    public String getFirmwareVersion() {
        return "АСТРАЛ";
    }

    @Override
    public Integer getLineWidth() {
        return 32;
    }

    /**
     * Builds the settings from the profile and opens and then closes a connection. As a result, an
     * exception from opening the device reaches the caller of the constructor.
     */
    public AstralKkt(KktProfile kktProfile) {
        this.settings = JsonUtils.fromJson(kktProfile.getSettings(), AstralConnectionSettings.class);
        this.ensureConnected();
        this.disconnect();
    }

    @Override
    public KkmConnectionTypeDto getConnectionType() {
        return KkmConnectionTypeDto.SOCKET;
    }

    @Override
    public void openCashDrawer() {
        try {
            ensureConnected();
            driver.send(new PrintReport(1));
        } finally {
            disconnect();
        }
    }

    @Override
    public void connect() {
        try {
            ensureConnected();
            driver.send(new OpenShift(new CashierInfo(App.getInstance().getCashierName(), App.getInstance().getInn())));
        } finally {
            disconnect();
        }
    }

    @Override
    public void openShift() {
        try {
            ensureConnected();
            driver.send(new CloseShift(new CashierInfo(App.getInstance().getCashierName(), App.getInstance().getInn())));
        } finally {
            disconnect();
        }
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
    public List<com.melrinia.cashdesk.mobile.kkt.bean.CashierInfo> findCashiers(String token) {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public com.melrinia.cashdesk.mobile.kkt.bean.CashierInfo updateCashier(com.melrinia.cashdesk.mobile.kkt.bean.CashierInfo cashierForSave) {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public void reset() {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public KktDeviceInfo getDeviceInfo() {
        try {
            ensureConnected();
            KktDeviceInfo deviceInfo = new KktDeviceInfo();
            // GetCommonInfo and GetStatus are each sent twice, and every field comes from its own
            // fresh response. Long.parseLong throws NumberFormatException here if the FN number is
            // not purely digits. Unlike getFnInfo, this method does not catch that.
            deviceInfo.setFnNumber(Long.parseLong(driver.send(new GetCommonInfo()).getFnNum()));
            deviceInfo.setShiftOpen(driver.send(new GetStatus()).getShiftInfo().getOpen());
            deviceInfo.setDocumentNumber(driver.send(new GetStatus()).getCheckInfo().getNum().intValue());
            deviceInfo.setFnVersion(driver.send(new GetCommonInfo()).getFfdFnVer());
            return deviceInfo;
        } finally {
            disconnect();
        }
    }

    @Override
    public FnInfo getFnInfo() {
        try {
            ensureConnected();
            FnInfo fnInfo = new FnInfo();
            // A non-numeric FN number is swallowed, so the FN number stays unset while the rest of
            // the info is still filled.
            try {
                fnInfo.setFnNumber(Long.parseLong(driver.send(new GetCommonInfo()).getFnNum()));
            }catch (NumberFormatException e){
                //ignore
            }
            GetStatusResponse statusResponse = driver.send(new GetStatus());
            // Any failure in this block is logged by the outer catch, and the method returns null
            // instead of throwing. That includes a null last document. Callers must handle a null
            // FnInfo.
            fnInfo.setLastFdNumber(statusResponse.getFnInfo().getLastDoc().getNum().intValue());
            fnInfo.setDateTime(statusResponse.getDateTime());
            return fnInfo;
        } catch (Exception e){
            Logger2.logError(e);
            return null;
        }finally {
            disconnect();
        }
    }

    @Override
    public KktInfo getKktInfo() {
        try {
            ensureConnected();
            GetCommonInfoResponse kktInfo = driver.send(new GetCommonInfo());
            KktInfo info = new KktInfo();
            info.setModel(kktInfo.getModel());
            info.setDateTime(kktInfo.getDateTime());
            info.setFactoryNumber(kktInfo.getKktNum());
            return info;
        } finally {
            disconnect();
        }
    }

    /**
     * Pushes currentTime to the device clock. It returns true whenever SetDateTime completes, and
     * any exception from the send propagates to the caller after the disconnect.
     */
    @Override
    public boolean checkShiftDate(Date currentTime, boolean silent) {
        try {
            ensureConnected();
            driver.send(new SetDateTime(currentTime));
        } finally {
            disconnect();
        }
        return true;
    }

    @Override
    public ShiftState getShiftState() {
        try {
            ensureConnected();
            GetStatusResponse statusResponse = driver.send(new GetStatus());
            // The last document number falls back to 0 when the FN reports no last document. The
            // shift number and open flag are read directly from the same single status response.
            return new ShiftState(
                    statusResponse.getShiftInfo().getOpen(),
                    statusResponse.getShiftInfo().getNum().longValue(),
                    statusResponse.getFnInfo().getLastDoc() != null ? statusResponse.getFnInfo().getLastDoc().getNum().longValue() : 0L);

        } finally {
            disconnect();
        }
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
     * SneakyThrows lets the checked Exception thrown for a non-zero rounding difference leave a
     * method whose signature declares none.
     */
    @SneakyThrows
    @Override
    public ClosedReceiptInfo printReceipt(List<ReceiptItemDto> itemsToPrint, ReceiptDto receipt, boolean withExciseNumbers) {
        // These checks run before any connection is made, so a rejected receipt never touches the
        // device.
        CommonUtils.ensureNotBlocked(String.valueOf(receipt.getId()));
        // A receipt whose items leave any rounding difference is refused outright. Only an exact
        // zero, compared with compareTo so that scale is ignored, passes.
        BigDecimal rndDiff = new ReceiptItemDao().roundingDifference(String.valueOf(receipt.getId()));
        if (BigDecimal.ZERO.compareTo(rndDiff) != 0) {
            throw new Exception(App.getInstance().getString(R.string.rounding_not_support));
        }
        if (receipt.getTaxSystem() == null) {
            throw new IllegalArgumentException("Не выбрана система налогообложения");
        }
        try {
            // Set before connecting so that disconnect keeps the link open for the whole receipt.
            // The finally block clears it before its own disconnect, so the connection is closed
            // afterwards.
            receiptInProgress = true;
            ensureConnected();
            // Clears any check left open on the device by an earlier failed attempt, so OpenCheck
            // starts from a clean state.
            driver.send(new ResetCheck());
            driver.send(new OpenCheck(
                    new CashierInfo(receipt.getCashierName(), receipt.getCashierInn()),
                    toReceiptTypeCode(ReceiptDtoType.fromCode(receipt.getReceiptType().getCode())),
                    receipt.getTaxSystem().getCode(),
                    null,
                    null
            ));
            // Items are added in list order, each as one AddGoods request built by toGoodsRequest.
            // An empty list sends no goods before CloseCheck.
            for (ReceiptItemDto itemDto : itemsToPrint) {
                driver.send(toGoodsRequest(itemDto));
            }

            String email = CommonUtils.isNullOrBlank(receipt.getEmailNotificationAddress()) ? null : receipt.getEmailNotificationAddress();
            String phone = CommonUtils.isNullOrBlank(receipt.getPhoneNotificationAddress()) ? email : receipt.getPhoneNotificationAddress();
            // Each payment bucket is looked up by the PaymentType description, converted to minor
            // units and narrowed to int. The sum of the buckets is what the device settles against
            // the goods, and it reports any excess as change.
            CloseCheckResponse closeCheckResponse = driver.send(new CloseCheck(
                    phone,
                    new Payment(
                            (int) MoneyUtils.toMinorUnits(receipt.getPaymentAmountsInfo().get(PaymentType.CASH.getDescription())),
                            (int) MoneyUtils.toMinorUnits(receipt.getPaymentAmountsInfo().get(PaymentType.CARD.getDescription())),
                            (int) MoneyUtils.toMinorUnits(receipt.getPaymentAmountsInfo().get(PaymentType.PREPAYMENT.getDescription())),
                            (int) MoneyUtils.toMinorUnits(receipt.getPaymentAmountsInfo().get(PaymentType.POSTPAYMENT.getDescription())),
                            (int) MoneyUtils.toMinorUnits(receipt.getPaymentAmountsInfo().get(PaymentType.OTHER.getDescription())))
                            , null
            ));
            // The receipt's date and time come from the FN's last document after closing, not from
            // the phone clock. The Calendar's initial value is overwritten.
            Calendar reportDateTime = Calendar.getInstance();
            GetStatusResponse getStatusResponse = driver.send(new GetStatus());
            reportDateTime.setTime(getStatusResponse.getFnInfo().getLastDoc().getDateTime());
            long fnSerial = Long.parseLong(driver.send(new GetCommonInfo()).getFnNum());
            // The passed-in receipt DTO is mutated with the device's shift and check numbers, so
            // the caller sees them without reading the return value.
            receipt.setShiftNumber(closeCheckResponse.getShiftNum().longValue());
            receipt.setReceiptNumber(String.valueOf(closeCheckResponse.getCheckNum()));
            return new ClosedReceiptInfo(
                    (long) closeCheckResponse.getCheckNum().intValue(),
                    MoneyUtils.fromMinorUnits((long) closeCheckResponse.getChangeSum().intValue()),
                    (long) closeCheckResponse.getShiftNum().intValue(),
                    (long) closeCheckResponse.getFiscalDocNum().intValue(),
                    fnSerial,
                    Long.parseLong(closeCheckResponse.getFiscalSign()),
                    reportDateTime
            );

        } catch (Exception e) {
            Logger2.logError(e);
            // On any failure the open check is reset so that it does not block the next receipt. A
            // failure of that reset is only logged, and the original exception is rethrown.
            try {
                driver.send(new ResetCheck());
            } catch (Exception e1) {
                Logger2.logError(e1);
            }
            throw e;
        } finally {
            receiptInProgress = false;
            disconnect();
        }
    }

    @Override
    public void setUtmRegistration(UtmRegistration utmRegistration) {
        try {
            ensureConnected();
            // Shift and number are narrowed to int with intValue. The URL and signature returned
            // by the UTM are passed to the device's EGAIS slip request together with the KPP.
            driver.send(new PrintEgaisSlip(
                    utmRegistration.getCheque().getShift().intValue(),
                    utmRegistration.getCheque().getNumber().intValue(),
                    utmRegistration.getCheque().getKpp(),
                    utmRegistration.getChequeResponse().getUrl(),
                    utmRegistration.getChequeResponse().getSign(),
                    null)
            );
        } finally {
            disconnect();
        }
    }

    @Override
    public ClosedReceiptInfo depositCash(String firstHeader, String secondHeader, BigDecimal amount) {
        try {
            ensureConnected();
            // The headers are printed through showMessage on the connection already opened above.
            // showMessage itself never connects.
            if (CommonUtils.isPresent(firstHeader)) {
                showMessage(firstHeader);
            }
            if (CommonUtils.isPresent(secondHeader)) {
                showMessage(secondHeader);
            }
            driver.send(new BringMoney((int) MoneyUtils.toMinorUnits(amount)));
            GetStatusResponse statusResponse = driver.send(new GetStatus());
            // Only the shift number is known for a cash deposit. The check number, change and
            // other fields are left null.
            return new ClosedReceiptInfo(
                    null, null,
                    statusResponse.getShiftInfo().getNum().longValue(),
                    null
            );
        } finally {
            disconnect();
        }
    }

    @Override
    public ClosedReceiptInfo payOutCash(String firstHeader, String secondHeader, BigDecimal amount) {
        try {
            ensureConnected();
            if (CommonUtils.isPresent(firstHeader)) {
                showMessage(firstHeader);
            }
            if (CommonUtils.isPresent(secondHeader)) {
                showMessage(secondHeader);
            }
            // Same sequence as depositCash, but money is withdrawn instead of brought in.
            driver.send(new WithdrawMoney((int) MoneyUtils.toMinorUnits(amount)));
            GetStatusResponse statusResponse = driver.send(new GetStatus());
            return new ClosedReceiptInfo(
                    null, null,
                    statusResponse.getShiftInfo().getNum().longValue(),
                    null
            );
        } finally {
            disconnect();
        }
    }

    @Override
    public ClosedReceiptInfo printCorrectionReceipt(BigDecimal sum, ReceiptDtoType receiptType, CorrectionPaymentType paymentType, EnumVat vat, CorrectionReason correctionReason, String description, long documentDate,
                                                    String documentNumber, TaxSystemCodeDto taxSystem, boolean fiscalPrint) {
        // Only the sale and purchase correction types reach the device. Every check below runs
        // before connecting, so invalid input never opens a check.
        if (receiptType != ReceiptDtoType.CORRECTION_SALE && receiptType != ReceiptDtoType.CORRECTION_PURCHASE) {
            throw new RuntimeException("Тип коррекции не поддерживается");
        }

        if (CommonUtils.isEmpty3(description)) {
            throw new RuntimeException("Описание коррекции не указана");
        }
        if (documentDate == 0) {
            throw new RuntimeException("Дата документа не указана");
        }
        if (CommonUtils.isEmpty3(documentNumber)) {
            throw new RuntimeException("Номер документа не указан");
        }
        if (vat == null) {
            throw new RuntimeException("НДС не указана");
        }

        try {
            ensureConnected();
            driver.send(new ResetCheck());
            driver.send(new OpenCheck(
                    new CashierInfo(App.getInstance().getCashierName(), App.getInstance().getInn()),
                    toReceiptTypeCode(receiptType),
                    taxSystem.getCode(),
                    new CorrectionInfo(
                            toCorrectionReasonCode(correctionReason),
                            description,
                            documentDate == 0 ? null : new Date(documentDate),
                            documentNumber
                    ),
                    null
            ));

            int amount = (int) MoneyUtils.toMinorUnits(sum);
            // The correction is sent as one unnamed item: quantity 1 (scaled to 10000 units), the
            // VAT code from vat, calculation method code 4, and the whole sum as the price.
            driver.send(new AddGoods(
                    null, null, null, toQuantityUnits(BigDecimal.ONE), null, toVatCode(vat.getValue()),
                    4, amount, null
            ));

            // The whole amount goes to exactly one of cash or card, depending on paymentType. Any
            // other payment type leaves both null.
            Integer cash = paymentType == CorrectionPaymentType.CASH ? Integer.valueOf(amount) : null;
            Integer card = paymentType == CorrectionPaymentType.CARD ? Integer.valueOf(amount) : null;

            CloseCheckResponse closeCheckResponse = driver.send(new CloseCheck(
                    null,
                    new Payment(cash, card, null, null, null),
                    null
                    )
            );
            // The result is built in the same way as in printReceipt: the date comes from the FN's
            // last document, and the FN number is read from a separate GetCommonInfo.
            Calendar reportDateTime = Calendar.getInstance();
            GetStatusResponse getStatusResponse = driver.send(new GetStatus());
            reportDateTime.setTime(getStatusResponse.getFnInfo().getLastDoc().getDateTime());
            GetCommonInfoResponse infoResponse = driver.send(new GetCommonInfo());

            return new ClosedReceiptInfo(
                    (long) closeCheckResponse.getCheckNum().intValue(),
                    MoneyUtils.fromMinorUnits((long) closeCheckResponse.getChangeSum().intValue()),
                    (long) closeCheckResponse.getShiftNum().intValue(),
                    (long) closeCheckResponse.getFiscalDocNum().intValue(),
                    Long.parseLong(infoResponse.getFnNum()),
                    Long.parseLong(closeCheckResponse.getFiscalSign()),
                    reportDateTime);
        } finally {
            disconnect();
        }
    }

    @Override
    public OfdSettings getOfdSettings() {
        try {
            ensureConnected();
            Ofd ofd = driver.send(new GetRegistrationInfo()).getRegistrationInfo().getOfd();
            // Integer.parseInt throws NumberFormatException if the device reports a non-numeric
            // OFD port. The exception propagates after the disconnect.
            return new OfdSettings(
                    ofd.getName(),
                    ofd.getInn(),
                    ofd.getUrl(),
                    Integer.parseInt(ofd.getPort()));
        } finally {
            disconnect();
        }
    }

    @Override
    public void setOfdSettings(OfdSettings ofdSettings) {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public void setRegistrationInfo(KktRegistrationInfo kktRegistrationInfo) {

    }

    @Override
    public void cancelReceipt() {
        try {
            ensureConnected();
            driver.send(new ReportStatusOfSettlements());
        } finally {
            disconnect();
        }
    }

    @Override
    public void printDocument(ReceiptDto receipt) {}

    @Override
    public AdditionalRequisites setAdditionalRequisites(AdditionalRequisites additionalRequisites) {
        return null;
    }

    @Override
    public AdditionalRequisites getAdditionalRequisites() {
        return null;
    }

    @Override
    public void closeShift() {
    }

    @Override
    public void printDocumentCopy(int documentNumber) {
    }

    @Override
    public void updateRegistration(KktRegistrationInfo registrationInfo) {
    }

    @Override
    public void printSlip(Slip slip, boolean isCopy, long delay) throws InterruptedException {
        try {
            ensureConnected();
            SlipPrinter.printReceiptSlip(slip, this);
            // The slip is printed once. For a copy, the device beeps, the thread sleeps for delay
            // milliseconds and the slip is printed again, all inside the one connection opened
            // here.
            if (isCopy) {
                driver.send(new Beep(250, 0, 1));
                Thread.sleep(delay);
                SlipPrinter.printReceiptSlip(slip, this);
            }
        } finally {
            disconnect();
        }
    }

    /**
     * Requires an open connection. It uses the current driver directly, so callers must wrap it in
     * ensureConnected and disconnect, as depositCash and printFooter do.
     */
    @Override
    public void showMessage(String message) {
        driver.send(new Print(message, true));
    }

    @Override
    public void printText(String text) {
        showMessage(text);
    }

    @Override
    public void feedLines(int count) {
        showMessage("#M#");
    }

    @Override
    public void printLines(List<String> list) {
        printFooter(list);
    }

    @Override
    public void printFooter(List<String> footer) {
        // A null list returns without connecting. An empty list connects and disconnects without
        // sending anything.
        if (footer == null) {
            return;
        }
        try {
            ensureConnected();
            for (String line : footer) {
                // A null entry is sent through feedLines, which prints a fixed marker line
                // instead of text.
                if (line == null) {
                    feedLines(1);
                } else {
                    showMessage(line);
                }
            }
        } finally {
            disconnect();
        }
    }

    @Override
    public void printSlipContent(String slipContent, String header) {
        // The limit of -1 keeps trailing empty strings. For example, "a\nb\n" becomes "a", "b" and
        // "", and each part is printed as its own line.
        printFooter(Arrays.asList(slipContent.split("\n", -1)));
    }

    /**
     * Exposes the raw GetCommonInfoResponse in a connection of its own, for callers that need
     * fields that KktInfo does not copy.
     */
    public GetCommonInfoResponse getCommonInfo() {
        try {
            ensureConnected();
            return driver.send(new GetCommonInfo());
        } finally {
            disconnect();
        }
    }

    private AddGoods toGoodsRequest(ReceiptItemDto itemDto) {
        Extra extra = null;
        // A discount is attached only when both its type and amount are present. The amount is
        // negated before the minor-unit conversion, so a discount of 5 is sent as the minor units
        // of -5.
        if (itemDto.getDiscountType() != null && itemDto.getDiscount() != null) {
            extra = new Extra(
                    toDiscountCode(itemDto.getDiscountType()),
                    (int) MoneyUtils.toMinorUnits(itemDto.getDiscount().multiply(new BigDecimal("-1")))
            );
        }
        return new AddGoods(
                null,
                null,
                itemDto.getDescription(),
                toQuantityUnits(itemDto.getQuantity()),
                null,
                toVatCode(itemDto.getVatValue()),
                calcMethodCodes.get(itemDto.getCalculationMethod().getCode()),
                (int) MoneyUtils.toMinorUnits(itemDto.getPrice()),
                extra
        );
    }

    /**
     * compareTo ignores scale, so 20, 20.0 and 20.00 all map to VAT_20. A null rate, or any rate
     * not listed, such as 12, becomes VAT_NOT.
     */
    private VatCode toVatCode(BigDecimal vatValue) {
        if (vatValue == null) {
            return VatCode.VAT_NOT;
        }
        if ((new BigDecimal("18")).compareTo(vatValue) == 0) {
            return VatCode.VAT_18;
        }
        if ((new BigDecimal("20")).compareTo(vatValue) == 0) {
            return VatCode.VAT_20;
        }
        if ((new BigDecimal("10")).compareTo(vatValue) == 0) {
            return VatCode.VAT_10;
        }

        if ((new BigDecimal("118")).compareTo(vatValue) == 0) {
            return VatCode.VAT_118;
        }
        if ((new BigDecimal("120")).compareTo(vatValue) == 0) {
            return VatCode.VAT_120;
        }
        if ((new BigDecimal("110")).compareTo(vatValue) == 0) {
            return VatCode.VAT_110;
        }
        if ((new BigDecimal("0")).compareTo(vatValue) == 0) {
            return VatCode.VAT_0;
        }
        return VatCode.VAT_NOT;
    }

    /**
     * Returns null for a null type and for any type outside the six listed. That null is then
     * passed to OpenCheck.
     */
    private ReceiptTypeCode toReceiptTypeCode(ReceiptDtoType receiptType) {
        if (receiptType == null) {
            return null;
        }
        switch (receiptType) {
            case SALE: return ReceiptTypeCode.SELL;
            case SALE_RETURN: return ReceiptTypeCode.SELL_REFUND;
            case PURCHASE: return ReceiptTypeCode.BUY;
            case PURCHASE_RETURN: return ReceiptTypeCode.BUY_REFUND;
            case CORRECTION_SALE: return ReceiptTypeCode.SELL_CORRECTION;
            case CORRECTION_PURCHASE: return ReceiptTypeCode.BUY_CORRECTION;
            default: return null;
        }
    }

    private Integer toCorrectionReasonCode(CorrectionReason correctionReason) {
        if (correctionReason == null) {
            return null;
        }
        // BY_INDEPENDENT maps to 0 and every other non-null reason maps to 1.
        return correctionReason == CorrectionReason.BY_INDEPENDENT ? 0 : 1;
    }

    private Integer toQuantityUnits(BigDecimal quantity) {
        if (quantity == null) {
            return null;
        }
        // The quantity is multiplied by 10000 and truncated to int. For example, 2 is sent as
        // 20000 and 0.5 as 5000.
        return MoneyUtils.multiply(0, quantity, new BigDecimal("10000")).intValue();
    }

    private DicountAllowanceCode toDiscountCode(DiscountType discountType) {
        if (discountType == null) {
            return null;
        }
        // PERCENT maps to DISCOUNT and SUM maps to ALLOWANCE. Any other type yields null.
        switch (discountType) {
            case PERCENT: return DicountAllowanceCode.DISCOUNT;
            case SUM: return DicountAllowanceCode.ALLOWANCE;
            default: return null;
        }
    }

    /**
     * Every public method starts here. If a connection is already open, the call is a no-op, so
     * nested calls share one socket.
     */
    private void ensureConnected() {
        connect(settings.getLogin(), settings.getPassword());
    }

    private void connect(String login, String password) {
        if (connected) {
            return;
        }
        // The tracer logs each raw line at debug level. Lines from the device are prefixed with <<
        // and lines sent to it with >>.
        driver = new AstralDriver(
                login,
                password,
                settings.getHost(),
                settings.getPort(),
                settings.getConnectionPassword(),
                new Tracer() {
                    @Override
                    public void traceInput(String line) {
                        Logger2.logDebug(" << " + line);
                    }

                    @Override
                    public void traceOutput(String line) {
                        Logger2.logDebug(" >> " + line);
                    }
                }
        );
        // The flag is set before open(). If open() throws, the flag is already true, so a caller's
        // disconnect in finally still closes this driver.
        connected = true;
        driver.open();
    }

    // Keeps the connection open while a receipt is being printed
    @Override
    public void disconnect() {
        // There is no reference counting. The first disconnect outside a receipt closes the link
        // even if an outer method opened it, and that method's next send fails unless it
        // reconnects.
        if (!connected || receiptInProgress) {
            return;
        }
        // This only closes the socket. The next ensureConnected builds a new
        // AstralDriver and opens it again.
        driver.close();
        connected = false;
    }

    @SneakyThrows
    @Override
    public String getSerialNumber() {
        throw new Exception("Операция не поддерживается");
    }
}
