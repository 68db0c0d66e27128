/*
 * Connects the SDK's reader interface to an external payment app through Android intents and
 * broadcasts. start sets the shared running flag, registers a receiver for payment, config and
 * attach notifications, and reports a ready connection to the listener. sale, void_, refund and
 * createLinkedCard each start the app with an intent that carries the credentials and operation
 * data. The calling thread then blocks on mOperationMonitor until the receiver stores a result
 * from a FINISHED or ERROR notification, or until stop or an interrupt cancels the wait.
 * startAutoConfig does not block; its outcome reaches the listener through the config
 * notification. The receiver is registered without a Handler, so broadcasts arrive on the main
 * thread, and the blocking calls must run on another thread for a result to get through.
 */
package ibox.pro.sdk.external.hardware.reader.external_app.softpos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import ibox.pro.sdk.external.AttachCardContext;
import ibox.pro.sdk.external.PaymentContext;
import ibox.pro.sdk.external.PaymentController;
import ibox.pro.sdk.external.ReversePaymentContext;
import ibox.pro.sdk.external.hardware.reader.IExternalAppReaderHandler;
import ibox.pro.sdk.external.hardware.reader.ISettings;
import ibox.pro.sdk.external.hardware.reader.ReaderListener;
import ibox.pro.sdk.external.hardware.reader.Utils;

import java.util.Hashtable;

import org.apache.commons.lang.StringUtils;

public class SoftposReader implements IExternalAppReaderHandler {

    /**
     * Lazily created singleton. Only the context passed on the first getInstance call is kept.
     */
    private static SoftposReader instance;
    /**
     * Set by start and cleared by stop. isConnected reports it, and the receiver ignores every
     * broadcast while it is false.
     */
    private static volatile boolean mRunning;
    private Settings mSettings;
    private Context mContext;
    private PaymentEventReceiver softposReceiver = new PaymentEventReceiver();
    /**
     * Makes subscribe and unSubscribe idempotent. Unregistering a receiver that is not registered
     * throws IllegalArgumentException.
     */
    private volatile boolean mSubscribed;
    /**
     * Lock and wait/notify channel between a blocked operation and the broadcast handlers. It
     * guards mOperationResult and mOperationCancelled.
     */
    private final Object mOperationMonitor = new Object();
    /**
     * Null means the current operation is still waiting. A FINISHED or ERROR handler sets it, and
     * setting it ends the wait loop.
     */
    private PaymentOperationResult mOperationResult;
    /**
     * Set by stop, by an interrupt, or when the app's intent cannot be started. When it is set,
     * the waiting operation returns a failure even if a result is present.
     */
    private volatile boolean mOperationCancelled;
    private ReaderListener mReaderListener;
    /**
     * Applied to the settings only inside setSettings, so it must be set before setSettings for it
     * to take effect.
     */
    private Hashtable<String, Object> customReaderParams;

    /**
     * Double-checked creation under the class lock, so concurrent first calls build only one
     * instance.
     */
    public static SoftposReader getInstance(Context context) {
        if (instance == null) {
            synchronized (SoftposReader.class) {
                if (instance == null) {
                    instance = new SoftposReader(context);
                }
            }
        }
        return instance;
    }

    private Context getContext() {
        return mContext;
    }

    private boolean isRunning() {
        return mRunning;
    }

    private SoftposReader(Context context) {
        mContext = context;
    }

    public boolean isSubscribed() {
        return mSubscribed;
    }

    /**
     * Listens for all three notification actions with a single receiver. There is no separate
     * action for reversals, so a reversal result has to arrive as a payment or attach
     * notification.
     */
    public void subscribe() {
        if (!mSubscribed) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Broadcast.ActionPayment);
            intentFilter.addAction(Broadcast.ActionConfig);
            intentFilter.addAction(Broadcast.ActionAttach);
            mContext.registerReceiver(softposReceiver, intentFilter);
            mSubscribed = true;
        }
    }

    public void unSubscribe() {
        if (mSubscribed) {
            mContext.unregisterReceiver(softposReceiver);
            mSubscribed = false;
        }
    }

    /**
     * Does nothing while no listener is set. No hardware needs initialising, so onStartInit is
     * followed at once by a successful onStopInit. With a null context only a disconnected state
     * is reported and the running flag stays false.
     */
    @Override
    public void start() {
        if (mReaderListener != null) {
            if (getContext() != null) {
                mRunning = true;
                subscribe();
                mReaderListener.onConnectionChanged(true);
                mReaderListener.onStartInit();
                mReaderListener.onStopInit(true, null);
            } else {
                mReaderListener.onConnectionChanged(false);            }
        }
    }

    @Override
    public void stop() {
        if (isSubscribed()) {
            if (getContext() != null) {
                unSubscribe();
            }
        }
        // Clearing the flag first makes the receiver drop any late broadcasts. Setting the cancel
        // flag under the monitor and calling notifyAll then wakes a thread blocked in an
        // operation, which returns a failure result.
        mRunning = false;
        synchronized (mOperationMonitor) {
            mOperationCancelled = true;
            mOperationMonitor.notifyAll();
        }
    }

    @Override
    public boolean isConnected() {
        return mRunning;
    }

    @Override
    public void setListener(ReaderListener readerListener) {
        mReaderListener = readerListener;
    }

    @Override
    public boolean setSettings(ISettings settings) {
        if (settings instanceof Settings){
            mSettings = (Settings)settings;
            mSettings.updateFromCustomParams(customReaderParams);
            return true;
        }
        return false;
    }

    @Override
    public ISettings getSettings() {
        return mSettings;
    }

    @Override
    public PaymentOperationResult sale(PaymentContext paymentContext) {
        // The whole operation holds the monitor, so only one operation runs at a time and other
        // callers block here. wait releases the monitor so the broadcast handlers can store a
        // result.
        synchronized (mOperationMonitor) {
            Context context = getContext();
            if (context != null) {
                // Clears the result and cancel flag left by an earlier operation, so a stale value
                // cannot end this wait at once.
                mOperationResult = null;
                mOperationCancelled = false;
                Intent intent = new Intent(Actions.Payment.Action);
                // Starting an activity from a non-activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (mSettings != null) {
                    intent.putExtra(Actions.Login, mSettings.getLogin());
                    intent.putExtra(Actions.AccessCode, mSettings.getAccessCode());
                }
                if (paymentContext != null) {
                    intent.putExtra(Actions.Amount, paymentContext.getAmount());
                    intent.putExtra(Actions.Currency, paymentContext.getCurrency().getCode());
                    intent.putExtra(Actions.Description, paymentContext.getDescription());
                    // Auxiliary data is sent as its toString text, or as an empty string when
                    // absent.
                    intent.putExtra(Actions.Purchases, paymentContext.getAuxData() == null ? "" : paymentContext.getAuxData().toString());
                    intent.putExtra(Actions.ReceiptEmail, paymentContext.getReceiptEmail());
                    intent.putExtra(Actions.ReceiptPhone, paymentContext.getReceiptPhone());
                    intent.putExtra(Actions.ExtID, paymentContext.getExtID());
                    intent.putExtra(Actions.SuppressSignatureWarning, paymentContext.isSuppressSignatureWaiting());
                    // Product extras are sent only when the product code is non-empty. Text and
                    // image data are each added only when non-null.
                    if (StringUtils.isNotEmpty(paymentContext.getPaymentProductCode())){
                        intent.putExtra(Actions.Payment.ProductCode, paymentContext.getPaymentProductCode());
                        if (paymentContext.getPaymentProductTextData() != null){
                            intent.putExtra(Actions.Payment.ProductTextData, paymentContext.getPaymentProductTextData());
                        }
                        if (paymentContext.getPaymentProductImageData() != null){
                            intent.putExtra(Actions.Payment.ProductImageData, paymentContext.getPaymentProductImageData());
                        }
                    }
                }
                // When Utils.isAccessible returns false, the cancel flag is set so the wait loop
                // is skipped, a failure is returned, and the listener hears that the connection is
                // lost.
                if (Utils.isAccessible(context, intent)) {
                    context.startActivity(intent);
                } else {
                    mOperationCancelled = true;
                    if (mReaderListener != null) {
                        mReaderListener.onConnectionChanged(false);
                    }
                }
                // Wait until a result broadcast arrives or the operation is cancelled
                while (mOperationResult == null && !mOperationCancelled) {
                    try {
                        // The 30-second timeout is not an overall limit. After it expires the loop
                        // re-checks and waits again, so only a result or a cancellation ends the
                        // wait. The loop also absorbs spurious wakeups.
                        mOperationMonitor.wait(30000);
                    } catch (InterruptedException e) {
                        // Restores the interrupt status for the caller and treats the interrupt as
                        // a cancellation, so a failure result is returned.
                        Thread.currentThread().interrupt();
                        mOperationCancelled = true;
                        break;
                    }
                }
                // Cancellation takes precedence: a result stored just before stop sets the flag is
                // discarded.
                if (!mOperationCancelled) {
                    return mOperationResult;
                }
            }
            // Reached when the context is null or the operation was cancelled. The failure carries
            // no transaction ID and no error message.
            return (PaymentOperationResult) new PaymentOperationResult().setSuccess(false);
        }
    }

    /**
     * Uses the same send-and-wait handshake as sale. Mode is the enum constant's name, CANCEL for
     * void_ and RETURN for refund.
     */
    private PaymentOperationResult reverse(ReversePaymentContext reverseContext, PaymentController.ReverseAction action) {
        synchronized (mOperationMonitor) {
            Context context = getContext();
            if (context != null) {
                mOperationResult = null;
                mOperationCancelled = false;
                Intent intent = new Intent(Actions.Reverse.Action);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (mSettings != null) {
                    intent.putExtra(Actions.Login, mSettings.getLogin());
                    intent.putExtra(Actions.AccessCode, mSettings.getAccessCode());
                }
                // Transaction, mode and amount extras are added only when a reverse context is
                // given; otherwise only the credentials are sent.
                if (reverseContext != null) {
                    intent.putExtra(Actions.TranID, reverseContext.getTransactionID());
                    intent.putExtra(Actions.Reverse.Mode, action.name());
                    intent.putExtra(Actions.Amount, reverseContext.getReturnAmount());
                    intent.putExtra(Actions.Currency, reverseContext.getCurrency().getCode());
                    intent.putExtra(Actions.Purchases, reverseContext.getAuxData() == null ? "" : reverseContext.getAuxData().toString());
                    intent.putExtra(Actions.ReceiptEmail, reverseContext.getReceiptEmail());
                    intent.putExtra(Actions.ReceiptPhone, reverseContext.getReceiptPhone());
                    intent.putExtra(Actions.ExtID, reverseContext.getExtID());
                    intent.putExtra(Actions.SuppressSignatureWarning, reverseContext.isSuppressSignatureWaiting());
                }
                if (Utils.isAccessible(context, intent)) {
                    context.startActivity(intent);
                } else {
                    mOperationCancelled = true;
                    if (mReaderListener != null) {
                        mReaderListener.onConnectionChanged(false);
                    }
                }
                while (mOperationResult == null && !mOperationCancelled) {
                    try {
                        mOperationMonitor.wait(30000);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        mOperationCancelled = true;
                        break;
                    }
                }
                if (!mOperationCancelled) {
                    return mOperationResult;
                }
            }
            return (PaymentOperationResult) new PaymentOperationResult().setSuccess(false);
        }
    }

    @Override
    public PaymentOperationResult void_(ReversePaymentContext reversePaymentContext) {
        return reverse(reversePaymentContext, PaymentController.ReverseAction.CANCEL);
    }

    @Override
    public PaymentOperationResult refund(ReversePaymentContext reversePaymentContext) {
        return reverse(reversePaymentContext, PaymentController.ReverseAction.RETURN);
    }

    /**
     * Uses the same send-and-wait handshake as sale, but sends only the credentials and the
     * currency code. On FINISHED the result's transaction ID is the notification's Data value.
     */
    @Override
    public PaymentOperationResult createLinkedCard(AttachCardContext attachCardContext) {
        synchronized (mOperationMonitor) {
            Context context = getContext();
            if (context != null) {
                mOperationResult = null;
                mOperationCancelled = false;
                Intent intent = new Intent(Actions.Attach.Action);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (mSettings != null) {
                    intent.putExtra(Actions.Login, mSettings.getLogin());
                    intent.putExtra(Actions.AccessCode, mSettings.getAccessCode());
                }
                intent.putExtra(Actions.Currency, attachCardContext.getCurrency().getCode());
                if (Utils.isAccessible(context, intent)) {
                    context.startActivity(intent);
                } else {
                    mOperationCancelled = true;
                    if (mReaderListener != null) {
                        mReaderListener.onConnectionChanged(false);
                    }
                }
                while (mOperationResult == null && !mOperationCancelled) {
                    try {
                        mOperationMonitor.wait(30000);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        mOperationCancelled = true;
                        break;
                    }
                }
                if (!mOperationCancelled) {
                    return mOperationResult;
                }
            }
            return (PaymentOperationResult) new PaymentOperationResult().setSuccess(false);
        }
    }

    /**
     * Intent action strings and extra keys for requests sent to the external app. Login and
     * AccessCode are shared by every request type.
     */
    private static class Actions {
        static final String Login = "Login";
        static final String AccessCode = "AccessCode";
        static final String Amount = "Amount";
        static final String Currency = "Currency";
        static final String Description = "Description";
        static final String TranID = "TranID";
        static final String Purchases = "Purchases";
        static final String ReceiptEmail = "ReceiptEmail";
        static final String ReceiptPhone = "ReceiptPhone";
        static final String ExtID = "ExtID";
        static final String ErrorMessage = "ErrorMessage";
        static final String SuppressSignatureWarning = "SuppressSignatureWarning";

        static class Payment {
            static final String Action = "com.tap2go.softpos.acceptpayment";
            static final String ProductCode = "ProductCode";
            static final String ProductTextData = "ProductTextData";
            static final String ProductImageData = "ProductImageData";
        }

        static class Reverse {
            static final String Action = "com.tap2go.softpos.reversepayment";
            static final String Mode = "Mode";
            static final String TranID = "TranID";
        }

        static class Attach {
            public static final String Action = "com.tap2go.softpos.attach.new";
        }

        static class Config {
            static final String Action = "com.tap2go.softpos.config";
        }
    }

    /**
     * Actions the receiver subscribes to, the extra keys read from each broadcast, and the four
     * notification values the handlers switch on.
     */
    static class Broadcast {
        static final String Notification = "Notification";
        static final String Data = "Data";
        public static final String ActionPayment = "com.tap2go.softpos.payment.NOTIFICATION";
        public static final String ActionConfig = "com.tap2go.softpos.config.NOTIFICATION";
        public static final String ActionAttach = "com.tap2go.softpos.attach.NOTIFICATION";

        private static final String STARTED = "STARTED";
        private static final String READER_EVENT = "READER_EVENT";
        private static final String FINISHED = "FINISHED";
        private static final String ERROR = "ERROR";
    }

    /**
     * Only launches the configuration screen and returns immediately. onAutoConfigError fires at
     * once when there is no context or the intent is not accessible; otherwise the outcome arrives
     * later in onConfigBroadcastReceived.
     */
    public void startAutoConfig() {
        Context context = getContext();
        if (context != null) {
            Intent intent = new Intent(Actions.Config.Action);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (mSettings != null) {
                intent.putExtra(Actions.Login, mSettings.getLogin());
                intent.putExtra(Actions.AccessCode, mSettings.getAccessCode());
            }
            if (Utils.isAccessible(context, intent)) {
                context.startActivity(intent);
            } else {
                if (mReaderListener != null) {
                    mReaderListener.onAutoConfigError();
                }
            }
        } else {
            if (mReaderListener != null) {
                mReaderListener.onAutoConfigError();
            }
        }
    }

    /**
     * Stores the map itself; its values reach the settings on the next setSettings call.
     */
    public SoftposReader setCustomReaderParams(Hashtable<String, Object> hashtable) {
        this.customReaderParams = hashtable;
        return this;
    }

    private class PaymentEventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast is dropped unless the controller's reader type is SOFTPOS, this reader
            // is running, and both the action and the Notification extra are non-empty. That check
            // guarantees the switch in each handler never sees a null notification. Data may still
            // be null.
            if (PaymentController.getInstance().getReaderType() == PaymentController.ReaderType.SOFTPOS) {
                if (SoftposReader.this.isRunning()) {
                    String action = intent.getAction();
                    if (StringUtils.isNotEmpty(action)) {
                        String notification = intent.getStringExtra(Broadcast.Notification);
                        if (StringUtils.isNotEmpty(notification)) {
                            String data = intent.getStringExtra(Broadcast.Data);
                            if (intent.getAction().equals(Broadcast.ActionPayment)) {
                                onPaymentBroadcastReceived(notification, data);
                            }else if (intent.getAction().equals(Broadcast.ActionConfig)){
                                onConfigBroadcastReceived(notification, data);
                            }else if (intent.getAction().equals(Broadcast.ActionAttach)){
                                onAttachBroadcastReceived(notification, data);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Nothing is recorded while no listener is set, so in that case a waiting operation keeps
     * blocking. STARTED and READER_EVENT are ignored.
     */
    private void onPaymentBroadcastReceived(String notification, String data) {
        if (mReaderListener != null) {
            switch (notification) {
                case Broadcast.STARTED:
                    break;
                case Broadcast.READER_EVENT:
                    break;
                case Broadcast.FINISHED:
                    synchronized (mOperationMonitor) {
                        // Success is decided only by whether Data is non-empty. Data "123" gives a
                        // successful result with transaction ID "123"; null or empty Data gives a
                        // failure. notifyAll wakes the blocked operation.
                        mOperationResult = (PaymentOperationResult) new PaymentOperationResult().setResultTranID(data)
                                .setSuccess(StringUtils.isNotEmpty(data));
                        mOperationMonitor.notifyAll();
                    }
                    break;
                case Broadcast.ERROR:
                    synchronized (mOperationMonitor) {
                        // The Data value becomes the error message of a failed result.
                        mOperationResult = (PaymentOperationResult) new PaymentOperationResult().setSuccess(false)
                                .setErrorMsg(data);
                        mOperationMonitor.notifyAll();
                    }
                    break;
            }
        }
    }

    private void onConfigBroadcastReceived(String notification, String data) {
        if (mReaderListener != null) {
            switch (notification) {
                case Broadcast.STARTED:
                    break;
                case Broadcast.READER_EVENT:
                    break;
                case Broadcast.FINISHED:
                    // The Data value is not used. Completion is always reported with an empty
                    // string and false.
                    mReaderListener.onAutoConfigFinished("", false);
                    break;
                case Broadcast.ERROR:
                    mReaderListener.onAutoConfigError();
                    break;
            }
        }
    }

    /**
     * Maps notifications to results the same way as payment notifications, and these results end
     * the wait in createLinkedCard.
     */
    private void onAttachBroadcastReceived(String notification, String data) {
        if (mReaderListener != null) {
            switch (notification) {
                case Broadcast.STARTED:
                    break;
                case Broadcast.READER_EVENT:
                    break;
                case Broadcast.FINISHED:
                    synchronized (mOperationMonitor) {
                        mOperationResult = (PaymentOperationResult) new PaymentOperationResult().setResultTranID(data)
                                .setSuccess(StringUtils.isNotEmpty(data));
                        mOperationMonitor.notifyAll();
                    }
                    break;
                case Broadcast.ERROR:
                    synchronized (mOperationMonitor) {
                        mOperationResult = (PaymentOperationResult) new PaymentOperationResult().setSuccess(false)
                                .setErrorMsg(data);
                        mOperationMonitor.notifyAll();
                    }
                    break;
            }
        }
    }

}
