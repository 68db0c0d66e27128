/*
 * Immutable event for a finished socket close that stores the close code and reason and returns
 * both through getters; its type is always CLOSED, set through the base constructor.
 */
package library.socket;

import library.SocketEventTypeEnum;

import org.jetbrains.annotations.NotNull;

/**
 * Класс для события SocketEventTypeEnum.CLOSED
 */

public final class SocketClosedEvent extends SocketEvent {
    private final int code;

    @NotNull
    private final String reason;

    public SocketClosedEvent(int code, @NotNull String reason) {
        super(SocketEventTypeEnum.CLOSED);
        this.code = code;
        this.reason = reason;
    }

    public final int getCode() {
        return code;
    }

    @NotNull
    public final String getReason() {
        return reason;
    }

    @Override
    @NotNull
    public String toString() {
        return "SocketClosedEvent{code=" + code + ", reason='" + reason + '\'' + '}';
    }
}
