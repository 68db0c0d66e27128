/*
 * Immutable CLOSING event that stores a close code and reason. Both are shown only through
 * toString: code 1000 with reason "bye" prints SocketClosingEvent{code=1000, reason='bye'}.
 */
package library.socket;

import library.SocketEventTypeEnum;

import org.jetbrains.annotations.NotNull;

/**
 * Класс для события SocketEventTypeEnum.CLOSING
 */

public final class SocketClosingEvent extends SocketEvent {
    private final int code;

    @NotNull
    private final String reason;

    public SocketClosingEvent(int code, @NotNull String reason) {
        super(SocketEventTypeEnum.CLOSING);
        this.code = code;
        this.reason = reason;
    }

    @Override
    @NotNull
    public String toString() {
        return "SocketClosingEvent{code=" + code + ", reason='" + reason + '\'' + '}';
    }

}
