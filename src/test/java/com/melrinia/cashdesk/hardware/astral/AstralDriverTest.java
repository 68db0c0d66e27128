/*
 * Runs AstralDriver against a loopback TCP server that speaks length-prefixed JSON. setUp starts
 * the server on a free port, then builds and opens the driver, which sends OpenSession first. The
 * server answers that request with session key K1 and answers GetStatus with an open shift number
 * 7. It answers every other command with result 5. Requests are recorded in arrival order, so the
 * tests expect index 0 to hold the open and index 1 the command under test. When the server loop
 * ends it counts down a latch, which the close test uses to see that the driver dropped its
 * socket.
 */
package com.melrinia.cashdesk.hardware.astral;

import com.melrinia.cashdesk.hardware.astral.pojo.request.GetStatus;
import com.melrinia.cashdesk.hardware.astral.pojo.request.PrintReport;
import com.melrinia.cashdesk.hardware.astral.pojo.response.GetStatusResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class AstralDriverTest {
    private ServerSocket server;
    /**
     * The server thread appends and the test thread reads, and CopyOnWriteArrayList lets both do
     * so without extra locking.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Counted down once when the accept-and-serve block exits, whether by end of stream, a closed
     * socket or any other exception.
     */
    private final CountDownLatch lineClosed = new CountDownLatch(1);
    private AstralDriver driver;

    /** The device on loopback: each frame is a 4-byte big-endian length and UTF-8 JSON. */
    @Before
    public void setUp() throws Exception {
        // Port 0 asks the system for a free port; a backlog of 1 suffices because only the driver
        // connects.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket socket = server.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                // The loop has no exit of its own, and it ends only when readInt or readFully
                // throws, for example with EOFException after the driver closes its end.
                while (true) {
                    byte[] request = new byte[in.readInt()];
                    in.readFully(request);
                    String json = new String(request, StandardCharsets.UTF_8);
                    requests.add(json);
                    String reply;
                    // Commands are matched by substring, so the driver's JSON must write
                    // "command":"Name" with no space after the colon.
                    if (json.contains("\"command\":\"OpenSession\"")) {
                        reply = "{\"result\":0,\"sessionKey\":\"K1\",\"protocolVer\":\"2.1\"}";
                    } else if (json.contains("\"command\":\"GetStatus\"")) {
                        reply = "{\"result\":0,\"dateTime\":\"2024-03-01T10:15:00\",\"shiftInfo\":{\"isOpen\":true,\"num\":7}}";
                    } else {
                        // PrintReport and CloseSession both land here, so closing the driver
                        // always gets an error result.
                        reply = "{\"result\":5,\"description\":\"Смена не открыта\"}";
                    }
                    byte[] data = reply.getBytes(StandardCharsets.UTF_8);
                    out.writeInt(data.length);
                    out.write(data);
                }
            } catch (Exception ignored) {
            }
            lineClosed.countDown();
        }).start();
        driver = new AstralDriver("admin", "1", "127.0.0.1", server.getLocalPort(), "0", new Tracer() {
            @Override
            public void traceOutput(String message) {
            }

            @Override
            public void traceInput(String message) {
            }
        });
        // Opening in every test puts the OpenSession exchange, and its key K1, ahead of anything a
        // test sends.
        driver.open();
    }

    @After
    public void tearDown() throws Exception {
        // Closing the server socket ends a pending accept, but an accepted socket stays open until
        // the driver closes its side.
        server.close();
    }

    @Test
    public void requestCarriesSessionKeyAndReplyIsDecoded() {
        GetStatusResponse status = driver.send(new GetStatus());

        assertTrue(requests.get(0).contains("\"login\":\"admin\""));
        // The key from the OpenSession reply must travel in later requests.
        assertTrue(requests.get(1).contains("\"sessionKey\":\"K1\""));
        assertTrue(status.getShiftInfo().getOpen());
        assertEquals(Integer.valueOf(7), status.getShiftInfo().getNum());
    }

    @Test
    public void nonZeroResultThrowsWithItsDescription() {
        try {
            driver.send(new PrintReport(1));
            fail();
        } catch (Exception e) {
            // When the result is nonzero, the thrown message is the reply's description field.
            assertEquals("Смена не открыта", e.getMessage());
        }
        assertTrue(requests.get(1).contains("\"reportType\":1"));
    }

    @Test
    public void closeReleasesTheSocketWhenTheSessionEndIsRefused() throws Exception {
        // the device answers CloseSession with an error
        driver.close();

        // CloseSession gets result 5, so the latch counts down only if the driver still closes its
        // socket. The 5-second wait turns a hang into a failure.
        assertTrue(lineClosed.await(5, TimeUnit.SECONDS));
    }
}
