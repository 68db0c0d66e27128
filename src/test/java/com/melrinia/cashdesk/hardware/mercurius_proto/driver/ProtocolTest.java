/*
 * Exercises Protocol and DeviceDriver end to end against a scripted device written as a DataSender
 * lambda. Each frame the driver sends is recorded and parsed, and the lambda pushes reply packets
 * byte by byte into the queue the driver reads. The device answers startup and status requests
 * with a status packet. It answers each CMD_SEND with an ACK, answers CMD_END with ACK_END
 * followed by the answer as a CMD_SEND chunk, and sends CMD_END once the driver ACKs that chunk.
 * Each test opens a session first, so requests holds the session open at index 0 and the command
 * under test at index 1. commandAnswer sets the protobuf the next command receives.
 */
package com.melrinia.cashdesk.hardware.mercurius_proto.driver;

import com.google.protobuf.ByteString;
import com.melrinia.cashdesk.hardware.mercurius_proto.GeneralStructures;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAnswCommonOuterClass.PrAnswCommon;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAnswGetLineLengthOuterClass.PrAnswGetLineLength;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAnswGetTableParamKKTOuterClass.PrAnswGetTableParamKKT;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAnswSessionOpenOuterClass.PrAnswSessionOpen;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrCmdPrintTextStringOuterClass.PrCmdPrintTextString;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrCmdSessionOpenOuterClass.PrCmdSessionOpen;
import com.melrinia.cashdesk.hardware.mercurius_proto.common.Command;
import com.melrinia.cashdesk.hardware.mercurius_proto.common.LogicPipe;
import com.melrinia.cashdesk.hardware.mercurius_proto.common.Packet;
import com.melrinia.cashdesk.hardware.mercurius_proto.common.TypeHeader;
import com.melrinia.cashdesk.hardware.mercurius_proto.exception.KkmException;
import com.melrinia.cashdesk.hardware.mercurius_proto.utils.ByteUtils;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.zip.CRC32;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class ProtocolTest {
    /**
     * Bytes are queued one at a time, so the driver sees each reply as a serial stream.
     */
    private final BlockingQueue<Byte> input = new LinkedBlockingQueue<>();
    /**
     * sent keeps whole frames, and requests keeps the protobuf payload of each CMD_SEND frame.
     */
    private final List<byte[]> sent = new ArrayList<>();
    private final List<byte[]> requests = new ArrayList<>();
    /**
     * Returned for every command except session open; tests set it after openProtocol and before
     * the command.
     */
    private byte[] commandAnswer;
    /**
     * When true, an OK status packet arrives before each ACK; tests set it after opening, so the
     * session open is not affected.
     */
    private boolean statusBeforeAck;

    private static byte[] data(TypeHeader type, byte... rest) {
        // The packet data is the type code as two big-endian bytes (ByteBuffer's default order)
        // followed by the payload, so STATUS with (0, 0) makes 4 bytes.
        return ByteBuffer.allocate(2 + rest.length).putShort((short) type.getCode()).put(rest).array();
    }

    private void answer(byte[] data) {
        try {
            // pack's checked exception is rethrown unchecked, so the DataSender lambda can call
            // answer.
            for (byte b : new Packet(null, LogicPipe.PB_FISK_ANSW_REG, data).pack()) {
                input.add(b);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The device: status replies to the handshake, ACK to each request part, then the answer. */
    private final DataSender device = frame -> {
        sent.add(frame);
        // Frame bytes 6 and 7 hold the data length low byte first, and the data starts at byte 8.
        // For example, 0x05, 0x01 gives 5 + 256 = 261.
        byte[] data = Arrays.copyOfRange(frame, 8, 8 + ((frame[6] & 0xFF) | (frame[7] & 0xFF) << 8));
        // The type is read big-endian from the first two data bytes, matching how data() writes
        // it.
        TypeHeader type = TypeHeader.fromCode(((data[0] & 0xFF) << 8) + (data[1] & 0xFF));
        switch (type) {
            case STARTUP:
            case REQ_STATUS:
                answer(data(TypeHeader.STATUS, (byte) 0, (byte) 0));
                break;
            case CMD_SEND:
                // A CMD_SEND has the type (2 bytes), data[2] and data[3], then six more header
                // bytes, so its payload starts at offset 10; the answer chunk below uses the same
                // layout.
                requests.add(Arrays.copyOfRange(data, 10, data.length));
                if (statusBeforeAck) {
                    answer(data(TypeHeader.STATUS, (byte) 0, (byte) 0));
                }
                // The ACK echoes data[2] and data[3] from the part it acknowledges.
                answer(data(TypeHeader.ACK, data[2], data[3]));
                break;
            case CMD_END:
                answer(data(TypeHeader.ACK_END, data[2], data[3]));
                // Session open gets a fixed answer, so openProtocol works before any test sets
                // commandAnswer.
                byte[] reply = data[2] == Command.CMD_FR_VT_SESSION_OPEN.getCode()
                        ? PrAnswSessionOpen.newBuilder().setRequestID(1).setSessionID("S1").build().toByteArray()
                        : commandAnswer;
                ByteArrayOutputStream chunk = new ByteArrayOutputStream();
                chunk.write(data[2]);
                chunk.write(data[3]);
                // The header ends with the answer length as one byte plus a zero byte, which
                // limits these scripted answers to 255 bytes.
                chunk.write(new byte[]{0, 0, 0, 0, (byte) reply.length, 0}, 0, 6);
                chunk.write(reply, 0, reply.length);
                answer(data(TypeHeader.CMD_SEND, chunk.toByteArray()));
                break;
            case ACK:
                // An ACK from the driver acknowledges the answer chunk, and CMD_END closes the
                // exchange.
                answer(data(TypeHeader.CMD_END, data[2], data[3]));
                break;
            // Every other type, such as ACK_END, gets no reply.
            default:
                break;
        }
    };

    private Protocol openProtocol() {
        Protocol protocol = new Protocol(new DeviceDriver(input, device, new Tracer() {
            @Override
            public void trace(String message) {
            }

            @Override
            public void traceInput(byte[] data) {
            }

            @Override
            public void traceOutput(byte[] data) {
            }
        }));
        // User number 1 and password "0" are checked against the parsed request in the first test.
        protocol.openSession(1, "0");
        return protocol;
    }

    @Test
    public void startupFrameAndSessionRequestAreEncoded() throws Exception {
        openProtocol();

        // SOF "qQ", 2 zero bytes, pipe, 2 bytes with the data length first, data, CRC32 of the data LE
        CRC32 crc = new CRC32();
        // The CRC32 covers only the data, not the 8-byte header.
        crc.update(ByteUtils.STARTUP_PACKET_DATA);
        // The frame is the 8-byte header, then the data, then the 4-byte CRC, hence 12 plus the
        // data length. The single length byte followed by a zero means the startup data is under
        // 256 bytes.
        ByteBuffer expected = ByteBuffer.allocate(12 + ByteUtils.STARTUP_PACKET_DATA.length)
                .put(new byte[]{'q', 'Q', 0, 0, 0, (byte) LogicPipe.BROADCAST.getCode(), (byte) ByteUtils.STARTUP_PACKET_DATA.length, 0})
                .put(ByteUtils.STARTUP_PACKET_DATA)
                .put(ByteUtils.getBytes(crc.getValue(), 4, true));
        assertArrayEquals(expected.array(), sent.get(0));
        // The startup exchange sends no CMD_SEND, so the session open is the first request
        // recorded.
        PrCmdSessionOpen open = PrCmdSessionOpen.parseFrom(requests.get(0));
        assertEquals(1, open.getUserNum());
        assertEquals("0", open.getUserPasswd());
    }

    @Test
    public void answerIsDecoded() {
        Protocol protocol = openProtocol();
        commandAnswer = PrAnswGetLineLength.newBuilder().setRequestID(2).setLineLength(48).build().toByteArray();

        assertEquals(48, protocol.getStringLength());
    }

    @Test(timeout = 10000)
    public void okStatusBeforeTheAckIsPassedOver() {
        Protocol protocol = openProtocol();
        // The driver must skip the extra status and keep waiting for the ACK, and the timeout
        // turns an endless wait into a failure.
        statusBeforeAck = true;
        commandAnswer = PrAnswGetLineLength.newBuilder().setRequestID(2).setLineLength(48).build().toByteArray();

        assertEquals(48, protocol.getStringLength());
    }

    @Test
    public void commandLongerThan255BytesIsSentWhole() throws Exception {
        Protocol protocol = openProtocol();
        commandAnswer = PrAnswCommon.newBuilder().setRequestID(2).build().toByteArray();
        // Thirty copies of a 9-character string give 270 characters, one byte each in cp1251, so
        // the text alone passes 255 bytes.
        String text = String.join("", Collections.nCopies(30, "Спасибо! "));

        protocol.printText(text, true);

        // The whole command must arrive as the single payload at index 1, and its text must
        // survive the cp1251 round trip.
        assertEquals(text, PrCmdPrintTextString.parseFrom(requests.get(1)).getTextBytes().toString("cp1251"));
    }

    @Test
    public void tableParametersAnswerIsDecoded() {
        Protocol protocol = openProtocol();
        GeneralStructures.PrDateTime_T date = GeneralStructures.PrDateTime_T.getDefaultInstance();
        // The answer fills many fields, including default date and error structs, but only three
        // are checked.
        commandAnswer = PrAnswGetTableParamKKT.newBuilder().setRequestID(2)
                .setErr(GeneralStructures.PrError_T.getDefaultInstance())
                .setKKTSerialNumber("00106700001234").setModel("185F").setFirmwareVersion("1.0")
                .setFirmwareDate(date).setKKTDate(date).setFNSerialNumber("9999078900001234").setCpl("48")
                .setMaxGoodsSum(1).setMaxCheckSum(1).setMaxGoodsQty(1).setFiscal(true)
                .setOrganizationINN("7700000000").setOFDPort(7777)
                .build().toByteArray();

        PrAnswGetTableParamKKT info = protocol.getInfo();

        assertEquals("9999078900001234", info.getFNSerialNumber());
        assertEquals("7700000000", info.getOrganizationINN());
        assertEquals(7777, info.getOFDPort());
    }

    @Test
    public void errorInAnswerThrows() throws Exception {
        Protocol protocol = openProtocol();
        // The error has code 5 and a cp1251 message, and the expected exception text joins the two
        // as "code: text".
        commandAnswer = PrAnswGetLineLength.newBuilder().setRequestID(2)
                .setErr(GeneralStructures.PrError_T.newBuilder().setCode(5)
                        .setMessageBytes(ByteString.copyFrom("Смена закрыта", "cp1251")))
                .build().toByteArray();
        try {
            protocol.getStringLength();
            fail();
        } catch (KkmException e) {
            assertEquals("5: Смена закрыта", e.getMessage());
        }
    }
}
