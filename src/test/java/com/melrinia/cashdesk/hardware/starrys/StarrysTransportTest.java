/*
 * Checks StarrysTransport framing and reply handling, with two queues as the line and a device
 * thread that records the request, sends an ACK byte 0x06 and then the reply. The tests expect the
 * transport to consume the ACK, read the reply, acknowledge it with its own 0x06, and turn a
 * nonzero error byte into a StarrysException.
 */
package com.melrinia.cashdesk.hardware.starrys;

import com.melrinia.cashdesk.hardware.starrys.command.NoOperationRequest;
import com.melrinia.cashdesk.hardware.starrys.logging.AppLogger;

import org.junit.Test;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class StarrysTransportTest {
    private final BlockingQueue<byte[]> input = new LinkedBlockingQueue<>();
    private final BlockingQueue<byte[]> output = new LinkedBlockingQueue<>();
    /**
     * Set on the device thread and read by the test thread once execute returns.
     */
    private final AtomicReference<byte[]> sent = new AtomicReference<>();
    private final StarrysTransport transport = new StarrysTransport(input, output, new AppLogger() {
        @Override
        public void info(String message) {
        }

        @Override
        public void error(Exception exception) {
        }
    });

    /** The device acknowledges the request and answers: STX, length, command, error, checksum. */
    private void deviceAnswers(int error) {
        // The length byte 2 counts the command and error bytes, and the last byte is filled in
        // below.
        byte[] reply = {0x02, 0x02, 0x10, (byte) error, 0};
        // Computed from the length byte onward, the rule the request assert describes, and stored
        // in the final byte.
        reply[4] = StarrysCodec.xorChecksum(reply, 1, 4);
        new Thread(() -> {
            try {
                sent.set(output.take());
                // The ACK goes first and the reply second, the order the transport must read them
                // in.
                input.put(new byte[]{0x06});
                input.put(reply);
            } catch (InterruptedException ignored) {
            }
        }).start();
    }

    @Test
    public void requestIsFramedAndReplyAcknowledged() throws Exception {
        deviceAnswers(0);

        assertTrue(transport.execute(new NoOperationRequest()).isSuccess());
        // STX, length 5, command 0x10, password 30 as 4 bytes little-endian, XOR from the length on
        assertArrayEquals(new byte[]{0x02, 0x05, 0x10, 0x1E, 0x00, 0x00, 0x00, 0x0B}, sent.get());
        // The device thread took only the request, so the transport's ACK of the reply is still
        // waiting in output.
        assertArrayEquals(new byte[]{0x06}, output.take());
    }

    @Test
    public void errorCodeInReplyThrows() {
        // Error byte 0x73 must map to the message checked below.
        deviceAnswers(0x73);
        try {
            transport.execute(new NoOperationRequest());
            fail();
        } catch (StarrysException e) {
            assertEquals("Команда не поддерживается в данном режиме", e.getMessage());
        }
    }
}
