package m4bank.ru.icmplibrary.connection;

/**
 * Stand-in for the ICMP library's connection manager interface (not in the first commit).
 */
public interface ConnectionManager {
    void connect();

    void disconnect();

    void selectDeviceFromList(String nameDevice);

    boolean isConnected();
}
