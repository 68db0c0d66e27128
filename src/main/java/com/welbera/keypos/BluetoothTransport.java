/*
 * Runs one request-reply exchange at a time over the shared BluetoothManager. Each exchange claims
 * the busy state, sends the frame built by onSend, waits for a reply up to the timeout and passes
 * it to the command's onReceive. The state goes back to idle in a finally block. transceive first
 * sends a wake exchange and ignores how it ends, then performs the caller's exchange.
 */
package com.welbera.keypos;

import android.content.Context;
import android.util.Log;

import com.welbera.bluetooth.BluetoothManager;
import com.welbera.bluetooth.exception.BluetoothBusyException;
import com.welbera.bluetooth.exception.BluetoothException;
import com.welbera.bluetooth.exception.BluetoothTimeoutException;
import com.welbera.keypos.error.PayloadException;
import com.welbera.keypos.error.StatusException;

public class BluetoothTransport {
    public final int STATE_IDLE = 0;
    public final int STATE_BUSY = 1;
    private byte[] responseBuffer = null;
    /**
     * This field is read and changed only inside synchronized methods, so the check in acquireIdle
     * and the resets in finally blocks see one consistent value.
     */
    private int state = STATE_IDLE;

    public synchronized int getState() {
        return state;
    }

    private synchronized void setState(int state) {
        this.state = state;
    }

    /**
     * The check and the set happen under one lock, so when two callers race only one gets true;
     * the other fails with BluetoothBusyException instead of interleaving frames.
     */
    private synchronized boolean acquireIdle() {
        if (state != STATE_IDLE)
            return false;
        state = STATE_BUSY;
        return true;
    }

    public final int STATUS_SUCCESS = 0x9000;

    private Context context;

    public BluetoothTransport(Context context) {
        this.context = context;
    }

    public boolean connect(String address) {
        return BluetoothManager.getInstance(context).connect("", address);
    }

    public boolean isConnected() {
        return BluetoothManager.getInstance(context).isConnected();
    }

    /**
     * Claims the state itself, so the caller must release it first. It does not catch
     * StatusException, so a second 0xCCFF reaches the caller.
     */
    private byte[] retryTransceive(ApduCommand apduCommand, int timeout) throws BluetoothException,
            PayloadException, StatusException {
        if (!acquireIdle())
            throw new BluetoothBusyException();
        try {
            // A failed send becomes code -401. A missing reply becomes BluetoothTimeoutException
            // when the manager's message is exactly "read timeout", and code -501 otherwise.
            if (!BluetoothManager.getInstance(context).send(apduCommand.onSend()))
                throw new BluetoothException(-401);

            byte[] rspPackages = BluetoothManager.getInstance(context).receive(timeout);
            if (rspPackages == null) {
                String msg = BluetoothManager.getInstance(context).getErrorMessage();
                Log.d("Bluetooth", "Receive Error:" + msg);
                if ("read timeout".equals(msg))
                    throw new BluetoothTimeoutException();
                else
                    throw new BluetoothException(-501);
            }
            return apduCommand.onReceive(rspPackages);
        } finally {
            setState(STATE_IDLE);
        }
    }

    public byte[] transceive(ApduCommand apduCommand, int timeout) throws BluetoothException,
            PayloadException, StatusException {
        try {
            // Uses a fixed timeout of 3. Any exception from the wake exchange, including busy, is
            // only printed; executeWake releases the state itself, so the claim below can proceed.
            executeWake(3);
                } catch (Exception e) {
            e.printStackTrace();
        }
        if (!acquireIdle())
            throw new BluetoothBusyException();
        try {
            if (!BluetoothManager.getInstance(context).send(apduCommand.onSend()))
                throw new BluetoothException(-401);

            byte[] rspPackages = BluetoothManager.getInstance(context).receive(timeout);
            if (rspPackages == null) {
                String msg = BluetoothManager.getInstance(context).getErrorMessage();
                Log.d("Bluetooth", "Receive Error:" + msg);
                if ("read timeout".equals(msg))
                    throw new BluetoothTimeoutException();
                else
                    throw new BluetoothException(-501);
            }
            byte[] rsp = null;
            // A PayloadException from onReceive is not caught here and passes to the caller.
            try {
                rsp = apduCommand.onReceive(rspPackages);
            } catch (StatusException e2) {
                // 0xCCFF: 重发一次
                if (e2.getCode() == 0xCCFF) {
                    // The state must be idle first, or the acquireIdle inside retryTransceive
                    // would throw BluetoothBusyException.
                    setState(STATE_IDLE);
                    rsp = retryTransceive(apduCommand, timeout);
                } else
                    throw new StatusException(e2.getCode());
            }
            return rsp;
        } finally {
            setState(STATE_IDLE);
        }
    }

    /**
     * Sends a ReadInfoCommand with the same send, receive and retry handling as transceive, but
     * without a leading wake.
     */
    public byte[] executeWake(int timeout) throws BluetoothException, PayloadException,
            StatusException {
        Log.i("BlueKeypos", "executeWake");
        ReadInfoCommand apduCommand = new ReadInfoCommand();
        if (!acquireIdle())
            throw new BluetoothBusyException();
        try {
            setResponseBuffer(null);
            if (!BluetoothManager.getInstance(context).send(apduCommand.onSend()))
                throw new BluetoothException(-401);

            byte[] rspPackages = BluetoothManager.getInstance(context).receive(timeout);
            if (rspPackages == null) {
                String msg = BluetoothManager.getInstance(context).getErrorMessage();
                Log.d("Bluetooth", "Receive Error:" + msg);
                if ("read timeout".equals(msg))
                    throw new BluetoothTimeoutException();
                else
                    throw new BluetoothException(-501);
            }
            byte[] rsp = null;
            try {
                rsp = apduCommand.onReceive(rspPackages);
            } catch (StatusException e2) {
                if (e2.getCode() == 0xCCFF) {
                    setState(STATE_IDLE);
                    rsp = retryTransceive(apduCommand, timeout);
                } else
                    throw new StatusException(e2.getCode());
            } catch (PayloadException e3) {
                // Unlike transceive, a PayloadException here is only printed and the method
                // returns null.
                e3.printStackTrace();
            }
            return rsp;
        } finally {
            setState(STATE_IDLE);
        }

    }

    public void setResponseBuffer(byte[] buffer) {
        this.responseBuffer = buffer;
    }
}
