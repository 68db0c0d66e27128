// Stand-in for the HTTP interface of a register of KktType.STAR_RYS (driven by kkt/starrys/StarRysKkt
// through HttpStarrysTransport). A small HTTP server (JDK com.sun.net.httpserver) on the loopback
// address at the port the transport names (4444): each command is a JSON POST to
// /fr/api/v2/<Command>, answered {"Path","Response":{"Error",...}} with the fields the hardware/starrys
// responses read; a command it does not know gets "404 page not found\n". It keeps the mode (shift,
// open receipt), the tables (cashiers, header and footer, registration), the document numbers and the
// printed text in memory, and refuses what the current mode does not allow (error 0x73) and, with
// paperOut set, whatever prints (error 0x6B).
package com.melrinia.cashdesk.stub.device;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the register's JSON commands from state kept in memory, one request at a time because
 * serve is synchronized. Tests read printed, tableValue and isTurnOpen directly. The constructor
 * fills table 2 with a cashier name for each of rows 1 to 28 and puts the identity values in table
 * 100. An OpenDocument sent while the shift is closed first opens a shift and counts its fiscal
 * document, but that shift's numbers are not returned in the reply.
 */
public class StarrysCore {

    public static final int PORT = 4444;
    private static final String PREFIX = "/fr/api/v2/";
    private static final long TURN_OPEN = 0x02, TURN_CLOSED = 0x04, RECEIPT = 0x08;
    private static final long WRONG_MODE = 0x73, PAYMENT_SHORT = 0x45, NO_PAPER = 0x6B;

    private final Gson gson = new Gson();
    private HttpServer server;

    private long mode = TURN_CLOSED;
    private long turnNumber;
    private long docNumber;
    private long fiscalDocNumber;
    private long receiptTotal;
    /** "table:row:field" → value (String or Long). */
    private final Map<String, Object> tables = new HashMap<>();
    /** Every printed line and every closed document's summary, in order. */
    public final List<String> printed = new ArrayList<>();
    /** The receipt roll has run out. */
    public boolean paperOut;

    public StarrysCore(String serialNumber, String regNumber, String inn, String fnSerialNumber) {
        for (int row = 1; row < 29; row++) {
            tables.put("2:" + row + ":2", "КАССИР " + row);
        }
        tables.put("100:1:1", inn);
        tables.put("100:1:2", serialNumber);
        tables.put("100:1:3", regNumber);
        tables.put("100:1:16", fnSerialNumber);
    }

    public StarrysCore start() throws IOException, InterruptedException {
        // the port is fixed: another run on this machine may hold it for a while
        for (int i = 0; server == null; i++) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            } catch (BindException e) {
                if (i == 150) throw e;
                Thread.sleep(200);
            }
        }
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public boolean isTurnOpen() {
        return mode != TURN_CLOSED;
    }

    public Object tableValue(long table, long row, long field) {
        return tables.get(table + ":" + row + ":" + field);
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map request = gson.fromJson(read(exchange.getRequestBody()), Map.class);
        Map<String, Object> response = path.startsWith(PREFIX) ? command(path.substring(PREFIX.length()), request) : null;
        byte[] bytes;
        if (response == null) {
            bytes = "404 page not found\n".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, bytes.length);
        } else {
            Map<String, Object> wrapper = new HashMap<>();
            wrapper.put("Path", path);
            wrapper.put("Response", response);
            bytes = gson.toJson(wrapper).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
        }
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static long number(Map request, String key) {
        Object value = request.get(key);
        return value == null ? 0 : ((Number) value).longValue();
    }

    private static String money(long minorUnits) {
        return String.format("%d.%02d", minorUnits / 100, minorUnits % 100);
    }

    private Map<String, Object> command(String command, Map request) {
        Map<String, Object> response = new HashMap<>();
        response.put("Error", 0);
        boolean inReceipt = (mode & 0x0F) == RECEIPT;
        if (paperOut && (command.startsWith("Print") || command.startsWith("Open") && !command.equals("OpenCashDrawer")
                || command.equals("CloseDocument") || command.equals("CloseTurn") || command.equals("FeedPaper"))) {
            return error(response, NO_PAPER);
        }
        switch (command) {
            case "NoOperation":
            case "CutPaper":
            case "OpenCashDrawer":
                break;
            case "LongDeviceStatus": {
                Map<String, Object> status = new HashMap<>();
                status.put("Mode", mode);
                status.put("FNExpirationDate", date(Calendar.YEAR, 1));
                status.put("CurrentDate", date(Calendar.YEAR, 0));
                status.put("FNLastFiscalDocumentNumber", fiscalDocNumber);
                response.put("Status", status);
                break;
            }
            case "GetTableField": {
                String key = number(request, "Table") + ":" + number(request, "Row") + ":" + number(request, "Field");
                Object value = tables.containsKey(key) ? tables.get(key) : "";
                response.put("Table", number(request, "Table"));
                response.put("Row", number(request, "Row"));
                response.put("Field", number(request, "Field"));
                response.put("ValueType", value instanceof String ? 4 : 3);
                response.put("Value", value);
                break;
            }
            case "SetTableField": {
                String key = number(request, "Table") + ":" + number(request, "Row") + ":" + number(request, "Field");
                Object value = request.get("Value");
                tables.put(key, value instanceof Number ? (Object) ((Number) value).longValue() : value);
                break;
            }
            case "OpenTurn":
                if (mode != TURN_CLOSED) return error(response, WRONG_MODE);
                openTurn(response);
                break;
            case "CloseTurn":
                if (mode != TURN_OPEN) return error(response, WRONG_MODE);
                mode = TURN_CLOSED;
                fiscalDocNumber++;
                printed.add("ОТЧЕТ О ЗАКРЫТИИ СМЕНЫ " + turnNumber);
                response.put("TurnNumber", turnNumber);
                response.put("FiscalDocNumber", fiscalDocNumber);
                break;
            case "OpenDocument":
                if (inReceipt) return error(response, WRONG_MODE);
                // a receipt on a closed shift opens the shift first
                if (mode == TURN_CLOSED) openTurn(new HashMap<String, Object>());
                mode = RECEIPT + 0x10 * number(request, "DocumentType");
                receiptTotal = 0;
                break;
            case "Sale":
            case "Purchase":
            case "SaleReturn":
            case "PurchaseReturn":
                if (mode != RECEIPT + 0x10 * number(request, "DocumentType")) return error(response, WRONG_MODE);
                long line = number(request, "Qty") * number(request, "Price") / 1000;
                receiptTotal += line;
                printed.add(request.get("Description") + " " + money(line));
                break;
            case "AddLineAttr":
            case "AddPhoneAttr":
                if (!inReceipt) return error(response, WRONG_MODE);
                break;
            case "CancelDocument":
                if (!inReceipt) return error(response, WRONG_MODE);
                mode = TURN_OPEN;
                break;
            case "CloseDocument": {
                if (!inReceipt) return error(response, WRONG_MODE);
                long nonCash = 0;
                List nonCashList = (List) request.get("NonCash");
                for (Object amount : nonCashList == null ? new ArrayList() : nonCashList) {
                    nonCash += ((Number) amount).longValue();
                }
                long other = nonCash + number(request, "AdvancePayment") + number(request, "Credit") + number(request, "Consideration");
                long cash = number(request, "Cash");
                if (cash + other < receiptTotal || other > receiptTotal) return error(response, PAYMENT_SHORT);
                long change = cash + other - receiptTotal;
                docNumber++;
                fiscalDocNumber++;
                mode = TURN_OPEN;
                printed.add("ИТОГ " + money(receiptTotal) + " СДАЧА " + money(change));
                Calendar now = Calendar.getInstance();
                Map<String, Object> time = new HashMap<>();
                time.put("Hour", now.get(Calendar.HOUR_OF_DAY));
                time.put("Minute", now.get(Calendar.MINUTE));
                time.put("Second", now.get(Calendar.SECOND));
                Map<String, Object> dateTime = new HashMap<>();
                dateTime.put("Date", date(Calendar.YEAR, 0));
                dateTime.put("Time", time);
                response.put("FiscalDocumentNumber", fiscalDocNumber);
                response.put("DocNumber", docNumber);
                response.put("Change", change);
                response.put("GrandTotal", receiptTotal);
                // The fiscal sign here is worked out from the fiscal document number alone. On a
                // real register the fiscal drive computes the sign with its own key.
                response.put("FiscalSign", 1000000000L + fiscalDocNumber * 7919);
                response.put("Date", dateTime);
                break;
            }
            case "PrintString":
            case "PrintStringBold":
                printed.add(String.valueOf(request.get("Text")));
                break;
            case "FeedPaper":
                printed.add("");
                break;
            default:
                return null;
        }
        return response;
    }

    private void openTurn(Map<String, Object> response) {
        mode = TURN_OPEN;
        turnNumber++;
        fiscalDocNumber++;
        response.put("TurnNumber", turnNumber);
        response.put("FiscalDocNumber", fiscalDocNumber);
    }

    private static Map<String, Object> error(Map<String, Object> response, long code) {
        response.put("Error", code);
        return response;
    }

    private static Map<String, Object> date(int field, int add) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(field, add);
        Map<String, Object> date = new HashMap<>();
        date.put("Day", calendar.get(Calendar.DAY_OF_MONTH));
        date.put("Month", calendar.get(Calendar.MONTH) + 1);
        date.put("Year", calendar.get(Calendar.YEAR));
        return date;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
