package ru.elsatra.PMCore.WebSocketLibrary;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import library.socket.SocketClosedEvent;
import library.socket.SocketClosingEvent;
import library.socket.SocketEvent;
import library.socket.SocketFailureEvent;
import library.socket.SocketMessageEvent;
import library.socket.SocketOpenEvent;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Stand-in for the PayMe SDK's reactive web socket (outside SDK, not in the first commit): an
 * OkHttp web socket whose events come out as streams of the library.socket events.
 */
public class RxWebSocket {
    private final OkHttpClient client;
    private final Request request;
    private final PublishSubject<SocketEvent> events = PublishSubject.create();
    private WebSocket webSocket;

    public RxWebSocket(OkHttpClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    public Observable<SocketOpenEvent> onOpen() {
        return events.ofType(SocketOpenEvent.class);
    }

    public Observable<SocketClosedEvent> onClosed() {
        return events.ofType(SocketClosedEvent.class);
    }

    public Observable<SocketClosingEvent> onClosing() {
        return events.ofType(SocketClosingEvent.class);
    }

    public Observable<SocketMessageEvent> onTextMessage() {
        return events.ofType(SocketMessageEvent.class).filter(event -> event.isTextMessage());
    }

    public Observable<SocketFailureEvent> onFailure() {
        return events.ofType(SocketFailureEvent.class);
    }

    public void connect() {
        webSocket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                events.onNext(new SocketOpenEvent(socket, response));
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                events.onNext(new SocketMessageEvent(text));
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                events.onNext(new SocketClosingEvent(code, reason));
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                events.onNext(new SocketClosedEvent(code, reason));
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                events.onNext(new SocketFailureEvent(t, response));
            }
        });
    }

    public Observable<Boolean> sendMessage(String message) {
        return Observable.fromCallable(() -> webSocket != null && webSocket.send(message));
    }

    public Observable<Boolean> close() {
        return Observable.fromCallable(() -> webSocket != null && webSocket.close(1000, "closed"));
    }
}
