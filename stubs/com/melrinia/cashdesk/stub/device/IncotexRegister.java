// Stand-in for an Incotex 119F fiscal register on a serial line (KktType.INCOTEX with model 119F or
// none, driven by kkt/incotex/IncotexKktDriver over a USB or Bluetooth line). It reads the frames of
// hardware/incotex (STX, length, command, body, CRC-16) and answers in that protocol's format
// (command, status, result code, hardware status, body): software info, the parameters turn info, FN
// status and registration results, the documents shift open, cash receipt and shift close (their TLVs
// read back: items, payments, receipt type, cashier), text for the printer and paper feed. It keeps the
// shift (open, number), the receipt and fiscal document counters, the cash in the drawer, the receipts
// and the printed lines; what the state does not allow gets the result code WRONG_STATE, a receipt
// that is short of its total or has no items WRONG_PARAMETER, a frame with a wrong CRC or an unknown
// command the reply 0x30.
package com.melrinia.cashdesk.stub.device;

import com.melrinia.cashdesk.hardware.incotex.common.Command;
import com.melrinia.cashdesk.hardware.incotex.enums.CommandResult;
import com.melrinia.cashdesk.hardware.incotex.enums.Document;
import com.melrinia.cashdesk.hardware.incotex.enums.MessageType;
import com.melrinia.cashdesk.hardware.incotex.enums.Parameter;
import com.melrinia.cashdesk.hardware.incotex.enums.ReceiptType;
import com.melrinia.cashdesk.hardware.incotex.util.BinaryCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IncotexRegister {

    private static final int STX = 0x02;
    private static final int REJECTED = 0x30;
    private static final Charset CP866 = Charset.forName("cp866");

    /** A closed cash receipt: its lines ("name quantity x price = sum"), total and payments, in kopecks. */
    public static class Receipt {
        public int number;
        public int shift;
        public ReceiptType type;
        public String cashier;
        public final List<String> lines = new ArrayList<>();
        public long total;
        public long cash;
        public long electronic;
    }

    private final String serialNumber;
    private final String inn;
    private final String regNumber;
    private final String fnNumber;

    public volatile boolean shiftOpen;
    public volatile int shiftNumber;
    /** Receipts of the current shift. */
    public volatile int receiptNumber;
    /** Fiscal documents made so far. */
    public volatile long fdNumber;
    /** Cash in the drawer, in kopecks. */
    public volatile long cash;
    public final List<Receipt> receipts = Collections.synchronizedList(new ArrayList<Receipt>());
    /** Every line printed, in order. */
    public final List<String> printed = Collections.synchronizedList(new ArrayList<String>());

    public IncotexRegister(String serialNumber, String inn, String regNumber, String fnNumber) {
        this.serialNumber = serialNumber;
        this.inn = inn;
        this.regNumber = regNumber;
        this.fnNumber = fnNumber;
    }

    /** Answers on its own thread every frame read from the host until the line closes. */
    public Thread serve(final InputStream fromHost, final OutputStream toHost) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] frame;
                    while ((frame = readFrame(fromHost)) != null) {
                        toHost.write(answer(frame));
                        toHost.flush();
                    }
                } catch (IOException ignored) {
                    // the host closed the line
                }
            }
        }, "incotex-register");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    /** The next frame from STX to its CRC, or null when the line ends. Bytes before STX (the host's answers to ENQ) are skipped. */
    private static byte[] readFrame(InputStream in) throws IOException {
        int b;
        while ((b = in.read()) != STX) {
            if (b < 0) return null;
        }
        int low = in.read();
        int high = in.read();
        if (high < 0) return null;
        int length = low | (high << 8);
        byte[] frame = new byte[length + 3];
        frame[0] = STX;
        frame[1] = (byte) low;
        frame[2] = (byte) high;
        for (int i = 3; i < frame.length; i++) {
            int next = in.read();
            if (next < 0) return null;
            frame[i] = (byte) next;
        }
        return frame;
    }

    /** A request frame is STX, length, command, body and the CRC-16 of all but STX. */
    synchronized byte[] answer(byte[] frame) {
        int end = frame.length - 2;
        long crc = BinaryCodec.readUnsigned(2, new ByteArrayInputStream(frame, end, 2));
        byte[] covered = new byte[end];
        System.arraycopy(frame, 0, covered, 0, end);
        if (end < 4 || crc != BinaryCodec.crc16(covered)) {
            return reply(REJECTED, CommandResult.OK, new byte[0]);
        }
        int command = frame[3] & 0xFF;
        ByteArrayInputStream body = new ByteArrayInputStream(frame, 4, end - 4);
        try {
            if (command == Command.SOFTWARE_INFO.code) {
                return reply(command, CommandResult.OK, softwareInfo());
            } else if (command == Command.READ_PARAMETERS.code) {
                return reply(command, CommandResult.OK, readParameter((int) BinaryCodec.readUnsigned(2, body)));
            } else if (command == Command.DOCUMENT.code) {
                document(body);
                return reply(command, CommandResult.OK, new byte[0]);
            } else if (command == Command.WRITE_MESSAGE.code) {
                long type = BinaryCodec.readUnsigned(2, body);
                int length = (int) BinaryCodec.readUnsigned(2, body);
                if (type == MessageType.PRINTER.code) {
                    print(new String(BinaryCodec.readBytes(length, body), CP866));
                }
                return reply(command, CommandResult.OK, new byte[0]);
            } else if (command == Command.CHECK_TAPE.code) {
                // feeds the given number of lines, then cuts when asked: nothing to keep
                return reply(command, CommandResult.OK, new byte[0]);
            }
        } catch (Refusal refusal) {
            return reply(command, refusal.result, new byte[0]);
        }
        return reply(REJECTED, CommandResult.OK, new byte[0]);
    }

    /** Reply frame: STX, length, command, status (bit 0: shift open), result code, hardware status, body, CRC-16. */
    private byte[] reply(int command, CommandResult result, byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(STX);
        out.write(BinaryCodec.toBytesWithLength(body.length + 8, 2), 0, 2);
        out.write(command);
        out.write(BinaryCodec.toBytesWithLength(shiftOpen ? 1 : 0, 2), 0, 2);
        out.write(BinaryCodec.toBytesWithLength(resultCode(result), 2), 0, 2);
        out.write(0);
        out.write(body, 0, body.length);
        out.write(BinaryCodec.toBytesWithLength(BinaryCodec.crc16(out.toByteArray()), 2), 0, 2);
        return out.toByteArray();
    }

    private static int resultCode(CommandResult result) {
        return result.ordinal();
    }

    private byte[] softwareInfo() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        text(out, serialNumber, 20);
        text(out, "119Ф", 30);
        text(out, "Инкотекс", 30);
        out.write(BinaryCodec.toBytesWithLength(1, 2), 0, 2);
        out.write(BinaryCodec.toBytesWithLength(1, 2), 0, 2);
        return out.toByteArray();
    }

    private byte[] readParameter(int tag) {
        ByteArrayOutputStream value = new ByteArrayOutputStream();
        if (tag == Parameter.TURN_INFO.tag) {
            value.write(shiftOpen ? 1 : 0);
            value.write(BinaryCodec.toBytesWithLength(shiftNumber, 2), 0, 2);
            value.write(BinaryCodec.toBytesWithLength(receiptNumber, 2), 0, 2);
        } else if (tag == Parameter.FN_STATUS.tag) {
            value.write(3);                       // fiscal mode
            value.write(0);                       // no document open
            value.write(0);
            value.write(shiftOpen ? 1 : 0);
            value.write(0);                       // no warnings
            value.write(BinaryCodec.dateToBytes(new java.util.Date()), 0, 4);
            text(value, fnNumber, 16);
            value.write(BinaryCodec.toBytesWithLength(fdNumber, 4), 0, 4);
        } else if (tag == Parameter.REGISTRATION_RESULTS.tag) {
            value.write(BinaryCodec.dateToBytes(new java.util.Date(0)), 0, 4);
            text(value, inn, 12);
            text(value, regNumber, 20);
            value.write(1);                       // common tax system
            value.write(0);
            value.write(0);
        } else {
            throw new Refusal(CommandResult.WRONG_PARAMETER);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BinaryCodec.writeFrame(tag, value.toByteArray(), out);
        return out.toByteArray();
    }

    /** Document body: code, length, then its TLVs (tag, length, value). */
    private void document(ByteArrayInputStream body) {
        int code = (int) BinaryCodec.readUnsigned(2, body);
        int length = (int) BinaryCodec.readUnsigned(2, body);
        Map<Integer, List<byte[]>> fields = tlvs(BinaryCodec.readBytes(length, body));
        String cashier = fields.containsKey(1021) ? new String(fields.get(1021).get(0), CP866) : null;
        if (cashier == null || cashier.isEmpty()) {
            throw new Refusal(CommandResult.WRONG_PARAMETER);
        }
        if (code == Document.SHIFT_OPEN_REPORT.code) {
            if (shiftOpen) throw new Refusal(CommandResult.WRONG_STATE);
            shiftOpen = true;
            shiftNumber++;
            receiptNumber = 0;
            fdNumber++;
            print("ОТЧЕТ ОБ ОТКРЫТИИ СМЕНЫ " + shiftNumber + "\nКАССИР " + cashier);
        } else if (code == Document.SHIFT_CLOSE_REPORT.code) {
            if (!shiftOpen) throw new Refusal(CommandResult.WRONG_STATE);
            shiftOpen = false;
            fdNumber++;
            print("ОТЧЕТ О ЗАКРЫТИИ СМЕНЫ " + shiftNumber + "\nЧЕКОВ ЗА СМЕНУ " + receiptNumber
                    + "\nНАЛИЧНЫХ В КАССЕ " + BigDecimal.valueOf(cash, 2) + "\nКАССИР " + cashier);
        } else if (code == Document.CASH_RECEIPT.code) {
            receipt(fields, cashier);
        } else {
            throw new Refusal(CommandResult.WRONG_PARAMETER);
        }
    }

    private void receipt(Map<Integer, List<byte[]>> fields, String cashier) {
        if (!shiftOpen) throw new Refusal(CommandResult.WRONG_STATE);
        if (!fields.containsKey(1059) || !fields.containsKey(1054)) throw new Refusal(CommandResult.WRONG_PARAMETER);
        Receipt receipt = new Receipt();
        receipt.type = receiptType(number(fields, 1054));
        receipt.cashier = cashier;
        for (byte[] group : fields.get(1059)) {
            Map<Integer, List<byte[]>> item = tlvs(group);
            if (!item.containsKey(1030) || !item.containsKey(1079) || !item.containsKey(1023)) {
                throw new Refusal(CommandResult.WRONG_PARAMETER);
            }
            String name = new String(item.get(1030).get(0), CP866);
            long price = number(item, 1079);
            // quantity: the number of decimal places, then the value
            byte[] quantityBytes = item.get(1023).get(0);
            BigDecimal quantity = BigDecimal.valueOf(unsigned(quantityBytes, 1), quantityBytes[0]);
            long sum = BigDecimal.valueOf(price).multiply(quantity).setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
            receipt.lines.add(name + " " + quantity.stripTrailingZeros().toPlainString() + " x "
                    + BigDecimal.valueOf(price, 2) + " = " + BigDecimal.valueOf(sum, 2));
            receipt.total += sum;
        }
        receipt.cash = number(fields, 1031);
        receipt.electronic = number(fields, 1081);
        long paid = receipt.cash + receipt.electronic + number(fields, 1215) + number(fields, 1216) + number(fields, 1217);
        long change = paid - receipt.total;
        if (receipt.type == null || change < 0 || change > receipt.cash) throw new Refusal(CommandResult.WRONG_PARAMETER);
        boolean cashIn = receipt.type == ReceiptType.SALE || receipt.type == ReceiptType.PURCHASE_RETURN;
        long drawer = cashIn ? cash + receipt.cash - change : cash - (receipt.cash - change);
        if (drawer < 0) throw new Refusal(CommandResult.WRONG_STATE);
        cash = drawer;
        receiptNumber++;
        fdNumber++;
        receipt.number = receiptNumber;
        receipt.shift = shiftNumber;
        receipts.add(receipt);
        StringBuilder text = new StringBuilder("КАССОВЫЙ ЧЕК " + receipt.number + " " + receipt.type);
        for (String line : receipt.lines) text.append('\n').append(line);
        text.append("\nИТОГ ").append(BigDecimal.valueOf(receipt.total, 2));
        if (receipt.cash > 0) text.append("\nНАЛИЧНЫМИ ").append(BigDecimal.valueOf(receipt.cash, 2));
        if (receipt.electronic > 0) text.append("\nБЕЗНАЛИЧНЫМИ ").append(BigDecimal.valueOf(receipt.electronic, 2));
        if (change > 0) text.append("\nСДАЧА ").append(BigDecimal.valueOf(change, 2));
        text.append("\nКАССИР ").append(cashier);
        print(text.toString());
    }

    private static ReceiptType receiptType(long code) {
        for (ReceiptType type : ReceiptType.values()) {
            if (type.code == code) return type;
        }
        return null;
    }

    /** The TLVs of a block by tag, repeated tags (the receipt's items) in order. */
    private static Map<Integer, List<byte[]>> tlvs(byte[] block) {
        Map<Integer, List<byte[]>> fields = new LinkedHashMap<>();
        ByteArrayInputStream in = new ByteArrayInputStream(block);
        while (in.available() >= 4) {
            int tag = (int) BinaryCodec.readUnsigned(2, in);
            int length = (int) BinaryCodec.readUnsigned(2, in);
            if (length > in.available()) throw new Refusal(CommandResult.WRONG_PARAMETER);
            if (!fields.containsKey(tag)) fields.put(tag, new ArrayList<byte[]>());
            fields.get(tag).add(BinaryCodec.readBytes(length, in));
        }
        return fields;
    }

    /** A little-endian number field, 0 when absent. */
    private static long number(Map<Integer, List<byte[]>> fields, int tag) {
        return fields.containsKey(tag) ? unsigned(fields.get(tag).get(0), 0) : 0;
    }

    private static long unsigned(byte[] bytes, int from) {
        long value = 0;
        for (int i = bytes.length - 1; i >= from; i--) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    private static void text(ByteArrayOutputStream out, String value, int size) {
        byte[] bytes = new byte[size];
        byte[] text = value.getBytes(CP866);
        System.arraycopy(text, 0, bytes, 0, Math.min(size, text.length));
        out.write(bytes, 0, size);
    }

    private void print(String text) {
        for (String line : text.split("\n")) {
            printed.add(line);
        }
    }

    private static class Refusal extends RuntimeException {
        final CommandResult result;

        Refusal(CommandResult result) {
            this.result = result;
        }
    }
}
