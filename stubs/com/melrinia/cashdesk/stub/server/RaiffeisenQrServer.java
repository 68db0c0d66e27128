// Stand-in for the bank's fast-payment QR API that card_payment/RaiffeisenProtocol2 calls through
// raiffeisen/RaiffeisenProtocol (JSON over HTTP). A small HTTP server on 127.0.0.1 (JDK
// com.sun.net.httpserver); the app is pointed at it by the system property cashdesk.raiffeisen
// (start() sets it). It registers a dynamic QR for a merchant it knows (addMerchant), and the
// payer's bank pays it when the payer scans its payload (scan): paid up to the payer's balance
// (setPayerBalance), refused above it (paymentStatus ERROR). A paid order is kept, so that a refund
// (authorized by the merchant's secret key) finds it and gives back at most what is left of it;
// an unknown order or a larger amount is refused. Until scanned a QR's payment is NO_INFO.
package com.melrinia.cashdesk.stub.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class RaiffeisenQrServer {

    private static final String API = "/api/sbp/v1/";

    private final Gson gson = new Gson();
    private HttpServer server;
    /** sbpMerchantId to its secret key. */
    private final Map<String, String> merchants = new HashMap<>();
    /** qrId to the QR registered. */
    private final Map<String, Map<String, Object>> qrs = new LinkedHashMap<>();
    /** refundId to the refund taken. */
    private final Map<String, Map<String, Object>> refunds = new HashMap<>();
    private BigDecimal payerBalance = new BigDecimal("100000");
    private long nextQr = 1;
    private long nextTransaction = 900001;
    /** The method and path of every request taken, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public RaiffeisenQrServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
        System.setProperty("cashdesk.raiffeisen", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return this;
    }

    public void stop() {
        System.clearProperty("cashdesk.raiffeisen");
        server.stop(0);
    }

    public synchronized void addMerchant(String sbpMerchantId, String secretKey) {
        merchants.put(sbpMerchantId, secretKey);
    }

    /** What the payer's account can pay, in rubles. */
    public synchronized void setPayerBalance(BigDecimal balance) {
        payerBalance = balance;
    }

    /** The payload of the QR registered last, as the screen shows it. */
    public synchronized String lastPayload() {
        String payload = null;
        for (Map<String, Object> qr : qrs.values()) {
            payload = (String) qr.get("payload");
        }
        return payload;
    }

    /** The payer scans the QR whose payload is given; the payer's bank pays it or refuses. */
    public synchronized void scan(String payload) {
        for (Map<String, Object> qr : qrs.values()) {
            if (!payload.equals(qr.get("payload")) || !"NO_INFO".equals(qr.get("paymentStatus"))) continue;
            BigDecimal amount = (BigDecimal) qr.get("amount");
            if (amount.compareTo(payerBalance) > 0) {
                qr.put("paymentStatus", "ERROR");
            } else {
                payerBalance = payerBalance.subtract(amount);
                qr.put("paymentStatus", "SUCCESS");
                qr.put("transactionId", nextTransaction++);
                qr.put("refundable", amount);
            }
            return;
        }
        throw new IllegalArgumentException("no QR to pay: " + payload);
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestMethod() + " " + path);
        Map body = "POST".equals(exchange.getRequestMethod()) ? gson.fromJson(read(exchange.getRequestBody()), Map.class) : null;
        String key = exchange.getRequestHeaders().getFirst("Authorization");
        Map<String, Object> answer;
        int status = 200;
        if (path.equals(API + "qr/register")) {
            answer = register(body);
        } else if (path.startsWith(API + "qr/") && path.endsWith("/payment-info")) {
            Map<String, Object> qr = qrs.get(path.substring((API + "qr/").length(), path.length() - "/payment-info".length()));
            answer = qr == null ? coded("ERROR.QR_NOT_FOUND") : authorized(qr, key) ? paymentInfo(qr) : null;
        } else if (path.equals(API + "refund")) {
            Map<String, Object> qr = paidOrder((String) body.get("order"));
            answer = qr == null ? coded("ERROR.ORDER_NOT_FOUND") : authorized(qr, key) ? refund(qr, body) : null;
        } else if (path.startsWith(API + "refund/")) {
            Map<String, Object> refund = refunds.get(path.substring((API + "refund/").length()));
            answer = refund == null ? coded("ERROR.REFUND_NOT_FOUND") : authorized(refund, key) ? refundInfo(refund) : null;
        } else {
            answer = coded("ERROR.NOT_FOUND");
            status = 404;
        }
        if (answer == null) {
            answer = coded("ERROR.UNAUTHORIZED");
            status = 401;
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Map<String, Object> register(Map body) {
        String merchant = (String) body.get("sbpMerchantId");
        if (!merchants.containsKey(merchant)) return coded("ERROR.MERCHANT_NOT_FOUND");
        if (!"QRDynamic".equals(body.get("qrType")) || body.get("amount") == null) return coded("ERROR.AMOUNT_REQUIRED");
        String qrId = "AD" + String.format("%030d", nextQr++);
        BigDecimal amount = new BigDecimal(String.valueOf(body.get("amount")));
        Map<String, Object> qr = new HashMap<>();
        qr.put("qrId", qrId);
        qr.put("order", body.get("order"));
        qr.put("amount", amount);
        qr.put("merchant", merchant);
        qr.put("paymentStatus", "NO_INFO");
        qr.put("payload", "sbp://qr/" + qrId + "?type=02&sum=" + amount.movePointRight(2).toBigInteger() + "&cur=RUB");
        qrs.put(qrId, qr);
        Map<String, Object> answer = coded("SUCCESS");
        answer.put("qrId", qrId);
        answer.put("payload", qr.get("payload"));
        answer.put("qrUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/qr/" + qrId);
        return answer;
    }

    private static Map<String, Object> paymentInfo(Map<String, Object> qr) {
        Map<String, Object> answer = coded("SUCCESS");
        answer.put("qrId", qr.get("qrId"));
        answer.put("order", qr.get("order"));
        answer.put("amount", qr.get("amount"));
        answer.put("paymentStatus", qr.get("paymentStatus"));
        answer.put("transactionId", qr.get("transactionId"));
        return answer;
    }

    private Map<String, Object> paidOrder(String order) {
        for (Map<String, Object> qr : qrs.values()) {
            if (qr.get("order").equals(order) && "SUCCESS".equals(qr.get("paymentStatus"))) return qr;
        }
        return null;
    }

    private Map<String, Object> refund(Map<String, Object> qr, Map body) {
        BigDecimal amount = new BigDecimal(String.valueOf(body.get("amount")));
        BigDecimal left = (BigDecimal) qr.get("refundable");
        if (amount.compareTo(left) > 0) return coded("ERROR.REFUND_AMOUNT_EXCEEDED");
        qr.put("refundable", left.subtract(amount));
        payerBalance = payerBalance.add(amount);
        Map<String, Object> refund = coded("SUCCESS");
        refund.put("amount", amount);
        refund.put("refundStatus", "IN_PROGRESS");
        refund.put("merchant", qr.get("merchant"));
        refunds.put((String) body.get("refundId"), refund);
        return refundInfo(refund);
    }

    private static Map<String, Object> refundInfo(Map<String, Object> refund) {
        Map<String, Object> answer = new HashMap<>(refund);
        answer.remove("merchant");
        return answer;
    }

    /** The request carries the secret key of the merchant the QR or refund belongs to. */
    private boolean authorized(Map<String, Object> item, String authorization) {
        return ("Bearer " + merchants.get((String) item.get("merchant"))).equals(authorization);
    }

    private static Map<String, Object> coded(String code) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("code", code);
        return answer;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }
}
