package m4bank.ru.icmplibrary.internal.connection;

import com.alnolix.pclutilities.PclUtilities;

import java.util.Set;

/**
 * Stand-in for the ICMP library's internal connection callbacks (not in the first commit).
 */
public interface InternalIcmpConnectionCallbackReceiver {
    void onConnected();

    void onDisconnected();

    void onConnectionError(String errorMessage);

    void onDeviceList(Set<PclUtilities.BluetoothCompanion> bluetoothCompanions);
}
