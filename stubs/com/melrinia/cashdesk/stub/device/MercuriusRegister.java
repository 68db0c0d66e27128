// Stand-in for a Mercurius fiscal register on a USB serial line (KktType.INCOTEX with the other models
// but Smart POS, driven by kkt/incotex/IncotexKktDriver2 through MercuriusUsbTransport and
// hardware/mercurius_proto). It reads the protocol's packets (SOF, logical pipe, length, data, CRC-32):
// the startup and status requests get a status packet; a command comes as CMD_SEND (its protobuf
// message) and CMD_END (length and CRC-32 of the message), each acknowledged, and its answer goes back
// as CMD_SEND parts that the host acknowledges, then CMD_END. Commands: session open (cashier number
// and password) and close, shift open and close, receipt open, lines, close and reset, cash in and
// out, X report, text, table parameters and status. It keeps the sessions, the shift (open, number),
// the receipt and fiscal document counters, the open receipt, the cash in the drawer, the closed
// receipts and the printed lines; what the state does not allow is answered with the message's Err
// (code and cp1251 text).
package com.melrinia.cashdesk.stub.device;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.melrinia.cashdesk.hardware.mercurius_proto.GeneralStructures.PrDateTime_T;
import com.melrinia.cashdesk.hardware.mercurius_proto.GeneralStructures.PrDate_T;
import com.melrinia.cashdesk.hardware.mercurius_proto.GeneralStructures.PrError_T;
import com.melrinia.cashdesk.hardware.mercurius_proto.GeneralStructures.PrTime_T;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAnswCashInOutcomeOuterClass.PrAnswCashInOutcome;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAnswCommonOuterClass.PrAnswCommon;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAnswGetStatusKKTOuterClass.PrAnswGetStatusKKT;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAnswGetTableParamKKTOuterClass.PrAnswGetTableParamKKT;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAnswRepCurStatOfSettlOuterClass.PrAnswRepCurStatOfSettl;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAnswSessionOpenOuterClass.PrAnswSessionOpen;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAnswShiftCloseOuterClass.PrAnswShiftClose;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAnswShiftOpenOuterClass.PrAnswShiftOpen;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAnswTicketCloseOuterClass.PrAnswTicketClose;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAnswTicketOpenOuterClass.PrAnswTicketOpen;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAnswTicketOperOuterClass.PrAnswTicketOper;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrCmdCashInOutcomeOuterClass.PrCmdCashInOutcome;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrCmdCommonSessionOuterClass.PrCmdCommonSession;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParam;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrCmdPrintTextStringOuterClass.PrCmdPrintTextString;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrCmdPrintXReportOuterClass.PrCmdPrintXReport;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrCmdSessionOpenOuterClass.PrCmdSessionOpen;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrCmdShiftCloseOuterClass.PrCmdShiftClose;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrCmdShiftOpenOuterClass.PrCmdShiftOpen;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrCmdTicketCloseOuterClass.PrCmdTicketClose;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrCmdTicketOpenOuterClass.PrCmdTicketOpen;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrCmdTicketOperOuterClass.PrCmdTicketOper;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrPaymentsOuterClass.PrPayments;
import com.melrinia.cashdesk.hardware.mercurius_proto.common.Command;
import com.melrinia.cashdesk.hardware.mercurius_proto.common.LogicPipe;
import com.melrinia.cashdesk.hardware.mercurius_proto.common.Packet;
import com.melrinia.cashdesk.hardware.mercurius_proto.common.TypeHeader;
import com.melrinia.cashdesk.hardware.mercurius_proto.exception.KkmError;
import com.melrinia.cashdesk.hardware.mercurius_proto.utils.ByteUtils;
import com.melrinia.cashdesk.hardware.mercurius_proto.utils.HeaderHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Simulates the register's side of the packet exchange so the host's Mercurius driver can be
 * exercised without hardware: serve() reads packets on a daemon thread, exchange() reassembles
 * each command from CMD_SEND and CMD_END, execute() parses the protobuf request and builds the
 * answer, and part() splits that answer into CMD_SEND pieces of at most PART bytes, one more for
 * each host ACK. Shift, receipt, cash and session state is shared by all lines and changed only
 * inside the synchronized exchange(). Unlike a real register, it answers with fixed identity
 * values, computes no tax, keeps no fiscal storage and always reports paper present.
 */
public class MercuriusRegister {

    /** Largest message part in one packet: the packet's length is one byte, the part header ten. */
    private static final int PART = 200;

    /** A receipt: its lines ("name quantity x price = sum"), total and payments, in kopecks. */
    public static class Receipt {
        public int number;
        public int shift;
        /** 1 sale, 2 sale return, 3 purchase, 4 purchase return. */
        public int type;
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
    /** Cashier number to password. */
    private final Map<Integer, String> cashiers = new HashMap<>();
    private final List<String> sessions = new ArrayList<>();
    private int nextSession = 1;

    public volatile boolean shiftOpen;
    public volatile int shiftNumber;
    /** Receipts of the current shift. */
    public volatile int receiptNumber;
    /** Fiscal documents made so far. */
    public volatile int fdNumber;
    /** Cash in the drawer, in kopecks. */
    public volatile long cash;
    /** The receipt being made, null when none is open. */
    public volatile Receipt openReceipt;
    public final List<Receipt> receipts = Collections.synchronizedList(new ArrayList<Receipt>());
    /** Every line printed, in order. */
    public final List<String> printed = Collections.synchronizedList(new ArrayList<String>());

    /** The exchange in progress on one line: the command, its message as received, the answer being sent. */
    private static class Exchange {
        Command command;
        byte[] message;
        byte[] answer;
    }

    public MercuriusRegister(String serialNumber, String inn, String regNumber, String fnNumber) {
        this.serialNumber = serialNumber;
        this.inn = inn;
        this.regNumber = regNumber;
        this.fnNumber = fnNumber;
    }

    /** Enters a cashier with the password that opens a session. */
    public MercuriusRegister cashier(int number, String password) {
        cashiers.put(number, password);
        return this;
    }

    /** Answers on its own thread every packet read from the host until the line closes. */
    public Thread serve(final InputStream fromHost, final OutputStream toHost) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Exchange line = new Exchange();
                    byte[] frame;
                    while ((frame = readPacket(fromHost)) != null) {
                        for (byte[] data : exchange(line, Packet.unpack(frame))) {
                            toHost.write(new Packet(null, LogicPipe.PB_FISK_ANSW_REG, data).pack());
                        }
                        toHost.flush();
                    }
                } catch (IOException ignored) {
                    // the host closed the line
                }
            }
        }, "mercurius-register");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    /** SOF, two bytes, the pipe, the data length (low byte first), the data, its CRC-32; null when the line ends. */
    private static byte[] readPacket(InputStream in) throws IOException {
        int b = in.read();
        while (true) {
            if (b < 0) return null;
            if (b != ByteUtils.SOF[0]) {
                b = in.read();
                continue;
            }
            b = in.read();
            if (b == ByteUtils.SOF[1]) break;
        }
        byte[] header = new byte[8];
        header[0] = ByteUtils.SOF[0];
        header[1] = ByteUtils.SOF[1];
        if (!fill(in, header, 2)) return null;
        int length = (header[6] & 0xFF) | ((header[7] & 0xFF) << 8);
        byte[] frame = Arrays.copyOf(header, 8 + length + 4);
        return fill(in, frame, 8) ? frame : null;
    }

    private static boolean fill(InputStream in, byte[] buffer, int from) throws IOException {
        for (int i = from; i < buffer.length; i++) {
            int next = in.read();
            if (next < 0) return false;
            buffer[i] = (byte) next;
        }
        return true;
    }

    private static byte[] data(TypeHeader type, byte[] rest) {
        return ByteBuffer.allocate(2 + rest.length).putShort((short) type.getCode()).put(rest).array();
    }

    private static byte[] status(KkmError error) {
        return data(TypeHeader.STATUS, new byte[]{(byte) error.getCode(), 0});
    }

    /** The packets that answer one packet of the host (none for its closing ACK_END). */
    synchronized List<byte[]> exchange(Exchange line, Packet packet) throws IOException {
        byte[] data = packet.getData();
        TypeHeader type = packet.getTypeHeader();
        if (type == null) return Collections.singletonList(status(KkmError.ERR_UNKNOWN));
        switch (type) {
            case STARTUP:
            case REQ_STATUS:
                return Collections.singletonList(status(KkmError.ERR_OK));
            case CMD_SEND:
                line.command = Command.fromCode((data[2] & 0xFF) | ((data[3] & 0xFF) << 8));
                line.message = packet.getProtobuf();
                return Collections.singletonList(HeaderHelper.prepareData(line.command, TypeHeader.ACK));
            case CMD_END: {
                ByteBuffer end = ByteBuffer.wrap(data, 4, 8).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                int length = end.getInt();
                byte[] crc = Arrays.copyOfRange(data, 8, 12);
                if (line.command == null || line.message == null || length != line.message.length
                        || !Arrays.equals(crc, ByteUtils.calculateCrc(line.message))) {
                    return Collections.singletonList(status(KkmError.ERR_UNKNOWN));
                }
                line.answer = execute(line.command, line.message);
                line.message = null;
                List<byte[]> packets = new ArrayList<>();
                packets.add(HeaderHelper.prepareData(line.command, TypeHeader.ACK_END));
                packets.add(part(line, 0));
                return packets;
            }
            case ACK: {
                int offset = ByteBuffer.wrap(data, 4, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt() + PART;
                if (line.answer == null) return Collections.singletonList(status(KkmError.ERR_UNKNOWN));
                if (offset < line.answer.length) return Collections.singletonList(part(line, offset));
                line.answer = null;
                return Collections.singletonList(HeaderHelper.prepareData(line.command, TypeHeader.CMD_END));
            }
            default:
                // ACK_END: the host has the whole answer
                return Collections.emptyList();
        }
    }

    /** A part of the answer: CMD_SEND, the command, its offset and length, the bytes. */
    private static byte[] part(Exchange line, int offset) {
        byte[] bytes = Arrays.copyOfRange(line.answer, offset, Math.min(line.answer.length, offset + PART));
        return HeaderHelper.prepareData(line.command, TypeHeader.CMD_SEND, offset, bytes.length, bytes);
    }

    private static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static PrError_T ok() {
        return PrError_T.newBuilder().setCode(0).build();
    }

    private static PrError_T error(Refusal refusal) {
        try {
            return PrError_T.newBuilder().setCode(refusal.code).setMessageBytes(ByteString.copyFrom(refusal.getMessage(), "cp1251")).build();
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(ByteString bytes) {
        try {
            return bytes.toString("cp1251");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void session(String id) {
        if (!sessions.contains(id)) throw new Refusal(2, "Сессия не открыта");
    }

    private void shift(boolean open) {
        if (shiftOpen != open) throw new Refusal(open ? 5 : 4, open ? "Смена закрыта" : "Смена открыта");
    }

    private void receiptOpen(boolean open) {
        if ((openReceipt != null) != open) throw new Refusal(open ? 7 : 6, open ? "Чек не открыт" : "Чек уже открыт");
    }

    private static PrDateTime_T now() {
        Calendar c = Calendar.getInstance();
        return PrDateTime_T.newBuilder()
                .setDate(PrDate_T.newBuilder().setYear(c.get(Calendar.YEAR)).setMonth(c.get(Calendar.MONTH) + 1).setDay(c.get(Calendar.DAY_OF_MONTH)))
                .setTime(PrTime_T.newBuilder().setHour(c.get(Calendar.HOUR_OF_DAY)).setMin(c.get(Calendar.MINUTE)).setSec(c.get(Calendar.SECOND)))
                .build();
    }

    private byte[] execute(Command command, byte[] message) throws InvalidProtocolBufferException {
        MessageLite answer;
        switch (command == null ? Command.CMD_CONNECT : command) {
            case CMD_FR_VT_SESSION_OPEN: {
                PrCmdSessionOpen cmd = PrCmdSessionOpen.parseFrom(message);
                PrAnswSessionOpen.Builder b = PrAnswSessionOpen.newBuilder().setRequestID(cmd.getRequestID());
                if (!cmd.getUserPasswd().equals(cashiers.get(cmd.getUserNum()))) {
                    b.setErr(error(new Refusal(3, "Неверный пароль кассира")));
                } else {
                    String id = "S" + nextSession++;
                    sessions.add(id);
                    b.setErr(ok()).setSessionID(id);
                }
                answer = b.build();
                break;
            }
            case CMD_FR_VT_SESSION_CLOSE: {
                PrCmdCommonSession cmd = PrCmdCommonSession.parseFrom(message);
                PrAnswCommon.Builder b = PrAnswCommon.newBuilder().setRequestID(cmd.getRequestID());
                try {
                    session(cmd.getSessionID());
                    sessions.remove(cmd.getSessionID());
                    b.setErr(ok());
                } catch (Refusal r) {
                    b.setErr(error(r));
                }
                answer = b.build();
                break;
            }
            case CMD_FR_VT_SHIFT_OPEN: {
                PrCmdCommonSessionParam params = PrCmdShiftOpen.parseFrom(message).getQueryParams();
                PrAnswShiftOpen.Builder b = PrAnswShiftOpen.newBuilder().setRequestID(params.getRequestID());
                try {
                    session(params.getSessionID());
                    shift(false);
                    shiftOpen = true;
                    shiftNumber++;
                    receiptNumber = 0;
                    fdNumber++;
                    print("ОТЧЕТ ОБ ОТКРЫТИИ СМЕНЫ " + shiftNumber + "\nКАССИР " + text(params.getUserParam().getCashierNameBytes()));
                    b.setErr(ok());
                } catch (Refusal r) {
                    b.setErr(error(r));
                }
                answer = b.build();
                break;
            }
            case CMD_FR_VT_SHIFT_CLOSE: {
                PrCmdCommonSessionParam params = PrCmdShiftClose.parseFrom(message).getQueryParams();
                PrAnswShiftClose.Builder b = PrAnswShiftClose.newBuilder().setRequestID(params.getRequestID())
                        .setFNError(false).setFNFail(false).setFNOverflow(false).setOFDtimeout(false);
                try {
                    session(params.getSessionID());
                    shift(true);
                    receiptOpen(false);
                    shiftOpen = false;
                    fdNumber++;
                    print("ОТЧЕТ О ЗАКРЫТИИ СМЕНЫ " + shiftNumber + "\nЧЕКОВ ЗА СМЕНУ " + receiptNumber
                            + "\nНАЛИЧНЫХ В КАССЕ " + BigDecimal.valueOf(cash, 2)
                            + "\nКАССИР " + text(params.getUserParam().getCashierNameBytes()));
                    b.setErr(ok()).setShiftState(0).setShiftNumber(shiftNumber).setShiftDocNum(fdNumber)
                            .setShiftDateTime(now()).setNumberOfChecks(receiptNumber).setCashBalance(cash);
                } catch (Refusal r) {
                    b.setErr(error(r));
                }
                answer = b.build();
                break;
            }
            case CMD_FR_VT_TICKET_OPEN: {
                PrCmdTicketOpen cmd = PrCmdTicketOpen.parseFrom(message);
                PrCmdCommonSessionParam params = cmd.getQueryParams();
                PrAnswTicketOpen.Builder b = PrAnswTicketOpen.newBuilder().setRequestID(params.getRequestID());
                try {
                    session(params.getSessionID());
                    shift(true);
                    receiptOpen(false);
                    if (cmd.getPaymentType() < 1 || cmd.getPaymentType() > 4) throw new Refusal(8, "Неверный признак расчета");
                    Receipt receipt = new Receipt();
                    receipt.type = cmd.getPaymentType();
                    receipt.cashier = text(params.getUserParam().getCashierNameBytes());
                    receipt.number = receiptNumber + 1;
                    receipt.shift = shiftNumber;
                    openReceipt = receipt;
                    b.setErr(ok()).setCheckNumber(receipt.number).setShiftNumber(shiftNumber);
                } catch (Refusal r) {
                    b.setErr(error(r));
                }
                answer = b.build();
                break;
            }
            case CMD_FR_VT_TICKET_OPER: {
                PrCmdTicketOper cmd = PrCmdTicketOper.parseFrom(message);
                // The tax sum is always 0 here, whatever the line's tax rate; a real register
                // computes the tax of each line.
                PrAnswTicketOper.Builder b = PrAnswTicketOper.newBuilder().setRequestID(cmd.getRequestID())
                        .setCheckNumber(receiptNumber + 1).setSessionNumber(shiftNumber).setTaxSum(0);
                try {
                    session(cmd.getSessionID());
                    receiptOpen(true);
                    BigDecimal quantity = BigDecimal.valueOf(cmd.getCount(), 3);
                    long sum = cmd.getSumWithDiscount();
                    if (sum != BigDecimal.valueOf(cmd.getPrice()).multiply(quantity).setScale(0, BigDecimal.ROUND_HALF_UP).longValue()) {
                        throw new Refusal(9, "Неверная сумма позиции");
                    }
                    openReceipt.lines.add(text(cmd.getNameBytes()) + " " + quantity.stripTrailingZeros().toPlainString() + " x "
                            + BigDecimal.valueOf(cmd.getPrice(), 2) + " = " + BigDecimal.valueOf(sum, 2));
                    openReceipt.total += sum;
                    b.setErr(ok()).setGoodsNum(openReceipt.lines.size()).setGoodsSum(sum).setCheckSum(openReceipt.total);
                } catch (Refusal r) {
                    b.setErr(error(r)).setGoodsNum(0).setGoodsSum(0).setCheckSum(0);
                }
                answer = b.build();
                break;
            }
            case CMD_FR_VT_TICKET_CLOSE: {
                PrCmdTicketClose cmd = PrCmdTicketClose.parseFrom(message);
                PrAnswTicketClose.Builder b = PrAnswTicketClose.newBuilder().setRequestID(cmd.getRequestID());
                try {
                    session(cmd.getSessionID());
                    receiptOpen(true);
                    closeReceipt(cmd.getPayments());
                    // The fiscal sign is only fdNumber plus a fixed offset, so it is predictable,
                    // unlike a real register, whose fiscal storage computes it cryptographically
                    // over the document. The document time comes from the host's clock through
                    // now().
                    b.setErr(ok()).setCheckNumber(receiptNumber).setShiftNumber(shiftNumber).setFiscalDocNum(fdNumber)
                            .setFiscalSign(1000000000L + fdNumber).setFDocDataTime(now());
                } catch (Refusal r) {
                    b.setErr(error(r));
                }
                answer = b.build();
                break;
            }
            case CMD_FR_VT_TICKET_RESET: {
                PrCmdCommonSessionParam params = PrCmdCommonSessionParam.parseFrom(message);
                PrAnswCommon.Builder b = PrAnswCommon.newBuilder().setRequestID(params.getRequestID());
                try {
                    session(params.getSessionID());
                    receiptOpen(true);
                    openReceipt = null;
                    b.setErr(ok());
                } catch (Refusal r) {
                    b.setErr(error(r));
                }
                answer = b.build();
                break;
            }
            case CMD_FR_VT_CASH_IN_OUTCOME: {
                PrCmdCashInOutcome cmd = PrCmdCashInOutcome.parseFrom(message);
                PrCmdCommonSessionParam params = cmd.getQueryParams();
                PrAnswCashInOutcome.Builder b = PrAnswCashInOutcome.newBuilder().setRequestID(params.getRequestID());
                try {
                    session(params.getSessionID());
                    shift(true);
                    receiptOpen(false);
                    boolean in = cmd.getOperType() == 0;
                    if (!in && cmd.getAmount() > cash) throw new Refusal(10, "Недостаточно наличных в кассе");
                    cash += in ? cmd.getAmount() : -cmd.getAmount();
                    fdNumber++;
                    print((in ? "ВНЕСЕНИЕ " : "ВЫПЛАТА ") + BigDecimal.valueOf(cmd.getAmount(), 2)
                            + "\nКАССИР " + text(params.getUserParam().getCashierNameBytes()));
                    b.setErr(ok());
                } catch (Refusal r) {
                    b.setErr(error(r));
                }
                answer = b.build();
                break;
            }
            case CMD_FR_VT_X_REPORT: {
                PrCmdCommonSession params = PrCmdPrintXReport.parseFrom(message).getQueryParams();
                PrAnswRepCurStatOfSettl.Builder b = PrAnswRepCurStatOfSettl.newBuilder().setRequestID(params.getRequestID());
                try {
                    session(params.getSessionID());
                    shift(true);
                    print("X-ОТЧЕТ СМЕНА " + shiftNumber + "\nЧЕКОВ " + receiptNumber + "\nНАЛИЧНЫХ В КАССЕ " + BigDecimal.valueOf(cash, 2));
                    b.setErr(ok());
                } catch (Refusal r) {
                    b.setErr(error(r));
                }
                answer = b.build();
                break;
            }
            case CMD_FR_VT_PRINT_TEXT_STRING: {
                PrCmdPrintTextString cmd = PrCmdPrintTextString.parseFrom(message);
                PrAnswCommon.Builder b = PrAnswCommon.newBuilder().setRequestID(cmd.getQueryParams().getRequestID());
                try {
                    session(cmd.getQueryParams().getSessionID());
                    print(text(cmd.getTextBytes()));
                    b.setErr(ok());
                } catch (Refusal r) {
                    b.setErr(error(r));
                }
                answer = b.build();
                break;
            }
            case CMD_FR_VT_GET_PARAM_KKT: {
                PrCmdCommonSessionParam params = PrCmdCommonSessionParam.parseFrom(message);
                // Model, firmware version and the maximum sums and quantities are fixed values,
                // and both dates are the host's current time, rather than what a real device
                // reports about itself. These fields are set before the session check, so a
                // request with an unknown session still gets them, only with an error and without
                // INN, registration number and document number.
                PrAnswGetTableParamKKT.Builder b = PrAnswGetTableParamKKT.newBuilder().setRequestID(params.getRequestID())
                        .setKKTSerialNumber(serialNumber).setModel("Меркурий").setFirmwareVersion("1.0").setFirmwareDate(now())
                        .setKKTDate(now()).setFNSerialNumber(fnNumber).setCpl("32").setMaxGoodsSum(99999999L)
                        .setMaxCheckSum(99999999L).setMaxGoodsQty(999999L).setFiscal(true);
                try {
                    session(params.getSessionID());
                    b.setErr(ok()).setOrganizationINN(inn).setKKTNumber(regNumber).setDocumentNumber(fdNumber);
                } catch (Refusal r) {
                    b.setErr(error(r));
                }
                answer = b.build();
                break;
            }
            case CMD_FR_VT_GET_STATUS_KKT: {
                PrCmdCommonSessionParam params = PrCmdCommonSessionParam.parseFrom(message);
                // The fiscal storage status is always 3, and further down paper is always reported
                // present, where a real register reads its printer's sensor. The date, storage
                // number and open-receipt fields are filled even when the session check below
                // fails.
                PrAnswGetStatusKKT.Builder b = PrAnswGetStatusKKT.newBuilder().setRequestID(params.getRequestID())
                        .setKKTDate(now()).setFNSerialNumber(fnNumber).setFNStatus(3)
                        .setCheckIsOpen(openReceipt != null).setCheckGoodsQty(openReceipt != null ? openReceipt.lines.size() : 0);
                try {
                    session(params.getSessionID());
                    // shift states: 0 closed, 2 open
                    b.setErr(ok()).setShiftState(shiftOpen ? 2 : 0).setShiftNumber(shiftNumber).setCheckLastNum(receiptNumber)
                            .setLastDocNum(fdNumber).setCashBalance(cash).setPaperPresence(true);
                } catch (Refusal r) {
                    b.setErr(error(r));
                }
                answer = b.build();
                break;
            }
            default:
                answer = PrAnswCommon.newBuilder().setRequestID(0).setErr(error(new Refusal(1, "Неизвестная команда"))).build();
        }
        return answer.toByteArray();
    }

    /** Closes the open receipt: the payments cover its total, change comes out of the cash paid. */
    private void closeReceipt(PrPayments payments) {
        Receipt receipt = openReceipt;
        if (receipt.lines.isEmpty()) throw new Refusal(11, "В чеке нет позиций");
        long paid = payments.getCash() + payments.getElectronicPayment() + payments.getAdvancePayment()
                + payments.getCredit() + payments.getCashProvision();
        long change = paid - receipt.total;
        if (change < 0) throw new Refusal(12, "Сумма оплаты меньше суммы чека");
        if (change > payments.getCash()) throw new Refusal(13, "Сдача больше суммы наличными");
        boolean cashIn = receipt.type == 1 || receipt.type == 4;
        long drawer = cash + (cashIn ? 1 : -1) * (payments.getCash() - change);
        if (drawer < 0) throw new Refusal(10, "Недостаточно наличных в кассе");
        cash = drawer;
        receipt.cash = payments.getCash();
        receipt.electronic = payments.getElectronicPayment();
        receiptNumber++;
        fdNumber++;
        receipts.add(receipt);
        openReceipt = null;
        StringBuilder text = new StringBuilder("КАССОВЫЙ ЧЕК " + receipt.number);
        for (String line : receipt.lines) text.append('\n').append(line);
        text.append("\nИТОГ ").append(BigDecimal.valueOf(receipt.total, 2));
        if (receipt.cash > 0) text.append("\nНАЛИЧНЫМИ ").append(BigDecimal.valueOf(receipt.cash, 2));
        if (receipt.electronic > 0) text.append("\nБЕЗНАЛИЧНЫМИ ").append(BigDecimal.valueOf(receipt.electronic, 2));
        if (change > 0) text.append("\nСДАЧА ").append(BigDecimal.valueOf(change, 2));
        text.append("\nКАССИР ").append(receipt.cashier);
        print(text.toString());
    }

    private void print(String text) {
        for (String line : text.split("\n")) {
            printed.add(line);
        }
    }
}
