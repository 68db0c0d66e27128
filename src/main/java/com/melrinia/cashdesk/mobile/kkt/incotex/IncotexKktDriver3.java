/*
 * Drives a cash register through a fiscal core that runs as a bound Android service
 * (CashboxCoreService), not through a device link. The constructor binds that service and waits
 * until the inner ServiceConnection stores the service object in a shared field, and the working
 * methods then call that field, so disconnect ends its use. Receipts and corrections are turned
 * from the app's DTOs into the core's CheckData, CheckItem and CorrectionMoney objects: two static
 * maps turn VAT rates and calculation methods into core codes, and amounts are converted to minor
 * units. Free-form printing goes through printFooter or straight to printFragments, and many
 * interface operations throw as unsupported.
 */
package com.melrinia.cashdesk.mobile.kkt.incotex;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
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
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.enums.CorrectionReason;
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
import com.melrinia.cashdesk.mobile.util.MoneyFormat;
import com.melrinia.cashdesk.mobile.json.JsonUtils;

import java.io.ByteArrayOutputStream;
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
import java.util.Map;

import lombok.SneakyThrows;
import ru.telrotor.cashbox.sdk.CashboxCoreService;
import ru.telrotor.cashbox.sdk.domain.AgentInfo;
import ru.telrotor.cashbox.sdk.domain.CheckData;
import ru.telrotor.cashbox.sdk.domain.CheckItem;
import ru.telrotor.cashbox.sdk.domain.CorrectionInfo;
import ru.telrotor.cashbox.sdk.domain.CorrectionMoney;
import ru.telrotor.cashbox.sdk.domain.DeviceInfo;
import ru.telrotor.cashbox.sdk.domain.FiscalData;
import ru.telrotor.cashbox.sdk.domain.PrintFrag;
import ru.telrotor.cashbox.sdk.domain.RegisterData;
import ru.telrotor.cashbox.sdk.domain.enums.AgentType;
import ru.telrotor.cashbox.sdk.exception.CommandExecutionException;

import static com.melrinia.cashdesk.mobile.util.CommonUtils.bytesToHexCompact;
import static com.melrinia.cashdesk.mobile.util.CommonUtils.isPresent;
import static com.melrinia.cashdesk.mobile.util.MoneyFormat.formatAmount;
import static com.melrinia.cashdesk.mobile.util.MoneyFormat.formatRubles;
import static com.melrinia.cashdesk.mobile.util.MoneyUtils.subtract;
import static com.melrinia.cashdesk.mobile.util.MoneyUtils.sum;
import static com.melrinia.cashdesk.mobile.util.MoneyUtils.toMinorUnits;

public class IncotexKktDriver3 implements KktDriver {
    /**
     * Set by CashboxServiceConnection when the core connects and cleared on an unexpected
     * disconnect or by disconnect(); every call to the fiscal core goes through it.
     */
    private CashboxCoreService service;
    /**
     * Kept so the same connection can be unbound, either in disconnect or when the constructor
     * times out.
     */
    private ServiceConnection connection;
    /**
     * Parsed from the profile's JSON settings; of these settings, only the model name is read, in
     * getKktInfo.
     */
    private IncotexConnectionSettings settings;

    // VAT rate (null for "without VAT") -> fiscal core VAT code
    private static final Map<Integer, Integer> vatCodes = new HashMap<Integer, Integer>() {{
        // For example, an item with VAT 20 gets core code 1, while an item whose VAT value is null
        // looks up the null key, which HashMap allows, and gets 6. A rate missing from the map
        // yields null.
        put(20, 1);
        put(10, 2);
        put(120, 3);
        put(110, 4);
        put(0, 5);
        put(null, 6);
    }};

    // calculation method code -> fiscal core calculation method code
    private static final Map<Integer, Integer> calcMethodCodes = new HashMap<Integer, Integer>() {{
        // Only code 0 moves out of order and becomes 4. Codes 1 to 3 keep their values, and 4 to 6
        // shift up by one, so 5 becomes 6. An unknown code yields null.
        put(0, 4);
        put(1, 1);
        put(2, 2);
        put(3, 3);
        put(4, 5);
        put(5, 6);
        put(6, 7);
    }};

    /**
     * Reads the JSON settings, then binds the core service with BIND_AUTO_CREATE, so the binding
     * also starts the service if it is not running.
     */
    public IncotexKktDriver3(KktProfile kktProfile) throws Exception {
        this.settings = JsonUtils.fromJson(kktProfile.getSettings(), IncotexConnectionSettings.class);

        connection = new CashboxServiceConnection();
        App.getInstance().bindService(new Intent(App.getInstance().getApplicationContext(), CashboxCoreService.class), connection, Context.BIND_AUTO_CREATE);

        // wait up to 5 seconds for the fiscal core service to connect
        long endTime = System.currentTimeMillis() + 5000;

        // Polls the service field every 50 ms; the field becomes non-null only when
        // onServiceConnected runs.
        while (System.currentTimeMillis() < endTime && service == null) {
            Thread.sleep(50);
        }

        // On timeout the binding is released before throwing, so a failed construction leaves no
        // bound connection behind.
        if (service == null) {
            App.getInstance().unbindService(connection);
            throw new Exception("Невозможно подключиться к фискальному ядру");
        }

        // Asks the core to resume an interrupted print job; any exception here is ignored, so
        // construction succeeds whether or not there was anything to resume.
        try {
            service.continuePrinting();
        } catch (Exception ignore) {
        }
    }

    @Override
    public Integer getLineWidth() {
        // The width in characters that printSlip passes to SlipPrinter when it lays out slip
        // lines.
        return 32;
    }


    @Override
    public AdditionalRequisites getAdditionalRequisites() {
        // Like every other method here that throws this RuntimeException, this operation fails on
        // each call with this driver.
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
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public void connect() {
        // Opens a session on the core with the app's current cashier name and INN; printReceipt
        // and printCorrectionReceipt call this when getShiftState reports the shift as closed.
        service.processOpenSession(App.getInstance().getCashierName(), App.getInstance().getInn());
    }

    @Override
    public void openShift() throws RemoteException, CommandExecutionException {
        service.processCloseSession(App.getInstance().getCashierName(), App.getInstance().getInn());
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
    public List<CashierInfo> findCashiers(String nameFilter) {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public CashierInfo updateCashier(CashierInfo cashierInfo) {
        throw new RuntimeException("Операция не поддерживается");
    }

    /**
     * Does nothing: OFD settings are neither sent nor stored, and getOfdSettings returns null.
     */
    @Override
    public void setOfdSettings(OfdSettings settings) {

    }

    @Override
    public void reset() {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public KktDeviceInfo getDeviceInfo() {
        // Copies three values from the core's DeviceInfo; the fiscal serial string is parsed into
        // a Long, so a non-numeric serial throws NumberFormatException.
        DeviceInfo deviceInfo = service.getDeviceInfo();

        KktDeviceInfo kktDeviceInfo = new KktDeviceInfo();
        kktDeviceInfo.setDocumentNumber(deviceInfo.getLastDocumentNumber());
        kktDeviceInfo.setFnVersion(String.valueOf(deviceInfo.getVersionRegistered()));
        kktDeviceInfo.setFnNumber(Long.valueOf(deviceInfo.getFiscalSerial()));
        return kktDeviceInfo;
    }

    @Override
    public FnInfo getFnInfo() {
        DeviceInfo deviceInfo = service.getDeviceInfo();

        FnInfo fnInfo = new FnInfo();
        fnInfo.setFnNumber(Long.parseLong(deviceInfo.getFiscalSerial()));
        fnInfo.setLastFdNumber(deviceInfo.getLastDocumentNumber());

        return fnInfo;
    }

    @Override
    public KktInfo getKktInfo() {
        // Each block is filled only if the core returned that object, so a missing part leaves its
        // fields unset instead of failing; the model name always comes from the settings.
        KktInfo ki = new KktInfo();
        RegisterData registerData = service.getRegisterData();
        DeviceInfo deviceInfo = service.getDeviceInfo();

        if (deviceInfo != null) {
            ki.setFactoryNumber(deviceInfo.getDeviceSerial());
            ki.setDocumentNumber(deviceInfo.getLastDocumentNumber());
            ki.setSessionNumber(Long.valueOf(deviceInfo.getSessionNumber()));
        }
        if (registerData != null) {
            ki.setRegistartionNumber(registerData.getRnm());
            ki.setInn(registerData.getOrgInn());
        }

        ki.setModel(settings.getModel().getName());

        return ki;
    }

    @Override
    public void setRegistrationInfo(KktRegistrationInfo kktRegistrationInfo) {
    }

    @Override
    public void setUtmRegistration(UtmRegistration utmRegistration) {
    }

    @Override
    public boolean checkShiftDate(Date now, boolean sendLog) {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public ShiftState getShiftState() {
        // Reads the shift state fresh from the core on each call; the receipt and correction
        // methods use it to decide whether to call connect first.
        DeviceInfo deviceInfo = service.getDeviceInfo();
        boolean shiftOpen = deviceInfo.isSessionIsOpen();
        long shiftNumber = deviceInfo.getSessionNumber();
        long docNumber = deviceInfo.getLastDocumentNumber();
        return new ShiftState(shiftOpen, shiftNumber, docNumber);
    }

    @Override
    public void setOperationMode(int operationMode) {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public String getFirmwareVersion() {
        return "ИНКОТЕКС";
    }

    @Override
    public void addNomenclature(NomenclatureDto nomenclatureDto) {
        // Prints a price tag as a column of fragments: the trade object name, the item name, the
        // barcode, the price label, the formatted selling price and a signature line, with
        // single-space fragments between them. The barcode is the only fragment here built with
        // the last argument true.
        List<PrintFrag> fragments = new ArrayList<>();

        fragments.add(new PrintFrag(App.getInstance().getCurrentTradeObject().getName(), 2, 0, 0, false));
        fragments.add(new PrintFrag(" ", 2, 0, 0, false));
        fragments.add(new PrintFrag(nomenclatureDto.getName(), 2, 0, 0, false));
        fragments.add(new PrintFrag(" ", 2, 0, 0, false));
        fragments.add(new PrintFrag(nomenclatureDto.getBarcode(), 2, 0, 0, true));
        fragments.add(new PrintFrag(" ", 2, 0, 0, false));
        fragments.add(new PrintFrag("Цена, руб.", 2, 0, 0, false));
        fragments.add(new PrintFrag(" ", 2, 0, 0, false));
        fragments.add(new PrintFrag(MoneyFormat.formatRubles(nomenclatureDto.getSellingPrice()), 2, 0, 0, false));
        fragments.add(new PrintFrag(" ", 2, 0, 0, false));
        fragments.add(new PrintFrag("_____________________________", 2, 0, 0, false));
        fragments.add(new PrintFrag(" ", 2, 0, 0, false));
        fragments.add(new PrintFrag(" ", 2, 0, 0, false));

        service.printFragments(fragments);
    }


    @SneakyThrows
    @Override
    public ClosedReceiptInfo printReceipt(List<ReceiptItemDto> items, ReceiptDto receiptDto, boolean fiscal) {
        // A closed shift triggers connect, so the check is sent only after a session has been
        // opened.
        if (!getShiftState().isOpen())
            connect();

        CheckData checkData = new CheckData();
        checkData.setCashier(receiptDto.getCashierName());
        checkData.setCashierInn(receiptDto.getCashierInn());
        checkData.setTaxSystem(receiptDto.getTaxSystem().getValueForKkt());
        // Receipt type codes are shifted up by one; for example, code 0 becomes calculation type
        // 1.
        checkData.setCalculationType(receiptDto.getReceiptType().getCode() + 1);

        // A phone number takes precedence over an email address: when both are present, only the
        // phone is sent.
        if (isPresent(receiptDto.getPhoneNotificationAddress())) {
            checkData.setUserMailOrPhone(receiptDto.getPhoneNotificationAddress());
        } else if (isPresent(receiptDto.getEmailNotificationAddress())) {
            checkData.setUserMailOrPhone(receiptDto.getEmailNotificationAddress());
        }

        if (isPresent(receiptDto.getCustomerInn())) {
            checkData.setClientInn(receiptDto.getCustomerInn());
        }
        checkData.setPointPlace(App.getInstance().getCurrentTradeObject().getAddress());

        Map<String, BigDecimal> paymentAmounts = receiptDto.getPaymentAmountsInfo();
        // Change is how far cash exceeds the part of the total that the non-cash payments leave
        // open. For example, with a total of 150, card 100, other non-cash 0 and cash 100,
        // subtractedPayments is 150 - 100 = 50 and change is 100 - 50 = 50.
        BigDecimal subtractedPayments = subtract(receiptDto.getTotalAmount(), sum(paymentAmounts.get(PaymentType.CARD.getDescription()), paymentAmounts.get(PaymentType.PREPAYMENT.getDescription()), paymentAmounts.get(PaymentType.POSTPAYMENT.getDescription()), paymentAmounts.get(PaymentType.OTHER.getDescription())));
        BigDecimal change = subtract(paymentAmounts.get(PaymentType.CASH.getDescription()), subtractedPayments);

        // Each payment type is sent in its own field in minor units; amounts are looked up in the
        // map by the payment type's description.
        checkData.setPayCash(toMinorUnits(receiptDto.getPaymentAmountsInfo().get(PaymentType.CASH.getDescription())));
        checkData.setPayElectron(toMinorUnits(receiptDto.getPaymentAmountsInfo().get(PaymentType.CARD.getDescription())));
        checkData.setPayDeposit(toMinorUnits(receiptDto.getPaymentAmountsInfo().get(PaymentType.PREPAYMENT.getDescription())));
        checkData.setPayCredit(toMinorUnits(receiptDto.getPaymentAmountsInfo().get(PaymentType.POSTPAYMENT.getDescription())));
        checkData.setPayBarter(toMinorUnits(receiptDto.getPaymentAmountsInfo().get(PaymentType.OTHER.getDescription())));

        List<CheckItem> checkItems = new ArrayList<>();

        for (ReceiptItemDto item : items) {
            CheckItem checkItem = new CheckItem();
            checkItem.setProductName(item.getDescription());
            // The price is the item's already discounted price, passed to the core as a double
            // together with the quantity.
            checkItem.setPrice(item.getPriceDiscounted().doubleValue());
            checkItem.setQuantity(item.getQuantity().doubleValue());
            // A null VAT value is looked up as the null key and so gets code 6.
            checkItem.setNds(vatCodes.get(item.getVatValue() != null ? item.getVatValue().intValue() : null));
            checkItem.setProductAttribute(item.getPaymentSubject().getCode());
            checkItem.setProductCalcMethod(calcMethodCodes.get(item.getCalculationMethod().getCode()));

            // A marking code, built from the GTIN and serial, is set only for items whose mark
            // type has an FN code.
            if (item.getMarkType().getFnCode() != null) {
                checkItem.setNomenclatureCode(buildMarkingCode(item));
            }

            // Agent data is attached only when the item has a contractor activity type. The first
            // switch sets the agent type id, and the second fills the contact fields by group.
            if (item.getContractorActivityType() != null) {
                AgentInfo agentInfo = new AgentInfo();
                checkItem.setAgentInfo(agentInfo);

                switch (item.getContractorActivityType()) {
                    case BANK_PAYMENT_AGENT:
                        agentInfo.setAgentType(AgentType.BPA.getId());
                        break;
                    case BANK_PAYMENT_SUBAGENT:
                        agentInfo.setAgentType(AgentType.BPSA.getId());
                        break;
                    case PAYMENT_AGENT:
                        agentInfo.setAgentType(AgentType.PA.getId());
                        break;
                    case PAYMENT_SUBAGENT:
                        agentInfo.setAgentType(AgentType.PSA.getId());
                        break;
                    case ATTORNEY:
                        agentInfo.setAgentType(AgentType.TRUSTED.getId());
                        break;
                    case COMMISSIONER:
                        agentInfo.setAgentType(AgentType.COMISSIONER.getId());
                        break;
                    case AGENT:
                        agentInfo.setAgentType(AgentType.AGENT.getId());
                        break;
                }

                switch (item.getContractorActivityType()) {
                    // Bank payment agents and subagents carry the transfer operator's address,
                    // INN, name and phone, and use the item description as the agent operation.
                    case BANK_PAYMENT_AGENT:
                    case BANK_PAYMENT_SUBAGENT:
                        agentInfo.setTransferOperatorAddress(item.getContractorAddress());
                        agentInfo.setTransferOperatorInn(item.getContractorInn());
                        agentInfo.setTransferOperatorName(item.getContractorName());
                        agentInfo.setAgentOperation(item.getDescription());
                        agentInfo.setAgentPhone(item.getOrganizationPhone());
                        agentInfo.setTransferOperatorPhone(item.getContractorPhone());
                        break;
                    // Payment agents and subagents carry the provider's details, and the
                    // contractor phone is sent a second time as the payment operator phone.
                    case PAYMENT_AGENT:
                    case PAYMENT_SUBAGENT:
                        agentInfo.setProviderPhone(item.getContractorPhone());
                        agentInfo.setProviderName(item.getContractorName());
                        agentInfo.setProviderInn(item.getContractorInn());
                        agentInfo.setAgentPhone(item.getOrganizationPhone());
                        agentInfo.setPaymentOperatorPhone(item.getContractorPhone());
                        break;
                    // The remaining agent kinds carry only the provider's phone, name and INN.
                    case ATTORNEY:
                    case COMMISSIONER:
                    case AGENT:
                        agentInfo.setProviderPhone(item.getContractorPhone());
                        agentInfo.setProviderName(item.getContractorName());
                        agentInfo.setProviderInn(item.getContractorInn());
                        break;
                }
            }

            checkItems.add(checkItem);
        }

        // The error message text is compared exactly, so only that one error leads to a single
        // retry. Other errors become a RuntimeException that keeps only the message, and a failed
        // retry propagates through @SneakyThrows.
        try {
            service.processPrintCheck(checkData, checkItems);
        } catch (CommandExecutionException e) {
            // after a paper-out the last document must be reprinted before the check can be retried
            if (!e.getMessage().equals("Необходимо вставить рулон бумаги и распечатать последний документ, сформированный ККТ"))
                throw new RuntimeException(e.getMessage());
            service.continuePrinting();
            service.processPrintCheck(checkData, checkItems);
        }

        // The result is read back from the core's last-document fiscal data, not from the print
        // call.
        DeviceInfo deviceInfo = service.getDeviceInfo();

        Calendar calendar = Calendar.getInstance();
        // The core reports the time as dd.MM.yy HH:mm, so the calendar's seconds are zero; a parse
        // failure propagates through @SneakyThrows.
        calendar.setTime(new SimpleDateFormat("dd.MM.yy HH:mm").parse(deviceInfo.getLastDocumentFiscalData().getDatetime()));

        // The receipt and session numbers are converted with intValue before being boxed as Long.
        // Change is the value computed above, not one supplied by the core.
        return new ClosedReceiptInfo(
                Long.valueOf(deviceInfo.getLastDocumentFiscalData().getReceipt().intValue()),
                change,
                Long.valueOf(deviceInfo.getLastDocumentFiscalData().getSession().intValue()),
                deviceInfo.getLastDocumentFiscalData().getFd(),
                Long.valueOf(deviceInfo.getFiscalSerial()),
                deviceInfo.getLastDocumentFiscalData().getFpd(),
                calendar);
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
    public ClosedReceiptInfo printCorrectionReceipt(BigDecimal amount, ReceiptDtoType correctionReceiptType, CorrectionPaymentType correctionType, EnumVat vat, CorrectionReason correctionReason, String description, long date, String docId, TaxSystemCodeDto taxSystemCode, boolean isAgent) {
        if (!getShiftState().isOpen())
            connect();

        CorrectionMoney correctionMoney = new CorrectionMoney();

        // The whole amount goes into the single payment field that correctionType selects.
        switch (correctionType) {
            case CASH:
                correctionMoney.setPayCash(toMinorUnits(amount));
                break;
            case CARD:
                correctionMoney.setPayElectron(toMinorUnits(amount));
                break;
            case PREPAYMENT:
                correctionMoney.setPayDeposit(toMinorUnits(amount));
                break;
            case POSTPAYMENT:
                correctionMoney.setPayCredit(toMinorUnits(amount));
                break;
            case PROVISION:
                correctionMoney.setPayBarter(toMinorUnits(amount));
                break;
        }

        // The VAT rate is mapped through vatCodes, and the whole amount is also put into the
        // matching VAT sum; for example, a rate of 20 gives code 1 and fills the 20 field. A rate
        // outside the map makes get return null, and unboxing that null in the switch throws
        // NullPointerException.
        switch (vatCodes.get(vat.getValue() != null ? vat.getValue().intValue() : null)) {
            case 1:
                correctionMoney.setSum_for_nds_20(toMinorUnits(amount));
                break;
            case 2:
                correctionMoney.setSum_for_nds_10(toMinorUnits(amount));
                break;
            case 3:
                correctionMoney.setSum_for_nds_20_120(toMinorUnits(amount));
                break;
            case 4:
                correctionMoney.setSum_for_nds_10_110(toMinorUnits(amount));
                break;
            case 5:
                correctionMoney.setSum_for_nds_0(toMinorUnits(amount));
                break;
            case 6:
                correctionMoney.setSum_for_nds_free(toMinorUnits(amount));
                break;
        }

        CorrectionInfo correctionInfo = new CorrectionInfo();
        correctionInfo.setCorrectionDescription(description);
        correctionInfo.setCorrectionType(correctionReason.getValue());
        // The date arrives in milliseconds and is passed on in seconds; for example, 5000 becomes
        // 5.
        correctionInfo.setDocDate(date / 1000);
        correctionInfo.setDocNumber(docId);

        // A correction sale is sent as type 1 and every other correction type as 3. The cashier
        // name and INN come from the app, not from a receipt.
        FiscalData fiscalData = service.processCorrection(App.getInstance().getCashierName(), App.getInstance().getInn(), taxSystemCode.getValueForKkt(), correctionReceiptType.getCode() == ReceiptDtoType.CORRECTION_SALE.getCode() ? 1 : 3, correctionInfo, correctionMoney);

        // Uses the shorter ClosedReceiptInfo constructor; change is always zero for a correction.
        return new ClosedReceiptInfo(
                Long.valueOf(fiscalData.getReceipt().intValue()),
                BigDecimal.ZERO,
                Long.valueOf(fiscalData.getSession().intValue()),
                fiscalData.getFd()
        );
    }

    @Override
    public void printSlip(Slip slip, boolean secondCopy, long timeout) throws InterruptedException {
        // Slip lines are printed through printFooter; the second copy is printed only after a wait
        // of timeout milliseconds.
        printFooter(SlipPrinter.buildSlipLines(slip, getLineWidth(), true));
        if (secondCopy) {
            Thread.sleep(timeout);
            printFooter(SlipPrinter.buildSlipLines(slip, getLineWidth(), true));
        }
    }

    @Override
    public void cancelReceipt() {

    }

    @Override
    public void disconnect() {
        // Unbinds the shared connection and clears service; later calls that use service throw
        // NullPointerException until a new driver is constructed.
        App.getInstance().unbindService(connection);
        this.service = null;
    }

    @Override
    public void printDocumentCopy(int documentNumber) {

    }

    @Override
    public void printLines(List<String> list) {
        printFooter(list);
    }

    @Override
    public void showMessage(String message) {
        // Prints the message as a single fragment with second argument 1, whereas printText uses
        // 2.
        PrintFrag printFragment = new PrintFrag(message, 1, 0, 0, false);
        service.printFragments(Arrays.asList(printFragment));
    }

    @Override
    public void printText(String text) {
        PrintFrag printFragment = new PrintFrag(text, 2, 0, 0, false);
        service.printFragments(Arrays.asList(printFragment));
    }

    @Override
    public void printDocument(ReceiptDto receiptDto) {
        // Waits four seconds, then builds a loyalty ticket footer from the receipt's JSON loyalty
        // info. Any exception, for example from missing loyalty info or a null ticket, is
        // swallowed, so nothing is printed and the caller is not told.
        try {
            Thread.sleep(4000);
            LoyaltyDiscountInfoDto disc = JsonUtils.fromJson(receiptDto.getLoyaltyInfo(), LoyaltyDiscountInfoDto.class);
            LoyaltyTicketDto ticket = disc.getTicket();

            List<PrintFrag> footer = new ArrayList<>();

            footer.add(new PrintFrag(" ", 2, 0, 0, false));
            footer.add(new PrintFrag("================================", 2, 0, 0, false));
            footer.add(new PrintFrag("##      ___    _    __   ___  ##", 2, 0, 0, false));
            footer.add(new PrintFrag("##    ,' _/  .' \\  / /  / _/  ##", 2, 0, 0, false));
            footer.add(new PrintFrag("##   _\\ `.  / o / / /_ / _/   ##", 2, 0, 0, false));
            footer.add(new PrintFrag("##  /___,' /_n_/ /___//___/   ##", 2, 0, 0, false));
            footer.add(new PrintFrag("================================", 2, 0, 0, false));
            footer.add(new PrintFrag(" ", 2, 0, 0, false));
            footer.add(new PrintFrag(ticket.getName().toUpperCase(), 2, 0, 0, false));
            footer.add(new PrintFrag("билет программы лояльности", 2, 0, 0, false));
            footer.add(new PrintFrag(" ", 2, 0, 0, false));

            // Amount and percent tickets print their value with its unit; any other type prints a
            // heading for accumulated points.
            if (ticket.getType() == LoyaltyTypeDto.AMOUNT) {
                footer.add(new PrintFrag(formatAmount(ticket.getValue()) + "руб.", 2, 0, 0, false));
            } else if (ticket.getType() == LoyaltyTypeDto.PERCENT) {
                footer.add(new PrintFrag(formatAmount(ticket.getValue()) + "%", 2, 0, 0, false));
            } else {
                footer.add(new PrintFrag("Накопленные баллы", 2, 0, 0, false));
            }
            footer.add(new PrintFrag(" ", 2, 0, 0, false));
            if (ticket.getType() == LoyaltyTypeDto.AMOUNT || ticket.getType() == LoyaltyTypeDto.PERCENT) {


                // A positive limit prints the minimum purchase sum; a limit of zero or below
                // prints that the discount applies to any purchase.
                if (ticket.getLimit().compareTo(BigDecimal.ZERO) > 0) {
                    footer.add(new PrintFrag("Скидка доступна при покупке", 2, 0, 0, false));
                    footer.add(new PrintFrag(" на сумму от " + formatRubles(ticket.getLimit()) + " руб.", 2, 0, 0, false));
                } else {
                    footer.add(new PrintFrag("на любые покупки", 2, 0, 0, false));
                }

            } else {
                // points ticket: when points were used, print the estimated ticket state
                LoyaltyTicketDto printTicket = ticket;
                // Only a positive point count switches to the estimated ticket; a null or zero
                // count keeps the original ticket.
                if (receiptDto.getLoyaltyPoints() != null && receiptDto.getLoyaltyPoints() > 0) {
                    printTicket = disc.getEstTicket();
                }

                footer.add(new PrintFrag("На начало: " + printTicket.getBeginScore(), 1, 0, 0, false));
                footer.add(new PrintFrag("Начислено: " + printTicket.getIncomeScore(), 1, 0, 0, false));
                footer.add(new PrintFrag("Списано: " + printTicket.getOutcomeScore(), 1, 0, 0, false));
                footer.add(new PrintFrag("Итого: " + printTicket.getEndScore(), 1, 0, 0, false));
                footer.add(new PrintFrag(" ", 1, 0, 0, false));

                footer.add(new PrintFrag("на любые покупки", 2, 0, 0, false));
                // For points tickets, the limit is printed as a percentage of the purchase, not as
                // a ruble amount.
                footer.add(new PrintFrag("1 балл = " + printTicket.getValue() + " руб. 1 балл начисляется за каждые " + printTicket.getScore() + " руб. от стоимости покупки. Оплатить баллами можно до " + printTicket.getLimit() + "% покупки. ", 2, 0, 0, false));
                footer.add(new PrintFrag(" ", 1, 0, 0, false));

            }

            footer.add(new PrintFrag(" ", 1, 0, 0, false));
            footer.add(new PrintFrag("Воспользоваться скидкой можно:", 2, 0, 0, false));
            // The validity line is "c" followed by the begin date as dd.MM.yyyy; " по " and the
            // end date are appended only when an end date is present.
            StringBuilder dates = new StringBuilder();
            dates.append("c ");
            dates.append(new SimpleDateFormat("dd.MM.yyyy").format(new Date(ticket.getBeginDate())));

            if (ticket.getEndDate() != null) {
                dates.append(" по ");
                dates.append(new SimpleDateFormat("dd.MM.yyyy").format(new Date(ticket.getEndDate())));
            }

            footer.add(new PrintFrag(dates.toString(), 2, 0, 0, false));
            footer.add(new PrintFrag(" ", 1, 0, 0, false));

            // The client id is printed twice: first with the last argument true, as for the
            // barcode in addNomenclature, and then as plain text under its label.
            footer.add(new PrintFrag(receiptDto.getLoyaltyClientId(), 1, 0, 0, true));
            footer.add(new PrintFrag(" ", 2, 0, 0, false));
            footer.add(new PrintFrag("Идентификатор клиента:", 2, 0, 0, false));
            footer.add(new PrintFrag(receiptDto.getLoyaltyClientId(), 2, 0, 0, false));
            footer.add(new PrintFrag(" ", 2, 0, 0, false));

            footer.add(new PrintFrag("ЖДЕМ ВАС СНОВА!", 2, 0, 0, false));
            footer.add(new PrintFrag(" ", 2, 0, 0, false));
            footer.add(new PrintFrag(" ", 2, 0, 0, false));

            service.printFragments(footer);


        } catch (Exception ignored) {
        }

    }

    @Override
    public void feedLines(int count) {
        // Sends count single-space lines through printFooter. A negative count makes nCopies throw
        // IllegalArgumentException, and a count of zero sends an empty list.
        List<String> blankLines = new ArrayList<>(Collections.nCopies(count, " "));
        printFooter(blankLines);
    }

    @Override
    public void printFooter(List<String> footer) {
        // Each string becomes one fragment with second argument 1. Empty strings are replaced by a
        // single space, and a null entry throws NullPointerException on equals.
        List<PrintFrag> printFragments = new ArrayList<>();

        for (String line : footer) {
            if (line.equals(""))
                line = " ";
            printFragments.add(new PrintFrag(line, 1, 0, 0, false));
        }

        service.printFragments(printFragments);
    }

    @Override
    public String getSerialNumber() {
        throw new RuntimeException("Операция не поддерживается");
    }

    // "DM" prefix, GTIN without leading zeros and serial, encoded as hex
    private String buildMarkingCode(ReceiptItemDto item) throws IOException {
        // Parsing the GTIN as a long drops leading zeros, so "04601234567890" becomes
        // "4601234567890"; a non-numeric GTIN throws NumberFormatException. The GTIN and serial
        // are converted to bytes with the platform default charset before the hex conversion.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write('D');
        body.write('M');
        body.write(String.valueOf(Long.parseLong(item.getGtin())).getBytes());
        body.write(item.getSerial().getBytes());

        return bytesToHexCompact(body.toByteArray());
    }

    @Override
    public KkmConnectionTypeDto getConnectionType() {
        return KkmConnectionTypeDto.SOCKET;
    }

    @Override
    public void updateRegistration(KktRegistrationInfo registrationInfo) {

    }

    @Override
    public void printSlipContent(String slipContent, String header) {

    }

    @Override
    public OfdSettings getOfdSettings() {
        return null;
    }

    /**
     * Bridges Android's binding callbacks to the driver by writing the outer service field that
     * the constructor polls.
     */
    private class CashboxServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The cast succeeds only for a binder of type CashboxCoreService.LocalBinder, which
            // hands out the service object directly; any other binder throws ClassCastException.
            CashboxCoreService.LocalBinder localBinder = (CashboxCoreService.LocalBinder) binder;
            service = localBinder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Runs when the connection to the core is lost, so calls made after that see a null
            // service.
            service = null;
        }
    }
}
