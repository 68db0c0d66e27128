// Stand-in for a KktType.DREAMKAS register (a Vikiprint fiscal printer) on a USB serial line, driven by
// kkt/dreamkas/DreamkasKkt over hardware/HardwareSession and hardware/vikiprint/VikiprintConnection. On
// the line it is the dial-in client of a direct cable link: it greets with "CLIENT" until the host
// answers "CLIENTSERVER", then speaks PPP in HDLC-like frames (FrameCodec): LCP and IPCP configuration
// (it takes the address the host's NAK names), IP with TCP, where it accepts the host's connection and
// answers its keep-alives and FIN, and an LCP terminate ends the line. Inside TCP it answers ENQ with
// ACK and each STX frame (access code, packet id, command) with STX, packet id, command, a two-digit
// error code and FS-ended fields, ETX and the XOR checksum; a frame with another access code gets no
// answer. It keeps in memory the shift (open or closed, number), the document, receipt and fiscal
// document numbers, the cash, the open document (positions, payments, total), the tables written and
// every printed line, and refuses with the protocol's error codes what the state does not allow: 01
// for a document, X report or shift change the shift or an open document rule out, 03 for a bad
// parameter or a cash-out above the cash, 02 for a command or request it does not serve (no OFD here:
// the fiscal drive's exchange commands beyond its number are not served).
package com.melrinia.cashdesk.stub.device;

import com.melrinia.cashdesk.hardware.FrameCodec;
import com.melrinia.cashdesk.hardware.Packet2;
import com.melrinia.cashdesk.hardware.Protocol;
import com.melrinia.cashdesk.hardware.ipcp.IpcpCode;
import com.melrinia.cashdesk.hardware.ipcp.IpcpConfOption;
import com.melrinia.cashdesk.hardware.ipcp.IpcpConfigOption;
import com.melrinia.cashdesk.hardware.ipcp.IpcpConfigureMessage;
import com.melrinia.cashdesk.hardware.lcp.LcpCode;
import com.melrinia.cashdesk.hardware.lcp.LcpConfigOption;
import com.melrinia.cashdesk.hardware.lcp.LcpConfigureMessage;
import com.melrinia.cashdesk.hardware.lcp.LcpMessage;
import com.melrinia.cashdesk.hardware.lcp.LcpMessageParser;
import com.melrinia.cashdesk.hardware.lcp.LcpTerminateMessage;
import com.melrinia.cashdesk.hardware.packet.Ipv4Header;
import com.melrinia.cashdesk.hardware.packet.TcpHeader;
import com.melrinia.cashdesk.hardware.vikiprint.codec.ProtocolCodec;
import com.melrinia.cashdesk.hardware.vikiprint.common.Command;
import com.melrinia.cashdesk.hardware.vikiprint.common.DocumentType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * Keeps the register's state behind the object's lock. handle and execute run inside synchronized,
 * and so do the state getters, so a test reads a consistent shift and cash while a line is being
 * served. Each line's Link rebuilds PPP frames byte by byte and passes the TCP payload to answer,
 * which cuts the stream into requests for handle. close settles the payments into cash, moves the
 * counters on and keeps the document as lastClosed, which RECEIPT_DATA still reports after the
 * close.
 */
public class VikiprintRegister {

    private static final byte STX = 2, ETX = 3, ENQ = 5, ACK = 6, FS = 28;
    private static final Charset CP866 = Charset.forName("cp866");
    // the two-digit error codes of the protocol (hardware/afp/exception/ErrorCode)
    private static final String NONE = "00", WRONG_STATUS = "01", WRONG_FUNCTION = "02", WRONG_FORMAT = "03", CHECKSUM = "07";

    private final String accessCode;
    private final String factoryNumber = "0491000012345";
    private final String registrationNumber = "0000000001012345";
    private final String inn = "7700000000";
    private final int modelCode = 3;
    private final String fnNumber = "9960440300054321";

    private boolean started;
    private boolean shiftOpen;
    private int shiftNumber;
    private int shiftReceipts;
    private int documentNumber;
    private int fiscalDocumentNumber;
    private int operationCounter;
    private BigDecimal cash = BigDecimal.ZERO;
    private Document open;
    private Document lastClosed;
    private final Map<String, String> tables = new HashMap<>();
    /** Every printed line, in order. */
    public final List<String> printed = Collections.synchronizedList(new ArrayList<String>());

    public VikiprintRegister(String accessCode) {
        this.accessCode = accessCode;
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

    /** Host side of a line: where the register's bytes go. */
    public interface Line {
        void toHost(byte[] data);
    }

    /**
     * Serves a line on its own thread until the host ends the link. All bytes to the host leave
     * from this one thread, which lives as long as the line.
     */
    public Thread serve(final InputStream fromHost, final Line line) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                new Link(line).run(fromHost);
            }
        }, "vikiprint-register");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private static class Document {
        final DocumentType type;
        final List<String> lines = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO, paid = BigDecimal.ZERO, paidInCash = BigDecimal.ZERO;
        int number, receiptNumber, fiscalNumber;
        String fiscalSign = "";

        Document(DocumentType type) {
            this.type = type;
        }

        boolean isReceipt() {
            return type == DocumentType.SALE || type == DocumentType.SALE_RETURN
                    || type == DocumentType.PURCHASE || type == DocumentType.PURCHASE_RETURN;
        }
    }

    /** The PPP link, the TCP connection and the protocol stream of one line. */
    private class Link {
        private final Line line;
        private final ByteArrayOutputStream greeting = new ByteArrayOutputStream();
        private final ByteArrayOutputStream frame = new ByteArrayOutputStream();
        private final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        private boolean greeted, inFrame, terminated, ipcpStarted;
        private int lcpId = 1, ipcpId = 1, ipId = 1;
        private int sndNxt, rcvNxt;

        Link(Line line) {
            this.line = line;
        }

        void run(InputStream fromHost) {
            long lastGreeting = 0;
            try {
                while (!terminated) {
                    if (fromHost.available() > 0) {
                        byte[] block = new byte[fromHost.available()];
                        int n = fromHost.read(block);
                        for (int i = 0; i < n; i++) receive(block[i]);
                    } else if (!greeted && System.currentTimeMillis() - lastGreeting > 500) {
                        lastGreeting = System.currentTimeMillis();
                        try {
                            line.toHost(FrameCodec.CLIENT_BYTES);
                        } catch (IllegalStateException notReadingYet) {
                            // the host has not started reading the line: greet again later
                        }
                    } else {
                        Thread.sleep(5);
                    }
                }
            } catch (IOException | InterruptedException ended) {
                // the line is gone
            }
        }

        private void receive(byte b) {
            if (!greeted) {
                greeting.write(b);
                if (new String(greeting.toByteArray(), CP866).contains(new String(FrameCodec.CLIENT_SERVER_BYTES, CP866))) {
                    greeted = true;
                    List<LcpConfigOption> options = new ArrayList<>();
                    options.add(LcpConfigOption.read(new ByteArrayInputStream(new byte[]{2, 6, 0, 0, 0, 0})));          // ACCM
                    options.add(LcpConfigOption.read(new ByteArrayInputStream(new byte[]{5, 6, 0x1F, 0x2E, 0x3D, 0x4C}))); // magic number
                    send(new LcpConfigureMessage(LcpCode.CONFIGURE_REQUEST, lcpId++, options).toBytes());
                }
                return;
            }
            if (b != 0x7E) {
                if (inFrame) frame.write(b);
                return;
            }
            if (inFrame && frame.size() > 0) {
                ByteArrayOutputStream whole = new ByteArrayOutputStream();
                whole.write(0x7E);
                whole.write(frame.toByteArray(), 0, frame.size());
                whole.write(0x7E);
                frame.reset();
                try {
                    onPacket(FrameCodec.unframe(whole.toByteArray()));
                } catch (RuntimeException badFrame) {
                    // a frame with a wrong FCS, or bytes between frames, is dropped
                }
            }
            inFrame = true;
        }

        private void send(byte[] packet) {
            line.toHost(new Packet2(packet).encode());
        }

        private void onPacket(byte[] data) {
            Protocol protocol = new Packet2(data).getProtocol();
            if (protocol == Protocol.LCP) {
                LcpMessage lcp = LcpMessageParser.parse(data);
                if (lcp.getCode() == LcpCode.CONFIGURE_REQUEST) {
                    LcpConfigureMessage request = (LcpConfigureMessage) lcp;
                    send(new LcpConfigureMessage(LcpCode.CONFIGURE_ACK, request.getId(), request.getOptions()).toBytes());
                    if (!ipcpStarted) {
                        ipcpStarted = true;
                        requestAddress(new byte[4]);
                    }
                } else if (lcp.getCode() == LcpCode.TERMINATE_REQUEST) {
                    LcpTerminateMessage ack = new LcpTerminateMessage();
                    ack.setCode(LcpCode.TERMINATE_ACK);
                    send(ack.toBytes());
                    terminated = true;
                }
            } else if (protocol == Protocol.IPCP) {
                IpcpConfigureMessage ipcp = new IpcpConfigureMessage(data);
                if (ipcp.getCode() == IpcpCode.CONFIGURE_REQUEST) {
                    send(new IpcpConfigureMessage(IpcpCode.CONFIGURE_ACK, ipcp.getId(), ipcp.getOptions()).toBytes());
                } else if (ipcp.getCode() == IpcpCode.CONFIGURE_NAK) {
                    for (IpcpConfigOption option : ipcp.getOptions())
                        if (option.getOption() == IpcpConfOption.IP) requestAddress(option.getData());
                }
            } else if (protocol == Protocol.IP) {
                // the header compressed to the protocol byte alone is read as the full one
                byte[] full = data;
                if ((data[0] & 0xFF) != 0xFF) {
                    full = new byte[data.length + 3];
                    full[0] = (byte) 0xFF;
                    full[1] = 3;
                    System.arraycopy(data, 0, full, 3, data.length);
                }
                onSegment(new com.melrinia.cashdesk.hardware.packet.Packet2().parse(full));
            }
        }

        private void requestAddress(byte[] address) {
            List<IpcpConfigOption> options = new ArrayList<>();
            options.add(new IpcpConfigOption(IpcpConfOption.IP, address));
            send(new IpcpConfigureMessage(IpcpCode.CONFIGURE_REQUEST, ipcpId++, options).toBytes());
        }

        private void onSegment(com.melrinia.cashdesk.hardware.packet.Packet2 packet) {
            TcpHeader in = packet.getTcpHeader();
            byte[] data = in.getData();
            if (in.isSyn()) {
                rcvNxt = in.getSeq() + 1;
                sndNxt = 1000;
                stream.reset();
                reply(packet, new TcpHeader().setSyn(true), new byte[0]);
                sndNxt++;
            } else if (data.length > 0) {
                if (in.getSeq() == rcvNxt) {
                    rcvNxt += data.length;
                    stream.write(data, 0, data.length);
                    if (!answer(packet)) reply(packet, new TcpHeader(), new byte[0]);
                } else {
                    reply(packet, new TcpHeader(), new byte[0]);
                }
            } else if (in.isFin()) {
                rcvNxt = in.getSeq() + 1;
                reply(packet, new TcpHeader().setFin(true), new byte[0]);
                sndNxt++;
            } else if (in.getSeq() == rcvNxt - 1) {
                reply(packet, new TcpHeader(), new byte[0]);   // keep-alive
            }
        }

        private void reply(com.melrinia.cashdesk.hardware.packet.Packet2 to, TcpHeader header, byte[] data) {
            Ipv4Header ip = new Ipv4Header().setSrcAddress(to.getIpHeader().getDstAddress())
                    .setDstAddress(to.getIpHeader().getSrcAddress()).setId(ipId++);
            header.setSrcPort(to.getTcpHeader().getDstPort()).setDstPort(to.getTcpHeader().getSrcPort())
                    .setSeq(sndNxt).setAck(rcvNxt).setAckFlag(true).setWindow(8192).setData(data);
            byte[] ipPacket = new com.melrinia.cashdesk.hardware.packet.Packet2().setIpHeader(ip).setTcpHeader(header).toBytes();
            byte[] framed = new byte[ipPacket.length + 3];
            framed[0] = (byte) 0xFF;
            framed[1] = 3;
            System.arraycopy(ipPacket, 0, framed, 3, ipPacket.length);
            send(framed);
            sndNxt += data.length;
        }

        /** Answers every whole request in the stream, each in a segment of its own; false when none was answered. */
        private boolean answer(com.melrinia.cashdesk.hardware.packet.Packet2 to) {
            boolean answered = false;
            byte[] bytes = stream.toByteArray();
            int pos = 0;
            while (pos < bytes.length) {
                if (bytes[pos] == ENQ) {
                    reply(to, new TcpHeader(), new byte[]{ACK});
                    answered = true;
                    pos++;
                } else if (bytes[pos] == STX) {
                    int etx = pos;
                    while (etx < bytes.length && bytes[etx] != ETX) etx++;
                    if (etx + 2 >= bytes.length) break;
                    byte[] answer = handle(Arrays.copyOfRange(bytes, pos, etx + 3));
                    if (answer != null) {
                        reply(to, new TcpHeader(), answer);
                        answered = true;
                    }
                    pos = etx + 3;
                } else {
                    pos++;
                }
            }
            stream.reset();
            stream.write(bytes, pos, bytes.length - pos);
            return answered;
        }
    }

    /** The answer to one request frame, or null when it is not for this register. */
    private synchronized byte[] handle(byte[] request) {
        // STX, access code, packet id, two-character command, fields, ETX, checksum
        int idAt = 1 + accessCode.length();
        if (request.length < idAt + 6 || !accessCode.equals(new String(request, 1, accessCode.length(), CP866))) return null;
        byte packetId = request[idAt];
        byte[] command = Arrays.copyOfRange(request, idAt + 1, idAt + 3);
        int etx = request.length - 3;
        if (!Arrays.equals(ProtocolCodec.xorChecksum(Arrays.copyOf(request, etx + 1)), Arrays.copyOfRange(request, etx + 1, etx + 3)))
            return frame(packetId, command, CHECKSUM);
        String[] fields = new String(request, idAt + 3, etx - idAt - 3, CP866).split("\u001C", -1);
        try {
            for (Command c : Command.values())
                if (Arrays.equals(c.code, command)) return execute(packetId, c, fields);
            return frame(packetId, command, WRONG_FUNCTION);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            return frame(packetId, command, WRONG_FORMAT);
        }
    }

    private byte[] execute(byte id, Command command, String[] f) {
        byte[] c = command.code;
        switch (command) {
            case STATE:
                int flags = (started ? 0 : 1) | (shiftOpen ? 4 : 0);
                return frame(id, c, NONE, "0", String.valueOf(flags), String.valueOf(open == null ? 0 : open.type.getMask()));
            case SHIFT_COUNTER:
                if (f[0].equals("1")) return frame(id, c, NONE, f[0], String.valueOf(shiftNumber));
                if (f[0].equals("2")) return frame(id, c, NONE, f[0], String.valueOf(shiftReceipts + 1));
                return frame(id, c, WRONG_FORMAT);
            case KKT_INFO:
                String value = f[0].equals("1") ? factoryNumber : f[0].equals("3") ? inn : f[0].equals("4") ? registrationNumber
                        : f[0].equals("21") ? String.valueOf(modelCode) : null;
                return value == null ? frame(id, c, WRONG_FORMAT) : frame(id, c, NONE, f[0], value);
            case RECEIPT_DATA:
                // the document open, else the last one closed
                Document d = open != null ? open : lastClosed;
                if (!f[0].equals("2") || d == null) return frame(id, c, WRONG_FORMAT);
                return frame(id, c, NONE, f[0], String.valueOf(d.type.getMask()), String.valueOf(operationCounter),
                        String.valueOf(d.receiptNumber), String.valueOf(d.number), d.total.toPlainString(), "0", "0",
                        d.fiscalSign, String.valueOf(d.fiscalNumber));
            case START:
                started = true;
                return frame(id, c, NONE);
            case READ_TABLE:
                String cell = tables.get(Integer.parseInt(f[0]) + "," + Integer.parseInt(f[1]));
                return frame(id, c, NONE, cell == null ? "" : cell);
            case WRITE_TABLE:
                tables.put(Integer.parseInt(f[0]) + "," + Integer.parseInt(f[1]), f[2]);
                return frame(id, c, NONE);
            case X_REPORT:
                if (!shiftOpen || open != null) return frame(id, c, WRONG_STATUS);
                documentNumber++;
                printed.add("X-ОТЧЕТ СМЕНА " + shiftNumber + " НАЛИЧНЫХ " + money(cash));
                return frame(id, c, NONE);
            case SHIFT_OPEN:
                if (shiftOpen || open != null) return frame(id, c, WRONG_STATUS);
                shiftOpen = true;
                shiftNumber++;
                shiftReceipts = 0;
                documentNumber++;
                fiscalDocumentNumber++;
                printed.add("ОТКРЫТИЕ СМЕНЫ " + shiftNumber + " " + f[0]);
                return frame(id, c, NONE);
            case SHIFT_CLOSE:
                if (!shiftOpen || open != null) return frame(id, c, WRONG_STATUS);
                shiftOpen = false;
                documentNumber++;
                fiscalDocumentNumber++;
                printed.add("ЗАКРЫТИЕ СМЕНЫ " + shiftNumber + " ЧЕКОВ " + shiftReceipts + " НАЛИЧНЫХ " + money(cash));
                return frame(id, c, NONE);
            case OPEN_DOCUMENT:
                DocumentType type = null;
                for (DocumentType t : DocumentType.values())
                    if (t.getMask() == (Integer.parseInt(f[0]) & 0x0F)) type = t;
                if (type == null) return frame(id, c, WRONG_FORMAT);
                if (open != null || (type != DocumentType.SERVICE && !shiftOpen)) return frame(id, c, WRONG_STATUS);
                open = new Document(type);
                open.number = documentNumber + 1;
                open.receiptNumber = open.isReceipt() ? shiftReceipts + 1 : shiftReceipts;
                open.fiscalNumber = open.isReceipt() ? fiscalDocumentNumber + 1 : fiscalDocumentNumber;
                return frame(id, c, NONE);
            case PRINT_TEXT:
                if (open == null) return frame(id, c, WRONG_STATUS);
                open.lines.add(f[0]);
                return frame(id, c, NONE);
            case ADD_NOMENCLATURE:
                if (open == null || !open.isReceipt()) return frame(id, c, WRONG_STATUS);
                BigDecimal quantity = new BigDecimal(f[2]), price = new BigDecimal(f[3]);
                BigDecimal sum = quantity.multiply(price).setScale(2, RoundingMode.HALF_UP);
                open.total = open.total.add(sum);
                open.lines.add(f[0] + " " + quantity.stripTrailingZeros().toPlainString() + " x " + money(price) + " = " + money(sum));
                return frame(id, c, NONE);
            case PAYMENT:
                if (open == null || !open.isReceipt()) return frame(id, c, WRONG_STATUS);
                BigDecimal amount = new BigDecimal(f[1]);
                open.paid = open.paid.add(amount);
                if (f[0].equals("0")) open.paidInCash = open.paidInCash.add(amount);
                open.lines.add(f[2].toUpperCase() + " " + money(amount));
                return frame(id, c, NONE);
            case ENTRY_PAY_CASH:
                if (open == null || (open.type != DocumentType.ENTRY_CASH && open.type != DocumentType.PAY_CASH))
                    return frame(id, c, WRONG_STATUS);
                BigDecimal moved = new BigDecimal(f[1]);
                if (open.type == DocumentType.PAY_CASH && open.total.add(moved).compareTo(cash) > 0) return frame(id, c, WRONG_FORMAT);
                open.total = open.total.add(moved);
                open.lines.add((open.type == DocumentType.ENTRY_CASH ? "ВНЕСЕНИЕ " : "ВЫПЛАТА ") + money(moved));
                return frame(id, c, NONE);
            case CLOSE_DOCUMENT:
                return close(id, c);
            case DISCARD_RECEIPT:
                if (open == null) return frame(id, c, WRONG_STATUS);
                printed.add("ДОКУМЕНТ АННУЛИРОВАН");
                open = null;
                return frame(id, c, NONE);
            case READ_FN:
                if (f[0].equals("1")) return frame(id, c, NONE, f[0], fnNumber);
                return frame(id, c, WRONG_FUNCTION);
            default:
                return frame(id, c, WRONG_FUNCTION);
        }
    }

    private byte[] close(byte id, byte[] c) {
        if (open == null) return frame(id, c, WRONG_STATUS);
        BigDecimal cashAfter = cash;
        if (open.isReceipt()) {
            BigDecimal change = open.paid.subtract(open.total);
            if (change.signum() < 0 || change.compareTo(open.paidInCash) > 0) return frame(id, c, WRONG_STATUS);
            BigDecimal cashMoved = open.paidInCash.subtract(change);
            boolean in = open.type == DocumentType.SALE || open.type == DocumentType.PURCHASE_RETURN;
            cashAfter = in ? cash.add(cashMoved) : cash.subtract(cashMoved);
            if (cashAfter.signum() < 0) return frame(id, c, WRONG_FORMAT);
            open.lines.add("ИТОГ " + money(open.total) + (change.signum() > 0 ? " СДАЧА " + money(change) : ""));
            shiftReceipts++;
            fiscalDocumentNumber++;
            // The fiscal sign is a CRC32 of the drive number, the fiscal document number, the
            // total and the shift number. On a real register the fiscal drive computes the sign
            // with its own key, so a sign made here does not match what real hardware would print
            // for the same receipt.
            CRC32 sign = new CRC32();
            sign.update((fnNumber + "/" + fiscalDocumentNumber + "/" + open.total + "/" + shiftNumber).getBytes(CP866));
            open.fiscalSign = String.valueOf(sign.getValue());
        } else if (open.type == DocumentType.ENTRY_CASH) {
            cashAfter = cash.add(open.total);
        } else if (open.type == DocumentType.PAY_CASH) {
            cashAfter = cash.subtract(open.total);
        }
        cash = cashAfter;
        documentNumber++;
        operationCounter++;
        printed.addAll(open.lines);
        lastClosed = open;
        open = null;
        return frame(id, c, NONE, String.valueOf(lastClosed.fiscalNumber), String.valueOf(operationCounter), lastClosed.fiscalSign);
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static byte[] frame(byte packetId, byte[] command, String error, String... fields) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(STX);
        out.write(packetId);
        out.write(command, 0, 2);
        out.write(error.getBytes(CP866), 0, 2);
        for (String field : fields) {
            byte[] bytes = field.getBytes(CP866);
            out.write(bytes, 0, bytes.length);
            out.write(FS);
        }
        out.write(ETX);
        byte[] checksum = ProtocolCodec.xorChecksum(out.toByteArray());
        out.write(checksum, 0, checksum.length);
        return out.toByteArray();
    }
}
