// Stand-in for a Galtatra card terminal reached over Wi-Fi (TCP) or Bluetooth, driven by
// card_payment/GaltatraPaymentProvider through ru.galtatra.connector.lib.PosExchange. A server on
// 127.0.0.1 (or serve() on a Bluetooth line) that reads the host's frames (STX, two-byte little-endian length, fields, CRC-16/CCITT
// low byte first; each field a one-byte tag, a two-byte little-endian length and ASCII text), answers
// each good frame with ACK (a bad CRC with NAK), carries out the operation and sends one answer frame.
// Operations: 1 purchase (approved up to the card's balance, setBalance), 4 cancel by rrn and
// authorization code, 53 cancel of the last purchase, 59 reconciliation, 63 with 20/21 short and full
// reports, 26 connection check. Status 1 is approved, 16 declined.
package com.melrinia.cashdesk.stub.device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GaltatraTerminal {

    private static final int STX = 0x02, ACK = 0x06, NAK = 0x15;
    private static final int OPER = 0x01, AMOUNT = 0x04, DATE_TIME = 0x06, AUTH = 0x0D, RRN = 0x0E,
            STATUS = 0x0F, PAN = 0x10, RECEIPT = 0x13, MODE2 = 0x1A, TERMINAL = 0x1B;

    private ServerSocket serverSocket;
    /** The host's connection being served. */
    private volatile Socket connection;
    private volatile long balance = 100000_00L;
    private long nextRrn = 300000000001L;
    /** rrn of each approved purchase to its authorization code and amount in kopecks. */
    private final Map<String, String[]> purchases = new LinkedHashMap<>();
    /** The fields of every request taken, in order. */
    public final List<Map<Integer, String>> requests = new ArrayList<>();

    public GaltatraTerminal start() throws IOException {
        serverSocket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try (Socket socket = serverSocket.accept()) {
                    connection = socket;
                    session(socket.getInputStream(), socket.getOutputStream());
                } catch (IOException e) {
                    // the host hung up; wait for the next connection
                }
            }
        }, "galtatra-terminal");
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Switched off: the host's connection drops with it. */
    public void stop() throws IOException {
        serverSocket.close();
        if (connection != null) connection.close();
    }

    /** What the presented card can pay, in kopecks. */
    public void setBalance(long balance) {
        this.balance = balance;
    }

    /** Answers on its own thread the frames read from a line (e.g. a Bluetooth socket) until it closes. */
    public Thread serve(final InputStream in, final OutputStream out) {
        Thread thread = new Thread(() -> {
            try {
                session(in, out);
            } catch (IOException ignored) {
                // the host closed the line
            }
        }, "galtatra-terminal-line");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private void session(InputStream in, OutputStream out) throws IOException {
        while (true) {
            int b = in.read();
            if (b < 0) return;
            if (b != STX) continue; // ACKs and EOT of the host
            int length = in.read() | (in.read() << 8);
            byte[] frame = new byte[length + 5];
            frame[0] = STX;
            frame[1] = (byte) length;
            frame[2] = (byte) (length >> 8);
            int got = 3;
            while (got < frame.length) {
                int n = in.read(frame, got, frame.length - got);
                if (n < 0) return;
                got += n;
            }
            int crc = crc16(frame, length + 3);
            if ((frame[length + 3] & 0xff) != (crc & 0xff) || (frame[length + 4] & 0xff) != (crc >> 8)) {
                out.write(NAK);
                continue;
            }
            out.write(ACK);
            Map<Integer, String> request = parse(frame, 3, length);
            synchronized (requests) {
                requests.add(request);
            }
            out.write(frame(answer(request)));
            out.flush();
        }
    }

    private synchronized Map<Integer, String> answer(Map<Integer, String> request) {
        int operation = Integer.parseInt(request.get(OPER));
        Map<Integer, String> answer = new LinkedHashMap<>();
        answer.put(OPER, request.get(OPER));
        answer.put(TERMINAL, request.get(TERMINAL));
        boolean approved = false;
        String receipt = null;
        if (operation == 1) {
            long amount = Long.parseLong(request.get(AMOUNT));
            approved = amount <= balance;
            if (approved) {
                String rrn = String.valueOf(nextRrn++);
                String auth = String.format("%06d", nextRrn % 1000000);
                purchases.put(rrn, new String[]{auth, String.valueOf(amount)});
                answer.put(RRN, rrn);
                answer.put(AUTH, auth);
            }
            answer.put(AMOUNT, String.valueOf(amount));
            receipt = "PURCHASE\nAMOUNT " + amount / 100 + "." + String.format("%02d", amount % 100) + "\n"
                    + (approved ? "APPROVED" : "DECLINED") + "\n";
        } else if (operation == 4 || operation == 53) {
            String rrn = operation == 4 ? request.get(RRN) : last();
            String[] purchase = rrn == null ? null : purchases.get(rrn);
            approved = purchase != null && (operation == 53 || purchase[0].equals(request.get(AUTH)));
            if (approved) {
                purchases.remove(rrn);
                answer.put(RRN, rrn);
                answer.put(AUTH, purchase[0]);
                answer.put(AMOUNT, purchase[1]);
            } else if (request.get(AMOUNT) != null) {
                answer.put(AMOUNT, request.get(AMOUNT));
            }
        } else if (operation == 59 || operation == 63) {
            approved = true;
            String title = operation == 59 ? "RECONCILIATION" : "20".equals(request.get(MODE2)) ? "SHORT REPORT" : "FULL REPORT";
            receipt = "TERMINAL " + request.get(TERMINAL) + "\n" + title + "\nPURCHASES " + purchases.size() + "\nEND\n";
            if (operation == 59) purchases.clear();
            if (request.get(MODE2) != null) answer.put(MODE2, request.get(MODE2));
        } else if (operation == 26) {
            approved = true;
        }
        answer.put(STATUS, approved ? "1" : "16");
        if (answer.containsKey(RRN)) {
            answer.put(PAN, "220000******0001");
            answer.put(DATE_TIME, "20260115123000");
        }
        if (receipt != null) answer.put(RECEIPT, receipt);
        return answer;
    }

    private String last() {
        String rrn = null;
        for (String key : purchases.keySet()) rrn = key;
        return rrn;
    }

    private static Map<Integer, String> parse(byte[] data, int offset, int length) {
        Map<Integer, String> fields = new LinkedHashMap<>();
        int end = offset + length;
        while (offset + 3 <= end) {
            int tag = data[offset] & 0xff;
            int size = (data[offset + 1] & 0xff) | ((data[offset + 2] & 0xff) << 8);
            fields.put(tag, new String(data, offset + 3, size, StandardCharsets.US_ASCII));
            offset += 3 + size;
        }
        return fields;
    }

    private static byte[] frame(Map<Integer, String> fields) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Map.Entry<Integer, String> field : fields.entrySet()) {
            if (field.getValue() == null) continue;
            byte[] value = field.getValue().getBytes(StandardCharsets.US_ASCII);
            body.write(field.getKey());
            body.write(value.length & 0xff);
            body.write(value.length >> 8);
            body.write(value, 0, value.length);
        }
        int length = body.size();
        byte[] frame = new byte[length + 5];
        frame[0] = STX;
        frame[1] = (byte) length;
        frame[2] = (byte) (length >> 8);
        System.arraycopy(body.toByteArray(), 0, frame, 3, length);
        int crc = crc16(frame, length + 3);
        frame[length + 3] = (byte) crc;
        frame[length + 4] = (byte) (crc >> 8);
        return frame;
    }

    /** CRC-16/CCITT (polynomial 0x1021, start 0xFFFF) of the first length bytes. */
    private static int crc16(byte[] data, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= (data[i] & 0xff) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xFFFF;
        }
        return crc;
    }
}
