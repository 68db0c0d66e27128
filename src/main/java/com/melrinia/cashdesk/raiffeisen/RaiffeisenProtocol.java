package com.melrinia.cashdesk.raiffeisen;

import com.google.gson.Gson;
import com.melrinia.cashdesk.raiffeisen.bean.QrPayment;
import com.melrinia.cashdesk.raiffeisen.bean.QrRefundResponse;
import com.melrinia.cashdesk.raiffeisen.bean.QrRegistrationResponse;
import com.melrinia.cashdesk.raiffeisen.bean.QrType;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Client of the bank's fast-payment QR API: registers a QR for a payment, reads the payment's
 * state, starts a refund and reads the refund's state. JSON over HTTPS; the calls that read or
 * refund a payment are authorized by the merchant's secret key.
 */
public class RaiffeisenProtocol {

    /** Receives each line of the HTTP exchange. */
    public interface Logger {
        void log(String message);
    }

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String baseUrl;
    private final OkHttpClient client;
    private final Gson gson = new Gson();

    public RaiffeisenProtocol(String baseUrl, final Logger logger) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                logger.log(message);
            }
        });
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        this.client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build();
    }

    /** Registers a QR for a payment of the amount under the given order id. */
    public QrRegistrationResponse register(String order, Date createDate, QrType qrType, String sbpMerchantId, BigDecimal amount) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("order", order);
        body.put("createDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).format(createDate));
        body.put("qrType", qrType.name());
        body.put("sbpMerchantId", sbpMerchantId);
        body.put("amount", amount);
        body.put("currency", "RUB");
        return call(new Request.Builder().url(baseUrl + "api/sbp/v1/qr/register")
                .post(RequestBody.create(JSON, gson.toJson(body))).build(), QrRegistrationResponse.class);
    }

    /** The payment state of a registered QR. */
    public QrPayment getQrPayment(String secretKey, String qrId) throws IOException {
        return call(authorized(secretKey).url(baseUrl + "api/sbp/v1/qr/" + qrId + "/payment-info").get().build(), QrPayment.class);
    }

    /** Starts a refund of the amount from the payment of the order. */
    public QrRefundResponse refund(BigDecimal amount, String order, String refundId, String paymentDetails, String secretKey) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("amount", amount);
        body.put("order", order);
        body.put("refundId", refundId);
        if (paymentDetails != null) {
            body.put("paymentDetails", paymentDetails);
        }
        return call(authorized(secretKey).url(baseUrl + "api/sbp/v1/refund")
                .post(RequestBody.create(JSON, gson.toJson(body))).build(), QrRefundResponse.class);
    }

    /** The state of a refund. */
    public QrRefundResponse getRefund(String secretKey, String refundId) throws IOException {
        return call(authorized(secretKey).url(baseUrl + "api/sbp/v1/refund/" + refundId).get().build(), QrRefundResponse.class);
    }

    private static Request.Builder authorized(String secretKey) {
        return new Request.Builder().header("Authorization", "Bearer " + secretKey);
    }

    private <T> T call(Request request, Class<T> type) throws IOException {
        Response response = client.newCall(request).execute();
        try {
            String text = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful() && !text.trim().startsWith("{")) {
                throw new IOException(response.code() + ": " + text);
            }
            return gson.fromJson(text, type);
        } finally {
            response.close();
        }
    }
}
