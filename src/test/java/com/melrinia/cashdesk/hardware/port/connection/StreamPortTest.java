/*
 * Tests StreamPort, and the frame builder of CheckStatusCommand, using a fake device InputStream
 * and a byte buffer for what the port writes. The device hides its reply until the port has
 * written something: available() reports zero while the buffer is empty. reply() assembles reply
 * frames with Codec so that tests can vary the field text and the eight status bytes. The last
 * test calls OfdSyncThread's private readStream through reflection to check that a reply split
 * across two streams is read whole.
 */
package com.melrinia.cashdesk.hardware.port.connection;

import com.melrinia.cashdesk.hardware.port.command.CheckStatusCommand;
import com.melrinia.cashdesk.hardware.port.encoding.Codec;
import com.melrinia.cashdesk.hardware.port.exception.PortException;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.charset.Charset;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class StreamPortTest {
    private final ByteArrayOutputStream sent = new ByteArrayOutputStream();

    /** The device: its reply can be read once a frame has been written to it. */
    private class Device extends InputStream {
        /**
         * Each test sets the reply before execute, and pos counts the bytes already consumed.
         */
        private byte[] reply = new byte[0];
        private int pos;

        @Override
        public int available() {
            // Reports zero before any write, and the unread byte count afterwards.
            return sent.size() == 0 ? 0 : reply.length - pos;
        }

        @Override
        public int read() {
            // Masking keeps bytes of 0x80 and above non-negative; without it, 0xFF would read as
            // -1, which means end of stream.
            return pos < reply.length ? reply[pos++] & 0xFF : -1;
        }
    }

    private final Device device = new Device();
    private final StreamPort port = new StreamPort(device, sent, new PortListener() {
        @Override
        public void log(String message) {
        }

        @Override
        public void onSend(byte[] data) {
        }

        @Override
        public void onReceive(byte[] data) {
        }
    });

    /** Reply frame: SOH, LEN, SEQ, CMD, tab-ended fields, EOT, 8 status bytes, ENQ, BCC, ETX. */
    private static byte[] reply(String command, String fields, byte[] status) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Sequence number 0x20, the same value the framing test passes to buildFrame.
        body.write(0x20);
        Codec.writeHexString(command, body);
        body.write(fields.getBytes(Charset.forName("cp866")));
        body.write(0x04);
        body.write(status);
        body.write(0x05);
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0x01);
        // The length is the body size + 4 + 0x20. For the bare CheckStatus request the body is
        // SEQ, four CMD characters and ENQ, 6 bytes, so 6 + 4 + 32 = 42, matching the framing
        // test.
        Codec.writeLength(body.size() + 4 + 0x20, frame);
        body.writeTo(frame);
        // The checksum covers the frame so far, SOH included, and ETX follows it.
        Codec.writeChecksum(frame.toByteArray(), frame);
        frame.write(0x03);
        return frame.toByteArray();
    }

    @Test
    public void checkStatusCommandIsFramedAsDocumented() {
        // SOH, LEN 42 = "002a", SEQ, CMD "004A", ENQ, sum of bytes after SOH as "01bf", ETX
        assertArrayEquals(new byte[]{0x01, 0x30, 0x30, 0x32, 0x3A, 0x20, 0x30, 0x30, 0x34, 0x3A, 0x05, 0x30, 0x31, 0x3B, 0x3F, 0x03},
                new CheckStatusCommand().buildFrame(0x20));
    }

    @Test
    public void checkStatusReplyIsDecoded() throws Exception {
        // The fields are tab-terminated, and the second one, 2, is expected as the session state;
        // all-zero status bytes raise no error.
        device.reply = reply("004A", "0\t2\t15\t7\t100.00\t0.00\t", new byte[8]);

        assertEquals(2, port.execute(new CheckStatusCommand()).getSessionState());
        // Confirms that the port wrote a frame starting with SOH.
        assertEquals(0x01, sent.toByteArray()[0]);
    }

    @Test
    public void deviceErrorCodeIsReportedWithItsText() throws Exception {
        // The reply has only the error code field "4", and the message joins the code and the
        // device's text with a colon.
        device.reply = reply("004A", "4\t", new byte[8]);
        try {
            port.execute(new CheckStatusCommand());
            fail();
        } catch (PortException e) {
            assertEquals("4:Смена не открыта", e.getMessage());
        }
    }

    @Test
    public void statusFlagIsReportedBeforeFields() throws Exception {
        // The fields are the same as in the success case, but status byte 2 is set, and execute
        // must throw with the paper message.
        device.reply = reply("004A", "0\t2\t15\t7\t100.00\t0.00\t", new byte[]{0, 0, 1, 0, 0, 0, 0, 0});
        try {
            port.execute(new CheckStatusCommand());
            fail();
        } catch (PortException e) {
            assertTrue(e.getMessage().contains("Нет бумаги"));
        }
    }

    @Test
    public void ofdReplyInTwoSegmentsIsReadWhole() {
        // a 30-byte header for a 5-byte body; the body comes in a second TCP segment
        byte[] reply = new byte[35];
        // Byte 24 of the header holds the body length 5. The body's last byte is nonzero, so a
        // short read shows up as a mismatch.
        reply[24] = 5;
        reply[34] = 0x7F;
        // SequenceInputStream reads the first stream to its end before the second, so a single
        // read returns at most the 30 header bytes, like a body arriving in a later segment.
        InputStream ofd = new SequenceInputStream(new ByteArrayInputStream(reply, 0, 30), new ByteArrayInputStream(reply, 30, 5));

        assertArrayEquals(reply, (byte[]) ReflectionHelpers.callInstanceMethod(new OfdSyncThread(port, null), "readStream",
                ClassParameter.from(InputStream.class, ofd)));
    }
}
