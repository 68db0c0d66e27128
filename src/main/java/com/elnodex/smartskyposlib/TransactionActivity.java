/*
 * Runs one POS transaction for a caller. The launching intent supplies an AmountParcel and a type,
 * and the activity binds the payment service and registers a state callback. Once the service
 * reports READY, it sends a payment, cancel or refund on a background handler thread. The result
 * goes to onTransactionResult and then back to the caller as the transactionResult extra. The busy
 * flag holds finish() off while a call is in flight, and started keeps a second READY from
 * starting another transaction.
 */
package com.elnodex.smartskyposlib;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

public abstract class TransactionActivity extends Activity
{
    private static final String logTag = "b";

    /**
     * Runs the blocking service calls off the main thread; it is started in onCreate and quit in
     * onDestroy.
     */
    HandlerThread handlerThread = new HandlerThread(TransactionActivity.class.getSimpleName() + "_handlerThread");
    Handler handler;
    SmartSkyPos service;
    /**
     * Volatile because the main thread, the binder callback thread, the handler thread and the
     * queryFinished thread read or write these flags.
     */
    private volatile boolean busy = false;
    private volatile boolean finished = false;
    private volatile boolean started = false;
    protected AmountParcel transactionParams;
    protected int transactionType = TRANSACTION_TYPE_PAYMENT;

    protected static final int TRANSACTION_TYPE_PAYMENT = 0;
    protected static final int TRANSACTION_TYPE_CANCEL = 1;
    protected static final int TRANSACTION_TYPE_REFUND = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        handlerThread.start();
        // The handler must exist before the service connects, because onReady posts to it.
        handler = new Handler(handlerThread.getLooper());
        Intent intent = getIntent();
        if (intent == null)
        {
            finishWithoutResult();
            return;
        }
        AmountParcel amountParcel = intent.getParcelableExtra("transactionParams");
        String transactionType = intent.getStringExtra("type");
        if (transactionType != null)
        {
            // Matching ignores case: a type of "Refund" becomes "refund" and selects
            // TRANSACTION_TYPE_REFUND, while a missing or unknown type falls back to payment.
            transactionType = transactionType.toLowerCase();
        }
        if ("payment".equals(transactionType))
        {
            this.transactionType = TRANSACTION_TYPE_PAYMENT;
        }
        else if ("cancel".equals(transactionType))
        {
            this.transactionType = TRANSACTION_TYPE_CANCEL;
        }
        else if ("refund".equals(transactionType))
        {
            this.transactionType = TRANSACTION_TYPE_REFUND;
        }
        else
        {
            this.transactionType = TRANSACTION_TYPE_PAYMENT;
        }
        // Without parameters the activity finishes before binding, and transactionParams stays
        // null.
        if (amountParcel == null)
        {
            finishWithoutResult();
            return;
        }
        this.transactionParams = amountParcel;
        bindPosService();
    }

    private void bindPosService()
    {
        Log.i(logTag, "bindService");
        Intent intent = new Intent("com.elnodex.smartskypos.ISmartSkyPos");
        intent.setPackage("com.elnodex.smartskypos");
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    private void onConnected()
    {
        Log.i(logTag, "onConnected");
        try
        {
            // Registering before reading the state has two effects. A move to READY after the read
            // still arrives through the callback, and a service that is already READY starts the
            // transaction here.
            service.registerCallback(stateListener);
            int state = service.getState();
            Log.i(logTag, "state " + state);
            if (state == State.READY.getCode())
            {
                onReady();
            }
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
            // A failed register or state read ends the activity with RESULT_OK and no result
            // extra.
            finishWithoutResult();
        }
    }

    private final ServiceConnection serviceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder)
        {
            service = SmartSkyPos.SmartSkyPosStub.asInterface(binder);
            onConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            service = null;
        }
    };

    StateCallback.Stub stateListener = new StateCallback.Stub()
    {
        @Override
        public void onStateChanged(final int state, final String subState)
        {
            Log.i(logTag, "onStateChanged " + state);
            // Runs on a binder thread. ERROR asks to finish without a result, which finish()
            // ignores while a transaction is busy.
            if (state == State.ERROR.getCode())
            {
                finishWithoutResult();
            }
            else if (state == State.READY.getCode())
            {
                onReady();
            }
            // The subclass hook is called on the UI thread after the ERROR or READY handling
            // above.
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    TransactionActivity.this.onStateChanged(state, subState);
                }
            });
        }
    };

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        handlerThread.quit();
        if (service != null)
        {
            try
            {
                service.unregisterCallback(stateListener);
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
        // The service is bound only once the transaction parameters were accepted
        if (transactionParams != null)
        {
            unbindService(serviceConnection);
        }
    }

    /**
     * Synchronized because it is reached from both onConnected and the binder callback thread;
     * started makes the first caller the only one that posts a transaction.
     */
    private synchronized void onReady()
    {
        Log.i(logTag, "onReady");
        if (busy)
        {
            return;
        }
        if (started)
        {
            return;
        }
        started = true;
        busy = true;
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                Log.i(logTag, "start payment");
                ResultParcel result;
                try
                {
                    if (transactionType == TRANSACTION_TYPE_PAYMENT)
                    {
                        result = service.startPayment(transactionParams);
                    }
                    else if (transactionType == TRANSACTION_TYPE_CANCEL)
                    {
                        result = service.cancelTransaction(transactionParams);
                    }
                    else if (transactionType == TRANSACTION_TYPE_REFUND)
                    {
                        result = service.refundTransaction(transactionParams);
                    }
                    else
                    {
                        setResult(RESULT_OK);
                        finish();
                        return;
                    }
                    // The subclass sees the result first, on the handler thread; busy is cleared
                    // before finishWithResult so that its finish() is not swallowed.
                    onTransactionResult(result);
                    busy = false;
                    finishWithResult(result);
                }
                catch (RemoteException e)
                {
                    e.printStackTrace();
                    // On a remote failure busy is cleared first so the finish below takes effect,
                    // returning RESULT_OK with no result extra.
                    busy = false;
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    protected abstract void onTransactionResult(ResultParcel result);

    protected abstract void onStateChanged(int state, String subState);

    private void finishWithResult(ResultParcel result)
    {
        Intent intent = new Intent();
        // Callers tell this case apart from finishWithoutResult by the transactionResult extra,
        // since both report RESULT_OK.
        intent.putExtra("transactionResult", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void finishWithoutResult()
    {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Asks the service on a new thread whether it has finished. A true answer clears busy so that
     * a later finish() goes through; a RemoteException is only printed.
     */
    protected void queryFinished()
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    finished = service.isFinished();
                    if (finished)
                    {
                        busy = false;
                    }
                }
                catch (RemoteException e)
                {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void finish()
    {
        // While busy, finish requests from any path, including the ERROR state and subclass code,
        // are dropped, not queued.
        if (busy)
        {
            return;
        }
        super.finish();
    }
}
