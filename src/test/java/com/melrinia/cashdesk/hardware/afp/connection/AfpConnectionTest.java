/*
 * Checks the request and reply path of AfpConnection with no hardware attached. Two in-memory
 * queues act as the line: the connection writes each frame to one queue and reads the reply from
 * the other. A helper thread on the far side captures the written frame and then pushes a prebuilt
 * reply. Each test starts that helper before calling execute. The tests cover request framing,
 * decoding of a reply field, a device error code turning into an AfpException, and rejection of a
 * reply to a different command.
 */
package com.melrinia.cashdesk.hardware.afp.connection;

import com.melrinia.cashdesk.hardware.afp.common.KktInfoRequestType;
import com.melrinia.cashdesk.hardware.afp.exception.AfpException;
import com.melrinia.cashdesk.hardware.afp.request.KktInfoRequest;
import com.melrinia.cashdesk.hardware.afp.util.AfpUtils;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class AfpConnectionTest {
    /**
     * incoming carries replies to the connection, and outgoing collects the frames it writes.
     */
    private final BlockingQueue<byte[]> incoming = new LinkedBlockingQueue<>();
    private final BlockingQueue<byte[]> outgoing = new LinkedBlockingQueue<>();
    /**
     * Written on the device thread and read by the test thread after execute returns;
     * AtomicReference makes the value visible across the two threads.
     */
    private final AtomicReference<byte[]> sent = new AtomicReference<>();
    /**
     * The listener hooks do nothing because the tests inspect only the queues.
     */
    private final AfpConnection connection = new AfpConnection("PIRI", incoming, outgoing, new FrameListener() {
        @Override
        public void onSent(byte[] bytes) {
        }

        @Override
        public void onReceived(byte[] bytes) {
        }
    });

    /** The device: takes the next frame sent and answers with STX, body, ETX and checksum. */
    private void deviceAnswers(String body) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x02);
        out.write(body.getBytes(Charset.forName("cp866")));
        out.write(0x03);
        // The checksum input is the whole buffer so far, from STX through ETX, and AfpUtils
        // decides which bytes count.
        out.write(AfpUtils.computeChecksum(out.toByteArray()));
        final byte[] reply = out.toByteArray();
        // take() blocks until execute writes its request, so the reply is put only after a request
        // exists; an interrupt ends the thread silently.
        new Thread(() -> {
            try {
                sent.set(outgoing.take());
                incoming.put(reply);
            } catch (InterruptedException ignored) {
            }
        }).start();
    }

    @Test
    public void kktInfoRequestIsFramedAndItsReplyDecoded() throws Exception {
        // The reply echoes packet id "@" and command "02", has error code "00", then FS-ended
        // fields; getValue is expected to return the field after the echoed "1".
        deviceAnswers("@02001\u001C0491000012345\u001C");

        String value = connection.execute(new KktInfoRequest(KktInfoRequestType.FACTORY_NUMBER)).getValue();

        // STX, "PIRI", packet id 0x40, command "02", field "1" + FS, ETX, XOR of all but STX as hex
        assertArrayEquals(new byte[]{0x02, 0x50, 0x49, 0x52, 0x49, 0x40, 0x30, 0x32, 0x31, 0x1C, 0x03, 0x36, 0x45}, sent.get());
        assertEquals("0491000012345", value);
    }

    @Test
    public void errorCodeInReplyThrows() throws Exception {
        // Same packet id and command, but error code "01" and no fields, which the connection must
        // map to the message checked below.
        deviceAnswers("@0201");
        try {
            connection.execute(new KktInfoRequest(KktInfoRequestType.FACTORY_NUMBER));
            fail();
        } catch (AfpException e) {
            assertEquals("Функция невыполнима при данном статусе ККТ", e.getMessage());
        }
    }

    @Test
    public void replyToAnotherCommandIsRejected() throws Exception {
        // The command "00" differs from the request's "02", so the reply is rejected even though
        // its error code is "00".
        deviceAnswers("@0000");
        try {
            connection.execute(new KktInfoRequest(KktInfoRequestType.INN));
            fail();
        } catch (AfpException e) {
            assertEquals("Ожидается ответ на команду KKT_INFO", e.getMessage());
        }
    }
}
