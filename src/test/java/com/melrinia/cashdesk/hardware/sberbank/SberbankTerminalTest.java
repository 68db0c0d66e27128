/*
 * Runs SberbankTerminal and TerminalConnection against a SberbankTcpTerminal that is started on
 * loopback for each test and stopped afterwards. Listener callbacks push strings into a blocking
 * queue, which tests poll with a 10-second limit, so a missing callback yields null and a failed
 * assert instead of a hang. The first test chains a purchase, a void, a repeated void and a
 * purchase over the balance on one SberbankTcpTerminal, because each step relies on the state left
 * by the previous one. The second test checks the connection's connect and disconnect callbacks.
 */
package com.melrinia.cashdesk.hardware.sberbank;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** The driver against the terminal stand-in on loopback, at the address a user enters. */
public class SberbankTerminalTest {
    /**
     * Keeps received requests and balance across the steps of a test, and getPort gives the port
     * to connect to.
     */
    private SberbankTcpTerminal card;
    private final BlockingQueue<String> results = new LinkedBlockingQueue<>();

    /**
     * Creates a new SberbankTerminal for each operation. Results arrive as "error <message>" or
     * "<type> <ids> <message>", so one equality check covers each outcome.
     */
    private SberbankTerminal open() {
        SberbankTerminal terminal = new SberbankTerminal("127.0.0.1", card.getPort(), new LogSink() {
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
        return terminal;
    }

    @Before
    public void setUp() throws Exception {
        card = new SberbankTcpTerminal().start();
    }

    @After
    public void tearDown() throws Exception {
        card.stop();
    }

    @Test
    public void purchaseVoidAndDecline() throws Exception {
        open().startPurchase(1500);
        String purchase = results.poll(10, TimeUnit.SECONDS);
        assertEquals("PUR 1500", card.requests.get(0));
        // the answer carries the request's ids, the terminal's authorization code and invoice; the slip without its copy
        String ids = purchase.split(" ")[1];
        // The amount 1500 is shown as 15.00, so amounts are sent in hundredths.
        assertEquals("PUR " + ids + " ОПЛАТА\nСУММА: 15.00\nЧЕК: 0001\nКОД АВТ.: 100001\n", purchase);

        open().startVoid(ids);
        assertEquals("VOI", results.poll(10, TimeUnit.SECONDS).split(" ")[0]);
        // nothing is left of it
        open().startVoid(ids);
        assertEquals("error ОПЕРАЦИЯ НЕ НАЙДЕНА", results.poll(10, TimeUnit.SECONDS));

        // A balance of 1000 is less than the 1500 purchase, so the payment is declined.
        card.setBalance(1000);
        open().startPurchase(1500);
        assertEquals("error ОТКАЗ: НЕДОСТАТОЧНО СРЕДСТВ", results.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void aTerminalThatHangsUpEndsTheSession() throws Exception {
        // Connects directly, without SberbankTerminal, so nothing is sent over the line.
        TerminalConnection connection = new TerminalConnection("127.0.0.1", card.getPort());
        connection.setErrorListener(e -> {
        });
        connection.setConnectionListener(new TerminalConnection.ConnectionListener() {
            @Override
            public void onConnecting() {
            }

            @Override
            public void onConnected() {
                results.add("connected");
            }

            @Override
            public void onConnectFailed() {
            }

            @Override
            public void onDisconnected() {
                results.add("disconnected");
            }
        });
        connection.start();
        assertEquals("connected", results.poll(10, TimeUnit.SECONDS));
        // the terminal closes a connection that sends nothing for two seconds
        assertEquals("disconnected", results.poll(10, TimeUnit.SECONDS));
    }
}
