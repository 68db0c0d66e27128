/*
 * Drives a Salut fiscal core over HTTP: each operation builds a SalutRequest with a fixed id, a
 * method name and named parameters, serialises it to JSON and posts it through the Retrofit
 * interface created in the constructor. All calls go through execute, or executeWithSession for
 * slip text, and both pass the reply to checkResponse, which turns HTTP failures and error
 * payloads into RuntimeExceptions. Receipt and correction printing first map the app's DTO codes
 * to the device's string and integer codes via the static tables. Text output such as slips,
 * messages and loyalty tickets is gathered into lines and sent through printFooter to
 * printSlipContent. Operations the device does not support either throw a RuntimeException or
 * return null or do nothing.
 */
package com.melrinia.cashdesk.mobile.kkt.rpc;

import android.os.Build;
import android.text.TextUtils;

import retrofit2.Response;
import retrofit2.Retrofit;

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
import com.melrinia.cashdesk.mobile.util.MoneyUtils;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;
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
import com.melrinia.cashdesk.mobile.kkt.bean.salut.Agent;
import com.melrinia.cashdesk.mobile.kkt.bean.salut.Correction;
import com.melrinia.cashdesk.mobile.kkt.bean.salut.Product;
import com.melrinia.cashdesk.mobile.kkt.bean.salut.ProductInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.salut.ReceiptInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.salut.SalutRequest;
import com.melrinia.cashdesk.mobile.kkt.bean.salut.SalutResponse;
import com.melrinia.cashdesk.mobile.kkt.bean.salut.SupplierData;
import com.melrinia.cashdesk.mobile.models.AdditionalRequisites;
import com.melrinia.cashdesk.mobile.models.CorrectionPaymentType;
import com.melrinia.cashdesk.mobile.models.EnumVat;
import com.melrinia.cashdesk.mobile.models.KktRegistrationInfo;
import com.melrinia.cashdesk.mobile.models.UtmRegistration;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;

import java.math.BigDecimal;
import java.net.ConnectException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class SalutKktDriver implements KktDriver {

    /**
     * Keyed by the upper-cased Build.MODEL; getKktInfo uses the value as the model name when the
     * running device matches, otherwise the KktType.SALUT resource string is kept.
     */
    private static Map<String, String> PRODUCT_MODEL_NAMES = new HashMap<>();
    static {
        PRODUCT_MODEL_NAMES.put("WIZARPOS Q2", "САЛЮТ-12Ф");
    }

    /**
     * Maps the receipt type code from ReceiptDto (and the 0/2 choice in printCorrectionReceipt) to
     * the payment type string sent to the device; any other code gives null.
     */
    private static Map<Integer, String> RECEIPT_TYPE_NAMES = new HashMap<>();
    static {
        RECEIPT_TYPE_NAMES.put(0, "INCOME");
        RECEIPT_TYPE_NAMES.put(1, "RETURN_INCOME");
        RECEIPT_TYPE_NAMES.put(2, "CONSUMPTION");
        RECEIPT_TYPE_NAMES.put(3, "RETURN_CONSUMPTION");
    }

    /**
     * Lookup goes through BigDecimal.equals, which compares scale too, so a VAT value of 20 finds
     * id 1 but 20.00 finds nothing and gives null. The null key is allowed by LinkedHashMap, so an
     * item with no VAT value maps to 6.
     */
    private static Map<BigDecimal, Integer> VAT_TYPE_IDS = new LinkedHashMap<>();
    static {
        VAT_TYPE_IDS.put(new BigDecimal(20), 1);
        VAT_TYPE_IDS.put(new BigDecimal(10), 2);
        VAT_TYPE_IDS.put(new BigDecimal(120), 3);
        VAT_TYPE_IDS.put(new BigDecimal(110), 4);
        VAT_TYPE_IDS.put(new BigDecimal(0), 5);
        VAT_TYPE_IDS.put(null, 6);
    }

    /**
     * Tax system code from TaxSystemCodeDto to the taxation system name sent in both receipts and
     * corrections; codes outside 0 to 5 give null.
     */
    private static Map<Integer, String> TAX_SYSTEM_NAMES = new LinkedHashMap<>();
    static {
        //Основная
        //УСН доходы
        //УСН доходы минус расходы
        //ЕНВД
        //ЕСН
        //ПАТЕНТ
        TAX_SYSTEM_NAMES.put(0, "OSN");
        TAX_SYSTEM_NAMES.put(1, "USN_INCOME");
        TAX_SYSTEM_NAMES.put(2, "USN_INCOME_CONSUMPTION");
        TAX_SYSTEM_NAMES.put(3, "ENVD");
        TAX_SYSTEM_NAMES.put(4, "ESN");
        TAX_SYSTEM_NAMES.put(5, "PATENT");

    }

    /**
     * Calculation method code of each receipt item to the methodCalculation string of its Product;
     * codes outside 0 to 6 give null.
     */
    private static Map<Integer, String> PAYMENT_METHOD_NAMES = new LinkedHashMap<>();
    static {
        PAYMENT_METHOD_NAMES.put(0, "FULL_PAYMENT");
        PAYMENT_METHOD_NAMES.put(1, "PREPAYMENT_100");
        PAYMENT_METHOD_NAMES.put(2, "PREPAYMENT");
        PAYMENT_METHOD_NAMES.put(3, "KEY_MONEY");
        PAYMENT_METHOD_NAMES.put(4, "PARTIAL_SETTLEMENT_AND_CREDIT");
        PAYMENT_METHOD_NAMES.put(5, "TRANSFER_ON_CREDIT");
        PAYMENT_METHOD_NAMES.put(6, "LOAN_PAYMENT");
    }

    /**
     * Both are set once in initService from the constructor and never replaced, so every request
     * from this instance goes to the same base URL.
     */
    private Retrofit retrofit;
    private SalutRpcApi api;


    /**
     * The profile's settings string is used as the base URL of the fiscal core, so it must be a
     * full URL; Retrofit rejects a base URL whose path does not end with a slash.
     */
    public SalutKktDriver(KktProfile kktProfile) {
        initService(kktProfile.getSettings());
    }

    private void initService(String url){
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs full request and response bodies, which here include cashier names, INNs
        // and buyer contact data.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Read and write timeouts are raised to 60 seconds because a call such as createOrder
        // returns only after the device has processed and possibly printed the document.
        OkHttpClient okHttpClient =
                new OkHttpClient.Builder()
                        .addInterceptor(httpLoggingInterceptor)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .build();

        // The Gson converter turns the reply into SalutResponse; the request itself is already a
        // JSON string built by JsonUtils in execute.
        retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(okHttpClient)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .build();
        api = retrofit.create(SalutRpcApi.class);
    }

    /**
     * Asks for the fiscal document range from documentNumber to documentNumber with needPrint set,
     * so exactly one stored document is reprinted.
     */
    @Override
    public void printDocumentCopy(int documentNumber) {
        execute(
                new SalutRequest()
                        .setId(7)
                        .setMethod("requestFisDocs")
                        .addParam("start", documentNumber)
                        .addParam("end", documentNumber)
                        .addParam("needPrint", true)
        );
    }

    @Override
    public void openShift() {
        closeShift();
    }

    @Override
    public void openCashDrawer() {
        execute(
                new SalutRequest()
                        .setId(7)
                        .setMethod("printReport")
                        .addParam("type", "X")
        );
    }

    @Override
    public void connect() {
        execute(
                new SalutRequest()
                        .setId(2)
                        .setMethod("openShift")
                        .addParam("cashier", App.getInstance().getCashierName())
                        .addParam("needPrint", true)
                        .addParam("cashierInn", App.getInstance().getInn())
        );
    }

    /**
     * Synchronous round trip: posts the JSON request, waits for the reply and returns the checked
     * body. Only ConnectException is turned into a readable RuntimeException; other IO errors
     * propagate unchanged because SneakyThrows lets checked exceptions pass without a throws
     * clause.
     */
    @SneakyThrows
    private SalutResponse execute(SalutRequest salutRequest){
        try {
            Response<SalutResponse> retval =
                    api.postRequest(JsonUtils.toJson(salutRequest))
                            .execute();

            return checkResponse(retval);
        }catch(ConnectException exc){
            throw new RuntimeException("Нет соединения с Фискальным ядром");
        }
    }

    /**
     * Same as execute, but the extra string goes to postCheckRequest alongside the JSON;
     * printSlipContent is the only caller and passes the slip text there.
     */
    @SneakyThrows
    private SalutResponse executeWithSession(SalutRequest salutRequest, String session){
        try {
            Response<SalutResponse> retval =
                    api.postCheckRequest(JsonUtils.toJson(salutRequest), session)
                            .execute();

            return checkResponse(retval);
        }catch(ConnectException exc){
            throw new RuntimeException("Нет соединения с Фискальным ядром");
        }
    }

    /**
     * Shared by both execute paths, so every caller receives either a body without an error map or
     * an exception.
     */
    @SneakyThrows
    private SalutResponse checkResponse(Response<SalutResponse> retval){
        // A non-2xx HTTP status throws with the status code and the raw error body, e.g. "500:
        // <body text>".
        if(!retval.isSuccessful()){
            throw new RuntimeException(retval.code() + ": " + retval.errorBody().string());
        }

        // A 2xx reply can still carry an error map; its code and message entries become the
        // exception text, so callers never see an error response as a result.
        if(retval.body().getError() != null){
            throw new RuntimeException(
                    retval.body().getError().get("code") + ": " + retval.body().getError().get("message")
            );
        }

        return retval.body();
    }



    /**
     * The cashier name and INN come from the App instance, not from a parameter, so they reflect
     * whoever is current at call time.
     */
    @Override
    public void closeShift() {
        execute(
                new SalutRequest()
                        .setId(3)
                        .setMethod("closeShift")
                        .addParam("cashier", App.getInstance().getCashierName())
                        .addParam("needPrint", true)
                        .addParam("cashierInn", App.getInstance().getInn())
        );
    }

    @Override
    public void setTrailingInfo(TrailingInfo trailingInfo) {
        // Unsupported here: callers get a RuntimeException instead of a silent no-op.
        throw new RuntimeException("Операция не поддерживается");
    }

    /**
     * Registration changes are accepted and ignored; nothing is sent to the device.
     */
    @Override
    public void setRegistrationInfo(KktRegistrationInfo kktRegistrationInfo) {
    }

    @Override
    public void updateRegistration(KktRegistrationInfo kktRegistrationInfo) {
    }

    @Override
    public CashierInfo updateCashier(CashierInfo cashierInfo) {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public void reset() {
        throw new RuntimeException("Операция не поддерживается");
    }

    /**
     * Factory number and INN come from getAdditionalInformation; the model is resolved locally
     * from the Android device model, not from the reply.
     */
    @Override
    public KktInfo getKktInfo() {
        SalutResponse response =
                execute(
                        new SalutRequest()
                        .setId(7)
                        .setMethod("getAdditionalInformation")
                );

        KktInfo retval = new KktInfo();
        retval.setFactoryNumber(response.getStringParam("factoryKkt"));
        retval.setInn(response.getStringParam("inn"));

        String modelName =
                App.getInstance().getString(KktType.SALUT.nameResId);
        // Build.MODEL is upper-cased before lookup, so "Wizarpos Q2" and "WIZARPOS Q2" both match
        // the table entry.
        if (PRODUCT_MODEL_NAMES.containsKey(Build.MODEL.toUpperCase())) {
            modelName = PRODUCT_MODEL_NAMES.get(Build.MODEL.toUpperCase());
        }
        retval.setModel(modelName);
        return retval;
    }

    /**
     * No serial number is available from this device; callers must handle null, as with getFnInfo,
     * getDeviceInfo, getOfdSettings and getTrailingInfo below.
     */
    @Override
    public String getSerialNumber() {
        return null;
    }

    @Override
    public String getFirmwareVersion() {
        return "САЛЮТ";
    }

    /**
     * Open flag, shift number and document number in the shift are read from the last shift status
     * reply in that order.
     */
    @Override
    public ShiftState getShiftState() {
        SalutResponse response = execute(
                new SalutRequest()
                        .setId(7)
                        .setMethod("requestLastShiftStatus")
        );

        return new ShiftState(
                response.getBooleanParam("isOpen"),
                response.getLongParam("shiftNumber"),
                response.getLongParam("shiftDocumentNumber")
        );
    }

    @Override
    public void setOperationMode(int mode) {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public void feedLines(int count) {
    }

    @Override
    public void addNomenclature(NomenclatureDto nomenclature) {
        throw new RuntimeException("Операция не поддерживается");
    }

    /**
     * Builds one ReceiptInfo from the receipt header, payment split and items, sends it as
     * createOrder, then reads fiscal numbers and the device date from the reply. The change
     * returned is computed locally, not taken from the device.
     */
    @Override
    @SneakyThrows
    public ClosedReceiptInfo printReceipt(List<ReceiptItemDto> items, ReceiptDto receipt, boolean printCheque) {
        ReceiptInfo receiptInfo = new ReceiptInfo()
                .setCashier(receipt.getCashierName())
                .setCashierInn(receipt.getCashierInn())
                .setPaymentType(RECEIPT_TYPE_NAMES.get(receipt.getReceiptType().getCode()))
                .setTagFiscalDocumentReport("ORDER_REPORT")
                .setTaxationSystem(TAX_SYSTEM_NAMES.get(receipt.getTaxSystem().getCode()));
        // Place of payment: the receipt's own location wins; the current trade object's address is
        // used only when the location is null and the address is present.
        if (receipt.getLocation() != null) {
            receiptInfo.setmPlacePayment(receipt.getLocation());
        } else if (CommonUtils.isPresent(App.getInstance().getCurrentTradeObject().getAddress())) {
            receiptInfo.setmPlacePayment(App.getInstance().getCurrentTradeObject().getAddress());
        }

        // Only one buyer address is sent; a phone number takes priority over an e-mail when both
        // are present.
        if (CommonUtils.isPresent(receipt.getPhoneNotificationAddress())) {
            receiptInfo.setAddressBuyer(receipt.getPhoneNotificationAddress());
        } else if (CommonUtils.isPresent(receipt.getEmailNotificationAddress())) {
            receiptInfo.setAddressBuyer(receipt.getEmailNotificationAddress());
        }
        // A 10-character INN is padded with two trailing spaces to 12 characters; any other length
        // is sent as is.
        if(CommonUtils.isPresent(receipt.getCustomerInn())) {
            receiptInfo.setCustomerInn(
                    receipt.getCustomerInn().length() == 10 ?
                            receipt.getCustomerInn() + "  " :
                            receipt.getCustomerInn()
            );
        }

        // The combined customer info is sent when either a name or a passport is present, not only
        // when both are.
        if(CommonUtils.isPresent(receipt.getCustomerName()) ||
                CommonUtils.isPresent(receipt.getCustomerPassport())){
            receiptInfo.setCustomerName(receipt.getCustomerInfo());
        }

        // Payment amounts are looked up by each PaymentType description, so the map keys must be
        // those descriptions exactly.
        Map<String, BigDecimal> paymentsInfo = receipt.getPaymentAmountsInfo();
        BigDecimal payment = MoneyUtils.sum(
                paymentsInfo.get(PaymentType.CARD.getDescription()),
                paymentsInfo.get(PaymentType.PREPAYMENT.getDescription()),
                paymentsInfo.get(PaymentType.POSTPAYMENT.getDescription()),
                paymentsInfo.get(PaymentType.OTHER.getDescription())
        );

        // The cash part is what remains of the total after all non-cash payments. Example: total
        // 1000 with card 300 and nothing else gives a cash part of 700.
        payment = MoneyUtils.subtract(receipt.getTotalAmount(), payment);
        // Change is cash tendered minus the cash part: with cash 800 against the 700 above,
        // retChange is 100, returned to the caller in ClosedReceiptInfo.
        BigDecimal retChange =
                MoneyUtils.subtract(paymentsInfo.get(PaymentType.CASH.getDescription()), payment);
        // The cash sum sent is the computed cash part, not the tendered cash, so the device never
        // sees the change amount.
        receiptInfo.setMoneySum(MoneyUtils.toMinorUnits(payment));
        receiptInfo.setCashlessSum(MoneyUtils.toMinorUnits(paymentsInfo.get(PaymentType.CARD.getDescription())));
        receiptInfo.setPrepaymentAmount(MoneyUtils.toMinorUnits(paymentsInfo.get(PaymentType.PREPAYMENT.getDescription())));
        receiptInfo.setCreditAmount(MoneyUtils.toMinorUnits(paymentsInfo.get(PaymentType.POSTPAYMENT.getDescription())));
        receiptInfo.setCounterpartyAmount(MoneyUtils.toMinorUnits(paymentsInfo.get(PaymentType.OTHER.getDescription())));

        // Items are added in list order; each becomes one ProductInfo holding a Product with the
        // discounted price, tax id and calculation method.
        for(ReceiptItemDto item: items){

            // Marking data (code, GTIN and serial) is attached only when the item is of mark type
            // and has a GTIN; otherwise all three stay null. The GTIN string must parse as a long
            // or Long.parseLong throws.
            boolean isMarked = item.isMarkType() && item.getGtin() != null;
            ProductInfo productInfo =
                    new ProductInfo()
                    .setProductsCount(item.getQuantity())
                    .setMarkingCode(!item.isMarkType() || item.getGtin() == null ? null : 17485)
                    .setGtin(!isMarked ? null : Long.parseLong(item.getGtin()))
                    .setSerial(!isMarked ? null : item.getSerial())
                    .setProduct(
                            new Product()
                            .setName(item.getDescription())
                            .setPrice(MoneyUtils.toMinorUnits(item.getPriceDiscounted()))
                            .setTaxTypeId(VAT_TYPE_IDS.get(item.getVatValue()))
                            .setMethodCalculation(PAYMENT_METHOD_NAMES.get(item.getCalculationMethod().getCode()))
                    );
            // Agent data is built only for items with a contractor activity type; the first switch
            // picks the device's agent type name, the second fills the fields that type needs.
            if(item.getContractorActivityType() != null){
                Agent agent = new Agent();
                switch(item.getContractorActivityType()){
                    case AGENT:
                        agent.setAgentType("AGENT");
                        break;
                    case ATTORNEY:
                        agent.setAgentType("ATTORNEY_AGENT");
                        break;
                    case COMMISSIONER:
                        agent.setAgentType("COMMISSION_AGENT");
                        break;
                    case PAYMENT_AGENT:
                        agent.setAgentType("PAYING_AGENT");
                        break;
                    case BANK_PAYMENT_AGENT:
                        agent.setAgentType("BANK_PAYING_AGENT");
                        break;
                    case PAYMENT_SUBAGENT:
                        agent.setAgentType("PAYING_SUBAGENT");
                        break;
                    case BANK_PAYMENT_SUBAGENT:
                        agent.setAgentType("BANK_PAYING_SUBAGENT");
                        break;
                }

                // Payment agents and subagents get phone lists plus supplier data; bank payment
                // agents get operator transaction fields instead and no supplier data; plain
                // agent, attorney and commissioner get only supplier INN and data.
                switch(item.getContractorActivityType()){
                    case PAYMENT_AGENT:
                    case PAYMENT_SUBAGENT:
                        agent.setPhonesListPaymentAgent(new String[]{item.getOrganizationPhone()})
                                .setPhonesListOperatorReceivePayments(new String[]{item.getContractorPhone()});

                        productInfo.setInnSuplier(item.getContractorInn())
                                .setSupplierData(
                                    new SupplierData()
                                        .setSupplierName(item.getContractorName())
                                        .setPhonesListProvider(new String[]{item.getContractorPhone()})
                        );
                        break;
                    case BANK_PAYMENT_AGENT:
                    case BANK_PAYMENT_SUBAGENT:
                        // For bank payment agents the item description is reused as the operation
                        // name, and the contractor plays the transfer operator.
                        agent.setAddressOperatorTransaction(item.getContractorAddress())
                                .setInnOperatorTransaction(item.getContractorInn())
                                .setNameOperatorTransaction(item.getContractorName())
                                .setOperationPaymentAgent(item.getDescription())
                                .setPhonesListPaymentAgent(new String[]{item.getOrganizationPhone()})
                                .setPhonesListOperatorTransaction(new String[]{item.getContractorPhone()});
                        break;
                    case AGENT:
                    case ATTORNEY:
                    case COMMISSIONER:
                        productInfo.setInnSuplier(item.getContractorInn())
                                .setSupplierData(
                                        new SupplierData()
                                                .setSupplierName(item.getContractorName())
                                                .setPhonesListProvider(new String[]{item.getContractorPhone()})
                                );
                }

                productInfo.setAgent(agent);
            }
            receiptInfo.addProductInfo(productInfo);
        }

        // needPrint is true only when printCheque is set and either the
        // DISABLE_PRINT_RECEIPT_WITH_CLIENT_INFO preference is off or the receipt has neither a
        // phone nor an e-mail. Example: printCheque true, preference on, e-mail present gives
        // false, so the document is registered without printing.
        SalutResponse response = execute(
                new SalutRequest()
                        .setId(5)
                        .setMethod("createOrder")
                        .addParam("needPrint",
                                printCheque &&
                                        (
                                                !PreferenceStore.getBool(BoolPref.DISABLE_PRINT_RECEIPT_WITH_CLIENT_INFO) ||
                                                (
                                                        !CommonUtils.isPresent(receipt.getPhoneNotificationAddress()) &&
                                                                !CommonUtils.isPresent(receipt.getEmailNotificationAddress())
                                                        )

                                        )
                        )
                        .addParam("json", receiptInfo)
        );

        // The device returns its date as text in an English "MMM dd, yyyy hh:mm:ss a" form; a
        // reply in any other format makes parse throw ParseException, passed on through
        // SneakyThrows.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormatDrv = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss a", Locale.ENGLISH);
        calendar.setTime(dateFormatDrv.parse(response.getStringParam("date")));

        // The fiscal drive number arrives as a string and is parsed to a long here, so a
        // non-numeric value throws NumberFormatException after the receipt is already registered.
        return new ClosedReceiptInfo(
                response.getLongParam("numberOrder"),
                retChange,
                response.getLongParam("numberShift"),
                response.getLongParam("fisDocNumber"),
                Long.parseLong(response.getStringParam("fisDrvNumber")),
                response.getLongParam("fisDocSignature"),
                calendar
        );
    }

    @Override
    public ClosedReceiptInfo depositCash(String cardNumber, String rrnCode, BigDecimal amount) {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public ClosedReceiptInfo payOutCash(String cardNumber, String rrnCode, BigDecimal amount) {
        throw new RuntimeException("Операция не поддерживается");
    }

    /**
     * Sends a single-amount correction document; the amount goes into one payment field chosen by
     * paymentKind, and VAT, date and description travel as separate request parameters.
     */
    @Override
    public ClosedReceiptInfo printCorrectionReceipt(BigDecimal amount, ReceiptDtoType operationType, CorrectionPaymentType paymentKind, EnumVat nds, CorrectionReason correctionType, String descriptionCorrection, long dateCorrection, String numberDocumentCorrection, TaxSystemCodeDto taxSystemCode, boolean printCheque) {
        // Payment type is index 0 for CORRECTION_SALE and 2 for every other operation type; the
        // correction flag is true only for BY_PRECEPT.
        Correction correction =
                new Correction()
                        .setCashier(App.getInstance().getCashierName())
                        .setCashierInn(App.getInstance().getInn())
                        .setPaymentType(
                                RECEIPT_TYPE_NAMES.get(
                                        operationType.code == ReceiptDtoType.CORRECTION_SALE.code ?
                                                0 :
                                                2
                                )
                        )
                        .setTypeCorrection(correctionType == CorrectionReason.BY_PRECEPT)
                        .setTaxationSystem(TAX_SYSTEM_NAMES.get(taxSystemCode.getCode()));
        // Exactly one amount field is set; a paymentKind outside these five leaves all amounts
        // unset.
        if(paymentKind == CorrectionPaymentType.CASH){
            correction.setMoneySum(MoneyUtils.toMinorUnits(amount));
        }else if(paymentKind == CorrectionPaymentType.CARD){
            correction.setCashlessSum(MoneyUtils.toMinorUnits(amount));
        }else if(paymentKind == CorrectionPaymentType.PREPAYMENT){
            correction.setPrepaymentAmount(MoneyUtils.toMinorUnits(amount));
        }else if(paymentKind == CorrectionPaymentType.POSTPAYMENT){
            correction.setCreditAmount(MoneyUtils.toMinorUnits(amount));
        }else if(paymentKind == CorrectionPaymentType.PROVISION){
            correction.setCounterpartyAmount(MoneyUtils.toMinorUnits(amount));
        }

        // dateCorrection is divided by 1000 with integer truncation, e.g. 1234567 becomes 1234;
        // the VAT id uses the same table as receipts, so an unmatched rate gives null.
        SalutResponse response = execute(
                new SalutRequest()
                        .setId(5)
                        .setMethod("createCorrectionDocument")
                        .addParam("json", correction)
                        .addParam("needPrint", printCheque)
                        .addParam("taxTypeId", VAT_TYPE_IDS.get(nds.getValue()))
                        .addParam("dateCorrection", dateCorrection / 1000L)
                        .addParam("descriptionCorrection", descriptionCorrection)
                        .addParam("numberDocumentCorrection", numberDocumentCorrection)
                );

        // Change is always zero for corrections, and numberOrder fills both the receipt and
        // document number positions of this shorter constructor.
        return new ClosedReceiptInfo(
                response.getLongParam("numberOrder"),
                BigDecimal.ZERO,
                response.getLongParam("numberShift"),
                response.getLongParam("numberOrder")
        );
    }

    @Override
    public void disconnect() {

    }

    @Override
    public KkmConnectionTypeDto getConnectionType() {
        // Reported as SOCKET whatever the URL in the profile.
        return KkmConnectionTypeDto.SOCKET;
    }

    @Override
    public void printText(String text) {

    }

    @Override
    public FnInfo getFnInfo() {
        return null;
    }

    @Override
    public KktDeviceInfo getDeviceInfo() {
        return null;
    }

    @Override
    public OfdSettings getOfdSettings() {
        return null;
    }

    @Override
    public void setOfdSettings(OfdSettings ofdSettings) {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public void cancelReceipt() {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public TrailingInfo getTrailingInfo() {
        return null;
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
    public Integer getLineWidth() {
        // Width in characters used for slip line building and for centering every line of the
        // loyalty ticket.
        return 46;
    }

    @Override
    public void setUtmRegistration(UtmRegistration utmRegistration) {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public void printSlipContent(String slipContent, String header) {
        // The text to print travels as the session argument, built as header (empty when null), a
        // newline, then the slipContent text. From printFooter, header is null, so lines "A" and "B"
        // become "\nA\nB\n".
        executeWithSession(
                new SalutRequest()
                        .setId(7)
                        .setMethod("printSlipCheck"),
                ((header == null ? "" : header) + "\n" + slipContent)
        );
    }

    @Override
    public List<CashierInfo> findCashiers(String query) {
        return null;
    }

    /**
     * Each string is followed by a newline and the result goes out as one slip; a null or empty
     * list prints nothing. A null element is appended as the text "null" by StringBuilder.
     */
    @Override
    public void printFooter(List<String> footerStrings){
        if(footerStrings != null && !footerStrings.isEmpty()){
            StringBuilder footer = new StringBuilder();
            for(String string: footerStrings){
                footer.append(string).append("\n");
            }
            printSlipContent(footer.toString(), null);
        }
    }

    /**
     * Slip lines are built for the 46-character width and printed as one message; with
     * printTwoCopies the thread sleeps timeout milliseconds and then prints a freshly built second
     * copy. Interruption during the sleep skips the second copy and propagates.
     */
    @Override
    public void printSlip(Slip slip, boolean printTwoCopies, long timeout) throws InterruptedException {
        String footer = TextUtils.join("\n", SlipPrinter.buildSlipLines(slip, getLineWidth(), false));
        showMessage(footer);

        if (printTwoCopies) {
            Thread.sleep(timeout);
            footer = TextUtils.join("\n", SlipPrinter.buildSlipLines(slip, getLineWidth(), false));
            showMessage(footer);
        }
    }


    @Override
    public void printLines(List<String> lines) {
        printFooter(lines);
    }

    /**
     * A whole message, even one with embedded newlines, becomes a single-element list and gets one
     * trailing newline from printFooter.
     */
    @Override
    public void showMessage (String message) {
        printFooter(Arrays.asList(message));
    }
    @Override
    public boolean checkShiftDate(Date date, boolean check) {
        return false;
    }

    /**
     * Prints a loyalty ticket as plain text lines built from the receipt's loyalty JSON; the
     * layout depends on the ticket type, with AMOUNT and PERCENT showing a discount and any other
     * type showing a points balance.
     */
    @Override
    public void printDocument(ReceiptDto receipt) {
        // The loyalty info must be present and parse with a ticket; a null ticket makes the first
        // getName call throw before anything is printed.
        LoyaltyDiscountInfoDto loyaltyInfo = JsonUtils.fromJson(receipt.getLoyaltyInfo(), LoyaltyDiscountInfoDto.class);
        LoyaltyTicketDto ticket = loyaltyInfo.getTicket();

        List<String> output = new ArrayList<String>();
        output.add(" ");
        output.add(" ");
        output.add("===============================");
        output.add("===============================");
        output.add(" ");
        output.add(CommonUtils.center(ticket.getName().toUpperCase(), getLineWidth()));
        output.add(CommonUtils.center("билет программы лояльности", getLineWidth()));
        output.add(" ");
        // Heading value: an amount followed by "руб.", a percentage followed by "%", or a fixed
        // points caption for other types.
        if (ticket.getType() == LoyaltyTypeDto.AMOUNT) {
            output.add(CommonUtils.center(MoneyFormat.formatAmount(ticket.getValue()) + "руб.", getLineWidth()));
        } else if (ticket.getType() == LoyaltyTypeDto.PERCENT) {
            output.add(CommonUtils.center(MoneyFormat.formatAmount(ticket.getValue()) + "%", getLineWidth()));
        } else {
            output.add(CommonUtils.center("Накопленные баллы", getLineWidth()));
        }
        output.add(" ");
        if (ticket.getType() == LoyaltyTypeDto.AMOUNT || ticket.getType() == LoyaltyTypeDto.PERCENT) {
            // A positive limit is printed as the minimum purchase sum; a zero limit prints the
            // "any purchase" line instead.
            if (ticket.getLimit().compareTo(BigDecimal.ZERO) > 0) {
                output.add(CommonUtils.center("Скидка доступна при покупке", getLineWidth()));
                output.add(CommonUtils.center(" на сумму от " + MoneyFormat.formatRubles(ticket.getLimit()) + " руб.", getLineWidth()));
            } else {
                output.add(CommonUtils.center("на любые покупки", getLineWidth()));
            }
        } else {
            // When this receipt carries loyalty points above zero the estimated ticket's scores
            // are shown, so the balance includes the points of this purchase; otherwise the
            // current ticket is used.
            LoyaltyTicketDto nextTicket = ticket;
            if (receipt.getLoyaltyPoints() != null && receipt.getLoyaltyPoints() > 0) {
                nextTicket = loyaltyInfo.getEstTicket();
            }

            output.add("На начало: " + nextTicket.getBeginScore());
            output.add("Начислено: " + nextTicket.getIncomeScore());
            output.add("Списано: " + nextTicket.getOutcomeScore());
            output.add("Итого: " + nextTicket.getEndScore());
            output.add(" ");
            output.add("1 балл = " + nextTicket.getValue() + " руб. 1 балл начисляется за каждые " + nextTicket.getScore() + " руб. от стоимости покупки. Оплатить баллами можно до " + nextTicket.getLimit() + "% покупки. ");
            output.add(" ");
        }
        output.add(" ");
        output.add(CommonUtils.center("Воспользоваться скидкой можно:", getLineWidth()));
        StringBuilder dateBuilder = new StringBuilder();
        // Begin and end dates are epoch milliseconds formatted as dd.MM.yyyy in the default time
        // zone; the "по" part is added only when an end date exists.
        dateBuilder.append("c ").append(new SimpleDateFormat("dd.MM.yyyy").format(new Date(ticket.getBeginDate())));
        if (ticket.getEndDate() != null) {
            dateBuilder.append(" по ").append(new SimpleDateFormat("dd.MM.yyyy").format(new Date(ticket.getEndDate())));
        }
        output.add(CommonUtils.center(dateBuilder.toString(), getLineWidth()));
        output.add(" ");
        output.add(CommonUtils.center("Идентификатор клиента:", getLineWidth()));
        output.add(CommonUtils.center(receipt.getLoyaltyClientId(), getLineWidth()));
        output.add(" ");
        output.add(CommonUtils.center("ЖДЕМ ВАС СНОВА!", getLineWidth()));
        // Any failure while sending the ticket to the device is swallowed, so a printing error
        // never reaches the caller; errors while building the lines above still propagate.
        try {
            printFooter(output);
        }catch(Exception ignored){}
    }
}
