// Stand-in for the JSON-RPC service of a register (KktType.SALUT, driven by kkt/rpc/SalutKktDriver
// through SalutRpcApi). A small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver) that takes
// the form-encoded "jsonrpc" request the driver posts to "/" and answers {"jsonrpc","id","result"},
// the result being a JSON text as the driver parses it, or {"error":{"code","message"}}. It keeps
// the shift, document numbers and printed text in memory and refuses what a closed shift cannot do.
package com.melrinia.cashdesk.stub.device;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SalutCore {

    private final Gson gson = new Gson();
    private HttpServer server;

    private boolean shiftOpen;
    private long shiftNumber;
    private long shiftDocumentNumber;
    private long fisDocNumber;
    /**
     * Every instance reports the same fixed factory number, fiscal drive number and INN, while a
     * real register reports those of its own device and registration.
     */
    private final String factoryNumber = "0170000000001";
    private final String fisDrvNumber = "9999078900012345";
    private final String inn = "7700000000";
    /** Every printed text, in order. */
    public final List<String> printed = new ArrayList<>();
    /** The "json" parameter of every fiscal document, in order. */
    public final List<Map> documents = new ArrayList<>();

    public SalutCore start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        return this;
    }

    /** The base URL the driver's profile takes. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        Map<String, String> fields = form(exchange.getRequestURI().getRawQuery());
        fields.putAll(form(read(exchange.getRequestBody())));
        Map request = gson.fromJson(fields.get("jsonrpc"), Map.class);
        Map<String, Object> answer = new HashMap<>();
        answer.put("jsonrpc", "2.0");
        answer.put("id", request.get("id") == null ? null : ((Number) request.get("id")).intValue());
        try {
            Map params = request.get("params") == null ? new HashMap() : (Map) request.get("params");
            answer.put("result", gson.toJson(call((String) request.get("method"), params, fields.get("check"))));
        } catch (RpcError e) {
            Map<String, Object> error = new HashMap<>();
            error.put("code", e.code);
            error.put("message", e.getMessage());
            answer.put("error", error);
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private Map<String, Object> call(String method, Map params, String check) throws RpcError {
        Map<String, Object> result = new HashMap<>();
        if ("openShift".equals(method)) {
            if (shiftOpen) throw new RpcError(-32001, "Смена уже открыта");
            shiftOpen = true;
            shiftNumber++;
            shiftDocumentNumber = 0;
            fisDocNumber++;
            print(params, "ОТКРЫТИЕ СМЕНЫ " + shiftNumber + " КАССИР " + params.get("cashier"));
        } else if ("closeShift".equals(method)) {
            if (!shiftOpen) throw new RpcError(-32002, "Смена закрыта");
            shiftOpen = false;
            fisDocNumber++;
            print(params, "ЗАКРЫТИЕ СМЕНЫ " + shiftNumber + " КАССИР " + params.get("cashier"));
        } else if ("printReport".equals(method)) {
            printed.add(params.get("type") + "-ОТЧЕТ СМЕНА " + shiftNumber);
        } else if ("requestLastShiftStatus".equals(method)) {
            result.put("isOpen", shiftOpen);
            result.put("shiftNumber", shiftNumber);
            result.put("shiftDocumentNumber", shiftDocumentNumber);
        } else if ("getAdditionalInformation".equals(method)) {
            result.put("factoryKkt", factoryNumber);
            result.put("inn", inn);
        } else if ("requestFisDocs".equals(method)) {
            long start = ((Number) params.get("start")).longValue();
            if (start < 1 || start > fisDocNumber) throw new RpcError(-32004, "Документ не найден");
            print(params, "КОПИЯ ДОКУМЕНТА " + start);
        } else if ("createOrder".equals(method) || "createCorrectionDocument".equals(method)) {
            if (!shiftOpen) throw new RpcError(-32002, "Смена закрыта");
            Map json = (Map) params.get("json");
            documents.add(json);
            shiftDocumentNumber++;
            fisDocNumber++;
            print(params, ("createOrder".equals(method) ? "ЧЕК " : "ЧЕК КОРРЕКЦИИ ") + json.get("paymentType") + " " + shiftDocumentNumber);
            result.put("numberOrder", shiftDocumentNumber);
            result.put("numberShift", shiftNumber);
            result.put("fisDocNumber", fisDocNumber);
            result.put("fisDrvNumber", fisDrvNumber);
            // The fiscal sign here is the absolute value of the hash of the drive number joined
            // with the document number, so the same document number always gets the same sign; on
            // a real register the fiscal drive computes the sign for each document.
            result.put("fisDocSignature", Math.abs((fisDrvNumber + fisDocNumber).hashCode()));
            result.put("date", new SimpleDateFormat("MMM dd, yyyy hh:mm:ss a", Locale.ENGLISH).format(new Date()));
        } else if ("printSlipCheck".equals(method)) {
            printed.add(check);
        } else {
            throw new RpcError(-32601, "Method not found");
        }
        return result;
    }

    private void print(Map params, String text) {
        if (Boolean.TRUE.equals(params.get("needPrint"))) printed.add(text);
    }

    private static Map<String, String> form(String raw) throws IOException {
        Map<String, String> r = new HashMap<>();
        if (raw == null || raw.isEmpty()) return r;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) r.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return r;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static class RpcError extends Exception {
        final int code;

        RpcError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
