// Stand-in for a fiscal register of the SRRA family (KktType OBNOLOR_M, RR_ELECTRO, RETAIL, AZUR_POS)
// and for the vendor's classic printer (PrinterType.SHTRICH), as the vendor's classic-interface driver
// library (ru.obnolor_m.fr_drv_ng.classic_interface, itself a stand-in) reaches it at a connection
// address ("tcp://127.0.0.1:12345", "btserial://<mac>", "cdcacm://shtrich"). plugIn() puts it at its
// address; the library's Connect() finds it there, or answers "no connection". Each command reads
// the properties the driver set on the library and leaves its results there. It keeps in memory the
// shift, the open receipt, the document numbers, the fiscal documents of its fiscal drive (no OFD
// here: none is sent), the cash, its settings tables and the printed lines, and refuses with the
// library's error codes what the password, the mode or the cash does not allow.
package com.melrinia.cashdesk.stub.device;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.ToIntBiFunction;
import java.util.zip.CRC32;

import ru.obnolor_m.fr_drv_ng.classic_interface.classic_interface;

/**
 * Every command passes through run(), which refuses a wrong password before anything else and
 * releases the lines held back by delayed printing once that flag is off. mode() works out the
 * mode from the open receipt, the shift flag and whether the shift is older than a day, and the
 * shift, cash and receipt commands check it before they change state. Shift opening, the Z report,
 * receipt closing and corrections all end in fiscalDocument(), which adds to the drive's document
 * list, advances the document counter and hands the numbers back to the library.
 */
public class ObnolorRegister {

    public static final int NO_DATA = 8;
    public static final int PAYMENT_BELOW_TOTAL = 69;
    public static final int NOT_ENOUGH_CASH = 70;
    public static final int RECEIPT_OPEN = 74;
    public static final int NON_CASH_ABOVE_TOTAL = 77;
    public static final int SHIFT_OVER_24H = 78;
    public static final int WRONG_PASSWORD = 79;
    public static final int RECEIPT_CLOSED = 85;
    public static final int WRONG_MODE = 115;

    /** The system administrator's password, as the register is shipped. */
    private static final long PASSWORD = 30;
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static final String[] RECEIPT_TITLES = {"ПРИХОД", "РАСХОД", "ВОЗВРАТ ПРИХОДА", "ВОЗВРАТ РАСХОДА"};
    private static final Map<String, ObnolorRegister> plugged = new HashMap<>();

    public final String address;
    private final String model, factoryNumber, registrationNumber, inn, fnNumber;

    public boolean shiftOpen;
    /** The shift open, else the last one closed. */
    public int session;
    private long shiftOpenedAt;
    /** Every document the register printed, numbered through. */
    public int documentNumber;
    public long cash;
    public Receipt receipt;
    /** The fiscal drive's documents, numbered from 1. */
    public final List<Document> documents = new CopyOnWriteArrayList<>();
    /** Every printed line, in order. */
    public final List<String> printed = new CopyOnWriteArrayList<>();
    private final List<String> delayed = new ArrayList<>();
    private final Map<String, Object[]> tables = new HashMap<>();
    /** Shift totals by register number: sales by payment type (0xC1, 0xC5, 0xC9, 0xCD), cleared by the Z report. */
    private final Map<Integer, Long> cashRegisters = new HashMap<>();
    private ByteArrayBlock block = new ByteArrayBlock();
    private List<String[]> stlv;

    public ObnolorRegister(String address, String model, String factoryNumber, String registrationNumber, String inn, String fnNumber) {
        this.address = address;
        this.model = model;
        this.factoryNumber = factoryNumber;
        this.registrationNumber = registrationNumber;
        this.inn = inn;
        this.fnNumber = fnNumber;
    }

    public ObnolorRegister plugIn() {
        synchronized (plugged) {
            plugged.put(address, this);
        }
        return this;
    }

    public void unplug() {
        synchronized (plugged) {
            plugged.remove(address);
        }
    }

    /** The register at the address of a connection URI ("tcp://host:port?timeout=..."), or null. */
    public static ObnolorRegister at(String connectionUri) {
        if (connectionUri == null) return null;
        int query = connectionUri.indexOf('?');
        synchronized (plugged) {
            return plugged.get(query < 0 ? connectionUri : connectionUri.substring(0, query));
        }
    }

    /** Runs one command: the password comes first, and lines held by delayed printing go out once it is off. */
    public synchronized int run(classic_interface p, ToIntBiFunction<ObnolorRegister, classic_interface> command) {
        if (p.Get_Password() != PASSWORD) return WRONG_PASSWORD;
        if (!p.Get_DelayedPrint()) {
            printed.addAll(delayed);
            delayed.clear();
        }
        return command.applyAsInt(this, p);
    }

    public int mode() {
        if (receipt != null) return 8;
        if (!shiftOpen) return 4;
        return System.currentTimeMillis() - shiftOpenedAt > DAY ? 3 : 2;
    }

    private void print(classic_interface p, String line) {
        (p.Get_DelayedPrint() ? delayed : printed).add(line);
    }

    private static String money(long minor) {
        return String.format("%s%d.%02d", minor < 0 ? "-" : "", Math.abs(minor) / 100, Math.abs(minor) % 100);
    }

    private long shiftSales() {
        long sum = 0;
        for (long value : cashRegisters.values()) sum += value;
        return sum;
    }

    private int fiscalDocument(classic_interface p, String title, long total, List<String> lines) {
        Document document = new Document();
        document.number = documents.size() + 1;
        document.title = title;
        document.date = new Date();
        document.total = total;
        CRC32 crc = new CRC32();
        // The fiscal sign is a CRC32 over the drive number, document number, title, total and
        // time, not a sign computed inside a real fiscal drive.
        crc.update((fnNumber + document.number + title + total + document.date.getTime()).getBytes(StandardCharsets.UTF_8));
        document.fiscalSign = crc.getValue();
        document.lines = new ArrayList<>(lines);
        document.lines.add("ФН " + fnNumber + " ФД " + document.number + " ФП " + document.fiscalSign);
        documents.add(document);
        documentNumber++;
        if (!p.Get_SkipPrint()) {
            for (String line : document.lines) print(p, line);
        }
        p.Set_DocumentNumber(document.number);
        p.Set_FiscalSignAsString(String.valueOf(document.fiscalSign));
        p.Set_OpenDocumentNumber(documentNumber);
        return 0;
    }

    private String cashier(classic_interface p) {
        Object[] row = tables.get(2 + "," + p.Get_Password() + "," + 2);
        return row == null ? "" : String.valueOf(row[0]);
    }

    // ------------------------------------------------------------------ status

    public int waitForPrinting(classic_interface p) {
        // Returns at once: in this stub no printing is ever pending, so there is nothing to wait
        // for.
        return 0;
    }

    public int getShortStatus(classic_interface p) {
        p.Set_ECRMode(mode());
        // The supply voltage is a fixed 12.0 here rather than a measured value.
        p.Set_PowerSourceVoltage(12.0);
        return 0;
    }

    public int getStatus(classic_interface p) {
        p.Set_ECRMode(mode());
        // the number of the last shift closed
        p.Set_SessionNumber(shiftOpen ? session - 1 : session);
        p.Set_OpenDocumentNumber(documentNumber);
        p.Set_INN(inn);
        p.Set_SerialNumber(factoryNumber);
        p.Set_Date(new Date());
        p.Set_Time(new Date());
        return 0;
    }

    public int getDeviceMetrics(classic_interface p) {
        p.Set_UDescription(model);
        return 0;
    }

    public int getFiscalizationResult(classic_interface p) {
        p.Set_KKTRegistrationNumber(registrationNumber);
        p.Set_INN(inn);
        return 0;
    }

    public int getFnSerial(classic_interface p) {
        p.Set_SerialNumber(fnNumber);
        return 0;
    }

    public int getSessionParams(classic_interface p) {
        p.Set_SessionNumber(session);
        return 0;
    }

    public int getCashRegister(classic_interface p) {
        Long value = p.Get_RegisterNumber() == 0xF1 ? Long.valueOf(cash) : cashRegisters.get(p.Get_RegisterNumber());
        p.Set_ContentsOfCashRegister(value == null ? 0 : value);
        return 0;
    }

    public int getOperationRegister(classic_interface p) {
        // 0x98: the fiscal documents made
        p.Set_ContentsOfOperationRegister(p.Get_RegisterNumber() == 0x98 ? documents.size() : 0);
        return 0;
    }

    public int getExchangeStatus(classic_interface p) {
        p.Set_InfoExchangeStatus(documents.isEmpty() ? 0 : 2);
        p.Set_MessageCount(documents.size());
        Document first = documents.isEmpty() ? null : documents.get(0);
        p.Set_DocumentNumber(first == null ? 0 : first.number);
        p.Set_Date(first == null ? new Date(0) : first.date);
        p.Set_Time(first == null ? new Date(0) : first.date);
        return 0;
    }

    public int findDocument(classic_interface p) {
        long number = p.Get_DocumentNumber();
        if (number < 1 || number > documents.size()) return NO_DATA;
        Document document = documents.get((int) number - 1);
        p.Set_Date(document.date);
        p.Set_Time(document.date);
        p.Set_FiscalSignAsString(String.valueOf(document.fiscalSign));
        return 0;
    }

    public int documentAsString(classic_interface p) {
        long number = p.Get_DocumentNumber();
        if (number < 1 || number > documents.size()) return NO_DATA;
        p.Set_StringForPrinting(String.join("\n", documents.get((int) number - 1).lines));
        return 0;
    }

    // ------------------------------------------------------------------ tables

    public int readTable(classic_interface p) {
        Object[] value = tables.get(p.Get_TableNumber() + "," + p.Get_RowNumber() + "," + p.Get_FieldNumber());
        p.Set_ValueOfFieldString(value == null ? "" : (String) value[0]);
        p.Set_ValueOfFieldInteger(value == null ? 0 : (Integer) value[1]);
        return 0;
    }

    public int writeTable(classic_interface p) {
        tables.put(p.Get_TableNumber() + "," + p.Get_RowNumber() + "," + p.Get_FieldNumber(),
                new Object[]{p.Get_ValueOfFieldString(), p.Get_ValueOfFieldInteger()});
        return 0;
    }

    // ------------------------------------------------------------------ shift and cash

    public int openSession(classic_interface p) {
        if (mode() != 4) return WRONG_MODE;
        shiftOpen = true;
        session++;
        shiftOpenedAt = System.currentTimeMillis();
        return fiscalDocument(p, "ОТКРЫТИЕ СМЕНЫ " + session, 0, Arrays.asList("ОТКРЫТИЕ СМЕНЫ " + session, "КАССИР " + cashier(p)));
    }

    private List<String> report(String title) {
        return Arrays.asList(title + " СМЕНА " + session, "ПРОДАЖИ " + money(shiftSales()), "НАЛИЧНОСТЬ В КАССЕ " + money(cash));
    }

    /** X report. */
    public int reportWithoutCleaning(classic_interface p) {
        int mode = mode();
        if (mode == 8) return RECEIPT_OPEN;
        if (mode == 4) return WRONG_MODE;
        documentNumber++;
        for (String line : report("X-ОТЧЕТ")) print(p, line);
        p.Set_OpenDocumentNumber(documentNumber);
        return 0;
    }

    /** Z report: closes the shift. */
    public int reportWithCleaning(classic_interface p) {
        int mode = mode();
        if (mode == 8) return RECEIPT_OPEN;
        if (mode == 4) return WRONG_MODE;
        List<String> lines = report("ЗАКРЫТИЕ");
        shiftOpen = false;
        cashRegisters.clear();
        return fiscalDocument(p, "ЗАКРЫТИЕ СМЕНЫ " + session, 0, lines);
    }

    private int cashDocument(classic_interface p, String title, long sum) {
        int mode = mode();
        if (mode == 8) return RECEIPT_OPEN;
        if (mode == 4) return WRONG_MODE;
        if (sum < 0 && -sum > cash) return NOT_ENOUGH_CASH;
        cash += sum;
        documentNumber++;
        print(p, title + " " + money(Math.abs(sum)));
        p.Set_OpenDocumentNumber(documentNumber);
        return 0;
    }

    public int cashIncome(classic_interface p) {
        return cashDocument(p, "ВНЕСЕНИЕ", p.Get_Summ1());
    }

    public int cashOutcome(classic_interface p) {
        return cashDocument(p, "ВЫПЛАТА", -p.Get_Summ1());
    }

    public int draw(classic_interface p) {
        // Opens no drawer and always succeeds, unlike a real register, which pulses its cash
        // drawer on this command.
        return 0;
    }

    // ------------------------------------------------------------------ receipts

    public int openCheck(classic_interface p) {
        int mode = mode();
        if (mode == 8) return RECEIPT_OPEN;
        if (mode == 4) return WRONG_MODE;
        if (mode == 3) return SHIFT_OVER_24H;
        receipt = new Receipt();
        receipt.type = p.Get_CheckType();
        receipt.lines.add(RECEIPT_TITLES[receipt.type]);
        return 0;
    }

    public int operation(classic_interface p) {
        if (receipt == null) return RECEIPT_CLOSED;
        long sum = p.Get_Summ1Enabled() ? p.Get_Summ1() : Math.round(p.Get_Price() * p.Get_Quantity());
        receipt.total += sum;
        receipt.lines.add(p.Get_StringForPrinting() + " " + p.Get_Quantity() + " x " + money(p.Get_Price()) + " = " + money(sum));
        return 0;
    }

    public int sendTag(classic_interface p) {
        if (receipt == null) return RECEIPT_CLOSED;
        receipt.tags.put(p.Get_TagNumber(), p.Get_TagType() == 0 ? String.valueOf(p.Get_TagValueInt())
                : p.Get_TagType() == 6 ? String.valueOf(p.Get_TagValueDateTime()) : p.Get_TagValueStr());
        return 0;
    }

    public int beginStlv(classic_interface p) {
        if (receipt == null) return RECEIPT_CLOSED;
        stlv = new ArrayList<>();
        return 0;
    }

    public int addStlv(classic_interface p) {
        if (stlv == null) return RECEIPT_CLOSED;
        stlv.add(new String[]{String.valueOf(p.Get_TagNumber()), p.Get_TagValueStr()});
        return 0;
    }

    public int sendStlv(classic_interface p) {
        if (receipt == null || stlv == null) return RECEIPT_CLOSED;
        StringBuilder value = new StringBuilder();
        for (String[] tag : stlv) value.append(tag[0]).append('=').append(tag[1]).append(';');
        receipt.tags.put(p.Get_TagNumber(), value.toString());
        stlv = null;
        return 0;
    }

    public int sendItemCode(classic_interface p) {
        if (receipt == null) return RECEIPT_CLOSED;
        receipt.tags.put(1162, p.Get_GTIN() + p.Get_SerialNumber());
        return 0;
    }

    public int closeCheck(classic_interface p) {
        if (receipt == null || receipt.type < 0) return RECEIPT_CLOSED;
        long[] other = {p.Get_Summ2(), p.Get_Summ3(), p.Get_Summ4(), p.Get_Summ5(), p.Get_Summ6(), p.Get_Summ7(),
                p.Get_Summ8(), p.Get_Summ9(), p.Get_Summ10(), p.Get_Summ11(), p.Get_Summ12(), p.Get_Summ13(),
                p.Get_Summ14(), p.Get_Summ15(), p.Get_Summ16()};
        long nonCash = 0;
        for (long sum : other) nonCash += sum;
        if (nonCash > receipt.total) return NON_CASH_ABOVE_TOTAL;
        if (p.Get_Summ1() + nonCash < receipt.total) return PAYMENT_BELOW_TOTAL;
        long change = p.Get_Summ1() + nonCash - receipt.total;
        long cashPart = p.Get_Summ1() - change;
        // a sale and a purchase return bring cash in; a sale return and a purchase take it out
        boolean income = receipt.type == 0 || receipt.type == 3;
        if (!income && cashPart > cash) return NOT_ENOUGH_CASH;
        cash += income ? cashPart : -cashPart;
        if (receipt.type == 0) {
            long[] byType = {cashPart, other[0], other[1], other[2]};
            for (int i = 0; i < byType.length; i++) cashRegisters.merge(0xC1 + 4 * i, byType[i], Long::sum);
        }
        List<String> lines = new ArrayList<>(receipt.lines);
        lines.add("ИТОГ " + money(receipt.total));
        if (p.Get_Summ1() > 0) lines.add("НАЛИЧНЫМИ " + money(p.Get_Summ1()));
        if (nonCash > 0) lines.add("БЕЗНАЛИЧНЫМИ " + money(nonCash));
        if (change > 0) lines.add("СДАЧА " + money(change));
        lines.add("КАССИР " + cashier(p));
        String title = RECEIPT_TITLES[receipt.type];
        long total = receipt.total;
        receipt = null;
        p.Set_Change(change);
        return fiscalDocument(p, title, total, lines);
    }

    public int cancelCheck(classic_interface p) {
        if (receipt == null) return RECEIPT_CLOSED;
        receipt = null;
        documentNumber++;
        print(p, "ЧЕК АННУЛИРОВАН");
        return 0;
    }

    public int cancelDocument(classic_interface p) {
        receipt = null;
        return 0;
    }

    public int beginCorrection(classic_interface p) {
        int mode = mode();
        if (mode == 8) return RECEIPT_OPEN;
        if (mode == 4) return WRONG_MODE;
        receipt = new Receipt();
        receipt.type = -1;
        return 0;
    }

    public int buildCorrection(classic_interface p) {
        if (receipt == null || receipt.type != -1) return RECEIPT_CLOSED;
        receipt = null;
        return fiscalDocument(p, "ЧЕК КОРРЕКЦИИ", p.Get_Summ1(),
                Arrays.asList(p.Get_CalculationSign() == 3 ? "ЧЕК КОРРЕКЦИИ РАСХОДА" : "ЧЕК КОРРЕКЦИИ ПРИХОДА", "ИТОГ " + money(p.Get_Summ1())));
    }

    // ------------------------------------------------------------------ printing

    public int printString(classic_interface p) {
        print(p, p.Get_StringForPrinting());
        return 0;
    }

    public int feed(classic_interface p) {
        for (int i = 0; i < p.Get_StringQuantity(); i++) print(p, "");
        return 0;
    }

    public int cut(classic_interface p) {
        // Cuts nothing: the printed lines stay in one continuous list.
        return 0;
    }

    public int printBarcode(classic_interface p) {
        print(p, "[" + p.Get_BarCode() + "]");
        return 0;
    }

    public int loadBlock(classic_interface p) {
        block = new ByteArrayBlock();
        block.append(p.Get_BlockDataHex());
        return 0;
    }

    public int print2DBarcode(classic_interface p) {
        print(p, "[" + block.text(p.Get_BarcodeDataLength()) + "]");
        return 0;
    }

    public int loadAndPrint2DBarcode(classic_interface p) {
        ByteArrayBlock data = new ByteArrayBlock();
        data.append(p.Get_BarcodeHex());
        print(p, "[" + data.text(Integer.MAX_VALUE) + "]");
        return 0;
    }

    public int reboot(classic_interface p) {
        receipt = null;
        return 0;
    }

    /** A receipt being made. */
    public static class Receipt {
        /** 0 sale, 1 purchase, 2 sale return, 3 purchase return; -1 a correction. */
        public int type;
        public long total;
        public final List<String> lines = new ArrayList<>();
        public final Map<Integer, String> tags = new LinkedHashMap<>();
    }

    /** A document of the fiscal drive. */
    public static class Document {
        public int number;
        public String title;
        public Date date;
        public long total;
        public long fiscalSign;
        public List<String> lines;
    }

    /** Bytes sent as spaced hex ("41 42 43"). */
    private static class ByteArrayBlock {
        private final java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();

        void append(String hex) {
            if (hex == null) return;
            for (String b : hex.trim().split("\\s+")) {
                if (!b.isEmpty()) bytes.write(new BigInteger(b, 16).intValue());
            }
        }

        String text(int length) {
            byte[] all = bytes.toByteArray();
            return new String(all, 0, Math.min(length, all.length), StandardCharsets.UTF_8);
        }
    }
}
