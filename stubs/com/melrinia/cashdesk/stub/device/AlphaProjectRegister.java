// Stand-in for a fiscal register of KktType.ALPHA_PROJECT on a USB serial line (driven by
// kkt/alphaproject/AlphaProjectKkt through UsbKktConnection and hardware/afp's AfpConnection). It reads
// what the host sends: ENQ is answered with ACK; a frame STX, password, packet id 0x40, command code
// (Command), fields each ended by 0x1C, ETX and the checksum (AfpUtils) is answered with STX, 0x40, the
// command code, the error code (ErrorCode), the reply's fields, ETX and checksum. It keeps in memory
// the shift (open or closed, its number), the receipt and fiscal document numbers, the cash, the open
// document with its lines, attributes and payments, the closed documents and the printed text, and
// answers with the protocol's error what its state does not allow: a document, an X report or a
// shift close with the shift closed, a cash-out or refund above the cash, a receipt paid short, an
// unknown command, a wrong checksum or password. A transport (e.g. the USB connection of Robolectric's
// shadows) hands it each block of bytes the host writes and gives the host what it answers.
package com.melrinia.cashdesk.stub.device;

import com.melrinia.cashdesk.hardware.afp.common.Command;
import com.melrinia.cashdesk.hardware.afp.common.DocumentType;
import com.melrinia.cashdesk.hardware.afp.exception.ErrorCode;
import com.melrinia.cashdesk.hardware.afp.util.AfpUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

public class AlphaProjectRegister {

    private static final byte STX = 0x02;
    private static final byte ETX = 0x03;
    private static final byte ENQ = 0x05;
    private static final byte ACK = 0x06;
    private static final byte FS = 0x1C;
    private static final byte PACKET_ID = 0x40;
    private static final int CASH = 0;

    /** A line of a receipt: what the host sent for it and the fiscal attributes sent before it. */
    public static class Item {
        public final String name;
        public final BigDecimal price;
        public final BigDecimal quantity;
        public final int tax;
        public final Map<Integer, String> attributes;

        Item(String name, BigDecimal price, BigDecimal quantity, int tax, Map<Integer, String> attributes) {
            this.name = name;
            this.price = price;
            this.quantity = quantity;
            this.tax = tax;
            this.attributes = attributes;
        }

        public BigDecimal sum() {
            return price.multiply(quantity).setScale(2, BigDecimal.ROUND_HALF_UP);
        }
    }

    /** A document opened by the host; once closed it keeps its numbers. */
    public static class Document {
        public final DocumentType type;
        public final String operator;
        public final Integer taxSystem;
        public final List<Item> lines = new ArrayList<>();
        public final Map<Integer, BigDecimal> payments = new LinkedHashMap<>();
        public final List<String> text = new ArrayList<>();
        /** Cash put in or taken out (cash documents). */
        public BigDecimal amount = BigDecimal.ZERO;
        /** The receipt type a correction corrects. */
        public int correctionType;
        public String customer;
        public BigDecimal change = BigDecimal.ZERO;
        public int number;
        public int fiscalDocumentNumber;
        public long fiscalSign;
        private Map<Integer, String> attributes = new HashMap<>();

        Document(DocumentType type, String operator, Integer taxSystem) {
            this.type = type;
            this.operator = operator;
            this.taxSystem = taxSystem;
        }

        public BigDecimal total() {
            BigDecimal total = BigDecimal.ZERO;
            for (Item line : lines) total = total.add(line.sum());
            return type == DocumentType.CORRECTION ? paid() : total;
        }

        public BigDecimal paid() {
            BigDecimal paid = BigDecimal.ZERO;
            for (BigDecimal amount : payments.values()) paid = paid.add(amount);
            return paid;
        }
    }

    /** A refusal: the error code the reply carries. */
    private static class Refused extends Exception {
        final ErrorCode code;

        Refused(ErrorCode code) {
            this.code = code;
        }
    }

    public final String factoryNumber;
    public final String registrationNumber;
    public final String inn;
    public final String fnNumber;
    private final String password;
    private final Date fnValidTill;

    private boolean shiftOpen;
    private int shiftNumber;
    private int receiptNumber;
    private int fiscalDocumentNumber = 1;      // the registration report
    private Date lastDocumentTime = new Date();
    private long lastFiscalSign;
    private BigDecimal cash = BigDecimal.ZERO;
    private BigDecimal shiftSales = BigDecimal.ZERO;
    private Integer taxSystem;
    private Document open;
    private final Map<String, String> tables = new HashMap<>();
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    /** The documents closed, in order. */
    public final List<Document> documents = Collections.synchronizedList(new ArrayList<Document>());
    /** Every printed line, in order. */
    public final List<String> printed = Collections.synchronizedList(new ArrayList<String>());

    public AlphaProjectRegister(String password, String factoryNumber, String registrationNumber, String inn, String fnNumber) {
        this.password = password;
        this.factoryNumber = factoryNumber;
        this.registrationNumber = registrationNumber;
        this.inn = inn;
        this.fnNumber = fnNumber;
        Calendar valid = Calendar.getInstance();
        valid.add(Calendar.MONTH, 15);
        fnValidTill = valid.getTime();
        tables.put("86/0", "42");                  // characters in a printed line
        tables.put("74/0", "");                    // OFD: name, INN, host, port
        tables.put("62/0", "");
        tables.put("67/0", "");
        tables.put("68/0", "0");
    }

    public synchronized boolean isShiftOpen() {
        return shiftOpen;
    }

    public synchronized int getShiftNumber() {
        return shiftNumber;
    }

    public synchronized BigDecimal getCash() {
        return cash;
    }

    /** The replies to the bytes from the host that complete a control byte or a frame. */
    public synchronized byte[] answer(byte[] fromHost) {
        pending.write(fromHost, 0, fromHost.length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] data = pending.toByteArray();
        int n = 0;
        while (n < data.length) {
            if (data[n] == ENQ) {
                out.write(ACK);
                n++;
            } else if (data[n] == STX) {
                int etx = n + 1;
                while (etx < data.length && data[etx] != ETX) etx++;
                if (etx + 2 >= data.length) break;     // the rest of the frame is still on its way
                byte[] reply = frame(Arrays.copyOfRange(data, n, etx + 3));
                out.write(reply, 0, reply.length);
                n = etx + 3;
            } else {
                n++;                                    // noise on the line
            }
        }
        pending.reset();
        pending.write(data, n, data.length - n);
        return out.toByteArray();
    }

    private byte[] frame(byte[] frame) {
        int etx = frame.length - 3;
        int id = 1;
        while (id < etx && frame[id] != PACKET_ID) id++;
        byte[] code = id + 2 < etx ? new byte[]{frame[id + 1], frame[id + 2]} : new byte[]{'0', '0'};
        try {
            if (!Arrays.equals(AfpUtils.computeChecksum(Arrays.copyOf(frame, etx + 1)), Arrays.copyOfRange(frame, etx + 1, etx + 3)))
                throw new Refused(ErrorCode.CHECKSUM);
            if (id + 2 >= etx || !password.equals(new String(frame, 1, id - 1)))
                throw new Refused(ErrorCode.WRONG_FORMAT);
            Command command = null;
            for (Command known : Command.values())
                if (Arrays.equals(known.code, code)) command = known;
            if (command == null)
                throw new Refused(ErrorCode.WRONG_FUNCTION);
            int start = id + 3;
            String[] fields = AfpUtils.readFields(etx - start, new ByteArrayInputStream(frame, start, etx - start));
            return reply(code, ErrorCode.NONE, execute(command, fields));
        } catch (Refused refused) {
            return reply(code, refused.code);
        } catch (RuntimeException wrong) {                  // a field missing or not a number
            return reply(code, ErrorCode.WRONG_FORMAT);
        }
    }

    private String[] execute(Command command, String[] f) throws Refused {
        switch (command) {
            case STATUS_FLAGS:
                return fields((shiftOpen ? 4 : 0) | 16, 0);
            case SHIFT_STATE:
                return fields(shiftOpen ? 1 : 0, shiftNumber, receiptNumber);
            case KKT_INFO: {
                int what = Integer.parseInt(f[0]);
                String value = what == 1 ? factoryNumber : what == 3 ? inn : what == 4 ? registrationNumber : null;
                if (value == null) throw new Refused(ErrorCode.WRONG_FORMAT);
                return fields(what, value);
            }
            case RECEIPT_DATA: {
                int what = Integer.parseInt(f[0]);
                if (what == 1)
                    return open == null ? fields(0, money(BigDecimal.ZERO), 0) : fields(open.type.getMask(), money(open.total()), open.lines.size());
                Document last = lastReceipt();
                if (what != 2 || last == null) throw new Refused(ErrorCode.WRONG_STATUS);
                return fields(last.type.getMask(), last.number, money(last.total()), last.fiscalDocumentNumber, last.fiscalSign);
            }
            case PRINTER_STATE:
                return fields(0);
            case READ_TABLE: {
                String value = tables.get(f[0] + "/" + f[1]);
                if (value == null) throw new Refused(ErrorCode.WRONG_FORMAT);
                return fields(value);
            }
            case WRITE_SETTINGS_TABLE:
                tables.put(f[0] + "/" + f[1], f[2]);
                return fields();
            case TIME_READ: {
                Date now = new Date();
                return fields(new SimpleDateFormat("ddMMyy").format(now), new SimpleDateFormat("HHmmss").format(now));
            }
            case X_REPORT:
                requireShift(true);
                print("X-ОТЧЕТ СМЕНА " + shiftNumber + " ЧЕКОВ " + receiptNumber + " ПРОДАЖИ " + money(shiftSales)
                        + " НАЛИЧНЫЕ " + money(cash));
                return fields();
            case SHIFT_OPEN:
                requireShift(false);
                shiftOpen = true;
                shiftNumber++;
                receiptNumber = 0;
                shiftSales = BigDecimal.ZERO;
                fiscalDocument(BigDecimal.ZERO);
                print("ОТЧЕТ ОБ ОТКРЫТИИ СМЕНЫ " + shiftNumber + " КАССИР " + f[0]);
                return fields(fiscalDocumentNumber);
            case SHIFT_CLOSE:
                requireShift(true);
                if (open != null) throw new Refused(ErrorCode.WRONG_STATUS);
                shiftOpen = false;
                fiscalDocument(shiftSales);
                print("ОТЧЕТ О ЗАКРЫТИИ СМЕНЫ " + shiftNumber + " ЧЕКОВ " + receiptNumber + " ПРОДАЖИ " + money(shiftSales)
                        + " НАЛИЧНЫЕ " + money(cash) + " КАССИР " + f[0]);
                return fields(fiscalDocumentNumber);
            case OPEN_DOCUMENT: {
                requireShift(true);
                if (open != null) throw new Refused(ErrorCode.WRONG_STATUS);
                DocumentType type = null;
                for (DocumentType known : DocumentType.values())
                    if (known.getMask() == Integer.parseInt(f[0])) type = known;
                if (type == null) throw new Refused(ErrorCode.WRONG_FORMAT);
                open = new Document(type, f[2], taxSystem);
                return fields();
            }
            case SET_TAX_TYPE:
                if (open != null) throw new Refused(ErrorCode.WRONG_STATUS);
                taxSystem = Integer.valueOf(f[0]);
                return fields();
            case FISCAL_ATTR:
                requireDocument(true);
                open.attributes.put(Integer.valueOf(f[0]), f[1]);
                return fields();
            case ADD_NOMENCLATURE:
                requireDocument(true);
                open.lines.add(new Item(f[0], new BigDecimal(f[2]), new BigDecimal(f[3]), Integer.parseInt(f[4]), open.attributes));
                open.attributes = new HashMap<>();
                return fields();
            case PAYMENT: {
                requireDocument(true);
                int type = Integer.parseInt(f[0]);
                BigDecimal amount = new BigDecimal(f[1]);
                open.payments.put(type, open.payments.containsKey(type) ? open.payments.get(type).add(amount) : amount);
                return fields();
            }
            case CUSTOMER_ADDRESS:
                requireDocument(true);
                open.customer = f[0];
                return fields();
            case ENTRY_PAY_CASH: {
                requireDocument(false);
                BigDecimal amount = new BigDecimal(f[1]);
                if (open.type == DocumentType.PAY_CASH && amount.compareTo(cash) > 0) throw new Refused(ErrorCode.WRONG_STATUS);
                open.amount = amount;
                return fields();
            }
            case CORRECTION:
                if (open == null || open.type != DocumentType.CORRECTION) throw new Refused(ErrorCode.WRONG_STATUS);
                open.correctionType = Integer.parseInt(f[0]);
                for (int n = 0; n < 5; n++)
                    open.payments.put(n, new BigDecimal(f[1 + n]));
                open.text.add("ОСНОВАНИЕ " + f[8] + " " + f[9] + " " + f[10]);
                return fields();
            case PRINT_TEXT:
                if (open != null) open.text.add(f[0]);
                print(f[0]);
                return fields();
            case CLOSE_DOCUMENT:
                if (open == null) throw new Refused(ErrorCode.WRONG_STATUS);
                return fields(close());
            case DISCARD_RECEIPT:
                if (open == null) throw new Refused(ErrorCode.WRONG_STATUS);
                open = null;
                print("ЧЕК АННУЛИРОВАН");
                return fields();
            case OFD_REPORT:
                if (open != null) throw new Refused(ErrorCode.WRONG_STATUS);
                fiscalDocument(BigDecimal.ZERO);
                print("ОТЧЕТ О ТЕКУЩЕМ СОСТОЯНИИ РАСЧЕТОВ НЕПЕРЕДАННЫХ ФД " + (fiscalDocumentNumber - 1));
                return fields(shiftNumber, 2, fiscalDocumentNumber,   // nothing goes to an OFD here: all since the registration
                        new SimpleDateFormat("ddMMyy").format(lastDocumentTime));
            case REQUEST_FN_STATE:
                return fields(4, open == null ? 1 : open.type == DocumentType.CORRECTION ? 512 : 8,
                        open == null || open.lines.isEmpty() ? 1 : 2, shiftOpen ? 2 : 1, 1,
                        new SimpleDateFormat("ddMMyy").format(lastDocumentTime), new SimpleDateFormat("HHmmss").format(lastDocumentTime),
                        fnNumber, fiscalDocumentNumber, "1.1", 2, new SimpleDateFormat("ddMMyy").format(fnValidTill),
                        fiscalDocumentNumber - 1, 1);
            case LAST_FN_PARAMS:
                return fields(fiscalDocumentNumber, lastFiscalSign);
            default:
                throw new Refused(ErrorCode.WRONG_FUNCTION);
        }
    }

    /** Closes the open document: a receipt must be paid in full, and cash can give only what the drawer holds. */
    private int close() throws Refused {
        Document document = open;
        int in = 0;
        switch (document.type) {
            case SALE:
            case PURCHASE_RETURN:
                in = 1;
                break;
            case SALE_RETURN:
            case PURCHASE:
                in = -1;
                break;
            case CORRECTION:
                in = document.correctionType == 1 || document.correctionType == 4 ? 1 : -1;
                break;
            case ENTRY_CASH:
                cash = cash.add(document.amount);
                print("ВНЕСЕНИЕ " + money(document.amount));
                break;
            case PAY_CASH:
                if (document.amount.compareTo(cash) > 0) throw new Refused(ErrorCode.WRONG_STATUS);
                cash = cash.subtract(document.amount);
                if (document.amount.signum() > 0) print("ВЫПЛАТА " + money(document.amount));
                break;
        }
        if (in != 0) {
            BigDecimal total = document.total();
            BigDecimal cashPaid = document.payments.containsKey(CASH) ? document.payments.get(CASH) : BigDecimal.ZERO;
            BigDecimal change = document.paid().subtract(total);
            if ((document.type != DocumentType.CORRECTION && document.lines.isEmpty()) || change.signum() < 0 || change.compareTo(cashPaid) > 0)
                throw new Refused(ErrorCode.WRONG_STATUS);
            BigDecimal cashMoved = cashPaid.subtract(change);
            if (in < 0 && cashMoved.compareTo(cash) > 0) throw new Refused(ErrorCode.WRONG_STATUS);
            cash = in > 0 ? cash.add(cashMoved) : cash.subtract(cashMoved);
            if (document.type == DocumentType.SALE) shiftSales = shiftSales.add(total);
            document.change = change;
            document.number = ++receiptNumber;
            fiscalDocument(total);
            document.fiscalDocumentNumber = fiscalDocumentNumber;
            document.fiscalSign = lastFiscalSign;
            for (Item line : document.lines)
                print(line.name + " " + line.quantity.stripTrailingZeros().toPlainString() + " x " + money(line.price) + " = " + money(line.sum()));
            print("ИТОГ " + money(total) + (change.signum() > 0 ? " СДАЧА " + money(change) : ""));
        }
        open = null;
        documents.add(document);
        return fiscalDocumentNumber;
    }

    private void fiscalDocument(BigDecimal sum) {
        fiscalDocumentNumber++;
        lastDocumentTime = new Date();
        // The fiscal sign here is the CRC32 of the drive number, the new fiscal document number,
        // the sum to two decimals and the time in milliseconds, joined by slashes; a real fiscal
        // drive computes its fiscal sign cryptographically with a key held inside the drive.
        CRC32 sign = new CRC32();
        sign.update((fnNumber + "/" + fiscalDocumentNumber + "/" + money(sum) + "/" + lastDocumentTime.getTime()).getBytes());
        lastFiscalSign = sign.getValue();
    }

    private Document lastReceipt() {
        for (int n = documents.size() - 1; n >= 0; n--)
            if (documents.get(n).number > 0) return documents.get(n);
        return null;
    }

    private void requireShift(boolean opened) throws Refused {
        if (shiftOpen != opened) throw new Refused(ErrorCode.WRONG_STATUS);
    }

    /** A receipt (lines and payments) or a cash document (its amount) must be open. */
    private void requireDocument(boolean receipt) throws Refused {
        boolean cashDocument = open != null && (open.type == DocumentType.ENTRY_CASH || open.type == DocumentType.PAY_CASH);
        if (open == null || open.type == DocumentType.CORRECTION || cashDocument == receipt)
            throw new Refused(ErrorCode.WRONG_STATUS);
    }

    private void print(String line) {
        printed.add(line);
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static String[] fields(Object... values) {
        String[] fields = new String[values.length];
        for (int n = 0; n < values.length; n++) fields[n] = String.valueOf(values[n]);
        return fields;
    }

    /** The code of an error as its two bytes go in a reply. */
    private static byte[] codeOf(ErrorCode error) {
        for (int n = 0; n < 256; n++) {
            byte[] hex = String.format("%02X", n).getBytes();
            if (ErrorCode.fromBytes(hex[0], hex[1]) == error) return hex;
        }
        throw new IllegalArgumentException(error.name());
    }

    private static byte[] reply(byte[] command, ErrorCode error, String... fields) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(STX);
        out.write(PACKET_ID);
        out.write(command, 0, 2);
        out.write(codeOf(error), 0, 2);
        for (String field : fields) {
            byte[] text = AfpUtils.encodeString(field);
            out.write(text, 0, text.length);
            out.write(FS);
        }
        out.write(ETX);
        byte[] checksum = AfpUtils.computeChecksum(out.toByteArray());
        out.write(checksum, 0, checksum.length);
        return out.toByteArray();
    }
}
