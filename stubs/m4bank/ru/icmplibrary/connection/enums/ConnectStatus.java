package m4bank.ru.icmplibrary.connection.enums;

/**
 * Stand-in for the ICMP library's connection states (not in the first commit), as named in the
 * PCL service's STATE_CHANGED broadcast.
 */
public enum ConnectStatus {
    CONNECTED,
    DISCONNECTED
}
