package com.melrinia.cashdesk.hardware.sberbank;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class SberbankTerminalTest {
    private ServerSocket server;
    private final BlockingQueue<byte[]> received = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> results = new LinkedBlockingQueue<>();
    private volatile byte[] reply;
    private SberbankTerminal terminal;

    private static byte[] entry(int tag, byte[] value) {
        byte[] result = new byte[value.length + 2];
        result[0] = (byte) tag;
        result[1] = (byte) value.length;
        System.arraycopy(value, 0, result, 2, value.length);
        return result;
    }

    /** Terminal answer: length, one byte, the 96 F2 marker, then the blocks. */
    private static byte[] answer(byte[]... entries) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(new byte[]{0x00, (byte) 0x96, (byte) 0xF2}, 0, 3);
        for (byte[] entry : entries) {
            body.write(entry, 0, entry.length);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        out.write(body.size());
        out.write(body.toByteArray(), 0, body.size());
        return out.toByteArray();
    }

    /** The terminal on loopback: reads one packet and answers it. */
    @Before
    public void setUp() throws Exception {
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket socket = server.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                byte[] packet = new byte[in.readUnsignedShort()];
                in.readFully(packet);
                received.add(packet);
                OutputStream out = socket.getOutputStream();
                out.write(reply);
                out.flush();
                Thread.sleep(2000);
            } catch (Exception ignored) {
            }
        }).start();
        terminal = new SberbankTerminal("127.0.0.1", server.getLocalPort(), new LogSink() {
            @Override
            public void info(String status) {
            }

            @Override
            public void error(Exception e) {
            }
        });
        terminal.setStatusListener(status -> {
        });
        terminal.setResponseListener(new SberbankTerminal.ResponseListener() {
            @Override
            public void onError(String message) {
                results.add("error " + message);
            }

            @Override
            public void onSuccess(String ids, String message, MessageIdType transationType) {
                results.add(transationType + " " + ids + " " + message);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void purchaseIsSentAsTlvAndApprovalDecoded() throws Exception {
        reply = answer(entry(0x81, "PUR".getBytes()), entry(0x9B, "00".getBytes()),
                entry(0x82, "7".getBytes()), entry(0x83, "42".getBytes()), entry(0x93, "A1B2".getBytes()),
                entry(0x8B, "0015".getBytes()), entry(0x9C, "ОПЛАТА=1500\n=====копия".getBytes(Charset.forName("cp866"))));

        terminal.startPurchase(1500);

        byte[] packet = received.poll(10, TimeUnit.SECONDS);
        // 96 F2, then MESSAGE_ID "PUR" and TRANSACTION_AMOUNT "1500" as tag, length, ASCII value
        assertArrayEquals(new byte[]{(byte) 0x96, (byte) 0xF2, 0x01, 0x03, 'P', 'U', 'R', 0x04, 0x04, '1', '5', '0', '0'},
                Arrays.copyOf(packet, 13));
        assertEquals("PUR 7:42:A1B2:0015 ОПЛАТА1500\n", results.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void declineIsReportedWithHostText() throws Exception {
        reply = answer(entry(0x81, "PUR".getBytes()), entry(0x9B, "05".getBytes()),
                entry(0xA0, "ОТКАЗ".getBytes(Charset.forName("cp1251"))));

        terminal.startPurchase(1500);

        assertEquals("error ОТКАЗ", results.poll(10, TimeUnit.SECONDS));
    }
}
