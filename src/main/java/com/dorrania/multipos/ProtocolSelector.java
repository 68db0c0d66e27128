/*
 * Finds which POS library can talk to the attached terminal by trying modes in turn and installing
 * the first that passes a test command. advance picks the next mode; testMode creates that
 * library's client, makes it the owner's driver, starts it and polls its state; runTestConnection
 * sends the test once the client reports READY; the result and error handlers either commit the
 * mode to the owner or call advance again. The mode cursor, attempt counter, timeout and polling
 * subscription are shared across these asynchronous steps, and every subscription is also added to
 * the owner's disposables.
 */
package com.dorrania.multipos;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Class to abstract out learning mode selection algorithm
 */
class ProtocolSelector {

    /**
     * Cursor into the order AUTO, INGENICO, SKYPOS, SBERBANK, CASTLES, LAN4GATE; start does not
     * reset it, so a later start resumes from where the last selection stopped.
     */
    private Mode currentMode = Mode.AUTO;

    private final long initialTimeoutMs = TimeUnit.SECONDS.toMillis(1);
    private final long retryTimeoutMs = TimeUnit.SECONDS.toMillis(10);
    /**
     * The first pass waits 1 s for readiness and for the test reply; canRetry raises this to 10 s
     * for every later pass. It is volatile because callback threads write and read it.
     */
    private volatile long timeoutMs = initialTimeoutMs;
    /**
     * Number of the current pass; start sets it to 1 and canRetry increments it each time the
     * cursor wraps from LAN4GATE back to INGENICO.
     */
    private final AtomicInteger attempts = new AtomicInteger(0);
    private MultiPosDriver owner;

    private SelectionCallback callback;
    private Disposable subscription;

    ProtocolSelector(MultiPosDriver owner) {
        this.owner = owner;
    }

    /**
     * Main method to start protocol selection
     */
    void start() {
        c.a.a_2.a("ProtocolSelector").c("startSelection");
        attempts.set(1);
        advance();
    }

    /**
     * Main method to start protocol selection
     *
     * @param callback The callback that will be notified if protocol changed
     * @see SelectionCallback
     */
    void startWithCallback(SelectionCallback callback) {
        c.a.a_2.a("ProtocolSelector").c("startSelection with callback");
        this.callback = callback;
        attempts.set(1);
        advance();
    }

    /**
     * Stops protocol selection immediately
     */
    void stop() {
        c.a.a_2.a("ProtocolSelector").c("stopSelection");
        subscription.dispose();
    }

    /**
     * Advances to the next protocol or terminal before test
     */
    private void advance() {

        // SBERBANK, CASTLES and LAN4GATE are passed through by recursion without a test, so only
        // INGENICO and SKYPOS are tried; after SKYPOS the chain reaches the LAN4GATE case, which
        // either wraps to INGENICO for a new pass or returns with nothing tested.
        switch (currentMode) {
            case AUTO: currentMode = Mode.INGENICO; break;
            case INGENICO: currentMode = Mode.SKYPOS; break;
            case SKYPOS: currentMode = Mode.SBERBANK; advance(); return;
            case SBERBANK: currentMode = Mode.CASTLES; advance(); return;
            case CASTLES: currentMode = Mode.LAN4GATE; advance(); return;
            case LAN4GATE: if (canRetry()) {
                currentMode = Mode.INGENICO;
            } else {
                return;
            }
        }

        testMode(currentMode);
    }

    /**
     * Retry selection until max limit reached.
     * If it is reached and a callback is set, the owner is stopped and the failure callback is called
     * @return true if retry is allowed
     */
    private boolean canRetry() {
        // Lets passes 1 and 2 wrap, giving three passes in total: after pass 1 attempts becomes 2,
        // after pass 2 it becomes 3, and at the next wrap 3 <= 2 fails.
        boolean result = attempts.get() <= 2;
        if (!result) {
            c.a.a_2.a("ProtocolSelector").e("No terminal found");
            if (callback != null) {
                owner.stop();
                callback.onFailure();
            }
        } else {
            c.a.a_2.a("ProtocolSelector").c("TRY %s", attempts.incrementAndGet());
            timeoutMs = retryTimeoutMs;
        }
        return result;
    }

    /**
     * Init given mode and wait for readiness then send test command to terminal
     */
    private void testMode(Mode mode) {
        c.a.a_2.a("ProtocolSelector").c("testPos %s, try %s", mode, attempts);
        // The new client becomes the owner's driver before it is known to work; a failed mode is
        // replaced on the next advance.
        MultiposApi transactionClient = PosFactory.create(owner.getContext(), mode);

        owner.driver = transactionClient;
        transactionClient.setConfiguration(owner.getBundle());
        if (owner.getBluetoothDevice() != null)
            transactionClient.setBluetoothDevice(owner.getBluetoothDevice());
        else
            transactionClient.setUsbDevice(owner.getDevice());
        transactionClient.start();

        // Ticks every 100 ms; skipWhile swallows ticks until the client reports READY, and timeout
        // fires if no tick gets through within timeoutMs (1 s on the first pass), sending the
        // error to onConnectionTimeout.
        subscription = Observable.interval(100, TimeUnit.MILLISECONDS)

                .skipWhile(tick -> isNotReady(transactionClient, tick))

                .timeout(timeoutMs, TimeUnit.MILLISECONDS)

                .subscribeOn(Schedulers.io())

                .subscribe(tick -> {

                    runTestConnection(transactionClient, mode, tick);

                }, error -> {

                    // TimeoutException or error

                    onConnectionTimeout(mode, transactionClient, error);
                });

        owner.disposables.add(subscription);
    }

    private void runTestConnection(MultiposApi client, Mode mode, Long tick) {
        // Captured before the test starts because its handlers may call advance, whose testMode
        // overwrites subscription; disposing it stops this mode's polling, so only one test is
        // sent per mode.
        Disposable polling = subscription;
        Disposable disposable = client.testConnection()

                .timeout(timeoutMs, TimeUnit.MILLISECONDS)

                .subscribeOn(Schedulers.io())

                .subscribe(result -> {

                    onTestResult(mode, client, result);

                }, error -> {

                    onTestError(mode, client, error);
                });
        owner.disposables.add(disposable);
        polling.dispose();
    }

    private void onTestResult(Mode mode, MultiposApi client, TransactionResult2 result) {
        if (result.getResult() == Result.SUCCESS) {
            c.a.a_2.b("%s selected", mode);
            owner.subscribeState(client.observeState());
            owner.mode = mode;
            owner.setState(State.READY);
            if (callback != null)
                callback.onSelected(mode);
        } else {
            // Connected but failed
            c.a.a_2.b("%s testing failed", mode);
            // Any other result stops the client and, unless MultiPosDriver.idle is set, moves to
            // the next mode; test errors and readiness timeouts below do the same.
            client.stop();
            if (!MultiPosDriver.idle)
                advance();
        }
    }

    private void onTestError(Mode mode, MultiposApi client, Throwable error) {
        // TimeoutException or error
        c.a.a_2.b("Timeout or error in %s library", mode);
        client.stop();
        if (!MultiPosDriver.idle)
            advance();
    }

    private void onConnectionTimeout(Mode mode, MultiposApi client, Throwable error) {
        // TimeoutException
        c.a.a_2.b("Connection timeout for %s library", mode);
        client.stop();
        if (!MultiPosDriver.idle)
            advance();
    }

    private static boolean isNotReady(MultiposApi client, Long tick) {
        return client.getState() != State.READY;
    }
}
