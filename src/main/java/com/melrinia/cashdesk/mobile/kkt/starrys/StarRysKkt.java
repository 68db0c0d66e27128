/*
 * Drives a StarRys fiscal register through the KktDriver interface. It turns receipts,
 * corrections, cashier lists, header and footer text and OFD settings into device requests, sent
 * over a USB or HTTP transport chosen from the profile settings. Nearly every operation passes
 * through execute, which first makes sure a cashier table position for the logged-in app user is
 * known and stored on the transport, claiming a free slot if needed. Device configuration is read
 * and written as table fields through readTableValue and writeTableValue. Receipt printing runs a
 * fixed sequence: ensure an open shift, cancel any unfinished document, open it, add lines and
 * attributes, then close with payments.
 */
package com.melrinia.cashdesk.mobile.kkt.starrys;

import com.melrinia.cashdesk.client.bean.CalculationMethodDto;
import com.melrinia.cashdesk.client.bean.KkmConnectionTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.PaymentType;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.hardware.starrys.StarrysException;
import com.melrinia.cashdesk.hardware.starrys.command.AbstractRequest2;
import com.melrinia.cashdesk.hardware.starrys.command.AddReceiptLineRequest;
import com.melrinia.cashdesk.hardware.starrys.command.CancelDocumentRequest;
import com.melrinia.cashdesk.hardware.starrys.command.CloseDocumentRequest;
import com.melrinia.cashdesk.hardware.starrys.command.MakeCorrectionDocumentRequest;
import com.melrinia.cashdesk.hardware.starrys.command.AddPhoneAttrRequest;
import com.melrinia.cashdesk.hardware.starrys.command.CloseTurnRequest;
import com.melrinia.cashdesk.hardware.starrys.command.CutPaperRequest;
import com.melrinia.cashdesk.hardware.starrys.command.LongDeviceStatusRequest;
import com.melrinia.cashdesk.hardware.starrys.command.FeedPaperRequest;
import com.melrinia.cashdesk.hardware.starrys.command.OpenCashDrawerCommand;
import com.melrinia.cashdesk.hardware.starrys.command.OpenDocumentRequest;
import com.melrinia.cashdesk.hardware.starrys.command.OpenTurnRequest;
import com.melrinia.cashdesk.hardware.starrys.command.AddLineAttrRequest;
import com.melrinia.cashdesk.hardware.starrys.command.PrintStringRequest;
import com.melrinia.cashdesk.hardware.starrys.command.GetTableFieldRequest;
import com.melrinia.cashdesk.hardware.starrys.command.SetTableFieldRequest;
import com.melrinia.cashdesk.hardware.starrys.enums.CloseFiscalModeCommand;
import com.melrinia.cashdesk.hardware.starrys.enums.CorrectionType;
import com.melrinia.cashdesk.hardware.starrys.enums.Mode;
import com.melrinia.cashdesk.hardware.starrys.enums.PaymentAttribute;
import com.melrinia.cashdesk.hardware.starrys.enums.ReceiptType;
import com.melrinia.cashdesk.hardware.starrys.enums.RegistrationTable;
import com.melrinia.cashdesk.hardware.starrys.enums.Table;
import com.melrinia.cashdesk.hardware.starrys.enums.TaxMode;
import com.melrinia.cashdesk.hardware.starrys.enums.Vat;
import com.melrinia.cashdesk.hardware.starrys.model.DeviceInfo2;
import com.melrinia.cashdesk.hardware.starrys.model.CalendarDate;
import com.melrinia.cashdesk.hardware.starrys.response.Response2;
import com.melrinia.cashdesk.hardware.starrys.response.DocumentResponse;
import com.melrinia.cashdesk.hardware.starrys.response.DocumentNumberResponse;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptItemDao;
import com.melrinia.cashdesk.mobile.logging.ServerLog;
import com.melrinia.cashdesk.mobile.enums.CorrectionReason;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.bean.CashierInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.ClosedReceiptInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.FnInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktDeviceInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.OfdSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.ShiftState;
import com.melrinia.cashdesk.mobile.kkt.bean.TrailingInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.star_rys.StarRysConnectionSettings;
import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
import com.melrinia.cashdesk.mobile.kkt.receipts.SlipPrinter;
import com.melrinia.cashdesk.mobile.models.AdditionalRequisites;
import com.melrinia.cashdesk.mobile.models.CorrectionPaymentType;
import com.melrinia.cashdesk.mobile.models.EnumVat;
import com.melrinia.cashdesk.mobile.models.KktRegistrationInfo;
import com.melrinia.cashdesk.mobile.models.UtmRegistration;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.Logger2;
import com.melrinia.cashdesk.mobile.util.AppUtils;
import com.melrinia.cashdesk.mobile.json.JsonUtils;

import java.math.BigDecimal;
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

import lombok.SneakyThrows;

public class StarRysKkt implements KktDriver {
    /**
     * Transport chosen in the constructor. Its timeout value is what execute and updateCashier use
     * to cache the cashier's table position, with null meaning not yet resolved.
     */
    private StarrysTransport connection;
    // Calculation method code -> StarRys payment attribute code
    private static final Map<Integer, Integer> ATTRIBUTE_CODES = new HashMap<Integer, Integer>() {{
        // Keys are CalculationMethodDto codes and values are PaymentAttribute codes, so method 0
        // maps to attribute 4 and method 4 to attribute 5. A method code outside 0–6 gets null
        // from the map.
        put(0, 4);
        put(1, 1);
        put(2, 2);
        put(3, 3);
        put(4, 5);
        put(5, 6);
        put(6, 7);
    }};

    /**
     * Matched against the whole lowercased name, so "кассир 7" or "КАССИР 12" match while "кассир
     * 123" does not. Matching names are the defaults written by cashierName and are treated as
     * free slots.
     */
    public static final Pattern CASHIER_NAME_PATTERN = Pattern.compile("кассир [0-9]{1,2}");

    /**
     * Parses the profile's JSON settings and prefers USB when both vendor and product IDs are
     * present, falling back to HTTP by IP. With neither, it throws IllegalArgumentException before
     * any connection is made.
     */
    public StarRysKkt(KktProfile profile) throws StarrysException {
        StarRysConnectionSettings connectionSettings = JsonUtils.fromJson(profile.getSettings(), StarRysConnectionSettings.class);
        if (connectionSettings.getVendorId() != null && connectionSettings.getProductId() != null) {
            this.connection = new UsbStarrysTransport(connectionSettings.getVendorId(), connectionSettings.getProductId());
        } else if (connectionSettings.getIp() != null) {
            this.connection = new HttpStarrysTransport(connectionSettings.getIp());
        } else {
            throw new IllegalArgumentException("VendorId == null || ProductId == null || IP == null");
        }

        // The transport must be connected before the cashier lookup below, because that lookup
        // reads the cashier table from the device.
        this.connection.connect();
        // Registers the logged-in cashier in a free slot if needed. Any failure here is only
        // logged, so the driver is still constructed and execute repeats the lookup later.
        try {
            this.findCashierPosition();
        } catch (Exception e) {
            ServerLog.INSTANCE.writeThrowable(e);
        }
    }

    @Override
    public Integer getLineWidth() {
        // Character width reported to callers that lay out text for this printer.
        return 32;
    }

    /**
     * Percentage rates are applied as subtotal × vat.getValue() / 100, rounded half-up to two
     * decimals, so a value of 20 on 150.55 gives 30.11. VAT_0 and VAT_NONE pass the subtotal
     * through unchanged, and any other rate yields zero.
     */
    private static BigDecimal applyVat(BigDecimal subtotal, Vat vat) {
        switch (vat) {
            case VAT_10:
            case VAT_10_110:
            case VAT_20:
            case VAT_20_120:
                return subtotal.multiply(vat.getValue()).divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_HALF_UP);
            case VAT_0:
            case VAT_NONE:
                return subtotal;
            default:
                return BigDecimal.ZERO;
        }
    }

    /**
     * Correction types reuse the device's ordinary receipt types: a sale correction opens as SALE
     * and a purchase correction as SALE_RETURN. Unlisted types throw RuntimeException carrying the
     * type's description.
     */
    private static ReceiptType toReceiptType(ReceiptDtoType receiptType) {
        switch (receiptType) {
            case SALE:
            case CORRECTION_SALE:
                return ReceiptType.SALE;
            case SALE_RETURN:
            case CORRECTION_PURCHASE:
                return ReceiptType.SALE_RETURN;
            case PURCHASE:
                return ReceiptType.PURCHASE;
            case PURCHASE_RETURN:
                return ReceiptType.PURCHASE_RETURN;
            default:
                throw new RuntimeException(String.format("Тип чека %s не поддерживатеся", receiptType.description));
        }
    }

    /**
     * Reasons other than the two listed return null, and that null is passed on as the correction
     * type.
     */
    private static CorrectionType toCorrectionType(CorrectionReason correctionReason) {
        switch (correctionReason) {
            case BY_PRECEPT:
                return CorrectionType.ORDER;
            case BY_INDEPENDENT:
                return CorrectionType.INDEPENDENT;
            default:
                return null;
        }
    }

    /**
     * Translates through ATTRIBUTE_CODES, so calculation method code 2 becomes attribute code 2
     * and code 6 becomes 7, then looks the attribute up by that code.
     */
    private static PaymentAttribute toPaymentAttribute(CalculationMethodDto calculationMethod) {
        return PaymentAttribute.findFromCode(ATTRIBUTE_CODES.get(calculationMethod.getCode()));
    }

    /**
     * Produces the default slot name, so position 3 gives "КАССИР 3". findCashiers recognises such
     * names through CASHIER_NAME_PATTERN and reports the slot as free.
     */
    private static String cashierName(int position) {
        return String.format(Locale.getDefault(), "КАССИР %d", position);
    }

    /**
     * A null tax system and an unlisted value both map to null.
     */
    private static TaxMode toTaxMode(TaxSystemCodeDto taxSystem) {
        if (taxSystem == null) {
            return null;
        }
        switch (taxSystem) {
            case COMMON:
                return TaxMode.COMMON;
            case SIMPLIFIED:
                return TaxMode.SIMPLIFIED;
            case SIMPLIFIED_WITH_EXPENSE:
                return TaxMode.SIMPLIFIED_WITH_EXPENSE;
            case ENVD:
                return TaxMode.ENVD;
            case COMMON_AGRICULTURAL:
                return TaxMode.COMMON_AGRICULTURAL;
            case PATENT:
                return TaxMode.PATENT;
            default:
                return null;
        }
    }

    // Finds the logged-in cashier in the device table or takes the first free slot for them
    private Long findCashierPosition() {
        // With this name as the filter, findCashiers returns a one-element list as soon as the
        // name is found; otherwise it returns all 28 slots.
        String loggedInCashier = App.getInstance().getCashierName();
        List<CashierInfo> cashiers = this.findCashiers(loggedInCashier);
        for (CashierInfo cashierInfo : cashiers) {
            if (!CommonUtils.isNullOrBlank(cashierInfo.getName()) && loggedInCashier.equals(cashierInfo.getName())) {
                return (long) cashierInfo.getPosition();
            }
        }

        // Reached only when no slot holds the name. The lowest-numbered free slot (empty or
        // default name) is claimed, written to the device and announced to the user.
        for (CashierInfo cashierInfo : cashiers) {
            if (CommonUtils.isEmpty(cashierInfo.getName())) {
                cashierInfo.setName(loggedInCashier);
                this.updateCashier(cashierInfo);
                AppUtils.showNotification(App.getInstance().getString(R.string.new_user_added_to_kkm), loggedInCashier);
                return (long) cashierInfo.getPosition();
            }
        }

        // All 28 slots hold other names; execute treats this null as a full cashier list.
        return null;
    }

    /**
     * Requests without a password need a resolved cashier position. When none is cached, the
     * position is looked up (possibly claiming a slot) and stored on the transport. If it is still
     * null, the user is told to remove a cashier in the settings and StarrysException is thrown,
     * which SneakyThrows lets escape without a throws clause. Requests carrying their own password
     * skip the check.
     */
    @SneakyThrows
    private <R extends Response2> R execute(AbstractRequest2<R> request) {
        if (this.connection.getTimeout() == null && request.getPassword() == null) {
            this.connection.setTimeout(findCashierPosition());
            if (this.connection.getTimeout() == null && request.getPassword() == null) {
                AppUtils.showNotification("Список кассиров переполнен", "Что бы начать работать, в настройках кассы удалите ненужного кассира\n" +
                        "Настройки -> ККТ -> Ваша ККТ -> Кассиры");
                throw new StarrysException("Список кассиров переполнен");
            }
        }

        return this.connection.execute(request);
    }

    @Override
    public KkmConnectionTypeDto getConnectionType() {
        // An HTTP transport is reported as SOCKET, and any other transport class gives null.
        return this.connection instanceof UsbStarrysTransport ? KkmConnectionTypeDto.USB : (this.connection instanceof HttpStarrysTransport ? KkmConnectionTypeDto.SOCKET : null);
    }

    /**
     * This and the other methods that only throw StarrysException mark operations this driver does
     * not offer. SneakyThrows lets the checked exception leave interface methods that do not
     * declare it.
     */
    @Override
    @SneakyThrows
    public AdditionalRequisites getAdditionalRequisites() {
        throw new StarrysException("Операция не поддерживается");
    }

    @Override
    @SneakyThrows
    public AdditionalRequisites setAdditionalRequisites(AdditionalRequisites additionalRequisites) {
        throw new StarrysException("Операция не поддерживается");
    }

    @Override
    public void closeShift() {
        this.execute(new CloseFiscalModeCommand());
    }

    @Override
    public void openCashDrawer() {
        this.execute(new OpenCashDrawerCommand());
    }

    @Override
    public void connect() {
        this.execute(new OpenTurnRequest());
    }

    @Override
    public void openShift() {
        this.execute(new CloseTurnRequest());
    }

    @Override
    public TrailingInfo getTrailingInfo() {
        List<String> rowsListHeader = new ArrayList();
        List<String> rowsListFooter = new ArrayList();

        long row;
        // Column 1 of rows 1–3 of the header/footer table fills the footer list (3 strings), and
        // rows 4–14 fill the header list (11 strings). Each row is a separate device read.
        for (row = 1L; row <= 3L; ++row) {
            rowsListFooter.add(this.readTableValue(Table.RECEIPT_HEADER_AND_FOOTER, row, 1L));
        }

        for (row = 4L; row <= 14L; ++row) {
            rowsListHeader.add(this.readTableValue(Table.RECEIPT_HEADER_AND_FOOTER, row, 1L));
        }

        return new TrailingInfo(rowsListHeader, rowsListFooter, 42);
    }

    @Override
    public void setTrailingInfo(TrailingInfo trailingInfo) {
        // Mirrors getTrailingInfo's layout: footer entries 0–2 go to rows 1–3, and header entry
        // i-4 goes to row i, so row 4 takes header entry 0 and row 14 takes entry 10. Lists
        // shorter than 3 and 11 entries throw IndexOutOfBoundsException partway through, after the
        // earlier rows are already written.
        for (long i = 1L; i <= 3L; ++i) {
            this.writeTableValue(Table.RECEIPT_HEADER_AND_FOOTER, i, 1L, trailingInfo.getRowsListFooter().get((int) i - 1));
        }

        for (long i = 4L; i <= 14L; ++i) {
            this.writeTableValue(Table.RECEIPT_HEADER_AND_FOOTER, i, 1L, trailingInfo.getRowsListHeader().get((int) i - 4));
        }

    }

    @Override
    public List<CashierInfo> findCashiers(String filter) {
        List<CashierInfo> result = new ArrayList<>();
        // Scans slots 1 to 28 (row 29 is excluded) and reads the name from column 2, one device
        // request per row.
        for (long row = 1L; row < 29L; ++row) {
            String cashierValue = readTableValue(Table.CASHIERS, row, 2L).trim();
            // Default "кассир N" names count as free slots
            if (CommonUtils.isEmpty(cashierValue) || CASHIER_NAME_PATTERN.matcher(cashierValue.toLowerCase()).matches()) {
                // A null name is how a free slot is reported to findCashierPosition.
                cashierValue = null;
            }

            // A null filter never matches, and neither does a name nulled as a default, so a
            // filter such as "кассир 5" always yields the full list.
            if (filter != null && filter.equals(cashierValue)) {
                return Collections.singletonList(new CashierInfo(cashierValue, (int) row));
            }

            result.add(new CashierInfo(cashierValue, (int) row));
        }
        return result;
    }

    @Override
    public CashierInfo updateCashier(CashierInfo cashierInfo) {
        String cashierValue;
        // An empty name frees the slot by writing the default "КАССИР N" name rather than a blank.
        if (CommonUtils.isEmpty(cashierInfo.getName())) {
            cashierValue = cashierName(cashierInfo.getPosition());
        } else {
            cashierValue = cashierInfo.getName();
        }

        this.writeTableValue(Table.CASHIERS, cashierInfo.getPosition(), 2L, cashierValue);
        // Clears the cached position so the next execute resolves it again, since this write may
        // have changed which slot the cashier holds.
        this.connection.setTimeout(null);
        return cashierInfo;
    }

    @Override
    public void reset() {
        // Writes the default name to all 28 slots, so every slot then reads as free. Each write
        // also clears the cached position.
        for (int position = 1; position < 29; ++position) {
            this.updateCashier(new CashierInfo(cashierName(position), position));
        }
    }

    @Override
    public KktDeviceInfo getDeviceInfo() {
        // Only the fiscal storage expiry date is filled in; other KktDeviceInfo fields stay at
        // their defaults.
        DeviceInfo2 deviceStatus = this.execute(new LongDeviceStatusRequest()).getStatus();
        KktDeviceInfo deviceInfoBean = new KktDeviceInfo();
        deviceInfoBean.setFnValidity(deviceStatus.getFnExpirationDate().toCalendar().getTime());
        return deviceInfoBean;
    }

    @Override
    public FnInfo getFnInfo() {
        FnInfo fnInfo = new FnInfo();
        // The serial number is trimmed and parsed as a long. A non-numeric value is logged and the
        // FN number is left unset rather than failing the call.
        String serialNumber = readRegistrationValue(RegistrationTable.FN_SERIAL_NUMBER);
        if (serialNumber != null) {
            try {
                fnInfo.setFnNumber(Long.parseLong(serialNumber.trim()));
            } catch (NumberFormatException e) {
                Logger2.logError(e);
            }
        }
        return fnInfo;
    }

    private void writeTableValue(Table table, long row, long column, Object value) {
        // Long values get a size code from their magnitude: below 256 gives 1, below 65535 gives
        // 2, otherwise 3. So 300 is sent with code 2, 65535 with code 3, and negative longs with
        // code 1. Anything else is sent as its toString text with code 4; a null value throws
        // NullPointerException there.
        if (value instanceof Long) {
            Long longValue = (Long) value;
            // Size of the numeric field in bytes; 4 marks a string value
            long type = longValue < 256L ? 1L : (longValue < 65535L ? 2L : 3L);
            this.execute(new SetTableFieldRequest(Long.valueOf(table.getTableNumber()), row, column, type, longValue));
        } else {
            this.execute(new SetTableFieldRequest(Long.valueOf(table.getTableNumber()), row, column, 4L, value.toString()));
        }
    }

    private String readTableValue(Table table, long row, long column) {
        // Each table read is its own device round trip through execute and returns the field as a
        // string.
        return this.execute(new GetTableFieldRequest(Long.valueOf(table.getTableNumber()), row, column)).getStringValue();
    }

    private String readRegistrationValue(RegistrationTable table) {
        // Registration data lives in row 1 of the registration table, with the enum giving the
        // column.
        return readTableValue(Table.REGISTRATION, 1L, table.getFiledNumber());
    }

    @Override
    public KktInfo getKktInfo() {
        // The model is a fixed string; the other three fields come from separate
        // registration-table reads.
        KktInfo kktInfo = new KktInfo();
        kktInfo.setModel("StarRys");
        kktInfo.setFactoryNumber(readRegistrationValue(RegistrationTable.KKT_SERIAL_NUMBER));
        kktInfo.setRegistartionNumber(readRegistrationValue(RegistrationTable.KKT_REG_NUMBER));
        kktInfo.setInn(readRegistrationValue(RegistrationTable.INN));

        return kktInfo;
    }

    @Override
    @SneakyThrows
    public boolean checkShiftDate(Date newShiftDate, boolean answerByDefault) {
        throw new StarrysException("Операция не поддерживается");
    }

    @Override
    public ShiftState getShiftState() {
        Mode mode = this.execute(new LongDeviceStatusRequest()).getStatus().getMode();
        // Both shift-open modes and the four open-document modes count as an open shift.
        boolean shiftOpen = mode == Mode.TURN_OPEN
                || mode == Mode.TURN_OPEN_24
                || mode == Mode.SALE
                || mode == Mode.SALE_RETURN
                || mode == Mode.PURCHASE
                || mode == Mode.PURCHASE_RETURN;

        return new ShiftState(shiftOpen, null, null);
    }

    @Override
    public void setOperationMode(int value) throws StarrysException {
        throw new StarrysException("Операция не поддерживается");
    }

    @Override
    @SneakyThrows
    public void addNomenclature(NomenclatureDto nomenclatureDto) {
        throw new StarrysException("Операция не поддерживается");
    }

    @Override
    @SneakyThrows
    public ClosedReceiptInfo printReceipt(List<ReceiptItemDto> receiptItems, ReceiptDto receiptDto, boolean withEmailReceipt) {
        // These checks run before any device command: the receipt must not be blocked, must have
        // no rounding difference and must have a tax system. A rejected receipt therefore leaves
        // the device untouched.
        CommonUtils.ensureNotBlocked(String.valueOf(receiptDto.getId()));
        BigDecimal roundingDifference = new ReceiptItemDao().roundingDifference(String.valueOf(receiptDto.getId()));
        if (BigDecimal.ZERO.compareTo(roundingDifference) != 0) {
            throw new Exception(App.getInstance().getString(R.string.rounding_not_support));
        }
        if (receiptDto.getTaxSystem() == null) {
            throw new IllegalArgumentException("Не выбрана система налогообложения");
        }
        // When the status reports no open shift, connect is called before the document is opened.
        if (!getShiftState().isOpen()) {
            connect();
        }

        // A receipt left open on the device is cancelled first
        if (isReceiptMode()) {
            execute(new CancelDocumentRequest());
        }

        // The receipt type code is converted to ReceiptDtoType and then to the device type. The
        // same type is passed to every line so the lines match the opened document.
        ReceiptType startCommandReceiptType = toReceiptType(ReceiptDtoType.fromCode(receiptDto.getReceiptType().getCode()));
        execute(new OpenDocumentRequest(startCommandReceiptType));
        // Each item sends two requests in order. First the line with discounted price, VAT found
        // by value and payment attribute, then a line attribute with the item's payment subject
        // code. An empty item list opens and closes the document without lines.
        for (ReceiptItemDto receiptItem : receiptItems) {
            execute(
                    new AddReceiptLineRequest(
                            startCommandReceiptType,
                            receiptItem.getDescription(),
                            receiptItem.getQuantity(),
                            receiptItem.getPriceDiscounted(),
                            Vat.findFromValue(receiptItem.getVatValue()),
                            toPaymentAttribute(receiptItem.getCalculationMethod())
                    )
            );
            execute(new AddLineAttrRequest(receiptItem.getPaymentSubject().getCode()));
        }
        // A phone number takes precedence. The email address is sent only when no phone is
        // present, and nothing is sent when both are absent.
        if (CommonUtils.isPresent(receiptDto.getPhoneNotificationAddress())) {
            execute(new AddPhoneAttrRequest(receiptDto.getPhoneNotificationAddress()));
        } else if (CommonUtils.isPresent(receiptDto.getEmailNotificationAddress())) {
            execute(new AddPhoneAttrRequest(receiptDto.getEmailNotificationAddress()));
        }

        // Payment amounts are looked up in the receipt's map by each PaymentType description; a
        // missing key passes null for that payment.
        DocumentResponse response = execute(new CloseDocumentRequest(
                receiptDto.getPaymentAmountsInfo().get(PaymentType.CASH.getDescription()),
                receiptDto.getPaymentAmountsInfo().get(PaymentType.CARD.getDescription()),
                receiptDto.getPaymentAmountsInfo().get(PaymentType.PREPAYMENT.getDescription()),
                receiptDto.getPaymentAmountsInfo().get(PaymentType.POSTPAYMENT.getDescription()),
                receiptDto.getPaymentAmountsInfo().get(PaymentType.OTHER.getDescription()),
                toTaxMode(receiptDto.getTaxSystem()),
                receiptDto.getCashierName(),
                receiptDto.getCashierInn()
        ));

        // The device date is optional in the response, and a missing one gives a null receipt
        // time. The shift number comes from a fresh getShiftState call made after the document is
        // closed.
        Calendar receiptDateTime = response.getDate() != null ? response.getDate().toCalendar() : null;
        return new ClosedReceiptInfo(response.getDocNumber(), null, getShiftState().getShiftNumber(), response.getFiscalDocumentNumber(), null, response.getFiscalSign(), receiptDateTime);
    }

    private boolean isReceiptMode() {
        // Only the four open-document modes count; a shift that is open with no document returns
        // false.
        Mode mode = this.execute(new LongDeviceStatusRequest()).getStatus().getMode();
        return mode == Mode.SALE
                || mode == Mode.SALE_RETURN
                || mode == Mode.PURCHASE
                || mode == Mode.PURCHASE_RETURN;
    }

    @Override
    @SneakyThrows
    public ClosedReceiptInfo depositCash(String cashier, String cashierInn, BigDecimal sum) {
        throw new StarrysException("Операция не поддерживается");
    }

    @Override
    @SneakyThrows
    public ClosedReceiptInfo payOutCash(String cashier, String cashierInn, BigDecimal sum) {
        throw new StarrysException("Операция не поддерживается");
    }

    @Override
    public void printDocument(ReceiptDto receiptDto) {
    }

    @Override
    public void setRegistrationInfo(KktRegistrationInfo registrationInfo) {
    }

    @Override
    public ClosedReceiptInfo printCorrectionReceipt(BigDecimal sum, ReceiptDtoType receiptType, CorrectionPaymentType paymentType, EnumVat vat, CorrectionReason reason, String description, long correctionTimestamp, String documentNumber, TaxSystemCodeDto taxSystem, boolean printCopy) {
        // The correction's document date is built from a millisecond timestamp in the default time
        // zone of Calendar.getInstance.
        Calendar documentDate = Calendar.getInstance();
        documentDate.setTimeInMillis(correctionTimestamp);

        // The sum fills the cash or card slot according to paymentType; any other payment type
        // leaves both null. Exactly one VAT slot is set from vat: VAT_20 with a rate value of 20
        // on 150.55 gives 30.11, while VAT_0 and VAT_NOT carry the whole sum. An unlisted vat
        // leaves all six slots null.
        DocumentNumberResponse response = this.execute(new MakeCorrectionDocumentRequest(
                        paymentType == CorrectionPaymentType.CASH ? sum : null,
                        paymentType == CorrectionPaymentType.CARD ? sum : null,
                        toReceiptType(receiptType),
                        toTaxMode(taxSystem),
                        vat == EnumVat.VAT_20 ? applyVat(sum, Vat.VAT_20) : null,
                        vat == EnumVat.VAT_10 ? applyVat(sum, Vat.VAT_10) : null,
                        vat == EnumVat.VAT_0 ? applyVat(sum, Vat.VAT_0) : null,
                        vat == EnumVat.VAT_120 ? applyVat(sum, Vat.VAT_20_120) : null,
                        vat == EnumVat.VAT_110 ? applyVat(sum, Vat.VAT_10_110) : null,
                        vat == EnumVat.VAT_NOT ? applyVat(sum, Vat.VAT_NONE) : null,
                        toCorrectionType(reason),
                        description,
                        documentNumber,
                        new CalendarDate(documentDate)
                )
        );
        // Only the document number from the response is returned.
        return new ClosedReceiptInfo(response.getDocumentNumber(), (BigDecimal) null);
    }

    @Override
    public String getFirmwareVersion() {
        // Fixed text; the firmware is not queried from the device.
        return "СТАРРУС";
    }

    @Override
    public OfdSettings getOfdSettings() {
        // The OFD address is stored as "host:port" in row 1, column 1 of the OFD table, so
        // "host:7777" gives host "host" and port 7777. A value without a colon returns null, a
        // non-numeric port throws NumberFormatException, and any text after a second colon is
        // ignored.
        String ofdAddress = readTableValue(Table.OFD, 1L, 1L);
        if (ofdAddress.contains(":")) {
            return new OfdSettings(
                    null,
                    readRegistrationValue(RegistrationTable.INN_OFD),
                    ofdAddress.split(":")[0],
                    Integer.parseInt(ofdAddress.split(":")[1])
            );
        }

        return null;
    }

    @Override
    public void setOfdSettings(OfdSettings ofdSettings) {
        // Writes the same "host:port" text that getOfdSettings parses, sent as a string field;
        // only host and port are stored.
        String value = String.format(Locale.getDefault(), "%s:%d", ofdSettings.getHost(), ofdSettings.getPort());
        this.writeTableValue(Table.OFD, 1L, 1L, value);
    }

    @Override
    @SneakyThrows
    public void cancelReceipt() {
        throw new StarrysException("Операция не поддерживается");
    }

    @Override
    public void printSlip(Slip slip, boolean printSecondCopy, long delay) throws InterruptedException {
        // SlipPrinter is given this driver to print the slip, then the paper is cut. The second
        // copy waits delay milliseconds first and is cut as well.
        SlipPrinter.printReceiptSlip(slip, this);
        this.execute(new CutPaperRequest());
        if (printSecondCopy) {
            Thread.sleep(delay);
            SlipPrinter.printReceiptSlip(slip, this);
            this.execute(new CutPaperRequest());
        }

    }

    @Override
    public void updateRegistration(KktRegistrationInfo registrationInfo) {
    }

    @Override
    public void disconnect() {
        this.connection.disconnect();
    }

    @Override
    public void showMessage(String message) {
        // Passes false as the PrintStringRequest flag, where printText passes true; both send the
        // text in a single request.
        this.execute(new PrintStringRequest(false, message));
    }

    @Override
    public void printText(String message) {
        this.execute(new PrintStringRequest(true, message));
    }

    @Override
    public void feedLines(int count) {
        this.execute(new FeedPaperRequest(count));
    }

    @Override
    public void printLines(List<String> lines) {
        // Lines are printed exactly as footer rows are, so a null entry becomes a one-line paper
        // feed.
        this.printFooter(lines);
    }

    @Override
    public void printDocumentCopy(int documentNumber) {
    }

    @Override
    public void printFooter(List<String> rows) {
        // A null list prints nothing. Within the list only null entries feed a line, while empty
        // strings are still sent as messages.
        if (rows == null) {
            return;
        }
        for (String row : rows) {
            if (row == null) {
                feedLines(1);
            } else {
                showMessage(row);
            }
        }
    }

    @Override
    public void printSlipContent(String slipContent, String header) {
        // Splitting with limit -1 keeps trailing empty strings, so "a\n\nb\n" becomes "a", "",
        // "b", "" and each one is sent as a row.
        this.printFooter(Arrays.asList(slipContent.split("\n", -1)));
    }

    @Override
    @SneakyThrows
    public void setUtmRegistration(UtmRegistration registration) {
        throw new StarrysException("Операция не поддерживается");
    }

    @Override
    @SneakyThrows
    public String getSerialNumber() {
        throw new StarrysException("Операция не поддерживается");
    }
}
