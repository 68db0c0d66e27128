// Stand-in for the fiscal core of a register reached over HTTP with JSON (KktType.MESCHERA, driven by
// kkt/http/MescheraKktDriver through MescheraHttpClient). A small HTTP server on 127.0.0.1 (JDK
// com.sun.net.httpserver) that answers the requests that driver sends: it asks for basic
// authentication, keeps the shift, counters and cash in memory, refuses what a closed shift or an
// empty drawer cannot do, and keeps every printed line so a reader can see what came out.
package com.melrinia.cashdesk.stub.device;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MescheraCore {

    private final Gson gson = new Gson();
    private final String login;
    private final String password;
    private HttpServer server;

    private boolean shiftOpen;
    private Date shiftOpened;
    private long shiftNumber;
    private long receiptInShift;
    private long lastDocNumber;
    private long cash;
    private final String serial = "0491000001";
    private final String fsNumber = "9960440300000001";
    private final String regNumber = "0000000001023456";
    /** Every line printed, fiscal or not, in order. */
    public final List<String> printed = new ArrayList<>();
    /** Every fiscal document's request data, in order. */
    public final List<Map> documents = new ArrayList<>();

    public MescheraCore(String login, String password) {
        this.login = login;
        this.password = password;
    }

    public MescheraCore start() throws IOException {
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

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized boolean isShiftOpen() {
        return shiftOpen;
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String expected = "Basic " + Base64.getEncoder().encodeToString((login + ":" + password).getBytes(StandardCharsets.ISO_8859_1));
        if (!expected.equals(auth)) {
            exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"core\"");
            send(exchange, 401, "{}");
            return;
        }
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        Map body = null;
        if ("POST".equals(exchange.getRequestMethod())) {
            body = gson.fromJson(read(exchange.getRequestBody()), Map.class);
        }
        Object answer;
        try {
            answer = handle(path, query, body);
        } catch (CoreError e) {
            Map<String, Object> message = new HashMap<>();
            message.put("resultDescription", e.getMessage());
            Map<String, Object> document = new HashMap<>();
            document.put("result", e.code);
            document.put("message", message);
            // the refusal comes with a data section too, which the client reads a description from
            document.put("data", message);
            answer = wrap(document);
        }
        if (answer == null) {
            send(exchange, 404, "unknown request " + path);
        } else {
            send(exchange, 200, gson.toJson(answer));
        }
    }

    private Object handle(String path, Map<String, String> query, Map body) throws CoreError {
        if (path.equals("cashboxstatus.json")) {
            Map<String, Object> status = new HashMap<>();
            status.put("cashboxStatus", status());
            return status;
        } else if (path.equals("cycleopen.json")) {
            if (shiftOpen) {
                throw new CoreError(2, "Смена уже открыта");
            }
            shiftOpen = true;
            shiftOpened = new Date();
            shiftNumber++;
            receiptInShift = 0;
            return report("ОТЧЕТ ОБ ОТКРЫТИИ СМЕНЫ", query);
        } else if (path.equals("cycleclose.json")) {
            if (!shiftOpen) {
                throw new CoreError(3, "Смена закрыта");
            }
            Map result = report("ОТЧЕТ О ЗАКРЫТИИ СМЕНЫ", query);
            shiftOpen = false;
            return result;
        } else if (path.equals("xreport.json")) {
            return report("X-ОТЧЕТ", query);
        } else if (path.equals("reprintlastcheck.json") || path.equals("receiptcopy.json")) {
            if (lastDocNumber == 0) {
                throw new CoreError(5, "Нет документа для печати");
            }
            printed.add("КОПИЯ ДОКУМЕНТА " + lastDocNumber);
            return wrap(ok(new HashMap<String, Object>()));
        } else if (path.equals("introduction.json") || path.equals("payout.json")) {
            if (!shiftOpen) {
                throw new CoreError(3, "Смена закрыта");
            }
            long sum = Long.parseLong(query.get("sum"));
            boolean in = path.equals("introduction.json");
            if (!in && sum > cash) {
                throw new CoreError(6, "Недостаточно наличных в кассе");
            }
            cash += in ? sum : -sum;
            lastDocNumber++;
            printed.add((in ? "ВНЕСЕНИЕ " : "ВЫПЛАТА ") + BigDecimal.valueOf(sum, 2));
            Map<String, Object> data = new HashMap<>();
            data.put("docNumber", lastDocNumber);
            return wrap(ok(data));
        } else if (path.equals("printtext.json")) {
            Map data = (Map) ((Map) body.get("document")).get("data");
            for (Object line : (List) data.get("lines")) {
                printed.add(line instanceof Map ? "[" + ((Map) line).get("tag") + "] " + ((Map) line).get("value") : String.valueOf(line));
            }
            return wrap(ok(new HashMap<String, Object>()));
        } else if (path.equals("printrichtext.json")) {
            String bbcode = (String) ((Map) body.get("document")).get("bbcode");
            printed.add(new String(Base64.getDecoder().decode(bbcode), StandardCharsets.UTF_8));
            return wrap(ok(new HashMap<String, Object>()));
        } else if (path.equals("fiscalcheck.json")) {
            return fiscalCheck((Map) ((Map) body.get("document")).get("data"));
        }
        return null;
    }

    private Map fiscalCheck(Map data) throws CoreError {
        if (!shiftOpen) {
            throw new CoreError(3, "Смена закрыта");
        }
        List props = (List) data.get("fiscprops");
        long total = 0;
        long paid = 0;
        long paidCash = 0;
        for (Object o : props) {
            Map prop = (Map) o;
            String tag = String.valueOf(prop.get("tag"));
            if (tag.equals("1059")) {
                long price = 0;
                BigDecimal quantity = BigDecimal.ONE;
                for (Object c : (List) prop.get("fiscprops")) {
                    if (c == null) continue;
                    Map child = (Map) c;
                    if ("1079".equals(child.get("tag"))) price = ((Number) child.get("value")).longValue();
                    if ("1023".equals(child.get("tag"))) quantity = new BigDecimal(String.valueOf(child.get("value")).replace(',', '.').replace(" ", ""));
                }
                total += quantity.multiply(BigDecimal.valueOf(price)).setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
            } else if (tag.equals("1031") || tag.equals("1081") || tag.equals("1215") || tag.equals("1216") || tag.equals("1217")) {
                long value = ((Number) prop.get("value")).longValue();
                paid += value;
                if (tag.equals("1031")) paidCash = value;
            }
        }
        int type = ((Number) data.get("type")).intValue();
        boolean correction = type == 7 || type == 9;
        if (correction) {
            total = ((Number) data.get("sum")).longValue();
            paid = total;
            paidCash = ((Number) data.get("moneyType")).intValue() == 1 ? total : 0;
        }
        if (paid < total) {
            throw new CoreError(7, "Сумма оплаты меньше суммы чека");
        }
        long change = paid - total;
        boolean income = type == 1 || type == 5 || type == 7;
        if (!income && paidCash - change > cash) {
            throw new CoreError(6, "Недостаточно наличных в кассе");
        }
        cash += (income ? 1 : -1) * (paidCash - change);
        lastDocNumber++;
        receiptInShift++;
        documents.add(data);
        printed.add((correction ? "ЧЕК КОРРЕКЦИИ " : "КАССОВЫЙ ЧЕК ") + lastDocNumber + " ИТОГ " + BigDecimal.valueOf(total, 2));

        List<Map<String, Object>> out = new ArrayList<>();
        out.add(tag(1041, fsNumber, null));
        out.add(tag(1040, lastDocNumber, null));
        out.add(tag(1012, null, new SimpleDateFormat("dd.MM.yy HH:mm").format(new Date())));
        out.add(tag(3002, change, null));
        out.add(tag(1042, receiptInShift, null));
        out.add(tag(1038, shiftNumber, null));
        // The fiscal sign here is only the absolute value of a Java string hash of the storage
        // number, document number and total, whereas a real fiscal storage computes tag 1077
        // cryptographically.
        long sign = Math.abs((fsNumber + lastDocNumber + total).hashCode());
        // a correction document carries its fiscal sign as a number, a receipt as text
        out.add(tag(1077, correction ? (Object) sign : String.valueOf(sign), null));
        Map<String, Object> result = new HashMap<>();
        result.put("docNumber", lastDocNumber);
        result.put("fiscprops", out);
        return wrap(ok(result));
    }

    private Map<String, Object> report(String title, Map<String, String> query) {
        lastDocNumber++;
        if ("1".equals(query.get("print"))) {
            printed.add(title + " СМЕНА " + shiftNumber + " НАЛИЧНЫЕ " + BigDecimal.valueOf(cash, 2));
        }
        Map<String, Object> data = new HashMap<>();
        data.put("docNumber", lastDocNumber);
        data.put("cycleNumber", shiftNumber);
        return wrap(ok(data));
    }

    private Map<String, Object> status() {
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("serial", serial);
        status.put("modelstr", "Мещера-Ф");
        status.put("regNumber", regNumber);
        status.put("fsNumber", fsNumber);
        status.put("cycleNumber", shiftNumber);
        if (shiftOpen) {
            status.put("cycleOpened", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss XXX").format(shiftOpened));
        } else {
            status.put("cycleClosed", true);
        }
        status.put("hasNotPrintedCheck", false);
        Map<String, Object> transport = new HashMap<>();
        transport.put("state", 0);
        transport.put("firstDocNumber", 0);
        transport.put("offlineDocsCount", 0);
        transport.put("firstDocDt", "");
        Map<String, Object> fsStatus = new HashMap<>();
        fsStatus.put("lastDocNumber", lastDocNumber);
        fsStatus.put("transport", transport);
        status.put("fsStatus", fsStatus);
        return status;
    }

    private static Map<String, Object> tag(int tag, Object value, String printable) {
        Map<String, Object> r = new HashMap<>();
        r.put("tag", tag);
        if (value != null) r.put("value", value);
        if (printable != null) r.put("printable", printable);
        return r;
    }

    private static Map<String, Object> ok(Map<String, Object> data) {
        Map<String, Object> document = new HashMap<>();
        document.put("result", 0);
        document.put("data", data);
        return document;
    }

    private static Map<String, Object> wrap(Map<String, Object> document) {
        Map<String, Object> r = new HashMap<>();
        r.put("document", document);
        return r;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> r = new HashMap<>();
        if (raw == null) return r;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) r.put(pair.substring(0, i), pair.substring(i + 1));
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

    private static void send(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static class CoreError extends Exception {
        final int code;

        CoreError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
