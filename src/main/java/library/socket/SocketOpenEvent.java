/*
 * OPEN event that carries the WebSocket that was opened and the Response given with it;
 * getWebSocket lets a listener reach the live socket once the event arrives.
 */
package library.socket;

import library.SocketEventTypeEnum;

import okhttp3.Response;
import okhttp3.WebSocket;

import org.jetbrains.annotations.NotNull;

/**
 * Класс для события SocketEventTypeEnum.OPEN
 */

public final class SocketOpenEvent extends SocketEvent {
    @NotNull
    private final WebSocket webSocket;

    @NotNull
    public final WebSocket getWebSocket() {
        return this.webSocket;
    }

    @NotNull
    private final Response response;

    public SocketOpenEvent(@NotNull WebSocket webSocket, @NotNull Response response) {
        super(SocketEventTypeEnum.OPEN);
        this.webSocket = webSocket;
        this.response = response;
    }

    @Override
    @NotNull
    public String toString() {
        // Unlike the other events, this prints both of its fields in full.
        return "SocketOpenEvent{webSocket=" + this.webSocket + ", response=" + this.response.toString() + '}';
    }

}
