/*
 * Bridges a Bluetooth reader and a remote update server over a WebSocket so the server can drive a
 * reader update. start first opens the reader's own link, then init_Socket builds the socket and
 * subscribes to its open, closed, closing, message and failure streams, and start_Socket connects
 * it. Each text frame from the server is handed to the reader by sendRx, and the reader's reply
 * goes back through observerRx and send_Message. Errors are reported to
 * PMEngine.readerUpdateEvents with a numeric code, and a close, a failure or a 10-second gap in
 * messages tears the session down.
 */
package ru.elsatra.PMCore.Update;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import kotlin.jvm.internal.Intrinsics;

import library.socket.SocketClosedEvent;
import library.socket.SocketClosingEvent;
import library.socket.SocketFailureEvent;
import library.socket.SocketMessageEvent;
import library.socket.SocketOpenEvent;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.TlsVersion;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.elsatra.PMCore.Devices.Readers.BaseReader;
import ru.elsatra.PMCore.Devices.Readers.Welbera.Vi218;
import ru.elsatra.PMCore.Helpers.BuildHelper;
import ru.elsatra.PMCore.Logger;
import ru.elsatra.PMCore.Network.Rest.Models.Tls12SocketFactory;
import ru.elsatra.PMCore.Network.Rest.TransmitionProtocol;
import ru.elsatra.PMCore.PMEngine;
import ru.elsatra.PMCore.WebSocketLibrary.RxWebSocket;

public final class Transmitter implements TransmitionProtocol {

    /**
     * Created as a Vi218 by the constructor; start, the closed and failure handlers and sendRx all
     * talk to the device through this one object.
     */
    private BaseReader reader;

    @NotNull
    private Context context;

    @NotNull
    private OkHttpClient source;

    /**
     * Device passed to the reader when start opens the link; init copies it into dev.
     */
    @NotNull
    private BluetoothDevice target;

    /**
     * Sent as a Bearer Authorization header on the socket request built in init_Socket.
     */
    @NotNull
    private String token;

    /**
     * Null until init_Socket runs; start_Socket, close_Socket and send_Message throw via
     * Intrinsics.throwNpe if called earlier, so init_Socket must come first.
     */
    private RxWebSocket rxWebSocket;
    @Nullable
    private BluetoothDevice dev;
    /**
     * Set only by the test_true and test_false branches of start and read through isUpdateSuccess;
     * false until one of them runs.
     */
    private boolean UpdateSuccess;

    private final CountDownLatch lock = new CountDownLatch(1);

    // Forwards the reader's answer back to the web socket.
    private Observer<String> observerRx = new Observer<String>() {

        @Override
        public void onNext(@NotNull String result) {

            Intrinsics.checkParameterIsNotNull(result, "result");

            // Runs once per reader answer, so each server frame gets one reply frame unless the
            // reader call fails.
            send_Message(result);

        }

        @Override
        public void onError(@NotNull Throwable e) {

            Intrinsics.checkParameterIsNotNull(e, "e");

            // A failed reader call is only logged here, so the server gets no reply for that
            // frame.
            send_logs("observerRx" + e.getMessage());

        }

        @Override
        public void onComplete() {

            send_logs("observerRx Complete");

        }

        @Override
        public void onSubscribe(@NotNull Disposable disposable) {

            // The disposable is not kept, so each per-message subscription ends only by completing
            // or failing.
            Intrinsics.checkParameterIsNotNull(disposable, "disposable");

        }

    };

    @NotNull
    public final Context getContext() {

        return this.context;
    }

    @NotNull
    public final OkHttpClient getSource() {

        return this.source;
    }

    @NotNull
    public final BluetoothDevice getTarget() {

        return this.target;
    }

    @NotNull
    public final String getToken() {

        return this.token;
    }

    public final void setContext(@NotNull Context context) {

        Intrinsics.checkParameterIsNotNull(context, "<set-?>");

        this.context = context;
    }

    public final void setSource(@NotNull OkHttpClient source) {

        Intrinsics.checkParameterIsNotNull(source, "<set-?>");

        this.source = source;
    }

    public final void setTarget(@NotNull BluetoothDevice target) {

        Intrinsics.checkParameterIsNotNull(target, "<set-?>");

        this.target = target;
    }

    public final void setToken(@NotNull String token) {

        Intrinsics.checkParameterIsNotNull(token, "<set-?>");

        this.token = token;
    }

    @Nullable
    public final BluetoothDevice getDev() {

        return this.dev;
    }

    public final void setDev(@Nullable BluetoothDevice dev) {

        this.dev = dev;
    }

    /**
     * Stores the collaborators without connecting anything; the reader is always a new Vi218
     * whatever device is passed.
     */
    public Transmitter(
            @NotNull OkHttpClient source,
            @NotNull BluetoothDevice target,
            @NotNull Context context,
            @NotNull String token
    ) {

        this.source = source;
        this.target = target;
        this.context = context;
        this.token = token;

        this.reader = (BaseReader) (new Vi218());

    }

    public final void init() {

        // Only records target as dev; no Bluetooth or network connection is made here.
        establishConnection(target);

    }

    @Override
    public void start(@NotNull String url) throws InterruptedException {

        Intrinsics.checkParameterIsNotNull(url, "url");

        // Test URLs report a fixed update result without contacting the reader.
        switch (url) {

            case "test_true":
                // Blocks the calling thread for three seconds before reporting, so a caller on the
                // main thread stalls; an interrupt surfaces as the declared InterruptedException.
                Thread.sleep(3000);
                UpdateSuccess = true;
                PMEngine.readerUpdateEvents.UpdateResult(UpdateSuccess);
                break;
            case "test_false":
                Thread.sleep(3000);
                UpdateSuccess = false;
                PMEngine.readerUpdateEvents.UpdateResult(UpdateSuccess);
                break;
            default:
                // The reader link is opened on an io thread and its result handled on the main
                // thread, so init_Socket and start_Socket run there after start has already
                // returned.
                reader.initConnectionForWebsocket(context, target)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                (schedulersconsumer) -> {
                                   // An empty result leaves the socket unopened and reports
                                   // nothing; only a non-empty string continues to the socket.
                                   if(schedulersconsumer.length() > 0){
                                       init_Socket(url);
                                       start_Socket();
                                   }
                                },
                                (schedulersConsumerThrowable) -> {
                                    send_logs("WebSocket not opened: " + schedulersConsumerThrowable.getMessage());
                                    // Code 0 marks a failure to reach the reader, before any
                                    // socket exists.
                                    PMEngine.readerUpdateEvents
                                            .errorOccured(0,"Ошибка подключения к ридеру.");
                                }
                        );
        }
    }

    public final boolean isUpdateSuccess() {

        return UpdateSuccess;
    }

    @SuppressLint({"CheckResult"})
    public final void init_Socket(@NotNull String url) {

        Intrinsics.checkParameterIsNotNull(url, "url");

        // A fresh builder, not source, so the socket client gets only the TLS settings below on
        // top of OkHttp defaults.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Older Android versions need TLS 1.2 enabled explicitly.
        if (Build.VERSION.SDK_INT >= 16 && Build.VERSION.SDK_INT <= 21) {

            // The range is inclusive, covering API 16 through 21; newer levels keep OkHttp's
            // default TLS setup.
            try {

                SSLContext sc = SSLContext.getInstance("TLSv1.2");

                // Null key managers, trust managers and random source select the platform
                // defaults.
                sc.init(null, null, null);

                Intrinsics.checkExpressionValueIsNotNull(sc, "sc");

                SSLSocketFactory factory = sc.getSocketFactory();

                builder.sslSocketFactory(new Tls12SocketFactory(factory));

                // Restricts the modern spec to TLS 1.2 and lists it first, with COMPATIBLE_TLS and
                // CLEARTEXT after it so OkHttp can still use them, CLEARTEXT allowing unencrypted
                // URLs.
                ConnectionSpec cs = (new okhttp3.ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)).tlsVersions(TlsVersion.TLS_1_2).build();

                List<ConnectionSpec> list = new ArrayList<>();

                list.add(cs);

                list.add(ConnectionSpec.COMPATIBLE_TLS);
                list.add(ConnectionSpec.CLEARTEXT);

                builder.connectionSpecs(list);

            } catch (Exception exc) {

                // If any step throws, the builder keeps whatever was set before the failure and
                // the socket is still built with it.
                Logger.Companion.e("BaseWebService", "OkHttpTLSCompat Error while setting TLS 1.2 " + exc);
            }
        }

        OkHttpClient client = builder.build();

        // url must be a form Request.Builder accepts, such as http, https, ws or wss; otherwise
        // url() throws an IllegalArgumentException.
        Request request = (new okhttp3.Request.Builder())
                .url(url)
                .header("Authorization", "Bearer " + token)
                .build();

        // Each call creates a new RxWebSocket and attaches a fresh set of subscriptions to it.
        this.rxWebSocket = new RxWebSocket(client, request);

        RxWebSocket rxWebSocket = this.rxWebSocket;

        if (rxWebSocket == null) {

            Intrinsics.throwNpe();
        }

        // All five event streams are subscribed here, before start_Socket calls connect.
        rxWebSocket.onOpen().subscribeOn(Schedulers.io()).observeOn(Schedulers.single())
                .subscribe(new Consumer<SocketOpenEvent>() {

                    @Override
                    public final void accept(SocketOpenEvent openEvent) {

                        send_logs("WebSocket opened: " + openEvent.toString());

                    }

                }, new Consumer<Throwable>() {

                    @Override
                    public final void accept(Throwable throwable) {

                        send_logs("WebSocket not opened: " + throwable.getMessage());
                        // Code 1 is shared with the error path of the closed stream.
                        PMEngine.readerUpdateEvents
                                .errorOccured(1, "Ошибка открытия сокета.");

                    }

                });

        rxWebSocket = this.rxWebSocket;

        if (rxWebSocket == null) {

            Intrinsics.throwNpe();
        }

        rxWebSocket.onClosed().subscribeOn(Schedulers.io()).observeOn(Schedulers.single())
                .subscribe(new Consumer<SocketClosedEvent>() {

                    @Override
                    public final void accept(SocketClosedEvent socketClosedEvent) {

                        send_logs("WebSocket closed.");
                        // A closed socket ends the session: the reader link is dropped and the
                        // server's close code and reason are forwarded unchanged as the error.
                        reader.disconnect();
                        PMEngine.readerUpdateEvents
                                .errorOccured(socketClosedEvent.getCode(), socketClosedEvent.getReason());
                    }

                }, new Consumer<Throwable>() {

                    @Override
                    public final void accept(Throwable it) {

                        send_logs("WebSocket not closed: " + it.getMessage());
                        PMEngine.readerUpdateEvents
                                .errorOccured(1, "Ошибка закрытия сокета.");

                    }

                });

        rxWebSocket = this.rxWebSocket;

        if (rxWebSocket == null) {

            Intrinsics.throwNpe();
        }

        rxWebSocket.onClosing().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SocketClosingEvent>() {

                    @Override
                    public final void accept(SocketClosingEvent socketClosingEvent) {

                        send_logs("WebSocket is closing.");
                        // Answers the server's closing handshake by closing from this side as
                        // well.
                        close_Socket();

                    }

                }, new Consumer<Throwable>() {

                    @Override
                    public final void accept(Throwable it) {

                        send_logs("WebSocket not closing: " + it.getMessage());
                        PMEngine.readerUpdateEvents
                                .errorOccured(2, "Ошибка закрытия сокета.");
                    }

                });

        rxWebSocket = this.rxWebSocket;

        if (rxWebSocket == null) {

            Intrinsics.throwNpe();
        }

        // The timeout also covers the first frame, counted from subscription, so if the server
        // sends nothing within 10 seconds of this call, or pauses 10 seconds between frames, the
        // error handler below runs.
        rxWebSocket.onTextMessage().subscribeOn(Schedulers.io()).timeout(10L, TimeUnit.SECONDS)
                .subscribe(new Consumer<SocketMessageEvent>() {

                    @Override
                    public final void accept(SocketMessageEvent socketMessageEvent) {

                        // Each frame gets its own reader call on a new thread, with the answer
                        // delivered to observerRx on the main thread, so reader calls for frames
                        // that arrive close together may overlap.
                        sendRx(String.valueOf(socketMessageEvent.getText()))
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(observerRx);

                    }

                }, new Consumer<Throwable>() {

                    @Override
                    public final void accept(Throwable it) {

                        send_logs("WebSocket not getting message: " + it.getMessage());
                        // Code 4 covers both the timeout and any other stream error; the stream
                        // has terminated at this point, so later frames are not handled and the
                        // socket is closed from this side.
                        PMEngine.readerUpdateEvents
                                .errorOccured(4, "Сокет не смог получить сообщение.");
                        RxWebSocket socket = Transmitter.this.rxWebSocket;
                        if (socket == null) {
                            Intrinsics.throwNpe();
                        }
                        close_Socket();
                    }

                });

        rxWebSocket = this.rxWebSocket;

        if (rxWebSocket == null) {

            Intrinsics.throwNpe();
        }

        rxWebSocket.onFailure().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SocketFailureEvent>() {

                    @Override
                    public final void accept(SocketFailureEvent socketFailureEvent) {

                        send_logs("WebSocket failure! " + socketFailureEvent.getException().getMessage());
                        // Unlike the closed path, a failure reports the fixed code 5 rather than a
                        // server-supplied code.
                        reader.disconnect();
                        PMEngine.readerUpdateEvents
                                .errorOccured(5, "Ошибка сокета.");
                    }

                }, new Consumer<Throwable>() {

                    @Override
                    public final void accept(Throwable throwable) {

                        send_logs("WebSocket failure! " + throwable.getMessage());
                        PMEngine.readerUpdateEvents
                                .errorOccured(5, "Ошибка сокета.");
                    }

                });
    }

    private final void establishConnection(BluetoothDevice dev) {

        this.dev = dev;
    }

    private final void start_Socket() {

        if (rxWebSocket == null) {

            Intrinsics.throwNpe();

        }

        // Reached from start right after init_Socket, once the reader link has returned a
        // non-empty result.
        rxWebSocket.connect();

    }

    @SuppressLint({"CheckResult"})
    private final void close_Socket() {

        RxWebSocket rxWebSocket = this.rxWebSocket;

        if (rxWebSocket == null) {

            Intrinsics.throwNpe();
        }

        // The close is requested on a computation thread and its outcome only logged; no error
        // event is raised if closing fails.
        rxWebSocket.close()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (close_result) -> {

                            send_logs("WebSocket close initiated. With result: " + close_result);

                        }, (close_result_error) -> {

                            send_logs("WebSocket close error: " + close_result_error.getMessage());

                        });

    }

    @SuppressLint({"CheckResult"})
    private final void send_Message(final String message) {

        RxWebSocket rxWebSocket = this.rxWebSocket;

        if (rxWebSocket == null) {

            Intrinsics.throwNpe();
        }

        // A failed send reports code 6 and is not retried.
        rxWebSocket
                .sendMessage(message)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (send_message_result) -> {

                            send_logs("Message sent result: " + message);

                        }, (send_message_error) -> {

                            send_logs("Message error: " + send_message_error.getMessage());

                            PMEngine.readerUpdateEvents
                                    .errorOccured(6, "Ошибка отправки сообщения.");


                        }
                );

    }

    // Passes a message received from the socket to the reader and emits its answer.
    private final Observable<String> sendRx(final String message) {

        send_logs("reseived message: " +message);

        // The reader call runs only when the returned Observable is subscribed, so on the thread
        // chosen by subscribeOn at the call site.
        Observable<String> obs = Observable.create(observableEmitter -> {

            Intrinsics.checkParameterIsNotNull(observableEmitter, "observableEmitter");

            // RxJava's emitter turns a throwing reader call or a null answer into onError, which
            // reaches observerRx.onError instead of the socket.
            observableEmitter.onNext(reader.sendWebSocket(message));

            observableEmitter.onComplete();

        });

        Intrinsics.checkExpressionValueIsNotNull(obs, "Observable.create {\n    \u2026er.onComplete()\n        }");

        return obs;
    }

    private final void send_logs(String message) {

        // Logging happens only in dev builds; in other builds every send_logs call does nothing.
        if (BuildHelper.isDev) {
            Logger.Companion.d("WebSocket", message);
        }
    }

}
