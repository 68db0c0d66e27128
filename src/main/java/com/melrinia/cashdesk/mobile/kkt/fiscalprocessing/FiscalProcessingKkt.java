/*
 * Implements the KktDriver interface by sending receipts over HTTP to a remote fiscal processing
 * service, with Retrofit and OkHttp in place of a physical register. The constructor checks a
 * permission and then init builds the client, fetches an access token and starts two timers that
 * share the local receipt table with printReceipt. printReceipt derives an external id, makes sure
 * a session exists, converts the receipt through buildReceipt and submits it, leaving it
 * ON_REGISTRATION, QUEUE or REJECTED. The status timer later polls each ON_REGISTRATION receipt
 * until the service reports a final state, and the payment timer retries queued receipts. Driver
 * operations that have no service counterpart throw, do nothing, or return null or fixed values,
 * and disconnect stops both timers.
 */
package com.melrinia.cashdesk.mobile.kkt.fiscalprocessing;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.melrinia.cashdesk.client.FiscalProcessingApi;
import com.melrinia.cashdesk.client.bean.KkmConnectionTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.client.bean.ReceiptActionType;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.client.bean.fiscal_processing.Agent;
import com.melrinia.cashdesk.client.bean.fiscal_processing.AgentType;
import com.melrinia.cashdesk.client.bean.fiscal_processing.AuthorizationResponse;
import com.melrinia.cashdesk.client.bean.fiscal_processing.CalculationMethod;
import com.melrinia.cashdesk.client.bean.fiscal_processing.Cashier;
import com.melrinia.cashdesk.client.bean.fiscal_processing.Client;
import com.melrinia.cashdesk.client.bean.fiscal_processing.Correction;
import com.melrinia.cashdesk.client.bean.fiscal_processing.CorrectionType;
import com.melrinia.cashdesk.client.bean.fiscal_processing.Document;
import com.melrinia.cashdesk.client.bean.fiscal_processing.DocumentStatus;
import com.melrinia.cashdesk.client.bean.fiscal_processing.PaymentType;
import com.melrinia.cashdesk.client.bean.fiscal_processing.Receipt;
import com.melrinia.cashdesk.client.bean.fiscal_processing.ReceiptItem;
import com.melrinia.cashdesk.client.bean.fiscal_processing.Shipper;
import com.melrinia.cashdesk.client.bean.fiscal_processing.Vat;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.logging.ServerLog;
import com.melrinia.cashdesk.mobile.db.dao.CardPaySystemDao;
import com.melrinia.cashdesk.mobile.db.dao.OrganizationDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptHistoryDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.enums.CorrectionReason;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;
import com.melrinia.cashdesk.mobile.api.sharedkkm.CreateSharedKkmSenderSessionTask;
import com.melrinia.cashdesk.mobile.rest.RequestException;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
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
import com.melrinia.cashdesk.mobile.kkt.receipts.SlipPrinter;
import com.melrinia.cashdesk.mobile.models.AdditionalRequisites;
import com.melrinia.cashdesk.mobile.models.CorrectionPaymentType;
import com.melrinia.cashdesk.mobile.models.EnumVat;
import com.melrinia.cashdesk.mobile.models.ErrorEntity;
import com.melrinia.cashdesk.mobile.models.ErrorType;
import com.melrinia.cashdesk.mobile.models.KktRegistrationInfo;
import com.melrinia.cashdesk.mobile.models.UtmRegistration;
import com.melrinia.cashdesk.mobile.printer.task.PrintTask;
import com.melrinia.cashdesk.mobile.views.PermissionChecker;
import com.melrinia.cashdesk.mobile.views.tasks.CloseReceiptTask;
import com.melrinia.cashdesk.mobile.views.tasks.MarkReceiptsReadyTask;
import com.melrinia.cashdesk.mobile.util.CommonUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class FiscalProcessingKkt implements KktDriver{

    /**
     * The base URL is picked once in init from the isDebug resource: testUrl for debug builds,
     * productionUrl otherwise; the system property cashdesk.server, when set, replaces both.
     * Changing these fields later does not affect an existing instance.
     */
    public static String productionUrl = "https://fp.vendor.example/processing-api/";
    public static String testUrl = "https://fp-test.vendor.example/processing-api/";

    /**
     * Translates the client-side calculation method code into the code passed to
     * CalculationMethod.fromCode. For example, local 0 becomes 4 and local 4 becomes 5, while 1 to
     * 3 stay the same. Any code outside 0..6 makes get return null.
     */
    private static final Map<Integer, Integer> calculationMethodCodes = new HashMap<Integer, Integer>() {{
        put(0, 4);
        put(1, 1);
        put(2, 2);
        put(3, 3);
        put(4, 5);
        put(5, 6);
        put(6, 7);
    }};

    /**
     * Translates the contractor activity code into the code passed to AgentType.fromCode. Codes
     * 1..6 move down by one, so 3 becomes 2, and 0 becomes 6.
     */
    private static final Map<Integer, Integer> agentTypeCodes = new HashMap<Integer, Integer>() {{
        put(0, 6);
        put(1, 0);
        put(2, 1);
        put(3, 2);
        put(4, 3);
        put(5, 4);
        put(6, 5);
    }};

    /**
     * Looks up the service VAT code from an item's VAT value. A LinkedHashMap is used because it
     * accepts the null key, so an item without a VAT value gets 6. The keys have scale 0 and
     * BigDecimal.equals compares scale, so a value such as 20.00 does not match the 20 key and get
     * returns null.
     */
    private static Map<BigDecimal, Integer> vatCodes = new LinkedHashMap<>();
    static {
        vatCodes.put(new BigDecimal(20), 1);
        vatCodes.put(new BigDecimal(10), 2);
        vatCodes.put(new BigDecimal(120), 3);
        vatCodes.put(new BigDecimal(110), 4);
        vatCodes.put(new BigDecimal(0), 5);
        vatCodes.put(null, 6);
    }

    /**
     * Built once in init and used for every service call, including the refreshes started by the
     * interceptor.
     */
    private FiscalProcessingApi api;
    private Retrofit retrofit;
    /**
     * Written by init and refreshToken and read by TokenInterceptor on OkHttp threads. It stays
     * null when the first token request failed with an I/O error.
     */
    private AuthorizationResponse authorization;
    private boolean isDebug;
    private ReceiptTable receiptRepository;
    /**
     * Both timers are started by init and stopped only by disconnect. Each one runs its task on
     * its own background thread.
     */
    private Timer receiptStatusTimer;
    private Timer receiptPaymentTimer;
    /**
     * Kept so that refreshToken can ask for a new token with the same profile settings that init
     * used.
     */
    private String settings;

    public FiscalProcessingKkt(KktProfile profile) {
        // isDebug must be read before init, which uses it to choose the log level and the base
        // URL.
        this.isDebug = App.getInstance().getResources().getBoolean(R.bool.isDebug);
        this.receiptRepository = new ReceiptTable();
        // The permission is checked before any network call or timer is started, so a denied user
        // gets no running instance at all.
        if (PermissionChecker.isDenied(Permission.SHARED_KKM_SENDER_EDIT)){
            throw new RuntimeException("Нет права \"Мобильный кассир\"");
        }
        else {
            settings = profile.getSettings();
            init(profile.getSettings());
        }
    }

    /**
     * The order matters: the client and api must exist before the token call, and the timers start
     * last so their first ticks already have a working api.
     */
    private void init(String settings) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // тела запросов содержат токены, поэтому пишем их в лог только в отладочной сборке
        interceptor.setLevel(isDebug ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        // Both timeouts are 60 seconds, and they apply to the token call, the polling calls and
        // the receipt submissions alike.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new TokenInterceptor())
                .addInterceptor(interceptor)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        // The suffix is appended only to the system property value, so that value must be a server
        // root without a trailing path.
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("cashdesk.server") != null ? System.getProperty("cashdesk.server") + "/processing-api/"
                        : isDebug ? FiscalProcessingKkt.testUrl : FiscalProcessingKkt.productionUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        api = retrofit.create(FiscalProcessingApi.class);
        try {
            // An I/O failure here is logged and not thrown, so the driver can be built offline.
            // Protected calls then go out without a header until a 401 triggers refreshToken.
            authorization = execute(api.getToken(settings, "processing-connector-token", "processing-connector-token", "token"));
        }
        catch (Exception e) {
            // в лог пишем только ошибки связи, остальные пробрасываем дальше
            if (!(e instanceof IOException)) {
                throw e;
            }
            ServerLog.INSTANCE.log(e);
        }
        // Runs at once and then every 2000 ms. Each receipt the table lists as on registration is
        // looked up by its FpId, the server id that printReceipt stored.
        receiptStatusTimer = new Timer();
        receiptStatusTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                List <ReceiptDto> receiptsOnRegistration = receiptRepository.listOnRegistration();
                if(!receiptsOnRegistration.isEmpty()) {
                    for (ReceiptDto receipt : receiptsOnRegistration) {
                        try {
                            Document document = execute(api.getReceipt(receipt.getFpId()));
                            if (document.getStatus() == DocumentStatus.QUEUE || document.getStatus() == DocumentStatus.REGISTRATION || document.getStatus() == DocumentStatus.NEW) {
                                // QUEUE, REGISTRATION and NEW are still in progress on the
                                // service, so the receipt stays as it is and is polled again on
                                // the next tick.
                                continue;
                            } else if (document.getStatus() == DocumentStatus.FAIL) {
                                //обрабатываем ошибку регистрации чека
                                receipt.setStatus(ReceiptDtoStatus.REJECTED);
                                if (document.getResponse() != null) {
                                    // The error text is taken from the "error" entry of the
                                    // document's response map. If there is no response map, a
                                    // fixed message is stored instead.
                                    receipt.setError((String)document.getResponse().get("error"));
                                } else {
                                    receipt.setError("Ошибка при регистрации чека");
                                }
                                receiptRepository.updateReceipt(receipt);
                            } else {
                                // Any status other than the in-progress ones and FAIL is treated
                                // as success. The fiscal time, in epoch milliseconds, is converted
                                // through a Calendar and stored back as milliseconds.
                                Calendar time = null;
                                if (document.getFiscalTime() != null) {
                                    time = Calendar.getInstance();
                                    time.setTime(new Date(document.getFiscalTime()));
                                }
                                if (document.getResponse()!=null) {
                                    // shiftNumber arrives as a String and is parsed to Long. A
                                    // non-numeric value throws, is caught below as a general
                                    // failure, and leaves the receipt on registration to be polled
                                    // again.
                                    receipt.setShiftNumber((document.getResponse().get("shiftNumber") != null ? Long.valueOf((String) document.getResponse().get("shiftNumber")) : null));
                                    receipt.setReceiptNumber((String) document.getResponse().get("receiptNumber"));
                                }
                                receipt.setStatus(ReceiptDtoStatus.CLOSED);
                                receipt.setReceiptPrinted(true);
                                // The fiscal drive number and fiscal sign are parsed from strings.
                                // A missing value is stored as null instead of being parsed.
                                receipt.setFiscalDriveNumber(document.getFiscalDrive() != null ? Long.valueOf(document.getFiscalDrive()) : null);
                                receipt.setFiscalDocumentNumber(document.getFiscalDocument());
                                receipt.setFiscalSign(document.getFiscalSign() != null ? Long.valueOf(document.getFiscalSign()) : null);
                                receipt.setFiscalReceiptTime((time != null) ? time.getTimeInMillis() : null);
                                receiptRepository.updateReceipt(receipt);
                                // The receipt is marked ready only after it has been saved as
                                // CLOSED, so the task sees the final fiscal data.
                                new MarkReceiptsReadyTask(String.valueOf(receipt.getId())).executeAsync();
                            }
                        } catch (Exception e) {
                            // RequestException is what execute throws for an ACCESS_ERROR reply,
                            // and that rejects the receipt. Network errors and other service
                            // errors are only logged, so the receipt is retried on the next tick.
                            if (e instanceof RequestException) {
                                //ошибка доступа к сервису
                                receipt.setStatus(ReceiptDtoStatus.REJECTED);
                                receipt.setError(e.getMessage());
                                receiptRepository.updateReceipt(receipt);
                            } else {
                                ServerLog.INSTANCE.log(e);
                            }
                        }

                    }
                }
            }
        }, 0, 2000);
        // Runs at once and then every 10000 ms. It hands each queued receipt, with its payment
        // amounts and total, to CloseReceiptTask with the last argument set to false.
        receiptPaymentTimer = new Timer();
        receiptPaymentTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                try {
                    List <ReceiptDto> queued = receiptRepository.listQueued();
                    if (!queued.isEmpty()) {
                        for (ReceiptDto r : queued) {
                            // A failure for one receipt is caught here so the remaining queued
                            // receipts are still tried in the same run.
                            try {
                                //пытаемся закрыть чек
                                new CloseReceiptTask(r.getPaymentAmountsInfo(), r.getTotalAmount(), String.valueOf(r.getId()), false).execute();
                            } catch (Exception e) {
                               ServerLog.INSTANCE.log(e);
                            }
                        }
                    }
                } catch (Exception e) {
                    ServerLog.INSTANCE.log(e);
                }
            }
        }, 0, 10000);
    }

    /**
     * Calls the service directly instead of going through execute, so an error body is not parsed
     * and no exception is thrown for an HTTP error. The token is replaced only on success, and the
     * caller receives the HTTP code, which the interceptor compares with 200. I/O errors propagate
     * to the caller.
     */
    private int refreshToken() throws IOException {
        retrofit2.Response<AuthorizationResponse> response = api.getToken(settings, "processing-connector-token", "processing-connector-token", "token").execute();
        if (response.isSuccessful()) {
            authorization = response.body();
        }
        return response.code();
    }

    @Override
    public void openCashDrawer() {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public void connect() {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public void openShift() {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public KktInfo getKktInfo() {
        // Only the model name is filled in, taken from the FISCAL_PROCESSING display name
        // resource.
        KktInfo kktInfo = new KktInfo();
        kktInfo.setModel(App.getInstance().getString(KktType.FISCAL_PROCESSING.nameResId));
        return kktInfo;
    }

    @Override
    public KkmConnectionTypeDto getConnectionType() {
        return KkmConnectionTypeDto.SOCKET;
    }

    /**
     * SneakyThrows lets the checked Exception thrown below escape without a throws clause. The
     * method always returns null, so callers learn the outcome only from receiptDto's status and
     * the receipt table.
     */
    @SneakyThrows
    @Override
    public ClosedReceiptInfo printReceipt(List<ReceiptItemDto> items, ReceiptDto receiptDto, boolean printReceipt) {
        if (PermissionChecker.isDenied(Permission.SHARED_KKM_SENDER_EDIT)){
            throw new RuntimeException("Нет права \"Мобильный кассир\"");
        }
        else {
            // The external id is checked first so that every submission of the same receipt
            // carries the same content-derived id.
            updateExternalId(receiptDto);
            //Проверка на сессию
            try {
                // The stored session expiry is in epoch milliseconds. For example, an expiry 1000
                // ms in the past gives a difference of -1000, so a new session is created
                // synchronously and its result parsed into the new expiry.
                if (App.getInstance().getSessionExpireTime() != null) {
                    long sessionExpireTime = App.getInstance().getSessionExpireTime() - new Date().getTime();
                    if (sessionExpireTime <= 0) {
                        App.getInstance().setSessionExpireTime(Long.valueOf(new CreateSharedKkmSenderSessionTask(Long.valueOf(App
                                .getKkmInfo().getId())).execute()));
                    }
                } else {
                    App.getInstance().setSessionExpireTime(Long.valueOf(new CreateSharedKkmSenderSessionTask(Long.valueOf(App.getKkmInfo()
                            .getId())).execute()));
                }
            }
            catch (Exception e){
                // An I/O failure while creating the session queues an OPEN receipt with the
                // current time so the payment timer retries it. A receipt in any other status is
                // left unchanged. Any other error is wrapped and thrown.
                if (e instanceof IOException) {
                    if (receiptDto.getStatus() == ReceiptDtoStatus.OPEN) {
                        receiptDto.setStatusTime(Calendar.getInstance().getTimeInMillis());
                        receiptDto.setStatus(ReceiptDtoStatus.QUEUE);
                        this.receiptRepository.updateReceipt(receiptDto);
                    }
                    return null;
                }
                throw new Exception(e);
            }
            try {
                // The server's id is stored as FpId, which the status timer uses to poll the
                // document.
                Long idFp = execute(api.addReceipt(receiptDto.getExternalId(), buildReceipt(receiptDto, items)));
                receiptDto.setFpId(idFp);
                // An existing status time, for example one set when the receipt was queued, is
                // kept, so only the first attempt's time is recorded.
                if (receiptDto.getStatusTime() == null || receiptDto.getStatusTime() == 0) {
                    receiptDto.setStatusTime(Calendar.getInstance().getTimeInMillis());
                }
                receiptDto.setStatus(ReceiptDtoStatus.ON_REGISTRATION);
                this.receiptRepository.updateReceipt(receiptDto);
            }
            catch (Exception e) {
                // A failed send is handled like a failed session: an OPEN receipt is queued and
                // null is returned. Other failures, including access errors from execute, mark the
                // receipt REJECTED with the error message.
                if (e instanceof IOException) {
                    //попадаем если не удалось отправить
                    if (receiptDto.getStatus() == ReceiptDtoStatus.OPEN) {
                        receiptDto.setStatusTime(Calendar.getInstance().getTimeInMillis());
                        receiptDto.setStatus(ReceiptDtoStatus.QUEUE);
                        this.receiptRepository.updateReceipt(receiptDto);
                    }
                    return null;
                }
                receiptDto.setStatus(ReceiptDtoStatus.REJECTED);
                receiptDto.setError(e.getMessage());
                this.receiptRepository.updateReceipt(receiptDto);
            }
            return null;
        }
    }

    //Перепроверка/обновление внешнего Id
    private void updateExternalId(ReceiptDto receipt) {
        ReceiptHistoryDao receiptHistoryDao = new ReceiptHistoryDao();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        String date = dateFormat.format(new Date(receiptHistoryDao.findAction(String.valueOf(receipt.getId()), ReceiptActionType.CREATE).getActionTime()));
        String externalId = CommonUtils.sha256Hex(receipt.getLocalReceiptNumber()+"/"+ receipt.getReceiptCode() +"/"+ receipt.getTotalAmount().toString()+"/"+ date );
        if (!receipt.getExternalId().equals(externalId)) {
            receipt.setExternalId(externalId);
            this.receiptRepository.updateReceipt(receipt);
        }
    }

    /**
     * A successful reply returns its body. A non-empty error body is logged and parsed as
     * ErrorEntity: ACCESS_ERROR becomes RequestException, and any other type becomes a plain
     * Exception with the entity's message. A missing or empty body yields an Exception with the
     * HTTP message. IOException from call.execute passes through unchanged, which is how callers
     * tell network failures apart.
     */
    @SneakyThrows
    private <T> T execute(Call<T> call) {
        retrofit2.Response<T> response = call.execute();
        if (response.isSuccessful()) {
            return response.body();
        } else if (response.errorBody() != null) {
            String errorString = response.errorBody().string();
            if (!CommonUtils.isEmpty((Object) errorString)) {
                ServerLog.INSTANCE.writeLine(errorString);
                ErrorEntity errorEntity = JsonUtils.fromJson(errorString, ErrorEntity.class);
                if (errorEntity.getType() == ErrorType.ACCESS_ERROR) {
                    throw new RequestException(errorEntity.getMessage());
                }
                throw new Exception(errorEntity.getMessage());
            }
            throw new Exception(response.message());
        } else {
            throw new Exception(response.message());
        }
    }

    /**
     * Adds the bearer token only to requests whose path contains "protected". On a 401 it
     * refreshes the token once and repeats the request. If the refresh does not return 200, the
     * original 401 response goes back to the caller.
     */
    private class TokenInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            if (chain.request().url().encodedPath().contains("protected")) {
                Request.Builder requestBuilder = chain.request().newBuilder();
                addAuthHeader(requestBuilder);
                Response response = chain.proceed(requestBuilder.build());
                if (response.code() == 401) {
                    if (refreshToken() == 200) {
                        // The first response is closed before the retry so its connection is
                        // released. Request.Builder.header replaces the earlier Authorization
                        // value rather than adding a second one.
                        response.close();
                        addAuthHeader(requestBuilder);
                        return chain.proceed(requestBuilder.build());
                    }
                }

                return response;
            } else {
                return chain.proceed(chain.request());
            }
        }

        /**
         * Without a token no header is set, so the request is sent unauthenticated and may come
         * back 401, which starts a refresh.
         */
        private void addAuthHeader(Request.Builder requestBuilder) {
            if (authorization != null && authorization.getAccessToken() != null) {
                requestBuilder.header("Authorization", "Bearer " + authorization.getAccessToken());
            }
        }

    }

    /**
     * Copies the receipt header, cashier, client, payments and items into the service model.
     * setScale(2) without a rounding mode throws ArithmeticException for amounts with more than
     * two decimals, so every amount must already be in whole kopecks.
     */
    private Receipt buildReceipt(ReceiptDto receiptDto, List<ReceiptItemDto> receiptItemDtos) {
        Receipt receipt = new Receipt();
        receipt.setType(receiptDto.getReceiptType());
        receipt.setTaxSystem(receiptDto.getTaxSystem());
        receipt.setPaymentAddress(receiptDto.getLocation());
        receipt.setTotal(receiptDto.getTotalAmount().setScale(2));

        Cashier cashier =new Cashier();
        cashier.setName(receiptDto.getCashierName());
        cashier.setInn(receiptDto.getCashierInn());
        receipt.setCashier(cashier);

        Client client = new Client();
        client.setName(receiptDto.getCustomerName());
        client.setInn(receiptDto.getCustomerInn());
        // When both an email and a phone are present, the phone wins because its setAddress call
        // comes second.
        if (!(CommonUtils.isEmpty((Object) receiptDto.getEmailNotificationAddress()))){
            client.setAddress(receiptDto.getEmailNotificationAddress());
        }
        if (!(CommonUtils.isEmpty((Object) receiptDto.getPhoneNotificationAddress()))){
            client.setAddress(receiptDto.getPhoneNotificationAddress());
        }
        receipt.setClient(client);

        // Cash and card come from dedicated fields. Prepayment, postpayment and other amounts are
        // read from paymentAmountsInfo keyed by the payment type's description, so that map must
        // be non-null.
        Map<PaymentType, BigDecimal> payments = new HashMap<>();

        if (receiptDto.getCashAmount() != null) {
            payments.put(PaymentType.CASH, receiptDto.getCashAmount().setScale(2));
        }
        if (receiptDto.getCardAmount() != null) {
            payments.put(PaymentType.CARD, receiptDto.getCardAmount().setScale(2));
        }
        if (receiptDto.getPaymentAmountsInfo().get(com.melrinia.cashdesk.client.bean.PaymentType.PREPAYMENT.getDescription()) != null) {
            payments.put(PaymentType.PREPAY, receiptDto.getPaymentAmountsInfo().get(com.melrinia.cashdesk.client.bean.PaymentType.PREPAYMENT.getDescription()).setScale(2));
        }
        if (receiptDto.getPaymentAmountsInfo().get(com.melrinia.cashdesk.client.bean.PaymentType.POSTPAYMENT.getDescription()) != null) {
            payments.put(PaymentType.POSTPAY, receiptDto.getPaymentAmountsInfo().get(com.melrinia.cashdesk.client.bean.PaymentType.POSTPAYMENT.getDescription()).setScale(2));
        }
        if (receiptDto.getPaymentAmountsInfo().get(com.melrinia.cashdesk.client.bean.PaymentType.OTHER.getDescription()) != null) {
            payments.put(PaymentType.OTHER, receiptDto.getPaymentAmountsInfo().get(com.melrinia.cashdesk.client.bean.PaymentType.OTHER.getDescription()).setScale(2));
        }

        // Change is the total paid minus the receipt total. For example, a total of 150.00 paid
        // with 200.00 cash gives 50.00 change, so 150.00 cash is sent and 50.00 is stored as the
        // receipt's change. Without a cash entry, an overpayment is sent unchanged and no change
        // is recorded.
        BigDecimal totalPaid = BigDecimal.ZERO;
        for (Map.Entry<PaymentType, BigDecimal> payment: payments.entrySet()){
            totalPaid = MoneyUtils.sum(totalPaid, payment.getValue());
        }
        BigDecimal changeAmount = MoneyUtils.subtract(totalPaid, receiptDto.getTotalAmount());
        //вычитаем только если сумма изменения больше 0
        if (changeAmount.compareTo(BigDecimal.ZERO) > 0) {
            BigDecimal cashAmount = payments.get(PaymentType.CASH);
            //вычитаем только если присутствует оплата наличными
            if (cashAmount != null) {
                cashAmount = MoneyUtils.subtract(cashAmount, changeAmount);
                payments.put(PaymentType.CASH, cashAmount);
                receiptDto.setChange(changeAmount);
            }
        }

        receipt.setPayments(payments);

        List<ReceiptItem> itemList = new ArrayList<>();
        // Each item keeps its discounted price and quantity, and its name is cut to the first 128
        // characters. The calculation method and VAT are translated through the maps above.
        for (ReceiptItemDto item : receiptItemDtos) {
            ReceiptItem resItem = new ReceiptItem();
            resItem.setCalculationMethod(CalculationMethod.fromCode(calculationMethodCodes.get(item.getCalculationMethod().getCode())));
            resItem.setPaymentSubject(item.getPaymentSubject());
            resItem.setName((item.getDescription().length() > 128) ? item.getDescription().substring(0, 128) : item.getDescription());
            // The mark code is built only for marked items that have a GTIN.
            if (item.isMarkType() && item.getGtin()!= null) {
                resItem.setCode(buildMarkCode(item));
            }
            resItem.setPrice(item.getPriceDiscounted().setScale(2));
            resItem.setQuantity(item.getQuantity());
            resItem.setVat(Vat.fromCode(vatCodes.get(item.getVatValue())));

            // The agent and shipper blocks are filled only when a contractor activity type is set.
            // The contractor phone is used for transfer, receiver and shipper phones, and the
            // organization phone is used for the agent's own phones.
            if (item.getContractorActivityType() != null) {
                resItem.setAgentType(AgentType.fromCode(agentTypeCodes.get(item.getContractorActivityType().getCode())));

                Agent agent = new Agent();
                agent.setTransferPhones(Collections.singletonList(item.getContractorPhone()));
                agent.setTransferName(item.getContractorName());
                agent.setTransferAddress(item.getContractorAddress());
                agent.setTransferInn(item.getContractorInn());
                agent.setReceiverPhones(Collections.singletonList(item.getContractorPhone()));
                agent.setOperation(item.getDescription());
                agent.setPhones(Collections.singletonList(item.getOrganizationPhone()));
                resItem.setAgent(agent);

                Shipper shipper = new Shipper();
                shipper.setName(item.getContractorName());
                shipper.setInn(item.getContractorInn());
                shipper.setPhones(Collections.singletonList(item.getContractorPhone()));
                resItem.setShipper(shipper);
            }
            itemList.add(resItem);
        }
        receipt.setItems(itemList);
        return receipt;
    }

    /**
     * The GTIN is parsed as a decimal long, written in hex and left-padded with zeros to at least
     * 12 hex digits. For example, "46" becomes 2e and then 00000000002e. A fixed prefix goes in
     * front, and the serial's bytes, in the platform default charset and written as hex, go after.
     * A GTIN that does not parse as a long throws.
     */
    private String buildMarkCode(ReceiptItemDto item) {
        StringBuilder gtinCode = new StringBuilder(Long.toHexString(Long.parseLong(item.getGtin())));
        while (gtinCode.length() < 12)
            gtinCode.insert(0, "0");
        return "444d" + gtinCode + CommonUtils.bytesToHexCompact(item.getSerial().getBytes());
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
    public CashierInfo updateCashier(CashierInfo cashierInfo) {
        // The given cashier is not forwarded anywhere.
        return null;
    }

    /**
     * Unlike printReceipt, a session or network failure is not queued here: it propagates to the
     * caller. The correction is submitted under a fresh random UUID, so calling again creates a
     * new document on the service. It is not written to the receipt table, so the status timer
     * does not poll it.
     */
    @Override
    public ClosedReceiptInfo printCorrectionReceipt(BigDecimal total, ReceiptDtoType receiptType, CorrectionPaymentType paymentType, EnumVat vat, CorrectionReason correctionReason, String description, long time, String documentNumber, TaxSystemCodeDto taxSystemCode, boolean printReceipt) {
        if (PermissionChecker.isDenied(Permission.SHARED_KKM_SENDER_EDIT)){
            throw new RuntimeException("Нет права \"Мобильный кассир\"");
        }
        else {
            if (App.getInstance().getSessionExpireTime() != null) {
                long sessionExpireTime = App.getInstance().getSessionExpireTime() - new Date().getTime();
                if (sessionExpireTime <= 0) {
                    App.getInstance().setSessionExpireTime(Long.valueOf(new CreateSharedKkmSenderSessionTask(Long.valueOf(App
                            .getKkmInfo().getId())).execute()));
                }
            } else {
                App.getInstance().setSessionExpireTime(Long.valueOf(new CreateSharedKkmSenderSessionTask(Long.valueOf(App.getKkmInfo()
                        .getId())).execute()));
            }
            Receipt receipt = new Receipt();
            // CORRECTION_SALE is sent as SALE, and every other type is sent as PURCHASE.
            receipt.setType(receiptType == ReceiptDtoType.CORRECTION_SALE ? ReceiptDtoType.SALE : ReceiptDtoType.PURCHASE);
            receipt.setTaxSystem(taxSystemCode);
            receipt.setTotal(total.setScale(2));
            // The VATs map holds one entry, the chosen rate's service code mapped to a zero
            // amount.
            Map<Vat, BigDecimal> vats = new HashMap<>();
            vats.put(Vat.fromCode(vatCodes.get(vat.getValue())), BigDecimal.ZERO);
            receipt.setVats(vats);
            // The whole total goes to a single payment type. A payment type not matched here
            // leaves the payments map empty.
            Map<PaymentType, BigDecimal> payments = new HashMap<>();
            if (paymentType == CorrectionPaymentType.CASH) payments.put(PaymentType.CASH, total.setScale(2));
            else if (paymentType == CorrectionPaymentType.CARD) payments.put(PaymentType.CARD, total.setScale(2));
            else if (paymentType == CorrectionPaymentType.PREPAYMENT) payments.put(PaymentType.PREPAY, total.setScale(2));
            else if (paymentType == CorrectionPaymentType.POSTPAYMENT) payments.put(PaymentType.POSTPAY, total.setScale(2));
            else if (paymentType == CorrectionPaymentType.PROVISION) payments.put(PaymentType.OTHER, total.setScale(2));
            receipt.setPayments(payments);
            Cashier cashier = new Cashier();
            cashier.setName(App.getInstance().getCashierName());
            cashier.setInn(App.getInstance().getInn());
            receipt.setCashier(cashier);
            OrganizationDao organizationDao = new OrganizationDao();
            // The client is the organization of the current trade object, looked up in the local
            // database.
            OrganizationDto organizationDto = organizationDao.findById(App.getInstance().getCurrentTradeObject().getOrganizationId());
            Client client = new Client();
            client.setName(organizationDto.getName());
            client.setInn(organizationDto.getInn());
            receipt.setClient(client);
            Correction correction = new Correction();
            // BY_PRECEPT becomes PRESCRIPTION, and any other reason becomes SELF.
            correction.setType(correctionReason == CorrectionReason.BY_PRECEPT ? CorrectionType.PRESCRIPTION : CorrectionType.SELF);
            correction.setDescription(description);
            correction.setDocumentNumber(documentNumber);
            // The document date is formatted as yyyy-MM-dd in the device's default time zone.
            correction.setDocumentDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date(time)));
            receipt.setCorrection(correction);
            String externalId = UUID.randomUUID().toString();
            Long id = execute(api.addReceipt(externalId, receipt));

            // Carries the server's document id and the external id that was generated for this
            // correction.
            return new ClosedReceiptInfo(id, externalId);
        }
    }

    @Override
    public boolean checkShiftDate(Date newDate, boolean checkIsOpened) {
        // Always reports false, whatever date is passed.
        return false;
    }

    @Override
    public void setOfdSettings(OfdSettings ofdSettings) {

    }

    @Override
    public OfdSettings getOfdSettings() {
        return null;
    }

    @Override
    public AdditionalRequisites setAdditionalRequisites(AdditionalRequisites additionalRequisites) {
        return null;
    }

    @Override
    public AdditionalRequisites getAdditionalRequisites() {
        return null;
    }

    @Override
    public void setRegistrationInfo(KktRegistrationInfo kktRegistrationInfo) {

    }

    @Override
    public void setUtmRegistration(UtmRegistration utmRegistration) {

    }

    @Override
    public Integer getLineWidth() {
        // Used by printSlip as the character width when it builds slip lines.
        return 32;
    }

    @Override
    public void printDocumentCopy(int documentNumber) {

    }

    @Override
    public void feedLines(int count) {

    }

    @Override
    public void setTrailingInfo(TrailingInfo trailingInfo) {

    }

    @Override
    public void updateRegistration(KktRegistrationInfo kktRegistrationInfo) {

    }

    @Override
    public TrailingInfo getTrailingInfo() {
        return null;
    }

    @Override
    public void printSlipContent(String slipContent, String header) {

    }

    @Override
    public KktDeviceInfo getDeviceInfo() {
        return null;
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void addNomenclature(NomenclatureDto nomenclatureDto) {

    }

    @Override
    public void printDocument(ReceiptDto receiptDto) {

    }

    @Override
    public void setOperationMode(int i) {

    }

    /**
     * When printSecondCopy is true, the same slip is printed a second time after sleeping
     * secondCopyDelay milliseconds on the calling thread.
     */
    @Override
    public void printSlip(Slip slip, boolean printSecondCopy, long secondCopyDelay) throws InterruptedException {
        CardPaySystemDao CardPaySystemDao = new CardPaySystemDao();
        if (CardPaySystemDao.isAidlConnection()){
            Map<String,String> formattedTextFields = JsonUtils.fromJsonMap(slip.getReceiptContent(), String.class, String.class);
            new PrintTask(formattedTextFields).printDocument();
            if(printSecondCopy){
                Thread.sleep(secondCopyDelay);
                new PrintTask(formattedTextFields).printDocument();
            }
        }
        else if(CardPaySystemDao.isAidlVtbConnection()){
            new PrintTask(slip.getReceiptContent()).printDocument();
            if(printSecondCopy){
                Thread.sleep(secondCopyDelay);
                new PrintTask(slip.getReceiptContent()).printDocument();
            }
        }
        else {
            List<String> slipLines = SlipPrinter.buildSlipLines(slip, getLineWidth(), true);
            printFooter(slipLines);
            if(printSecondCopy){
                Thread.sleep(secondCopyDelay);
                printFooter(slipLines);
            }
        }
    }

    @Override
    public void closeShift() {

    }

    @Override
    public void printText(String text) {

    }

    @Override
    public void printLines(List<String> list) {

    }

    @Override
    public void printFooter(List<String> list) {

    }

    @Override
    public void cancelReceipt() {

    }

    /**
     * Both timers are cancelled and set to null, so a repeated call does nothing. Only the
     * constructor starts timers, so the instance does not poll or retry receipts again after this.
     */
    @Override
    public void disconnect() {
        if (receiptPaymentTimer != null) {
            receiptPaymentTimer.cancel();
            receiptPaymentTimer = null;
        }
        if (receiptStatusTimer != null) {
            receiptStatusTimer.cancel();
            receiptStatusTimer = null;
        }
    }

    @Override
    public void reset() {

    }

    @Override
    public List<CashierInfo> findCashiers(String searchText) {
        // No cashier list is available, and callers receive null.
        return null;
    }

    @Override
    public FnInfo getFnInfo() {
        return null;
    }

    @Override
    public ShiftState getShiftState() {
        return null;
    }

    @Override
    public String getSerialNumber() {
        return null;
    }

    @Override
    public String getFirmwareVersion() {
        return "ПРИМЕР";
    }

}
