// Stand-in for a card terminal on TCP (CardPaySystemType AZUR, driven by
// card_payment/azur/AzurPosCardPayment through AzurPosClient). A server on 127.0.0.1 that reads the
// client's frames (6-byte prefix, 4-byte big-endian length, JSON) and answers each request with one
// frame: purchase (PUR, approved up to the card's balance, setBalance), refund (REF, by the purchase's
// rrn), void (VOI, by ern) and service (SRV). It keeps the approved purchases, refuses a refund of an
// unknown rrn or above what is left of the purchase, and approves the rest.
package com.melrinia.cashdesk.stub.device;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AzurTerminal {

    private static final byte[] PREFIX = new byte[]{0x00, 0x04, 0x4A, 0x53, 0x4F, 0x4E};

    private final Gson gson = new Gson();
    private ServerSocket serverSocket;
    private long nextRrn = 100000000001L;
    private volatile long balance = 100000_00L;
    /** rrn of each approved purchase to what is left of it, in minor units. */
    private final Map<String, Long> purchases = new HashMap<>();
    /** ern of each approved operation to its rrn. */
    private final Map<Long, String> operations = new HashMap<>();
    /** Every request taken, in order. */
    public final List<Map> requests = new ArrayList<>();

    public AzurTerminal start() throws IOException {
        serverSocket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!serverSocket.isClosed()) {
                    try {
                        final Socket socket = serverSocket.accept();
                        Thread session = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        }, "azur-terminal-session");
                        session.setDaemon(true);
                        session.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "azur-terminal");
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    /** What the presented card can pay, in kopecks. */
    public void setBalance(long balance) {
        this.balance = balance;
    }

    private void serve(Socket socket) {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            while (true) {
                byte[] prefix = new byte[PREFIX.length];
                in.readFully(prefix);
                byte[] payload = new byte[in.readInt()];
                in.readFully(payload);
                Map request = gson.fromJson(new String(payload, StandardCharsets.UTF_8), Map.class);
                byte[] answer = gson.toJson(answer(request)).getBytes(StandardCharsets.UTF_8);
                byte[] frame = new byte[PREFIX.length + 4 + answer.length];
                System.arraycopy(PREFIX, 0, frame, 0, PREFIX.length);
                frame[6] = (byte) (answer.length >> 24);
                frame[7] = (byte) (answer.length >> 16);
                frame[8] = (byte) (answer.length >> 8);
                frame[9] = (byte) answer.length;
                System.arraycopy(answer, 0, frame, 10, answer.length);
                out.write(frame);
                out.flush();
            }
        } catch (IOException e) {
            // the client closed the connection
        }
    }

    private synchronized Map<String, Object> answer(Map request) {
        requests.add(request);
        String messageId = (String) request.get("message_id");
        long ern = ((Number) request.get("ern")).longValue();
        Map<String, Object> reply = new HashMap<>();
        reply.put("message_id", messageId);
        reply.put("ecr", request.get("ecr"));
        reply.put("ern", ern);
        if ("SRV".equals(messageId)) {
            reply.put("response_code", "00");
            reply.put("visual_host_response", "СВЕРКА ИТОГОВ ЗАВЕРШЕНА");
            return reply;
        }
        long amount = ((Number) request.get("transaction_amount")).longValue();
        String refused = null;
        String rrn = String.valueOf(nextRrn);
        if ("PUR".equals(messageId)) {
            if (amount <= 0) refused = "НЕВЕРНАЯ СУММА";
            else if (amount > balance) refused = "НЕДОСТАТОЧНО СРЕДСТВ";
            else purchases.put(rrn, amount);
        } else if ("REF".equals(messageId)) {
            Long left = purchases.get((String) request.get("rrn"));
            if (left == null) refused = "ОПЕРАЦИЯ НЕ НАЙДЕНА";
            else if (amount > left) refused = "СУММА ПРЕВЫШАЕТ ОПЛАТУ";
            else purchases.put((String) request.get("rrn"), left - amount);
        } else if ("VOI".equals(messageId)) {
            String voided = operations.remove(ern);
            if (voided == null) refused = "ОПЕРАЦИЯ НЕ НАЙДЕНА";
            else purchases.remove(voided);
        } else {
            refused = "НЕИЗВЕСТНАЯ ОПЕРАЦИЯ";
        }
        if (refused == null) {
            nextRrn++;
            if (!"VOI".equals(messageId)) operations.put(ern, rrn);
            reply.put("response_code", "00");
            reply.put("visual_host_response", "ОДОБРЕНО");
            reply.put("approve", "Y");
            reply.put("rrn", rrn);
        } else {
            reply.put("response_code", "05");
            reply.put("visual_host_response", refused);
            reply.put("approve", "N");
        }
        return reply;
    }
}
