/*
 * FAILURE event that pairs the thrown error with the Response passed along with it; only the error
 * has a getter.
 */
package library.socket;

import library.SocketEventTypeEnum;

import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

/**
 * Класс для события SocketEventTypeEnum.FAILURE
 */

public final class SocketFailureEvent extends SocketEvent {
    @NotNull
    private final Throwable exception;

    @NotNull
    private final Response response;

    public SocketFailureEvent(@NotNull Throwable exception, @NotNull Response response) {
        super(SocketEventTypeEnum.FAILURE);
        this.exception = exception;
        this.response = response;
    }

    @NotNull
    public final Throwable getException() {
        return exception;
    }

    @Override
    @NotNull
    public String toString() {
        // Only the message is printed, so an exception built without a message shows as
        // exception=null.
        return "SocketFailureEvent{exception=" + exception.getMessage() + '}';
    }
}
