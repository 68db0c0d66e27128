package m4bank.ru.icmplibrary.connection;

import java.util.TimerTask;

import m4bank.ru.icmplibrary.internal.connection.InternalIcmpConnectionCallbackReceiver;

/**
 * Stand-in for the ICMP library's connection timeout task (not in the first commit): reports a
 * connection error when the device did not connect in time.
 */
public class ConnectedTimerTask extends TimerTask {
    private final ConnectionManager connectionManager;
    private final InternalIcmpConnectionCallbackReceiver receiver;

    public ConnectedTimerTask(ConnectionManager connectionManager, InternalIcmpConnectionCallbackReceiver receiver) {
        this.connectionManager = connectionManager;
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (!connectionManager.isConnected()) {
            receiver.onConnectionError("Connection timeout");
        }
    }
}
