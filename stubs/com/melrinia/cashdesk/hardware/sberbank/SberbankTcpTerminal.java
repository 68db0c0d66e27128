// Stand-in for a Sberbank card terminal on the network, driven by card_payment/CardPaymentSystem2
// through hardware/sberbank/SberbankTerminal (TCP/IP connection of the SBERBANK card payment system).
// A server on 127.0.0.1 that reads the host's packets (two-byte big-endian length, 96 F2, tag-length-value
// blocks) with the driver's own TlvPacket and answers each with one packet of the same form, then hangs
// up; a connection that sends nothing for two seconds is closed. Messages: PUR purchase (approved up to
// the card's balance, setBalance), VOI void and REF refund of a kept purchase found by its invoice number
// and authorization code (a refund at most what is left of it), SRV service operations (1 reconciliation,
// which closes the batch, 2 report, 3 menu, 4 and 5 connection checks). Response code 00 is approved,
// 51 declined, 12 no such transaction; refusals carry the host's text, approvals a slip in cp866.
package com.melrinia.cashdesk.hardware.sberbank;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SberbankTcpTerminal {

    private ServerSocket serverSocket;
    private volatile long balance = 100000_00L;
    private int nextInvoice = 1;
    private int nextAuthorization = 100001;
    /** "invoice:auth" of each approved purchase to what is left of it, in kopecks. */
    private final Map<String, Long> purchases = new LinkedHashMap<>();
    /** Each request taken: its message id and amount, e.g. "PUR 1500", "VOI", "SRV 1". */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public SberbankTcpTerminal start() throws IOException {
        serverSocket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    Thread session = new Thread(() -> session(socket), "sberbank-terminal-session");
                    session.setDaemon(true);
                    session.start();
                } catch (IOException e) {
                    // stopped
                }
            }
        }, "sberbank-terminal");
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

    private void session(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(2000);
            DataInputStream in = new DataInputStream(s.getInputStream());
            byte[] body = new byte[in.readUnsignedShort()];
            in.readFully(body);
            // as the driver's connection hands it on: the low length byte, then 96 F2 and the blocks
            byte[] raw = new byte[body.length + 1];
            raw[0] = (byte) body.length;
            System.arraycopy(body, 0, raw, 1, body.length);
            OutputStream out = s.getOutputStream();
            out.write(answer(new TlvPacket(raw)).toBytes());
            out.flush();
        } catch (IOException e) {
            // the host hung up or sent nothing
        }
    }

    private static String value(TlvPacket packet, ParamType type) {
        TlvEntry entry = packet.getEntry(type);
        return entry == null ? null : entry.getValueAsString();
    }

    private synchronized TlvPacket answer(TlvPacket request) {
        String message = value(request, ParamType.MESSAGE_ID);
        String amountText = value(request, ParamType.TRANSACTION_AMOUNT);
        String subfunction = value(request, ParamType.SRV_SUBFUNCTION);
        requests.add(message + (amountText != null ? " " + amountText : subfunction != null ? " " + subfunction : ""));
        String ecr = value(request, ParamType.ECR_NUMBER);
        String ern = value(request, ParamType.ERN);
        String key = value(request, ParamType.INVOICE_NUMBER) + ":" + value(request, ParamType.AUTHORIZATION_ID);
        long amount = amountText == null ? 0 : Long.parseLong(amountText);
        switch (message) {
            case "PUR":
                if (amount > balance) {
                    return refusal(message, "51", "ОТКАЗ: НЕДОСТАТОЧНО СРЕДСТВ");
                }
                String invoice = String.format("%04d", nextInvoice++);
                String auth = String.valueOf(nextAuthorization++);
                purchases.put(invoice + ":" + auth, amount);
                return approval(message, ecr, ern, auth, invoice, slip("ОПЛАТА", amount, invoice, auth));
            case "VOI":
            case "REF": {
                Long left = purchases.get(key);
                long taken = message.equals("VOI") && left != null ? left : amount;
                if (left == null || left == 0 || taken > left) {
                    return refusal(message, "12", "ОПЕРАЦИЯ НЕ НАЙДЕНА");
                }
                purchases.put(key, left - taken);
                String refundInvoice = String.format("%04d", nextInvoice++);
                String refundAuth = String.valueOf(nextAuthorization++);
                return approval(message, ecr, ern, refundAuth, refundInvoice,
                        slip(message.equals("VOI") ? "ОТМЕНА" : "ВОЗВРАТ", taken, refundInvoice, refundAuth));
            }
            case "SRV":
                return approval(message, ecr, ern, "", "", service(Integer.parseInt(subfunction)));
            default:
                return refusal(message, "12", "НЕИЗВЕСТНАЯ ОПЕРАЦИЯ");
        }
    }

    private String service(int subfunction) {
        long total = 0;
        for (long left : purchases.values()) {
            total += left;
        }
        String totals = "ОПЕРАЦИЙ: " + purchases.size() + "\nИТОГО: " + amountText(total) + "\n";
        switch (subfunction) {
            case 1:
                purchases.clear();
                return "СВЕРКА ИТОГОВ\n" + totals + "ИТОГИ СОВПАЛИ\n";
            case 2:
                return "ОТЧЕТ\n" + totals;
            case 3:
                return "СЕРВИСНОЕ МЕНЮ\n";
            default:
                return "СВЯЗЬ УСТАНОВЛЕНА\n";
        }
    }

    private static String amountText(long kopecks) {
        return String.format("%d.%02d", kopecks / 100, kopecks % 100);
    }

    /** The slip as the terminal prints it: its lines, then "=====" and the cardholder's copy. */
    private static String slip(String operation, long amount, String invoice, String auth) {
        String text = operation + "\nСУММА: " + amountText(amount) + "\nЧЕК: " + invoice + "\nКОД АВТ.: " + auth + "\n";
        return text + "=====\n" + text;
    }

    /** A block of the answer; an empty value is left out, as the driver leaves out an entry without one. */
    private static TlvEntry entry(ParamType type, String value, String charset) {
        return new TlvEntry(type.getCode(), value == null || value.isEmpty() ? null : value.getBytes(Charset.forName(charset)));
    }

    private static TlvPacket approval(String message, String ecr, String ern, String auth, String invoice, String slip) {
        return new TlvPacket(
                entry(ParamType.MESSAGE_ID_R, message, "cp1251"),
                entry(ParamType.RESPONSE_CODE, "00", "cp1251"),
                entry(ParamType.ECR_NUMBER_R, ecr, "cp1251"),
                entry(ParamType.ERN_R, ern, "cp1251"),
                entry(ParamType.AUTHORIZATION_ID_R, auth, "cp1251"),
                entry(ParamType.INVOICE_NUMBER_R, invoice, "cp1251"),
                entry(ParamType.RECEIPT, slip, "cp866"));
    }

    private static TlvPacket refusal(String message, String code, String hostText) {
        return new TlvPacket(
                entry(ParamType.MESSAGE_ID_R, message, "cp1251"),
                entry(ParamType.RESPONSE_CODE, code, "cp1251"),
                entry(ParamType.VISUAL_HOST_RESPONSE, hostText, "cp1251"));
    }
}
