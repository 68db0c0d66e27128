/*
 * Drives a card terminal through the MultiposApi driver for payments, refunds, reversals, reports,
 * day closing, connection checks and activation. attach connects first: connect picks a USB or
 * bonded Bluetooth device from the parsed settings, starts the driver and listens to its state,
 * setting terminalReady on READY. Each operation then waits up to 10 s for that flag, subscribes
 * to one driver call on an io thread, lets results through only while active is true and handles
 * them on the main thread. Payments, refunds and reversals also arm a 60 s timer that reports
 * failure unless the result handler cancels it first. cancel clears active, drops the
 * subscriptions and interrupts or stops the driver.
 */
package com.melrinia.cashdesk.mobile.card_payment.smartsky;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.mobile.logging.ServerLog;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.ElnoDexConnectionType;
import com.melrinia.cashdesk.mobile.models.ElnoDexSettings;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.ElnoDexSettingsFragment;
import com.dorrania.multipos.Mode;
import com.dorrania.multipos.Result;
import com.dorrania.multipos.State;
import com.dorrania.multipos.MultiPosDriver;
import com.dorrania.multipos.MultiposApi;
import com.dorrania.multipos.TransactionResult2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import logging.core.LogFactory;

import org.jetbrains.annotations.NotNull;

import ru.elsatra.PMCore.PMEngine;

public class ElnoDexCardPayment extends CardPaymentBase {

    /**
     * Parsed once in the constructor; connect reads the mode, connection type and device name from
     * it.
     */
    private ElnoDexSettings settings;
    /**
     * Created in connect; every operation calls into it, so attach must have run first.
     */
    private MultiposApi terminal;
    /**
     * Holds every driver subscription so cancel can dispose them all at once.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Only the READY checks in connect and onStateChanged write it, and both set it to true, so
     * once set it stays true for this object; waitForConnection polls it from another thread,
     * hence volatile.
     */
    private volatile boolean terminalReady;
    private ServerLog log = ServerLog.INSTANCE;
    /**
     * Cleared only by cancel; every accept filter returns it, so results that arrive after cancel
     * never reach their handlers.
     */
    private volatile boolean active = true;
    /**
     * True until the first result handler runs. cancel uses it to choose between terminal.interrupt() and
     * terminal.stop().
     */
    private volatile boolean idle = true;
    /**
     * At most one pending timer exists, because startTimeout cancels the previous one before
     * scheduling.
     */
    private Timer timeoutTimer;

    /**
     * The raw settings string is logged as received, before any field of it is used.
     */
    public ElnoDexCardPayment(CardPaySystem cardPaySystem) {
        settings = ElnoDexSettings.fromJson(cardPaySystem.getSettings());
        log.writeLine("SkyPos settings="+cardPaySystem.getSettings());
    }

    /**
     * super.attach runs first and its return value is passed back unchanged; connect then opens
     * the terminal for the same activity.
     */
    @Override
    public CardPaymentBase attach(Activity activity,
                                  ActionListener actionListener,
                                  MessageListener messageListener,
                                  FinishListener finishListener,
                                  SlipListener slipListener,
                                  ConnectionListener connectionListener,
                                  ContinueListener continueListener) {
        CardPaymentBase cardPayment = super.attach(activity,
                actionListener,
                messageListener,
                finishListener,
                slipListener,
                connectionListener,
                continueListener);
        connect(activity);
        return cardPayment;
    }

    @Override
    public void pay(BigDecimal fullAmount, String receiptId) {
        log.writeLine("SkyPos >> payment amount="+fullAmount);

        // On a 10 s connection timeout waitForConnection has already published a null action, so
        // returning is all that is left to do.
        if (!waitForConnection(true)) return;
        startTimeout(false);
        showMessage("Следуйте инструкциям на терминале");

        // The driver call runs on an io thread and the result is handled on the main thread, where
        // onPaymentResult first cancels the 60 s timer.
        disposables.add(
                terminal
                        .pay(fullAmount)
                        .filter(transactionResult -> acceptPayment(transactionResult))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(transactionResult -> onPaymentResult(transactionResult)));
    }

    private boolean acceptPayment(TransactionResult2 transactionResult) {
        return active;
    }

    private void onPaymentResult(TransactionResult2 transactionResult) {
        cancelTimeout();
        idle = false;
        log.writeLine("SkyPos payment_result << "+describeResult(transactionResult));

        // A result with SUCCESS but a non-zero code, for example 5, still takes the error branch
        // and publishes null.
        if (isSuccessful(transactionResult)) {
            // The response message stored as transaction id here is what reverse later passes back
            // to the driver's refund.
            publishAction(toCardPayAction(transactionResult, false));
        } else {
            log.writeLine("SkyPos Ошибка "+transactionResult.getMessage());
            showMessage("Ошибка "+transactionResult.getMessage());
            publishAction(null);
        }
    }

    @Override
    public void reverse(CardPayAction cardPayAction) {
        // Going through String.valueOf keeps the float's short decimal text: 10.1f becomes 10.1
        // rather than the longer exact binary value new BigDecimal(float) would give.
        BigDecimal amount = new BigDecimal(String.valueOf(cardPayAction.getSlip().getAmount()));
        log.writeLine("SkyPos >> refund amount="+amount+", rrn="+cardPayAction.getTransactionId());

        if (!waitForConnection(true)) return;
        startTimeout(false);
        showMessage("Следуйте инструкциям на терминале");

        disposables.add(
                terminal
                        .refund(amount, cardPayAction.getTransactionId(), null)
                        .filter(transactionResult -> acceptRefund(transactionResult))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(transactionResult -> onRefundResult(transactionResult)));
    }

    private boolean acceptRefund(TransactionResult2 transactionResult) {
        return active;
    }

    private void onRefundResult(TransactionResult2 transactionResult) {
        cancelTimeout();
        idle = false;
        log.writeLine("SkyPos << "+describeResult(transactionResult));

        if (isSuccessful(transactionResult)) {
            publishAction(toCardPayAction(transactionResult, true));
        } else {
            showMessage("Ошибка "+transactionResult.getMessage());
            publishAction(null);
        }
    }

    @Override
    public void emergencyReverse(CardPayAction cardPayAction) {
        // Emergency reversal reports through notifyFinished instead of publishAction, so the wait
        // is told not to publish and failure is reported here.
        if (!waitForConnection(false)) {
            notifyFinished(false);
            return;
        }
        // Passing true makes a 60 s timeout end with notifyFinished(false) rather than a published
        // null action.
        startTimeout(true);
        showMessage("Следуйте инструкциям на терминале");

        // These modes cannot reverse the last transaction, so a refund is sent instead
        if (terminal.getMode() == Mode.CASTLES || terminal.getMode() == Mode.LAN4GATE) {
            log.writeLine("SkyPos >> refund amount="+cardPayAction.getSlip().getAmount());
            disposables.add(
                    terminal
                            .refund(new BigDecimal(String.valueOf(cardPayAction.getSlip().getAmount())), cardPayAction.getTransactionId(), null)
                            .filter(transactionResult -> acceptReversalRefund(transactionResult))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(transactionResult -> onReversalRefundResult(transactionResult)));
        } else {
            // Other modes ask the driver to reverse the last transaction by amount only, without
            // the transaction id.
            log.writeLine("SkyPos >> reversalLast amount="+cardPayAction.getSlip().getAmount());
            disposables.add(
                    terminal
                            .reversalLast(new BigDecimal(String.valueOf(cardPayAction.getSlip().getAmount())))
                            .filter(transactionResult -> acceptReversal(transactionResult))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(transactionResult -> onReversalResult(transactionResult)));
        }
    }

    private boolean acceptReversalRefund(TransactionResult2 transactionResult) {
        return active;
    }

    private void onReversalRefundResult(TransactionResult2 transactionResult) {
        cancelTimeout();
        idle = false;
        log.writeLine("SkyPos << "+describeResult(transactionResult));

        // Both messages are shown in turn, the generic one first and the approval word last.
        if (isSuccessful(transactionResult)) {
            showMessage("Транзакция успешно отменена");
            showMessage("ОДОБРЕНО");
            notifyFinished(true);
        } else {
            showMessage("Ошибка "+transactionResult.getMessage());
            showMessage("ОТКЛОНЕНО");
            notifyFinished(false);
        }
    }

    private boolean acceptReversal(TransactionResult2 transactionResult) {
        return active;
    }

    private void onReversalResult(TransactionResult2 transactionResult) {
        cancelTimeout();
        idle = false;
        log.writeLine("SkyPos << "+describeResult(transactionResult));

        if (isSuccessful(transactionResult)) {
            notifyFinished(true);
        } else {
            showMessage("Ошибка "+transactionResult.getMessage());
            notifyFinished(false);
        }
    }

    @Override
    public void pause() {
        log.writeLine("SkyPos >> fullReport");

        // Reports need no failure action, so a connection timeout only shows its message; no 60 s
        // timer is armed for reports.
        if (!waitForConnection(false)) return;

        disposables.add(
                terminal
                        .fullReport()
                        .filter(transactionResult -> acceptFullReport(transactionResult))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(transactionResult -> onFullReport(transactionResult)));
    }

    private boolean acceptFullReport(TransactionResult2 transactionResult) {
        return active;
    }

    private void onFullReport(TransactionResult2 transactionResult) {
        idle=false;
        log.writeLine("SkyPos << "+describeResult(transactionResult));

        // Report handlers check only the result, not the code, unlike isSuccessful.
        if (transactionResult.getResult() == Result.SUCCESS) {
            // The receipt is split into lines for the slip, so "a\nb" becomes the list [a, b].
            showSlip(Arrays.asList(transactionResult.getReceipt().split("\n")));
        } else {
            SnackbarUtils.showSnackbar(activityRef.get(), "Ошибка получения полного отчета "+transactionResult.getMessage());
        }
    }

    @Override
    public void resume() {
        log.writeLine("SkyPos >> report");

        if (!waitForConnection(false)) return;

        disposables.add(
                terminal
                        .report()
                        .filter(transactionResult -> acceptReport(transactionResult))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(transactionResult -> onReport(transactionResult)));
    }

    private boolean acceptReport(TransactionResult2 transactionResult) {
        return active;
    }

    private void onReport(TransactionResult2 transactionResult) {
        idle = false;
        log.writeLine("SkyPos << "+describeResult(transactionResult));

        if (transactionResult.getResult() == Result.SUCCESS) {
            showSlip(Arrays.asList(transactionResult.getReceipt().split("\n")));
        } else {
            SnackbarUtils.showSnackbar(activityRef.get(), "Ошибка получения краткого отчета "+transactionResult.getMessage());
        }
    }

    @Override
    public void reconcile() {
        log.writeLine("SkyPos >> closeDay");

        if (!waitForConnection(false)) return;

        disposables.add(
                terminal
                        .closeDay()
                        .filter(transactionResult -> acceptCloseDay(transactionResult))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(transactionResult -> onCloseDay(transactionResult)));
    }

    private boolean acceptCloseDay(TransactionResult2 transactionResult) {
        return active;
    }

    private void onCloseDay(TransactionResult2 transactionResult) {
        idle = false;
        log.writeLine("SkyPos << "+describeResult(transactionResult));

        if (transactionResult.getResult() == Result.SUCCESS) {
            showSlip(Arrays.asList(transactionResult.getReceipt().split("\n")));
        } else {
            SnackbarUtils.showSnackbar(activityRef.get(), "Ошибка при сверке итогов "+transactionResult.getMessage());
        }
    }

    @Override
    public void disconnect() {
        log.writeLine("SkyPos checkConnection");
        // The driver is started again before the connection test; the outcome is passed to
        // notifyConnection as true only for SUCCESS.
        terminal.start();

        disposables.add(
                terminal
                        .testConnection()
                        .filter(transactionResult -> acceptConnectionCheck(transactionResult))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(transactionResult -> onConnectionCheck(transactionResult)));
    }

    private boolean acceptConnectionCheck(TransactionResult2 transactionResult) {
        return active;
    }

    private void onConnectionCheck(TransactionResult2 transactionResult) {
        idle = false;
        log.writeLine("SkyPos << "+describeResult(transactionResult));
        notifyConnection(transactionResult.getResult() == Result.SUCCESS);
    }

    /**
     * Unlike the other operations it neither waits for READY nor arms a timeout.
     */
    public void activate() {
        log.writeLine("SkyPos activate");

        disposables.add(
                terminal
                        .activation()
                        .filter(transactionResult -> acceptActivation(transactionResult))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(transactionResult -> onActivation(transactionResult)));
    }

    private boolean acceptActivation(TransactionResult2 transactionResult) {
        return active;
    }

    private void onActivation(TransactionResult2 transactionResult) {
        idle = false;
        if (transactionResult.getResult() == Result.SUCCESS) {
            SnackbarUtils.showSnackbar(activityRef.get(), "Активировано");
        } else {
            SnackbarUtils.showSnackbar(activityRef.get(), "Ошибка при активации "+transactionResult.getMessage());
        }
    }

    // Interrupts the terminal while no result has arrived yet, otherwise stops it
    @Override
    public void cancel() {
        // Cleared before the subscriptions are disposed, so a result already in flight is filtered
        // out as well.
        active = false;
        cancelTimeout();
        disposables.dispose();
        if (idle) {
            log.writeLine("SkyPos interrupt");
            terminal.interrupt();
        } else {
            log.writeLine("SkyPos stop");
            terminal.stop();
        }
    }

    @Override
    public String formatSlip(Slip slip) {
        return "";
    }

    /**
     * Builds a multi-line log text with one line per non-null field, skipping absent ones.
     */
    private String describeResult(TransactionResult2 result) {
        StringBuilder sb = new StringBuilder();
        if (result.getResult() != null) sb.append("\nresult="+result.getResult());
        if (result.getReceipt() != null) sb.append("\nslip="+result.getReceipt());
        // Control and other non-printable characters become "?", so "123\r" is logged as "123?".
        if (result.getResponseMessage() != null) sb.append("\nrrn="+result.getResponseMessage().replaceAll("\\p{C}", "?"));
        if (result.getAmount() != null) sb.append("\nfullAmount="+result.getAmount());
        if (result.getDateTime() != null) sb.append("\ndateTime="+result.getDateTime());
        if (result.getCode() != null) sb.append("\nResultCode="+result.getCode());
        if (result.getType() != null) sb.append("\ntype="+result.getType());
        return sb.toString();
    }

    private boolean isSuccessful(TransactionResult2 transactionResult) {
        // The null check comes before comparing with 0, so a missing code counts as failure
        // instead of failing on unboxing.
        return transactionResult.getResult() == Result.SUCCESS && transactionResult.getCode() != null && transactionResult.getCode() == 0;
    }

    private void connect(Activity activity) {
        installLogger();

        terminal = MultiPosDriver.create(activity);
        terminal.setMode(settings.getMode());

        boolean found = false;
        // For USB the configured text is normalised and compared with each attached device's model
        // id; the loop does not break, so the last matching device wins.
        if (settings.getConnectionType() == ElnoDexConnectionType.USB) {
            List<UsbDevice> terminals = terminal.getUsbDevices();
            String deviceModelIdSettings = settings.getDevice().replace("\\u003d", "=").replace("\\n", "").replace("\n", "");
            log.writeLine("configured='"+deviceModelIdSettings+"'");
            for (UsbDevice usbDevice : terminals) {
                String deviceModelId = ElnoDexSettingsFragment.getDeviceModelId(usbDevice).replace("\n", "");
                log.writeLine("current='"+deviceModelId+"'");
                if (deviceModelId.equals(deviceModelIdSettings)) {
                    log.writeLine("device found");
                    terminal.setUsbDevice(usbDevice);
                    found = true;
                }
            }
        } else {
            // Bluetooth picks the first bonded device whose name equals the setting exactly;
            // devices with no name are skipped.
            for (BluetoothDevice device : PMEngine.getBondedDevices()) {
                if (device.getName() != null && device.getName().equals(settings.getDevice())) {
                    terminal.setBluetoothDevice(device);
                    found = true;
                    break;
                }
            }
        }

        // Without a device the driver is never started and no state is observed, so terminalReady
        // stays false and later operations run out their 10 s wait.
        if (!found) {
            showMessage("Устройство не найдено или не подключено");
            return;
        }

        log.writeLine("SkyPos start");
        terminal.start();

        // Subscribed at once and handled on the driver's thread: a payment started next blocks its
        // own thread in waitForConnection until the READY handled here marks the terminal ready.
        disposables.add(terminal.observeState()
                .filter(state -> acceptState(state))
                .subscribe(state -> onStateChanged(state)));

        // Checked once here, after subscribing (the state stream does not replay), so a terminal
        // that became READY before anyone listened does not depend on the stream to be marked ready.
        if (terminal.getState() == State.READY) {
            terminalReady = true;
        }
    }

    private boolean acceptState(State state) {
        return active;
    }

    /**
     * The ready message appears only on the first READY; later READY states just keep the flag
     * set, and every other state is shown by its name.
     */
    private void onStateChanged(State state) {
        log.writeLine("SkyPos << state="+state);
        if (state == State.READY) {
            if (!terminalReady) {
                showMessage("Терминал готов");
            }
            terminalReady = true;
        } else {
            showMessage("Состояние: "+state);
        }
    }

    /**
     * Builds the action handed to publishAction: the slip carries the result's amount as a float
     * and its receipt, and the response message becomes the transaction id.
     */
    private CardPayAction toCardPayAction(TransactionResult2 transactionResult, boolean isRefund) {
        Slip slip = new Slip();
        slip.setAmount(transactionResult.getAmount().floatValue());
        slip.setReceiptContent(transactionResult.getReceipt());

        CardPayAction cardPayAction = new CardPayAction();
        cardPayAction.setSlip(slip);
        cardPayAction.setProvider(CardProviderDtoType.SKY_TECH);
        cardPayAction.setRefund(isRefund);
        cardPayAction.setTransactionId(transactionResult.getResponseMessage());
        return cardPayAction;
    }

    // Polls until the terminal reports READY or the wait runs out
    private boolean waitForConnection(boolean publishError) {
        // With 50 ms sleeps, 10000 ms allows about 200 checks of terminalReady before giving up.
        final int TIMEOUT_MS = 10000;
        long stopTime = System.currentTimeMillis()+TIMEOUT_MS;
        while (System.currentTimeMillis() < stopTime) {
            if (terminalReady) return true;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        log.writeLine("SkyPos Таймаут подключения");
        showMessage("Таймаут подключения");
        // Only callers that publish actions (pay and reverse) ask for the null action; the others
        // handle failure themselves.
        if (publishError) publishAction(null);
        return false;
    }

    /**
     * The timer's task runs on its own background thread 60 s after scheduling, unless a result
     * handler or cancel calls cancelTimeout first.
     */
    private void startTimeout(final boolean isEmergencyReverse) {
        cancelTimeout();
        timeoutTimer = new Timer();
        timeoutTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                try {
                    log.writeLine("SkyPos Таймаут");
                    showMessage("Таймаут ожидания ответа от банковского приложения");
                    // Emergency reversal reports through notifyFinished; payments and refunds
                    // through a null action.
                    if (isEmergencyReverse) {
                        notifyFinished(false);
                    } else {
                        publishAction(null);
                    }
                } catch (Throwable t) {
                    log.log(t);
                }
            }
        }, 60000);
    }

    /**
     * Nulling the field after cancel makes the next startTimeout create a fresh Timer, since a
     * cancelled Timer cannot be scheduled again.
     */
    private void cancelTimeout() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer.purge();
            timeoutTimer = null;
        }
    }

    // Installs a writer that forwards library log output to the server log, once
    public void installLogger() {
        // Any writer already installed means the forwarder is not installed again, so several
        // instances do not duplicate each library line.
        if (LogFactory.getWriterCount() != 0) {
            return;
        }
        LogFactory.install(new LogFactory.LogWriter() {
            @Override
            protected void log(int type, String tag, @NotNull String description, Throwable throwable) {
                // The default writer behaviour still runs; the forwarded copy gets its control
                // characters replaced with "?" as in describeResult.
                super.log(type, tag, description, throwable);
                ElnoDexCardPayment.this.log.writeLine(tag+" "+description.replaceAll("\\p{C}", "?"));
            }
        });
    }
}
