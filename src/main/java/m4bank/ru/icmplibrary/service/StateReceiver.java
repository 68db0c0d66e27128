/*
 * Turns PclService state-change broadcasts into connection callbacks: the "state" string extra is
 * compared with ConnectStatus constant names and forwarded to the ICMP receiver as onConnected or
 * onDisconnected.
 */
package m4bank.ru.icmplibrary.service;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import m4bank.ru.icmplibrary.connection.enums.ConnectStatus;
import m4bank.ru.icmplibrary.internal.connection.InternalIcmpConnectionCallbackReceiver;

/**
 * описываем что мы должны делать когда получаем от приемника статус подключения или отключения
 * используется при подключении. можно совместить в с PclServiceConnectionCallbacs.isCompanionConnected
 */
public class StateReceiver extends BroadcastReceiver {
    private InternalIcmpConnectionCallbackReceiver mInternalIcmpConnectionCallbackReceiver;
    @SuppressLint("UseValueOf")
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra yields null, which matches neither name, so such broadcasts and any
        // other state value cause no callback.
        String status = intent.getStringExtra("state");

        if (ConnectStatus.CONNECTED.name().equals(status)) {
            mInternalIcmpConnectionCallbackReceiver.onConnected();
        } else if (ConnectStatus.DISCONNECTED.name().equals(status)) {
            mInternalIcmpConnectionCallbackReceiver.onDisconnected();
        }

    }

    public StateReceiver(InternalIcmpConnectionCallbackReceiver mInternalIcmpConnectionCallbackReceiver) {
        this.mInternalIcmpConnectionCallbackReceiver = mInternalIcmpConnectionCallbackReceiver;
    }
}
