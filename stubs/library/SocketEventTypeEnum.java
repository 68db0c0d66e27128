package library;

/**
 * Stand-in for the web-socket library's event type enum (library.SocketEventTypeEnum), which the
 * shipped library.socket events name but the first commit does not hold.
 */
public enum SocketEventTypeEnum {
    OPEN,
    MESSAGE,
    CLOSING,
    CLOSED,
    FAILURE
}
