/*
 * Drives DeviceConnection over in-memory streams: an input stream holds one prebuilt binary reply,
 * and a byte buffer collects what the connection writes. reply() builds a frame with BinaryCodec's
 * little-endian length and CRC16, so each test controls the command code and result code the
 * connection sees. The tests check the exact request bytes of the software-info command and the
 * decoding of fixed-width text fields. They also cover two failure paths: a nonzero result code,
 * and a reply whose command byte differs from the request's.
 */
package com.melrinia.cashdesk.hardware.incotex.connection;

import com.melrinia.cashdesk.hardware.incotex.command.SoftwareInfoCommand;
import com.melrinia.cashdesk.hardware.incotex.exception.IncotexException;
import com.melrinia.cashdesk.hardware.incotex.response.SoftwareInfoResponse;
import com.melrinia.cashdesk.hardware.incotex.util.BinaryCodec;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class DeviceConnectionTest {
    /**
     * JUnit creates a new test instance per test method, so this buffer starts empty in each test.
     */
    private final ByteArrayOutputStream sent = new ByteArrayOutputStream();

    private DeviceConnection connect(byte[] reply) {
        // The listener hooks do nothing; the tests read only the output buffer and the decoded
        // response.
        return new DeviceConnection(new ByteArrayInputStream(reply), sent, new ConnectionListener() {
            @Override
            public void onSent(byte[] data) {
            }

            @Override
            public void onReceived(byte[] data) {
            }

            @Override
            public void logError(String msg, Throwable e) {
            }

            @Override
            public void log(String s) {
            }
        });
    }

    /** Reply: STX, length LE, command, status, result code, hardware status, body, CRC16. */
    private static byte[] reply(int command, int result, byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x02);
        // The length counts everything after the length field: command 1, status 2, result 2,
        // hardware status 1, body, and CRC 2. An empty body therefore gives 8.
        out.write(BinaryCodec.toBytesWithLength(8 + body.length, 2), 0, 2);
        out.write(command);
        // The status field is two zero bytes.
        out.write(new byte[]{0, 0}, 0, 2);
        out.write(BinaryCodec.toBytesWithLength(result, 2), 0, 2);
        out.write(0);
        out.write(body, 0, body.length);
        // The CRC16 is taken over the buffer at this point, STX included, and written in the same
        // two-byte form as the length.
        out.write(BinaryCodec.toBytesWithLength(BinaryCodec.crc16(out.toByteArray()), 2), 0, 2);
        return out.toByteArray();
    }

    private static byte[] softwareInfo(String serial, String model) {
        // The 84-byte body has the serial at offset 0 and the model at offset 20. Unused bytes
        // stay zero, and the asserts below expect the decoder to drop that padding. The strings
        // are ASCII, so their length in characters equals their length in bytes.
        byte[] body = new byte[84];
        System.arraycopy(serial.getBytes(), 0, body, 0, serial.length());
        System.arraycopy(model.getBytes(), 0, body, 20, model.length());
        return body;
    }

    @Test
    public void softwareInfoIsFramedAndItsReplyDecoded() {
        SoftwareInfoResponse response = connect(reply(0x01, 0, softwareInfo("00123456", "M-185F")))
                .execute(new SoftwareInfoCommand());

        // STX, length 3 (command + CRC) little-endian, command 0x01, CRC16 of the bytes after STX
        assertArrayEquals(new byte[]{0x02, 0x03, 0x00, 0x01, (byte) 0xED, (byte) 0x85}, sent.toByteArray());
        assertEquals("00123456", response.getSerialNumber());
        assertEquals("M-185F", response.getModel());
    }

    @Test
    public void nonZeroResultCodeThrows() {
        try {
            connect(reply(0x01, 0x04, new byte[0])).execute(new SoftwareInfoCommand());
            fail();
        } catch (IncotexException e) {
            // Result code 4 must map to this text.
            assertEquals("Нет бумаги", e.getMessage());
        }
    }

    @Test
    public void rejectedRequestIsReported() {
        try {
            // A reply with command code 0x30 instead of the request's 0x01 must surface as this
            // device message.
            connect(reply(0x30, 0, new byte[0])).execute(new SoftwareInfoCommand());
            fail();
        } catch (IncotexException e) {
            assertEquals("Некорректная контрольная сумма, или код команды, или переполнение приемного буфера, или ошибка данных NVRAM", e.getMessage());
        }
    }
}
