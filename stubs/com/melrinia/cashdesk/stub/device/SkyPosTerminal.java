// Stand-in for a SkyPos card terminal on a Bluetooth or USB line (ElnoDex terminals in SKYPOS mode,
// driven by card_payment/smartsky/ElnoDexCardPayment through com.dorrania.multipos and
// com.dorrania.skypos.SkyPosDriver). It reads JSON-RPC messages packed in BER-TLV packets (packet
// 3F6E holding number 1F8443 and count 1F8444, little-endian ints, and UTF-8 data 1F8400) and leads
// each exchange as the terminal does: "Started", the slip lines as Print requests (each waits for the
// host's answer), then the Result (or ReconciliationResult) that the host acknowledges. Purchases are
// approved up to the card's balance (setBalance) and kept by rrn; a refund needs a kept rrn and at
// most what is left of it; ReversalLast cancels the last purchase; an unknown method gets an error.
package com.melrinia.cashdesk.stub.device;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.payneteasy.tlv.BerTag;
import com.payneteasy.tlv.BerTlv;
import com.payneteasy.tlv.BerTlvBuilder;
import com.payneteasy.tlv.BerTlvParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SkyPosTerminal {

    private static final BerTag PACKET = new BerTag(0x3F, 0x6E);
    private static final BerTag NUMBER = new BerTag(0x1F, 0x84, 0x43);
    private static final BerTag COUNT = new BerTag(0x1F, 0x84, 0x44);
    private static final BerTag DATA = new BerTag(0x1F, 0x84, 0x00);

    private volatile BigDecimal balance = new BigDecimal("100000");
    private long nextRrn = 400000000001L;
    /** rrn of each approved purchase to what is left of it, in kopecks. */
    private final Map<String, Long> purchases = new LinkedHashMap<>();
    /** Every request the host sent, in order. */
    public final List<JsonObject> requests = new ArrayList<>();

    private InputStream in;
    private OutputStream out;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    /** What the presented card can pay, in rubles. */
    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    /** Answers on its own thread every request read from the host until the line closes. */
    public Thread serve(InputStream fromHost, OutputStream toHost) {
        in = fromHost;
        out = toHost;
        Thread thread = new Thread(() -> {
            try {
                JsonObject request;
                while ((request = next()) != null) {
                    handle(request);
                }
            } catch (IOException | InterruptedException ignored) {
                // the host closed the line
            }
        }, "skypos-terminal");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private void handle(JsonObject request) throws IOException, InterruptedException {
        if (!request.has("method")) return; // a late answer of the host
        synchronized (requests) {
            requests.add(request);
        }
        String id = request.get("id").getAsString();
        String method = request.get("method").getAsString();
        switch (method) {
            case "Transaction":
                transaction(id, request.getAsJsonObject("params"));
                break;
            case "Reconciliation":
                started(id);
                print(id, "СВЕРКА ИТОГОВ", "ОПЕРАЦИЙ: " + purchases.size(), "ИТОГИ СОВПАЛИ");
                purchases.clear();
                JsonObject reconciliation = new JsonObject();
                reconciliation.addProperty("Code", "0");
                reconciliation.addProperty("RC", "00");
                reconciliation.addProperty("Message", "Итоги совпали");
                sendAndWait(message(id, "ReconciliationResult", reconciliation));
                break;
            case "TestConnection":
            case "ShortReport":
            case "FullReport":
                started(id);
                JsonObject state = new JsonObject();
                state.addProperty("Method", method);
                state.addProperty("State", "Success");
                sendAndWait(message(id, "Result", state));
                break;
            default:
                JsonObject answer = new JsonObject();
                answer.addProperty("jsonrpc", "2.0");
                answer.addProperty("id", id);
                JsonObject error = new JsonObject();
                error.addProperty("code", -32601);
                error.addProperty("message", "Method not found");
                answer.add("error", error);
                send(answer);
        }
    }

    private void transaction(String id, JsonObject params) throws IOException, InterruptedException {
        String operation = params.get("Operation").getAsString();
        long amount = params.has("Amount") ? new BigDecimal(params.get("Amount").getAsString()).longValue() : 0;
        String rrn = params.has("Rrn") ? params.get("Rrn").getAsString() : null;
        String hostRc;
        String text;
        if ("Purchase".equals(operation)) {
            if (BigDecimal.valueOf(amount, 2).compareTo(balance) > 0) {
                hostRc = "51";
                text = "ОТКАЗ: НЕДОСТАТОЧНО СРЕДСТВ";
            } else {
                hostRc = "00";
                text = "ОДОБРЕНО";
                rrn = String.valueOf(nextRrn++);
                purchases.put(rrn, amount);
            }
        } else if ("Refund".equals(operation)) {
            Long left = rrn == null ? null : purchases.get(rrn);
            if (left == null || amount > left) {
                hostRc = "12";
                text = "ОТКАЗ: НЕВЕРНАЯ ОПЕРАЦИЯ";
            } else {
                hostRc = "00";
                text = "ОДОБРЕНО";
                purchases.put(rrn, left - amount);
            }
        } else if ("ReversalLast".equals(operation) && !purchases.isEmpty()) {
            rrn = new ArrayList<>(purchases.keySet()).get(purchases.size() - 1);
            amount = purchases.remove(rrn);
            hostRc = "00";
            text = "ОТМЕНА ОДОБРЕНА";
        } else {
            hostRc = "12";
            text = "ОТКАЗ: НЕВЕРНАЯ ОПЕРАЦИЯ";
        }
        started(id);
        String sum = BigDecimal.valueOf(amount, 2).toPlainString();
        print(id, operation.toUpperCase(), "СУММА: " + sum + " RUB", text);
        JsonObject result = new JsonObject();
        result.addProperty("Method", "Transaction");
        result.addProperty("Code", "00".equals(hostRc) ? "0" : "1");
        result.addProperty("Text", text);
        result.addProperty("Amount", sum);
        result.addProperty("Date", "2026-01-15");
        result.addProperty("Time", "12:30:00");
        result.addProperty("PAN", "220000******0001");
        result.addProperty("Host RC", hostRc);
        if (rrn != null) result.addProperty("RRN", rrn);
        sendAndWait(message(id, "Result", result));
    }

    private void started(String id) throws IOException, InterruptedException {
        JsonObject answer = new JsonObject();
        answer.addProperty("jsonrpc", "2.0");
        answer.addProperty("id", id);
        answer.addProperty("result", "Started");
        send(answer);
        // the card is read before the first slip line: the host takes "Started" alone
        Thread.sleep(800);
    }

    private void print(String id, String... lines) throws IOException, InterruptedException {
        for (String line : lines) {
            JsonObject request = new JsonObject();
            request.addProperty("jsonrpc", "2.0");
            request.addProperty("id", id);
            request.addProperty("method", "Print");
            request.addProperty("params", line);
            sendAndWait(request);
        }
    }

    private static JsonObject message(String id, String method, JsonObject params) {
        JsonObject request = new JsonObject();
        request.addProperty("jsonrpc", "2.0");
        request.addProperty("id", id);
        request.addProperty("method", method);
        request.add("params", params);
        return request;
    }

    /** Sends a request of the terminal and waits for the host's answer to it. */
    private void sendAndWait(JsonObject request) throws IOException, InterruptedException {
        send(request);
        JsonObject answer = next();
        if (answer == null) throw new IOException("line closed");
    }

    private void send(JsonObject message) throws IOException {
        byte[] data = message.toString().getBytes(StandardCharsets.UTF_8);
        BerTlvBuilder packet = new BerTlvBuilder(PACKET, new byte[data.length + 64], 0, data.length + 64);
        packet.addBytes(NUMBER, littleEndian(1)).addBytes(COUNT, littleEndian(1)).addBytes(DATA, data);
        out.write(packet.buildArray());
        out.flush();
    }

    /** The next whole message from the host (all its packets), or null when the line closes. */
    private JsonObject next() throws IOException {
        byte[] chunk = new byte[1024];
        StringBuilder text = new StringBuilder();
        while (true) {
            byte[] data = pending.toByteArray();
            int size = packetSize(data);
            if (size > 0 && size <= data.length) {
                pending.reset();
                pending.write(data, size, data.length - size);
                BerTlv packet = new BerTlvParser().parseConstructed(Arrays.copyOf(data, size));
                text.append(new String(packet.find(DATA).getBytesValue(), StandardCharsets.UTF_8));
                if (number(packet, NUMBER) == number(packet, COUNT)) {
                    return JsonParser.parseString(text.toString()).getAsJsonObject();
                }
                continue;
            }
            int n = in.read(chunk);
            if (n < 0) return null;
            pending.write(chunk, 0, n);
        }
    }

    /** Length of the packet at the start of data (tag, length and value), or -1 while its header is incomplete. */
    private static int packetSize(byte[] data) {
        int pos = 1;
        if (data.length < 2) return -1;
        if ((data[0] & 0x1F) == 0x1F) {
            while (pos < data.length && (data[pos] & 0x80) != 0) pos++;
            pos++;
        }
        if (pos >= data.length) return -1;
        int first = data[pos++] & 0xFF;
        if (first < 0x80) return pos + first;
        int length = 0;
        for (int i = 0; i < (first & 0x7F); i++, pos++) {
            if (pos >= data.length) return -1;
            length = (length << 8) | (data[pos] & 0xFF);
        }
        return pos + length;
    }

    private static int number(BerTlv packet, BerTag tag) {
        return ByteBuffer.wrap(packet.find(tag).getBytesValue()).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    private static byte[] littleEndian(int value) {
        return Arrays.copyOf(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array(), 4);
    }
}
