/*
 * Drives an HTTP-connected fiscal cash register for the KktDriver interface, sending JSON requests
 * to named endpoints through MescheraHttpClient. Status calls read the cashboxStatus map from
 * cashboxstatus.json. Fiscal receipts are built as a nested request (document, then data, then a
 * fiscprops list of tag maps made by newTag and newTagWithChildren) and posted to
 * fiscalcheck.json; the fiscprops that come back are read by tag into ClosedReceiptInfo. Plain
 * output such as slips, loyalty tickets, price labels and status reports goes as a line list
 * through postTextDocument to printtext.json, and slip text with an optional logo goes to
 * printrichtext.json. The instance holds the connection settings, the HTTP client and a session
 * counter shared by both fiscal receipt methods; many interface operations throw, do nothing or
 * return fixed values.
 */
package com.melrinia.cashdesk.mobile.kkt.http;

import android.util.Base64;

import com.melrinia.cashdesk.client.bean.KkmConnectionTypeDto;
import com.melrinia.cashdesk.client.bean.LoyaltyDiscountInfoDto;
import com.melrinia.cashdesk.client.bean.LoyaltyTicketDto;
import com.melrinia.cashdesk.client.bean.LoyaltyTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.client.bean.PaymentType;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.egais.simplexml.Cheque;
import com.melrinia.cashdesk.egais.simplexml.ChequeResponse;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.OrganizationDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptItemDao;
import com.melrinia.cashdesk.mobile.enums.AgentTagManual;
import com.melrinia.cashdesk.mobile.enums.CorrectionReason;
import com.melrinia.cashdesk.mobile.util.DateFormats;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.receipts.SlipPrinter;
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
import com.melrinia.cashdesk.mobile.kkt.bean.meschera.MescheraConnectionSettings;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.models.AdditionalRequisites;
import com.melrinia.cashdesk.mobile.models.CorrectionPaymentType;
import com.melrinia.cashdesk.mobile.models.EnumVat;
import com.melrinia.cashdesk.mobile.models.KktRegistrationInfo;
import com.melrinia.cashdesk.mobile.models.UtmRegistration;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;

/**
 * An instance is bound to one KktProfile: the constructor already contacts the device, and
 * disconnect closes the HTTP client that every other method uses.
 */
public class MescheraKktDriver implements KktDriver {

    /**
     * Parsed from the profile's JSON settings; its isPrint flag fills the print field of every
     * document built by postTextDocument, printReceipt and printCorrectionReceipt.
     */
    private MescheraConnectionSettings connectionSettings;
    private MescheraHttpClient httpClient;
    /**
     * Seeded with the construction time in epoch milliseconds and read with getAndIncrement once
     * per fiscal request, so successive receipts and correction receipts get increasing sessionId
     * values; text documents use a random UUID instead.
     */
    private AtomicLong sessionCounter = new AtomicLong(System.currentTimeMillis());

    /**
     * Translates receiptItem.getCalculationMethod().getCode() into the value sent in tag 1214:
     * code 0 becomes 4, codes 1 to 3 stay the same, and 4 to 6 become 5 to 7. Any code outside 0
     * to 6 yields null, and that null is sent as the tag value.
     */
    private static final Map<Integer, Integer> calculationMethodCodes = new HashMap<Integer, Integer>() {{ //1214
        put(0, 4);
        put(1, 1);
        put(2, 2);
        put(3, 3);
        put(4, 5);
        put(5, 6);
        put(6, 7);
    }};

    /**
     * Translates an item's VAT value, truncated to int, into the value of tag 1199: 18 and 20 both
     * give 1, 10 gives 2, 118 and 120 both give 3, 110 gives 4 and 0 gives 5. HashMap accepts a
     * null key, so an item with no VAT value gets 6, while an unlisted integer such as 12 gives
     * null.
     */
    private static final Map<Integer, Integer> vatRateCodes = new HashMap<>();

    static {
        vatRateCodes.put(18, 1);
        vatRateCodes.put(20, 1);
        vatRateCodes.put(10, 2);
        vatRateCodes.put(118, 3);
        vatRateCodes.put(120, 3);
        vatRateCodes.put(110, 4);
        vatRateCodes.put(0, 5);
        vatRateCodes.put(null, 6);
    }

    /**
     * Parsing the settings has to come before the client is built, since the client takes them.
     * The reprint check then runs at once, so creating a driver already performs a network
     * request.
     */
    public MescheraKktDriver(KktProfile kktProfile) {
        this.connectionSettings = JsonUtils.fromJson(kktProfile.getSettings(), MescheraConnectionSettings.class);
        httpClient = new MescheraHttpClient(connectionSettings);
        reprintLastCheckIfNeeded();
    }

    /**
     * Asks the device whether its last check is still unprinted and, if so, requests a reprint; it
     * runs on construction and before every slip.
     */
    private void reprintLastCheckIfNeeded() {
        try {
            Map response = httpClient.get("cashboxstatus.json");

            Map fields = (Map) response.get("cashboxStatus");

            // A reprint needs the key to be present with the value true; a missing key or false
            // skips it. The cast expects a JSON boolean.
            if (fields.containsKey("hasNotPrintedCheck") && (Boolean) fields.get("hasNotPrintedCheck")) {
                httpClient.getWithPrint("reprintlastcheck.json", false);
            }

        } catch (Exception e) {
            // клиент бросает IOException без объявления; остальные ошибки пробрасываются
            if (!(e instanceof IOException)) {
                // Rethrowing the caught Exception compiles because the try block declares no
                // checked exceptions. Any error other than IOException propagates, for example a
                // NullPointerException when the response has no cashboxStatus, including out of
                // the constructor.
                throw e;
            }
            e.printStackTrace();
        }
    }

    /**
     * Fixed width that every centered text line in this class is built for.
     */
    @Override
    public Integer getLineWidth() {
        return 29;
    }

    @Override
    public AdditionalRequisites getAdditionalRequisites() {
        // The unsupported operations throw an unchecked RuntimeException, so callers get no
        // compile-time warning and fail at run time.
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
        httpClient.get("xreport.json");
    }

    @Override
    public void connect() {
        // Sends cycleopen.json; printReceipt and printCorrectionReceipt call it right after
        // openShift when they start a new shift.
        httpClient.get("cycleopen.json");
    }

    @Override
    public void openShift() {
        // Sends cycleclose.json; in the automatic shift renewal it comes first, so the old shift
        // is ended before connect opens a new one.
        httpClient.get("cycleclose.json");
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

    @Override
    public void reset() {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public FnInfo getFnInfo() {
        // Only the fiscal drive number is filled in; all other FnInfo fields stay at their
        // defaults.
        Map response = httpClient.get("cashboxstatus.json");

        Map fields = (Map) response.get("cashboxStatus");

        FnInfo fnInfo = new FnInfo();

        if (fields.containsKey("fsNumber")) {
            // The device returns fsNumber as a string, so it is parsed with Long.valueOf; a value
            // that is not a decimal number throws NumberFormatException.
            fnInfo.setFnNumber(Long.valueOf((String) fields.get("fsNumber")));
        }

        return fnInfo;
    }

    @Override
    public KktInfo getKktInfo() {
        Map response = httpClient.get("cashboxstatus.json");

        Map fields = (Map) response.get("cashboxStatus");

        KktInfo kktInfo = new KktInfo();
        // Missing keys leave the matching KktInfo field null rather than failing.
        kktInfo.setFactoryNumber((String) fields.get("serial"));
        kktInfo.setModel(((String) fields.get("modelstr")));
        kktInfo.setRegistartionNumber(((String) fields.get("regNumber")));

        return kktInfo;
    }

    @Override
    public boolean checkShiftDate(Date date, boolean open) {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public ShiftState getShiftState() {
        Map response = httpClient.get("cashboxstatus.json");

        Map fields = (Map) response.get("cashboxStatus");

        // The shift counts as open whenever the cycleClosed key is absent, whatever its value.
        // cycleNumber and fsStatus.lastDocNumber are expected as Doubles and unboxed, so a missing
        // one throws NullPointerException.
        return new ShiftState(!fields.containsKey("cycleClosed"), ((Double) fields.get("cycleNumber")).longValue(),
                ((Double) ((Map) fields.get("fsStatus")).get("lastDocNumber")).longValue());
    }

    @Override
    public void setOperationMode(int i) {
        throw new RuntimeException("Операция не поддерживается");
    }

    /**
     * Prints a price label as a text document: trade object name, item name, a 3015 tag carrying
     * the barcode, a caption and the selling price.
     */
    @Override
    public void addNomenclature(NomenclatureDto nomenclatureDto) {
        List<Object> lines = new ArrayList<>();

        // getLineWidth() always returns 29, and here it is passed to CommonUtils.center
        // as its second argument. The separator line below is also 29 characters.
        lines.add(CommonUtils.center(App.getInstance().getCurrentTradeObject().getName(), getLineWidth()));

        lines.add(CommonUtils.center(nomenclatureDto.getName(), getLineWidth()));
        // The tag map goes into the same list as the strings, which is why lines is a List<Object>
        // and postTextDocument takes List<? extends Object>.
        lines.add( newTag("3015", nomenclatureDto.getBarcode()));
        lines.add(CommonUtils.center("Цена, руб.", getLineWidth()));
        lines.add(CommonUtils.center(MoneyFormat.formatMoneyWithCurrency(nomenclatureDto.getSellingPrice(), ""), getLineWidth()));
        lines.add("_____________________________");

        postTextDocument(lines);
    }

    /**
     * Wraps a line list into the printtext.json request shape, where document holds sessionId,
     * print and data, and data holds lines.
     */
    private void postTextDocument(List<? extends Object> lines) {
        // Null or empty input sends nothing, so callers need no check of their own.
        if (lines == null || lines.isEmpty()) {
            return;
        }

        Map<String, Object> request = new HashMap<>();
        Map<String, Object> document = new HashMap<>();
        Map<String, Object> data = new HashMap<>();
        request.put("document", document);

        // Text documents get a fresh random UUID per call and do not consume sessionCounter.
        document.put("sessionId", UUID.randomUUID().toString());
        document.put("print", connectionSettings.isPrint() ? 1 : 0);
        document.put("data", data);

        data.put("lines", lines);

        httpClient.post(request, "printtext.json");
    }

    /**
     * Sends slip text as base64 BBCode to printrichtext.json, with an optional embedded logo.
     */
    @Override
    public void printSlipContent(String slipContent, String logoImage) {

        Map<String, Object> request = new HashMap<>();
        Map<String, Object> document = new HashMap<>();

        List<Map<String, Object>> images = new ArrayList<>();
        Map<String, Object> image = new HashMap<>();
        images.add(image);


        request.put("document", document);

        String context = "";
        if (logoImage != null) {
            // The images list is always built but attached only when a logo is given, so without
            // one the request has no images key.
            document.put("images", images);
            image.put("fileName", "sber.png");
            image.put("image", logoImage);
            // The img name in the markup refers to the image registered under the file name set
            // just above.
            context = "[center][img name=sber]Сбербанк[/img][/center]";
        }

        String text;

        // Known words are bolded, and the text between "(РУБ)\n" and "\nКомиссия" is wrapped in
        // one bold span: "(РУБ)\n100.00\nКомиссия" becomes "(РУБ)\n[b]100.00[/b]\nКомиссия". If
        // only one of these two markers occurs, the tags stay unbalanced. A null slipContent
        // throws NullPointerException here.
        text = context + slipContent.replace("Оплата", "[b]Оплата[/b]")
                .replace("Отмена", "[b]Отмена[/b]")
                .replace("Возврат", "[b]Возврат[/b]")
                .replace("ОДОБРЕНО", "[b]ОДОБРЕНО[/b]")
                .replace("(РУБ)\n", "(РУБ)\n[b]")
                .replace("\nКомиссия", "[/b]\nКомиссия");

        // The text is encoded as UTF-8 so the Cyrillic survives, and NO_WRAP keeps the base64 on a
        // single line inside the JSON.
        document.put("bbcode", Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP));

        httpClient.post(request, "printrichtext.json");
    }

    @SneakyThrows
    @Override
    public ClosedReceiptInfo printReceipt(List<ReceiptItemDto> receiptItems, ReceiptDto receiptDto, boolean checkOpenedDocumentAndShiftInFNS) {


        Map response = httpClient.get("cashboxstatus.json");

        Map fields = (Map) response.get("cashboxStatus");
        // Shift renewal runs only when the preference is on, the shift is open (no cycleClosed
        // key) and cycleOpened is present.
        if(PreferenceStore.getBool(BoolPref.AUTO_SHIFT_CLOSE) && !fields.containsKey("cycleClosed") && fields.get("cycleOpened") != null){
            //переоткрываем смену, если она открыта 24 часа назад или раньше
            long curTime =  new Date().getTime();
            // cycleOpened must match this pattern, including a zone offset; otherwise
            // ParseException escapes through @SneakyThrows.
            long openTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss XXX").parse((String)fields.get("cycleOpened")).getTime();
            // 24*60*60*1000 is 86,400,000 ms, which still fits in int before it is widened for the
            // comparison.
            if(curTime - openTime >= 24*60*60*1000){
                openShift();
                connect();
            }
        }

        // Any non-zero rounding difference for the receipt aborts before anything is sent, so a
        // receipt with rounding is never partly registered.
        BigDecimal rounding = new ReceiptItemDao().roundingDifference(String.valueOf(receiptDto.getId()));
        if (0 != BigDecimal.ZERO.compareTo(rounding)) {
            throw new Exception(App.getInstance().getString(R.string.rounding_not_support));
        }

        Map<String, Object> request = new HashMap<>();
        Map<String, Object> document = new HashMap<>();
        Map<String, Object> data = new HashMap<>();


        List<Map<String, Object>> fiscprops = new ArrayList<>();
        request.put("document", document);

        // Uses the shared counter, so two receipts from one driver never repeat a sessionId.
        document.put("sessionId", sessionCounter.getAndIncrement());
        document.put("print", connectionSettings.isPrint() ? 1 : 0);
        document.put("data", data);

        data.put("fiscprops", fiscprops);


        // Each supported receipt type sets both data.type and a 1054 tag; any other type throws
        // before a request is sent.
        if (receiptDto.getReceiptType() == ReceiptDtoType.SALE) {
            data.put("type", 1);
            fiscprops.add(newTag("1054", 1));
        } else if (receiptDto.getReceiptType() == ReceiptDtoType.SALE_RETURN) {
            data.put("type", 2);
            fiscprops.add(newTag("1054", 2));
        } else if (receiptDto.getReceiptType() == ReceiptDtoType.PURCHASE) {
            data.put("type", 4);
            fiscprops.add(newTag("1054", 3));
        } else if (receiptDto.getReceiptType() == ReceiptDtoType.PURCHASE_RETURN) {
            data.put("type", 5);
            fiscprops.add(newTag("1054", 5));
        } else {
            throw new Exception("Неподдерживаемый тип чека");
        }

        // Only one 1008 tag is sent: the phone number wins, and the email is used only when the
        // phone is empty.
        if (StringUtils.isNotEmpty(receiptDto.getPhoneNotificationAddress())) {
            fiscprops.add(newTag("1008", receiptDto.getPhoneNotificationAddress()));
        } else if (StringUtils.isNotEmpty(receiptDto.getEmailNotificationAddress())) {
            fiscprops.add(newTag("1008", receiptDto.getEmailNotificationAddress()));
        }

        // The check looks at name and passport, but the value sent is getCustomerInfo().
        if (StringUtils.isNotEmpty(receiptDto.getCustomerName()) || StringUtils.isNotEmpty(receiptDto.getCustomerPassport())) {
            fiscprops.add(newTag("1227", receiptDto.getCustomerInfo()));
        }

        if (StringUtils.isNotEmpty(receiptDto.getCustomerInn())) {
            fiscprops.add(newTag("1228", receiptDto.getCustomerInn()));
        }

        // Tax system and cashier name are always added; getTaxSystem() must not be null.
        fiscprops.add(newTag("1055", receiptDto.getTaxSystem().getValueForKkt()));
        fiscprops.add(newTag("1021", receiptDto.getCashierName()));

        if (StringUtils.isNotEmpty(receiptDto.getCashierInn()))
            fiscprops.add(newTag("1203", receiptDto.getCashierInn()));


        // Each item becomes one 1059 tag with nested child tags.
        for (ReceiptItemDto receiptItem : receiptItems) {
            // The null check comes before intValue so that a missing VAT value looks up the null
            // key instead of throwing.
            Integer vatRateCode = vatRateCodes.get(receiptItem.getVatValue() == null? null : receiptItem.getVatValue().intValue());


            Map<String, Object> contractorTypeTag = null;
            Map<String, Object> paymentTags = null;
            Map<String, Object> op = null;
            Map<String, Object> tp = null;

            // The first switch picks the 1222 value; the second adds the supplier and agent detail
            // tags that go with that activity type. Types matched by neither switch leave all four
            // tags null.
            if(receiptItem.getContractorActivityType() != null) {
                switch (receiptItem.getContractorActivityType()) {
                    case AGENT:
                        contractorTypeTag = newTag("1222", AgentTagManual.AGENT.getValue());
                        break;
                    case BANK_PAYMENT_AGENT:
                        contractorTypeTag = newTag("1222", AgentTagManual.BANK_PAY_AGENT.getValue());
                        break;
                    case BANK_PAYMENT_SUBAGENT:
                        contractorTypeTag = newTag("1222", AgentTagManual.BANK_PAY_SUBAGENT.getValue());
                        break;
                    case PAYMENT_AGENT:
                        contractorTypeTag = newTag("1222", AgentTagManual.PAY_AGENT.getValue());
                        break;
                    case PAYMENT_SUBAGENT:
                        contractorTypeTag = newTag("1222", AgentTagManual.PAY_SUBAGENT.getValue());
                        break;
                    case ATTORNEY:
                        contractorTypeTag = newTag("1222", AgentTagManual.ATTORNEY.getValue());
                        break;
                    case COMMISSIONER:
                        contractorTypeTag = newTag("1222", AgentTagManual.COMMISSION_AGENT.getValue());
                        break;
                }
                // Bank agents and subagents get 1223 with six children; attorney, commissioner and
                // agent get 1224 plus 1226; payment agents and subagents get a shorter 1223
                // together with 1224 and 1226.
                switch (receiptItem.getContractorActivityType()) {
                    case BANK_PAYMENT_AGENT:
                    case BANK_PAYMENT_SUBAGENT:
                        paymentTags = newTagWithChildren("1223", newTag("1005", receiptItem.getContractorAddress()),
                                newTag("1016", receiptItem.getContractorInn()),
                                newTag("1026", receiptItem.getContractorName()),
                                newTag("1044", receiptItem.getDescription()),
                                newTag("1073", receiptItem.getOrganizationPhone()),
                                newTag("1075", receiptItem.getContractorPhone())
                        );
                        break;
                    case ATTORNEY:
                    case COMMISSIONER:
                    case AGENT:
                        op = newTagWithChildren("1224", newTag("1171", receiptItem.getContractorPhone()),
                                newTag("1225", receiptItem.getContractorName()));
                        tp = newTag("1226", receiptItem.getContractorInn());
                        break;
                    case PAYMENT_AGENT:
                    case PAYMENT_SUBAGENT:
                        paymentTags = newTagWithChildren("1223", newTag("1073", receiptItem.getOrganizationPhone()),
                                newTag("1074", receiptItem.getContractorPhone()));
                        op = newTagWithChildren("1224", newTag("1171", receiptItem.getContractorPhone()),
                                newTag("1225", receiptItem.getContractorName()));
                        tp = newTag("1226", receiptItem.getContractorInn());
                        break;
                }
            }

            // A mark code is sent only for marked items that have a GTIN; a marked item without a
            // GTIN is sent without one.
            Map<String, Object> codeTag = null;
            if (receiptItem.isMarkType() && receiptItem.getGtin() != null) {
                codeTag = newTag("1162", buildMarkCode(receiptItem));
            }

            // Unset optional tags (mark code, contractor tags) are passed as null and stay as null
            // elements in the child list. getCalculationMethod() and getPaymentSubject() must not
            // be null.
            fiscprops.add(newTagWithChildren("1059",
                    newTag("1214", calculationMethodCodes.get(receiptItem.getCalculationMethod().getCode())),
                        newTag("1212", receiptItem.getPaymentSubject().getCode()),
                        newTag("1030", receiptItem.getDescription()),
                        newTag("1079", MoneyUtils.toMinorUnits(receiptItem.getPriceDiscounted())),
                        newTag("1023", MoneyFormat.formatQuantity(receiptItem.getQuantity())),
                        newTag("1199", vatRateCode),
                        codeTag,
                        contractorTypeTag,
                        tp, paymentTags, op
                    ));
        }


        // Each payment key is compared with the PaymentType descriptions and turned into its own
        // tag; a key that matches none of the five is skipped without error.
        for(String m: receiptDto.getPaymentAmountsInfo().keySet()) {
            if (m.equals(PaymentType.CASH.getDescription())) {
                fiscprops.add(newTag("1031", MoneyUtils.toMinorUnits(receiptDto.getPaymentAmountsInfo().get(m))));
            } else if (m.equals(PaymentType.CARD.getDescription())) {
                fiscprops.add(newTag("1081", MoneyUtils.toMinorUnits(receiptDto.getPaymentAmountsInfo().get(m))));
            } else if (m.equals(PaymentType.PREPAYMENT.getDescription())) {
                fiscprops.add(newTag("1215", MoneyUtils.toMinorUnits(receiptDto.getPaymentAmountsInfo().get(m))));
            } else if (m.equals(PaymentType.POSTPAYMENT.getDescription())) {
                fiscprops.add(newTag("1216", MoneyUtils.toMinorUnits(receiptDto.getPaymentAmountsInfo().get(m))));
            }else if (m.equals(PaymentType.OTHER.getDescription())) {
                fiscprops.add(newTag("1217", MoneyUtils.toMinorUnits(receiptDto.getPaymentAmountsInfo().get(m))));
            }
        }

        // An explicit receipt location takes priority; otherwise the trade object's address is
        // used when present, and with neither no 1187 tag is sent.
        if (receiptDto.getLocation() != null ) {
            fiscprops.add(newTag("1187", receiptDto.getLocation()));
        } else if (CommonUtils.isPresent(App.getInstance().getCurrentTradeObject().getAddress())) {
            fiscprops.add(newTag("1187", App.getInstance().getCurrentTradeObject().getAddress()));
        }

        OrganizationDao organizationDao = new OrganizationDao();
        // The organization is looked up on every receipt, and its address is always sent as 1009;
        // a missing organization causes a NullPointerException.
        OrganizationDto organizationDto = organizationDao.findById(App.getInstance().getCurrentTradeObject().getOrganizationId());
        fiscprops.add(newTag("1009", organizationDto.getAddress()));

        ClosedReceiptInfo ri = new ClosedReceiptInfo();

        // From here on, response holds the fiscalization result, replacing the status map read
        // earlier.
        response = httpClient.post(request, "fiscalcheck.json");

        // The returned list reuses the fiscprops variable; tags not handled below are ignored.
        fiscprops = (List<Map<String, Object>>) response.get("fiscprops");

        // docNumber is expected as a JSON number read as Double.
        ri.setDocNumber(((Double)response.get("docNumber")).longValue());

        // Response tags are numeric, unlike the string tags sent by newTag, which is why hasTag
        // compares int values.
        for (Map<String, Object> prop : fiscprops) {
            if (hasTag(1041, prop)) {
                // Tags 1041 and 1077 arrive as strings and are parsed with Long.valueOf.
                ri.setFiscalDriveNumber(Long.valueOf(getStringValue(prop)));
            } else if (hasTag(1040, prop)) {
                ri.setFiscalDocumentNumber(getLongValue(prop));
            } else if (hasTag(1012, prop)) {
                // The printable form only has minutes, so the stored time has zero seconds, in the
                // device's local time zone.
                SimpleDateFormat s = new SimpleDateFormat("dd.MM.yy HH:mm");
                Calendar time = Calendar.getInstance();
                time.setTime(s.parse(getPrintable(prop)));
                ri.setFiscalDocumentTime(time);
            } else if (hasTag(3002, prop)) {
                // The value is in hundredths: 1550 becomes 15.50 after movePointLeft(2).
                ri.setBack(MoneyUtils.fromLong(getLongValue(prop)).movePointLeft(2));
            } else if (hasTag(1042, prop)) {
                ri.setReceiptNumber(getLongValue(prop));
            } else if (hasTag(1038, prop)) {
                ri.setShiftNumber(getLongValue(prop));
            } else if (hasTag(1077, prop)) {
                ri.setFiscalSign(Long.valueOf(getStringValue(prop)));
            }
        }

        return ri;
    }

    // 444d + GTIN в hex (12 знаков) + серийный номер в hex
    private String buildMarkCode(ReceiptItemDto receiptItem) {
        // The GTIN string is parsed as a decimal long and converted to lowercase hex, then
        // left-padded with zeros to 12 characters: "255" gives "ff" and then "0000000000ff".
        // Longer hex is kept as it is, and a non-numeric GTIN throws NumberFormatException.
        StringBuilder gtinS = new StringBuilder(Long.toHexString(Long.parseLong(receiptItem.getGtin())));
        while(gtinS.length() < 12) {
            gtinS.insert(0, "0");
        }
        // getBytes uses the platform default charset, so non-ASCII serial numbers depend on it.
        return "444d" + gtinS + CommonUtils.bytesToHexCompact(receiptItem.getSerial().getBytes());
    }

    /**
     * Entries without a tag key never match; a tag that is not a Double throws ClassCastException.
     */
    private boolean hasTag(int tag, Map<String, Object> prop) {
        return prop.containsKey("tag") && ((Double) prop.get("tag")).intValue() == tag;
    }

    private String getStringValue(Map<String, Object> prop) {
        return (String) prop.get("value");
    }

    private Long getLongValue(Map<String, Object> prop) {
        // Expects a Double value and truncates it toward zero.
        return ((Double) prop.get("value")).longValue();
    }

    private String getPrintable(Map<String, Object> prop) {
        return (String) prop.get("printable");
    }

    @Override
    public ClosedReceiptInfo depositCash(String firstHeader, String secondHeader, BigDecimal amount) {
        // The sum goes as a query parameter; the response is ignored, so the returned info has
        // document number 0 and no other data.
        httpClient.get("introduction.json?sum=" + MoneyUtils.toMinorUnits(amount));

        return new ClosedReceiptInfo(0L, (BigDecimal) null);
    }

    @Override
    public ClosedReceiptInfo payOutCash(String firstHeader, String secondHeader, BigDecimal amount) {
        // Same as depositCash but against payout.json.
        httpClient.get("payout.json?sum=" +  MoneyUtils.toMinorUnits(amount));

        return new ClosedReceiptInfo(0L, (BigDecimal) null);

    }

    /**
     * Builds a correction receipt for a single total amount rather than item lines, then reads the
     * result the same way printReceipt does.
     */
    @SneakyThrows
    @Override
    public ClosedReceiptInfo printCorrectionReceipt(BigDecimal amount, ReceiptDtoType receiptDtoType, CorrectionPaymentType correctionPaymentType, EnumVat enumVat, CorrectionReason correctionReason, String description, long documentTime, String documentNumber, TaxSystemCodeDto taxSystemCodeDto, boolean printReceipt) {


        // Same automatic 24-hour shift renewal as in printReceipt, run before the correction is
        // built.
        Map response = httpClient.get("cashboxstatus.json");
        Map fields = (Map) response.get("cashboxStatus");
        if(PreferenceStore.getBool(BoolPref.AUTO_SHIFT_CLOSE) && !fields.containsKey("cycleClosed") && fields.get("cycleOpened") != null){
            //переоткрываем смену, если она открыта 24 часа назад или раньше
            long curTime =  new Date().getTime();
            long openTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss XXX").parse((String)fields.get("cycleOpened")).getTime();
            if(curTime - openTime >= 24*60*60*1000){
                openShift();
                connect();
            }
        }

        Map<String, Object> request = new HashMap<>();
        Map<String, Object> document = new HashMap<>();
        Map<String, Object> data = new HashMap<>();


        List<Map<String, Object>> fiscprops = new ArrayList<>();
        request.put("document", document);

        document.put("sessionId", sessionCounter.getAndIncrement());
        document.put("print", connectionSettings.isPrint() ? 1 : 0);
        document.put("data", data);


        // Only sale and purchase corrections are supported; other types throw before anything is
        // sent.
        if (receiptDtoType == ReceiptDtoType.CORRECTION_PURCHASE) {
            data.put("type", 9);
            fiscprops.add(newTag("1054", 3));
        } else if (receiptDtoType == ReceiptDtoType.CORRECTION_SALE) {
            data.put("type", 7);
            fiscprops.add(newTag("1054", 1));
        } else {
            throw new Exception("Неподдерживаемый тип чека");
        }

        // Only CARD and CASH are mapped, to moneyType 2 and 1.
        if (correctionPaymentType == CorrectionPaymentType.CARD) {
            data.put("moneyType", 2);
        } else if (correctionPaymentType == CorrectionPaymentType.CASH) {
            data.put("moneyType", 1);
        } else {
            throw new Exception("Неподдерживаемый тип оплаты");
        }

        // The whole correction amount is sent as one data.sum.
        data.put("sum", MoneyUtils.toMinorUnits(amount));

        data.put("fiscprops", fiscprops);

        fiscprops.add(newTag("1055", taxSystemCodeDto.getValueForKkt()));
        // Cashier name and INN come from the App instance here, not from a receipt DTO.
        fiscprops.add(newTag("1021", App.getInstance().getCashierName()));

        if (StringUtils.isNotEmpty(App.getInstance().getInn()))
            fiscprops.add(newTag("1203", App.getInstance().getInn()));

        // Tag 1174 groups the description, document time and document number as children.
        fiscprops.add(newTag("1173", correctionReason.getValue()));
        // Tag 1178 gets Date.toString() of the epoch milliseconds documentTime, in the "EEE MMM dd HH:mm:ss
        // zzz yyyy" form and the default time zone.
        fiscprops.add(newTagWithChildren("1174", newTag("1177", description), newTag("1178", new Date(documentTime).toString()), newTag("1179", documentNumber)));


        ClosedReceiptInfo ri = new ClosedReceiptInfo();

        // response is reused for the fiscalization result, as in printReceipt.
        response = httpClient.post(request, "fiscalcheck.json");

        fiscprops = (List<Map<String, Object>>) response.get("fiscprops");

        ri.setDocNumber(((Double)response.get("docNumber")).longValue());

        for (Map<String, Object> prop : fiscprops) {
            if (hasTag(1041, prop)) {
                ri.setFiscalDriveNumber(Long.valueOf(getStringValue(prop)));
            } else if (hasTag(1040, prop)) {
                ri.setFiscalDocumentNumber(getLongValue(prop));
            } else if (hasTag(1012, prop)) {
                SimpleDateFormat format = new SimpleDateFormat("dd.MM.yy HH:mm");
                Calendar time = Calendar.getInstance();
                time.setTime(format.parse(getPrintable(prop)));
                ri.setFiscalDocumentTime(time);
            } else if (hasTag(3002, prop)) {
                ri.setBack(MoneyUtils.fromLong(getLongValue(prop)).movePointLeft(2));
            } else if (hasTag(1042, prop)) {
                ri.setReceiptNumber(getLongValue(prop));
            } else if (hasTag(1038, prop)) {
                ri.setShiftNumber(getLongValue(prop));
            } else if (hasTag(1077, prop)) {
                ri.setFiscalSign(getLongValue(prop));
            }
        }

        return ri;
    }

    /**
     * The tag is stored as a String and the value may be null; the map becomes one JSON object in
     * the request.
     */
    private Map<String, Object> newTag(String tag, Object val) {
        Map<String, Object> r = new HashMap<>();
        r.put("tag", tag);
        r.put("value", val);
        return r;
    }

    /**
     * Children go under the same "fiscprops" key used at the top level, so nested tags mirror the
     * request structure.
     */
    private Map<String, Object> newTagWithChildren(String tag, Map<String, Object> ... children) {
        Map<String, Object> r = new HashMap<>();
        List<Map<String, Object>> l = new ArrayList<>();
        r.put("tag", tag);
        r.put("fiscprops", l);

        // Arrays.asList keeps null arguments, so skipped optional tags show up as null elements.
        l.addAll(Arrays.asList(children));

        return r;
    }

    @Override
    public OfdSettings getOfdSettings() {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public void setOfdSettings(OfdSettings ofdSettings) {
        throw new RuntimeException("Операция не поддерживается");
    }

    /**
     * Reads fsStatus.transport from the device status and prints a report on documents not yet
     * sent, as a text document.
     */
    @Override
    public void cancelReceipt() {
        Map response = httpClient.get("cashboxstatus.json");

        Map fields = (Map) response.get("cashboxStatus");

        Map<String, Object> fsStatus = (Map) fields.get("fsStatus");

        Map<String, Object> transport = (Map) fsStatus.get("transport");

        List<String> lines = new ArrayList<>();

        lines.add(CommonUtils.center("Связь с ОФД", getLineWidth()));
        lines.add("");
        // firstDocDt is added to the text exactly as received, without formatting.
        lines.add("ФД НЕ ПЕРЕДАНЫ С " + transport.get("firstDocDt") );
        lines.add("ПЕРВЫЙ ФД: " + ((Double) transport.get("firstDocNumber")).intValue());
        lines.add("НЕПЕРЕДАННЫХ ФД: " + ((Double) transport.get("offlineDocsCount")).intValue());
        // The connection counts as established when bit 0 of the transport state is set: state 5
        // means established, state 4 means absent.
        lines.add("СОЕДИНЕНИЕ С ОФД " + (isFlagSet(((Double) transport.get("state")).intValue(), 0) ? "УСТАНОВЛЕНО" :"ОТСУТСТВУЕТ"));
        lines.add("");

        postTextDocument(lines);


    }

    /**
     * Gives 1L shifted left by bit, so bit 0 gives 1 and bit 3 gives 8.
     */
    private static long bitMask(int bit) {
        return (long)1*1 << bit;
    }

    /**
     * isFlagSet(6, 1) gives true, since 6 & 2 = 2; isFlagSet(6, 0) gives false.
     */
    private static boolean isFlagSet(long flags, int bit) {
        return (flags &  bitMask(bit)) != 0L;
    }


    @Override
    public void printSlip(Slip slip, boolean printSecondCopy, long delayRepeatMillis)
            throws InterruptedException {
        // Any pending unprinted check is reprinted first, so it comes out ahead of the slip.
        reprintLastCheckIfNeeded();
        postTextDocument(SlipPrinter.buildSlipLines(slip, getLineWidth(), false));
        // A second copy is printed only when printSecondCopy is set, after the given delay.
        if (printSecondCopy) {
            Thread.sleep(delayRepeatMillis);
            postTextDocument(SlipPrinter.buildSlipLines(slip, getLineWidth(),false));
        }

    }

    @Override
    public void disconnect() {
        // Afterwards every method that uses httpClient depends on how the closed client behaves.
        httpClient.close();
    }

    @Override
    public void printLines(List<String> lines) {
        postTextDocument(lines);
    }

    /**
     * Prints a loyalty ticket as a text document, built from the receipt's loyalty JSON.
     */
    @Override
    public void printDocument(ReceiptDto receipt) {

        // loyaltyInfo must parse to an object with a ticket; otherwise a NullPointerException is
        // thrown before the try below and is not caught.
        LoyaltyDiscountInfoDto loyaltyDiscount = JsonUtils.fromJson(receipt.getLoyaltyInfo(), LoyaltyDiscountInfoDto.class);

        LoyaltyTicketDto loyaltyTicket = loyaltyDiscount.getTicket();

        List<Object> lines = new ArrayList<>();

        lines.add(" ");
        lines.add(" ");

        lines.add("===============================");
        lines.add("##     ___    _    __   ___ ##");
        lines.add("##   ,' _/  .' \\  / /  / _/ ##");
        lines.add("##  _\\ `.  / o / / /_ / _/  ##");
        lines.add("## /___,' /_n_/ /___//___/  ##");
        lines.add("===============================");
        lines.add(" ");


        lines.add(CommonUtils.center(loyaltyTicket.getName().toUpperCase(), getLineWidth()));
        lines.add(CommonUtils.center("билет программы лояльности",  getLineWidth()));
        lines.add(" ");

        // AMOUNT and PERCENT show the value with a currency or percent sign; any other type is
        // treated as a points ticket.
        if (loyaltyTicket.getType() == LoyaltyTypeDto.AMOUNT) {

            lines.add(CommonUtils.center(MoneyFormat.formatAmount(loyaltyTicket.getValue()) + "руб.",  getLineWidth()));
        } else if (loyaltyTicket.getType() == LoyaltyTypeDto.PERCENT) {
            lines.add(CommonUtils.center(MoneyFormat.formatAmount(loyaltyTicket.getValue()) + "%",  getLineWidth()));
        } else {
            lines.add(CommonUtils.center("Накопленные баллы",  getLineWidth()));
        }
        lines.add(" ");

        if (loyaltyTicket.getType() == LoyaltyTypeDto.AMOUNT || loyaltyTicket.getType() == LoyaltyTypeDto.PERCENT) {
            // A positive limit is printed as a minimum purchase amount; zero or negative means the
            // discount applies to any purchase. getLimit() must not be null here.
            if (loyaltyTicket.getLimit().compareTo(BigDecimal.ZERO) > 0) {
                lines.add(CommonUtils.center("Скидка доступна при покупке",  getLineWidth()));
                lines.add(CommonUtils.center(" на сумму от " + MoneyFormat.formatRubles(loyaltyTicket.getLimit()) + " руб.",  getLineWidth()));
            } else {
                lines.add(CommonUtils.center("на любые покупки",  getLineWidth()));
            }
        } else {
            LoyaltyTicketDto est = loyaltyTicket;
            // When this receipt carries loyalty points, the balance lines come from the estimated
            // ticket instead of the current one.
            if (receipt.getLoyaltyPoints() != null && receipt.getLoyaltyPoints() > 0) {
                est = loyaltyDiscount.getEstTicket();
            }
            lines.add("На начало: " + est.getBeginScore());
            lines.add("Начислено: " + est.getIncomeScore());
            lines.add("Списано: " +   est.getOutcomeScore());
            lines.add("Итого: " + est.getEndScore());
            lines.add(" ");
            // This long line is not centered or split; it is sent as a single line.
            lines.add("1 балл = " + est.getValue() + " руб. 1 балл начисляется за каждые " + est.getScore() + " руб. от стоимости покупки. Оплатить баллами можно до " + est.getLimit() + "% покупки. ");
        }

        lines.add(" ");
        lines.add(CommonUtils.center("Воспользоваться скидкой можно:",  getLineWidth()));
        StringBuilder s = new StringBuilder();
        // beginDate is epoch milliseconds and must be present; endDate is optional and adds the
        // end of the range only when set.
        s.append("c").append(" ").append(new SimpleDateFormat("dd.MM.yyyy").format(new Date(loyaltyTicket.getBeginDate())));

        if (loyaltyTicket.getEndDate() != null) {
            s.append(" по ").append(new SimpleDateFormat("dd.MM.yyyy").format(new Date(loyaltyTicket.getEndDate())));
        }

        lines.add(CommonUtils.center(s.toString(),  getLineWidth()));

        lines.add(" ");

        // The client id is sent both as a 3015 tag and as readable text below it.
        lines.add(newTag("3015", receipt.getLoyaltyClientId()));

        lines.add(CommonUtils.center("Идентификатор клиента:",  getLineWidth()));
        lines.add(CommonUtils.center(receipt.getLoyaltyClientId(),  getLineWidth()));

        lines.add(" ");

        lines.add(CommonUtils.center("ЖДЕМ ВАС СНОВА!",  getLineWidth()));

        // Only printing errors are caught; errors while building the lines above still propagate.
        try {
            postTextDocument(lines);
        } catch (Exception e) {
            // ошибка печати купона не прерывает работу
        }


    }

    @Override
    public void printFooter(List<String> footer){
        postTextDocument(footer);
    }



    @SneakyThrows
    @Override
    public void setUtmRegistration(UtmRegistration utmRegistration) {
        Cheque cheque = utmRegistration.getCheque();
        ChequeResponse chequeResponse = utmRegistration.getChequeResponse();
        List<Object> lines = new ArrayList<>();

        lines.add(CommonUtils.center(cheque.getName(), getLineWidth()));
        lines.add("");
        lines.add(String.format("ИНН: %s", cheque.getInn()));
        // An absent KPP is printed as "-".
        lines.add(String.format("КПП: %s", CommonUtils.isPresent(cheque.getKpp()) ? cheque.getKpp() : "-"));
        lines.add(String.format("Касса: %s", cheque.getKassa()));
        lines.add(String.format("Чек: %s", cheque.getNumber()));
        lines.add(String.format("Смена: %s", cheque.getShift()));
        // The cheque datetime is parsed with the compact format and printed with the regular one,
        // so it must match the compact pattern.
        lines.add(String.format("Дата: %s",
                DateFormats.dateTimeFormat().format(DateFormats.dateTimeCompactFormat().parse(cheque.getDatetime()))));
        lines.add("");
        // The URL is sent as a 3006 tag and then again as plain text.
        lines.add(newTag("3006", chequeResponse.getUrl()));
        lines.add(chequeResponse.getUrl());
        // The signature is passed through CommonUtils.insertEvery with a space and 2.
        lines.add(CommonUtils.insertEvery(chequeResponse.getSign(), ' ', 2));

        postTextDocument(lines);
    }

    @Override
    public KkmConnectionTypeDto getConnectionType() {
        // Reported as SOCKET, although the driver talks to the device over HTTP.
        return KkmConnectionTypeDto.SOCKET;
    }

    @Override
    public KktDeviceInfo getDeviceInfo() {
        // No device info or serial number is available, so callers must handle null.
        return null;
    }

    @Override
    public String getFirmwareVersion() {
        // A fixed label is returned instead of a version read from the device.
        return "МЕЩЕРА";
    }

    @Override
    public String getSerialNumber() {
        return null;
    }

    /**
     * Registration, line feed, message and plain-text calls are accepted and silently do nothing.
     */
    @Override
    public void setRegistrationInfo(KktRegistrationInfo kktRegistrationInfo) {
    }

    @Override
    public void feedLines(int count) {

    }

    @Override
    public void updateRegistration(KktRegistrationInfo kktRegistrationInfo) {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void printText(String lines) {

    }

    @Override
    public void printDocumentCopy(int documentNumber) {
        // print is always 1 here, whatever connectionSettings.isPrint() says.
        httpClient.get("receiptcopy.json?number=" + documentNumber + "&print=" + 1);
    }
}
