// Stand-in for a fiscal register of KktType.PORT or KktType.ARS (driven by kkt/port/PortKktDriver
// through hardware/port), on TCP at 127.0.0.1 (start(), an ephemeral port) or on a line's streams
// (serve(), e.g. a Bluetooth socket of Robolectric's shadows). It reads the frames FrameCommand builds
// (SOH, length, sequence, command code, tab-ended fields, ENQ, checksum, ETX; a bad checksum gets NAK)
// and answers each in the reply framing BasePort and FrameResponse read: sequence, command code, the
// error code and the answer's fields, EOT, 8 status bytes, ENQ, checksum, ETX. It keeps the settings
// table (PROGRAMMING), the shift (open/closed, number), document numbers, the cash, the open receipt
// and the closed ones in memory, and refuses with the error codes of ERROR_CODE.csv what the state
// does not allow; a command code it does not know gets the "code invalid" status flag.
// Fields of the state replies, as the driver reads them: GET_FN_INFO: FN number (twice), FN documents,
// documents of the shift (0 while it is closed), FN phase, FN expiry, unsent documents, shift number,
// receipts of the shift, documents left. CLOSE_FISCAL_CHECK: receipt number, fiscal document number,
// fiscal sign, unsent documents, shift number. DIAGNOSTIC_INFO: model, firmware, date, time, factory
// number, FN number, factory number. TOTAL: "D" and what is still due, or "C" and the change.
package com.melrinia.cashdesk.stub.device;

import com.melrinia.cashdesk.hardware.port.encoding.Codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Each frame read from a line is checked and split into its code and fields, then command() is run
 * under the object's lock so that TCP connections and serve() lines share a single state. The
 * command either fills in the answer's fields, refuses with an error code, or returns null for an
 * unknown code, and answer() turns that into the reply's error field and status flag. The opening
 * of a shift, closed receipts and Z reports count as fiscal documents here, and receipts, reports,
 * cash in and out and non-fiscal text all end up in the printed list.
 */
public class PortCore {

    /** A fiscal receipt: its type, lines and payments. */
    public static class Receipt {
        public final String type;
        public final List<String> lines = new ArrayList<>();
        public BigDecimal total = BigDecimal.ZERO.setScale(2);
        public final Map<Integer, BigDecimal> payments = new LinkedHashMap<>();
        public BigDecimal change = BigDecimal.ZERO.setScale(2);
        public long number;

        Receipt(String type) {
            this.type = type;
        }

        BigDecimal paid() {
            BigDecimal paid = BigDecimal.ZERO;
            for (BigDecimal amount : payments.values()) paid = paid.add(amount);
            return paid;
        }
    }

    private static final int NONFISCAL = 9;

    private final String model = "ПОРТ-Ф";
    private final String factoryNumber;
    private final String fnNumber;
    private final String inn;
    private ServerSocket server;

    private final Map<String, String> settings = new HashMap<>();
    private String cashier;
    private final Map<String, String> checkData = new HashMap<>();
    public boolean shiftOpen;
    public int shiftNumber;
    private int shiftDocuments;
    private int shiftReceipts;
    private int fiscalDocuments;
    private int nonfiscalDocuments;
    public BigDecimal cash = BigDecimal.ZERO.setScale(2);
    private BigDecimal deposited = BigDecimal.ZERO.setScale(2);
    private BigDecimal paidOut = BigDecimal.ZERO.setScale(2);
    private BigDecimal cardSum = BigDecimal.ZERO.setScale(2);
    /** The open fiscal receipt, or null. */
    public Receipt receipt;
    private boolean nonfiscalOpen;
    /** Every closed fiscal receipt, in order. */
    public final List<Receipt> receipts = new ArrayList<>();
    /** Every printed line (reports, cash in/out, non-fiscal text), in order. */
    public final List<String> printed = new ArrayList<>();

    public PortCore(String factoryNumber, String fnNumber, String inn) {
        this.factoryNumber = factoryNumber;
        this.fnNumber = fnNumber;
        this.inn = inn;
        settings.put("PrintColumns 0", "48");
        settings.put("NetInterfaceToUse 0", "1");
        for (int i = 0; i < 30; i++) settings.put("OperName " + i, "");
        for (int i = 0; i < 10; i++) settings.put("Footer " + i, "");
        settings.put("Header 0", "");
        settings.put("Header 1", "");
        for (String name : new String[]{"DtOFD", "DtServerAddress", "DtServerPort", "DtINNOFD"}) settings.put(name + " 0", "");
    }

    public PortCore start() throws IOException {
        server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> {
                        try (Socket s = socket) {
                            answer(s.getInputStream(), s.getOutputStream());
                        } catch (IOException ignored) {
                        }
                    }).start();
                } catch (IOException ignored) {
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
    }

    /** Answers on its own thread every frame read from the line until it closes. */
    public Thread serve(InputStream fromHost, OutputStream toHost) {
        Thread thread = new Thread(() -> {
            try {
                answer(fromHost, toHost);
            } catch (IOException ignored) {
                // the host closed the line
            }
        }, "port-register");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    public synchronized String setting(String name, int index) {
        return settings.get(name + " " + index);
    }

    private void answer(InputStream in, OutputStream out) throws IOException {
        while (true) {
            int b;
            while ((b = in.read()) != 1) {
                if (b < 0) return;
            }
            byte[] length = readFully(in, 4);
            int count = Codec.parseHexOffset(length);
            byte[] body = readFully(in, count - 4);          // sequence, code, fields, ENQ
            byte[] checksum = readFully(in, 5);              // four digits, ETX
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            frame.write(1);
            frame.write(length);
            frame.write(body);
            ByteArrayOutputStream expected = new ByteArrayOutputStream();
            Codec.writeChecksum(frame.toByteArray(), expected);
            if (body[body.length - 1] != 5 || checksum[4] != 3
                    || !Arrays.equals(expected.toByteArray(), Arrays.copyOf(checksum, 4))) {
                out.write(0x15);
                out.flush();
                continue;
            }
            String code = Codec.toDigits(Arrays.copyOfRange(body, 1, 5)).toUpperCase();
            List<String> fields = new ArrayList<>();
            int begin = 5;
            for (int i = 5; i < body.length - 1; i++) {
                if (body[i] == '\t') {
                    fields.add(Codec.decodeCp866(Arrays.copyOfRange(body, begin, i)));
                    begin = i + 1;
                }
            }
            byte[] status = new byte[8];
            List<String> answer = new ArrayList<>();
            synchronized (this) {
                String error = command(code, fields, answer);
                if (error == null) {
                    status[0] = 0x02;                            // code invalid
                    answer.clear();
                    answer.add("0");
                } else if (!error.equals("0")) {
                    answer.clear();
                    answer.add(error);
                } else {
                    answer.add(0, "0");
                }
            }
            out.write(reply(body[0], code, answer, status));
            out.flush();
        }
    }

    private static byte[] readFully(InputStream in, int size) throws IOException {
        byte[] data = new byte[size];
        for (int read = 0; read < size; ) {
            int n = in.read(data, read, size - read);
            if (n < 0) throw new IOException("line closed");
            read += n;
        }
        return data;
    }

    private static byte[] reply(byte sequence, String code, List<String> fields, byte[] status) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(sequence);
        Codec.writeHexString(code, body);
        for (String field : fields) {
            body.write(Codec.encodeCp866(field));
            body.write('\t');
        }
        body.write(0x04);
        body.write(status);
        body.write(0x05);
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0x01);
        Codec.writeLength(body.size() + 4 + 0x20, frame);
        body.writeTo(frame);
        Codec.writeChecksum(frame.toByteArray(), frame);
        frame.write(0x03);
        return frame.toByteArray();
    }

    private static BigDecimal money(String text) {
        return new BigDecimal(text).setScale(2, RoundingMode.HALF_UP);
    }

    private static String field(List<String> fields, int index) {
        return index < fields.size() ? fields.get(index) : "";
    }

    private int documentState() {
        return nonfiscalOpen ? NONFISCAL : receipt != null ? Integer.parseInt(receipt.type) : 0;
    }

    /** Runs a command: "0" with the answer's fields added, an error code, or null for an unknown code. */
    private String command(String code, List<String> fields, List<String> answer) {
        switch (code) {
            case "004A":                                        // CHECK_STATUS
                answer.addAll(Arrays.asList(String.valueOf(documentState()), String.valueOf(shiftReceipts),
                        String.valueOf(shiftNumber), cash.toPlainString(), cardSum.toPlainString()));
                return "0";
            case "00FF": {                                      // PROGRAMMING: name, index, new value
                String key = field(fields, 0) + " " + field(fields, 1);
                if (!settings.containsKey(key)) return "3";
                if (!field(fields, 2).isEmpty()) settings.put(key, field(fields, 2));
                answer.add(settings.get(key));
                return "0";
            }
            case "0065": {                                      // CASHIER_REGISTRATION: the cashier's number in OperName, from 1
                String name = field(fields, 0).matches("[1-9]|[12][0-9]|30") ? settings.get("OperName " + (Integer.parseInt(field(fields, 0)) - 1)) : null;
                if (name == null) return "3";
                cashier = name;
                return "0";
            }
            case "0067":                                        // WRITE_FISCAL_CHECK_DATA
                if ("0".equals(field(fields, 0))) checkData.clear();
                else checkData.put(field(fields, 0), field(fields, 1));
                return "0";
            case "005A": {                                      // DIAGNOSTIC_INFO
                Date now = new Date();
                // The firmware version is a fixed string, and the model and factory number do not
                // come from any real device.
                answer.addAll(Arrays.asList(model, "665.2", new SimpleDateFormat("ddMMMyy", Locale.US).format(now),
                        new SimpleDateFormat("HHmm").format(now), factoryNumber, fnNumber, factoryNumber));
                return "0";
            }
            case "0063":                                        // READ_INN
                answer.add(inn);
                return "0";
            case "0068":                                        // GET_FN_INFO
                // The FN phase, the expiry and the unsent count are fixed, and the documents left
                // is only a constant minus the documents counted here, whereas a real fiscal drive
                // reports its own.
                answer.addAll(Arrays.asList(fnNumber, fnNumber, String.valueOf(fiscalDocuments),
                        String.valueOf(shiftOpen ? shiftDocuments : 0), "3", "31-12-2027", "0",
                        String.valueOf(shiftNumber), String.valueOf(shiftReceipts),
                        String.valueOf(250000 - fiscalDocuments)));
                return "0";
            case "0030": {                                      // OPEN_FISCAL_CHECK: cashier, cashier, 1, type, ...
                if (documentState() != 0) return "7";
                String type = field(fields, 3);
                if ("5".equals(type)) {                         // the shift's opening
                    if (shiftOpen) return "2";
                    shiftOpen = true;
                    shiftNumber++;
                    shiftReceipts = 0;
                    shiftDocuments = 1;
                    fiscalDocuments++;
                    deposited = paidOut = cardSum = BigDecimal.ZERO.setScale(2);
                    printed.add("ОТКРЫТИЕ СМЕНЫ " + shiftNumber + " " + cashier);
                    return "0";
                }
                if (!shiftOpen) return "4";
                if (!type.matches("[1-4]")) return "3";
                receipt = new Receipt(type);
                return "0";
            }
            case "0031": {                                      // SALE_REGISTRATION: name, department, price, quantity, ...
                if (receipt == null) return "6";
                BigDecimal price = money(field(fields, 2));
                BigDecimal quantity = new BigDecimal(field(fields, 3));
                BigDecimal sum = price.multiply(quantity).setScale(2, RoundingMode.HALF_UP);
                receipt.total = receipt.total.add(sum);
                receipt.lines.add(field(fields, 0) + " " + quantity.stripTrailingZeros().toPlainString()
                        + " x " + price.toPlainString() + " = " + sum.toPlainString());
                answer.add(String.valueOf(receipt.lines.size()));
                return "0";
            }
            case "0035": {                                      // TOTAL: payment type, amount
                if (receipt == null) return "6";
                int type = Integer.parseInt(field(fields, 0));
                BigDecimal paid = receipt.payments.containsKey(type) ? receipt.payments.get(type) : BigDecimal.ZERO;
                receipt.payments.put(type, paid.add(money(field(fields, 1))));
                BigDecimal due = receipt.total.subtract(receipt.paid());
                answer.add(due.signum() > 0 ? "D" : "C");
                answer.add(due.abs().setScale(2).toPlainString());
                return "0";
            }
            case "0038": {                                      // CLOSE_FISCAL_CHECK
                if (receipt == null) return "6";
                BigDecimal paid = receipt.paid();
                BigDecimal cashPaid = receipt.payments.containsKey(0) ? receipt.payments.get(0) : BigDecimal.ZERO;
                if (paid.compareTo(receipt.total) < 0 || paid.subtract(cashPaid).compareTo(receipt.total) > 0) return "2";
                receipt.change = paid.subtract(receipt.total).setScale(2);
                BigDecimal cashIn = cashPaid.subtract(receipt.change);
                boolean back = receipt.type.equals("2") || receipt.type.equals("3");
                if (back && cashIn.compareTo(cash) > 0) return "8";
                cash = back ? cash.subtract(cashIn) : cash.add(cashIn);
                cardSum = cardSum.add(paid.subtract(cashPaid));
                shiftReceipts++;
                shiftDocuments++;
                fiscalDocuments++;
                receipt.number = shiftReceipts;
                receipts.add(receipt);
                printed.addAll(receipt.lines);
                printed.add("ИТОГ " + receipt.total.toPlainString() + " СДАЧА " + receipt.change.toPlainString());
                receipt = null;
                answer.addAll(Arrays.asList(String.valueOf(shiftReceipts), String.valueOf(fiscalDocuments),
                        String.valueOf(1000000000L + fiscalDocuments * 7919L), "0", String.valueOf(shiftNumber)));
                return "0";
            }
            case "003C":                                        // CANCEL_FISCAL_CHECK
                if (receipt == null) return "6";
                receipt = null;
                return "0";
            case "0026":                                        // OPEN_NONFISCAL_CHECK
                if (documentState() != 0) return "7";
                nonfiscalOpen = true;
                answer.add(String.valueOf(nonfiscalDocuments + 1));
                return "0";
            case "002A":                                        // PRINT_TEXT_IN_NONFISCAL_CHECK
            case "002C":                                        // PAPER_PULLING
            case "0054":                                        // PRINT_BARCODE
            case "005C":                                        // PRINT_DIVIDING_LINE
                if (!nonfiscalOpen) return "6";
                if (code.equals("002A")) printed.add(field(fields, 0));
                else if (code.equals("002C")) for (int i = 0; i < Integer.parseInt(field(fields, 0)); i++) printed.add("");
                else if (code.equals("0054")) printed.add("[" + field(fields, 1) + "]");
                else printed.add("----------------");
                return "0";
            case "0027":                                        // CLOSE_NONFISCAL_CHECK
                if (!nonfiscalOpen) return "6";
                nonfiscalOpen = false;
                answer.add(String.valueOf(++nonfiscalDocuments));
                return "0";
            case "0045":                                        // REPORT: X or Z
                if (!shiftOpen) return "4";
                if (documentState() != 0) return "7";
                if ("Z".equals(field(fields, 0))) {
                    shiftOpen = false;
                    fiscalDocuments++;
                    printed.add("Z-ОТЧЕТ СМЕНА " + shiftNumber + " ЧЕКОВ " + shiftReceipts + " НАЛИЧНЫЕ " + cash.toPlainString());
                } else if ("X".equals(field(fields, 0))) {
                    printed.add("X-ОТЧЕТ СМЕНА " + shiftNumber + " ЧЕКОВ " + shiftReceipts + " НАЛИЧНЫЕ " + cash.toPlainString());
                } else {
                    return "3";
                }
                return "0";
            case "0046": {                                      // DEPOSIT_AND_PAYOUT: 0 in / 1 out, amount
                if (!shiftOpen) return "4";
                if (documentState() != 0) return "7";
                BigDecimal amount = money(field(fields, 1));
                if ("1".equals(field(fields, 0))) {
                    if (amount.compareTo(cash) > 0) return "8";
                    cash = cash.subtract(amount);
                    paidOut = paidOut.add(amount);
                    printed.add("ВЫПЛАТА " + amount.toPlainString());
                } else {
                    cash = cash.add(amount);
                    deposited = deposited.add(amount);
                    printed.add("ВНЕСЕНИЕ " + amount.toPlainString());
                }
                answer.add(deposited.toPlainString());
                answer.add(paidOut.toPlainString());
                return "0";
            }
            default:
                return null;
        }
    }
}
