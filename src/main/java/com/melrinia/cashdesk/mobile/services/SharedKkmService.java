/*
 * Keeps this device registered with a remote fiscal-processing server and prints the receipts the
 * server sends. onStartCommand runs as a foreground service and starts a thread that builds the
 * REST client, fetches a token and starts three timers. The thread then registers the device to
 * get queue credentials and names, and consumes each receipt queue over AMQP with manual acks.
 * ReceiptConsumer fetches each document, prints it or its correction, and stores the result
 * locally before reporting it, while the retry timer resends stored results until the server
 * accepts them. A 403 reply or a changed queue set sets kkmChanged and stops the service, and
 * onDestroy then calls scheduleKktTask.
 */
package com.melrinia.cashdesk.mobile.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.melrinia.cashdesk.client.FiscalProcessingApi;
import com.melrinia.cashdesk.client.bean.SharedKkmReceiver;
import com.melrinia.cashdesk.client.bean.fiscal_processing.AuthorizationResponse;
import com.melrinia.cashdesk.client.bean.fiscal_processing.Document;
import com.melrinia.cashdesk.client.bean.fiscal_processing.DocumentRegistrationResult;
import com.melrinia.cashdesk.client.bean.fiscal_processing.KkmQueue;
import com.melrinia.cashdesk.client.bean.fiscal_processing.Receipt;
import com.melrinia.cashdesk.mobile.StartActivity;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.logging.ServerLog;
import com.melrinia.cashdesk.mobile.db.dao.DocumentRegistrationResultDao;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.ReceiptConverter;
import com.melrinia.cashdesk.mobile.rest.RequestException;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.bean.ClosedReceiptInfo;
import com.melrinia.cashdesk.mobile.kkt.fiscalprocessing.FiscalProcessingKkt;
import com.melrinia.cashdesk.mobile.models.ErrorEntity;
import com.melrinia.cashdesk.mobile.models.ErrorType;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.api.sharedkkm.GetSharedKkmReceiverTask;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.views.tasks.PrepareCorrectionTask;
import com.melrinia.cashdesk.mobile.views.tasks.PrintSaleReceiptTask;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class SharedKkmService extends Service {

    /**
     * Adds the bearer token only to requests whose encoded path contains "protected"; all other
     * requests pass through unchanged.
     */
    private class AuthInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response;
            if (chain.request().url().encodedPath().contains("protected")) {
                Request.Builder requestBuilder = chain.request().newBuilder();
                addAuthHeader(requestBuilder);
                response = chain.proceed(requestBuilder.build());
                // On a 401 the token is refreshed once and the request is sent again. If the
                // refresh does not return 200, the original 401 response goes back to the caller.
                // An IOException from refreshToken propagates out of the call.
                if (response.code() == 401) {
                    int statusCode = refreshToken();
                    if (statusCode != 200){
                        return response;
                    }
                    // header() replaces any earlier Authorization value, so the rebuilt request
                    // carries only the new token.
                    addAuthHeader(requestBuilder);
                    // The first response is closed before the retry so its connection is released.
                    response.close();
                    response = chain.proceed(requestBuilder.build());
                }
            } else {
                response = chain.proceed(chain.request());
            }
            return response;
        }

        private void addAuthHeader(Request.Builder builder) {
            // While no token is held, for example after initApi failed to fetch one, no header is
            // added, the server answers 401 and the refresh path runs.
            if (authResponse != null && authResponse.getAccessToken() != null){
                String token = authResponse.getAccessToken();
                builder.header("Authorization", "Bearer " + token);
            }
        }
    }
    /**
     * One instance consumes each receipt queue, and every message body is a document id as text.
     */
    private class ReceiptConsumer extends DefaultConsumer {

        ReceiptConsumer(Channel channel) {
            super(channel);
        }

        @Override
        public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
            // new String(body) uses the platform charset. A non-numeric body makes Long.valueOf
            // throw NumberFormatException, which reaches the outer catch and nacks the message
            // with requeue.
            String documentId = new String(body);
            boolean acked = false;
            try {
                // Processing state is set before any network call. Each path below finishes with
                // showConnected or showStatus.
                App.getCacheManager().showReceiptRegistration(App.getCurrentKkt().getKkmInfo().getModel());
                Document<Receipt> document = execute(api.getReceiptForRegistration(Long.valueOf(documentId), kkmQueue.getKkmId()));
                // The ack is sent right after the document is fetched and before printing, so any
                // later failure is reported to the server instead of being redelivered. acked
                // stops the outer handler from acking or nacking the message a second time.
                getChannel().basicAck(envelope.getDeliveryTag(), false);
                acked = true;
                try {
                    ClosedReceiptInfo closedReceipt;
                    // A request without a correction is a sale. Otherwise the correction task
                    // produces the closed receipt.
                    if (document.getRequest().getCorrection() == null) {
                        // When postponed receipts are enabled, the receipt is handed to
                        // ReceiptConverter and nothing is printed or reported here.
                        if (PreferenceStore.getBool(BoolPref.POSTPONED_RECEIPTS)) {
                            ReceiptConverter.postponeReceipt(document.getRequest(), documentId, kkmQueue.getKkmId());
                            App.getCacheManager().showConnected(App.getCurrentKkt().getKkmInfo().getModel());
                            return;
                        } else {
                            PrintSaleReceiptTask printTask = new PrintSaleReceiptTask(ReceiptConverter.toReceiptDto(document.getRequest()),
                                    ReceiptConverter.toReceiptItemDtos(document.getRequest().getItems()));
                            // The generic task result is cast to PrintSaleResult, and its value is
                            // the closed receipt data.
                            PrintSaleReceiptTask.PrintSaleResult result = (PrintSaleReceiptTask.PrintSaleResult) printTask.execute().getValue();
                            closedReceipt = result.getValue();
                        }
                    } else {
                        PrepareCorrectionTask correctionTask = new PrepareCorrectionTask(document.getRequest());
                        PrepareCorrectionTask.CorrectionResult result = correctionTask.execute().getValue();
                        closedReceipt = result.getValue();
                    }
                    DocumentRegistrationResult registrationResult = ReceiptConverter.
                            buildSuccessResult(closedReceipt, documentId, kkmQueue.getKkmId(), document.getRequest().getTotal());
                    // The result is written to resultStore before the server call and deleted only
                    // on a successful reply, so an IOException or a rejected reply leaves it for
                    // the retry timer. The lock is shared with the retry timer so the two do not
                    // send stored results at the same time.
                    synchronized (App.getReceiptLock()) {
                        resultStore.insert(registrationResult);
                        try {
                            if (api.registrationReceiptSuccess(Long.valueOf(documentId), registrationResult).execute().isSuccessful()) {
                                resultStore.deleteByDocumentId(Long.valueOf(documentId));
                            }
                        } catch (IOException ignored) {

                        }
                    }
                    App.getCacheManager().showConnected(App.getCurrentKkt().getKkmInfo().getModel());
                } catch (Throwable e) {
                    // Any failure while printing or storing is reported as an error result. If
                    // that report itself throws, the exception reaches the outer catch with acked
                    // already true.
                    DocumentRegistrationResult result = ReceiptConverter.buildErrorResult(e.getMessage(), documentId, kkmQueue.getKkmId());
                    execute(api.registrationReceiptFail(Long.valueOf(documentId), result));
                    App.getCacheManager().showStatus(e.getMessage());
                }
            } catch (Throwable e) {
                if (e instanceof RequestException) {
                    try {
                        RequestException ex = (RequestException) e;
                        // A 403 nacks the message with requeue if it was not yet acked, aborts the
                        // channel, sets kkmChanged and stops the service.
                        if (ex.getErrorCode() == 403) {
                            try {
                                if (!acked) {
                                    getChannel().basicNack(envelope.getDeliveryTag(), false, true);
                                }
                                connection.abort();
                            } catch (Throwable ignored) {
                                ServerLog.INSTANCE.log(ignored);
                            }
                            kkmChanged = true;
                            stopSelf();
                        } else if (!acked) {
                            getChannel().basicAck(envelope.getDeliveryTag(), false);
                        }
                    } catch (Throwable ignored) {
                        ServerLog.INSTANCE.log(ignored);
                    }
                } else {
                    // Errors that are not RequestException nack an unacked message with requeue,
                    // so the broker delivers it again.
                    try {
                        if (!acked) {
                            getChannel().basicNack(envelope.getDeliveryTag(), false, true);
                        }
                    } catch (Throwable ignored) {
                        ServerLog.INSTANCE.log(ignored);
                    }
                    ServerLog.INSTANCE.log(e);
                }
                // The status returns to connected after every outer failure, including the 403
                // path, which onDestroy then overrides.
                App.getCacheManager().showConnected(App.getCurrentKkt().getKkmInfo().getModel());
            }
        }
    }

    private FiscalProcessingApi api;

    private Retrofit retrofit;

    /**
     * Current token, replaced by refreshToken on success and read by AuthInterceptor on each
     * protected request.
     */
    private AuthorizationResponse authResponse;

    private Thread connectThread;

    /**
     * Holds the AMQP channel, not the connection; onDestroy closes its parent connection.
     */
    private Channel connection;

    /**
     * Local store of registration results the server has not yet accepted.
     */
    private DocumentRegistrationResultDao resultStore;

    /**
     * Device registration returned by createKkm, holding the queue login, the password and the
     * receipt queue names.
     */
    private KkmQueue kkmQueue;

    /**
     * Set by the connect thread on failure; onDestroy shows it in place of the unavailable status.
     */
    private String lastError;

    /**
     * Set after a 403 or a queue-set change, and it makes onDestroy call scheduleKktTask.
     */
    private boolean kkmChanged;

    /**
     * Selects the test or production endpoints and the plain or TLS broker port.
     */
    private boolean debug;

    private Timer retryTimer;

    /**
     * Shared by the receiver check and the queue check, so both tasks run on this one Timer
     * thread.
     */
    private Timer checkTimer;

    {
        // The instance initializer runs when the service object is created, reads the debug flag
        // from resources and creates the DAO.
        debug = App.getInstance().getResources().getBoolean(R.bool.isDebug);
        resultStore = new DocumentRegistrationResultDao();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Android calls onStartCommand on the main thread, so the network and broker work runs on
        // this separate thread.
        connectThread = new Thread() {
            @Override
            public void run() {
                try {
                    initApi(App.getInstance().getSharedKkmToken());
                    // The timers start before createKkm returns. The retry timer can resend stored
                    // results as soon as api exists.
                    startRetryTimer();
                    startReceiverCheck();
                    startQueueCheck();
                    // Registers this device under the connector id and returns the broker login,
                    // the password and the queue names.
                    kkmQueue = execute(api.createKkm(Long.valueOf(App.getInstance().getConnectorId()), ReceiptConverter.createKkm()));
                    ConnectionFactory connectionFactory = new ConnectionFactory();
                    connectionFactory.setUsername(kkmQueue.getQueueLogin());
                    connectionFactory.setPassword(kkmQueue.getQueuePassword());
                    // The system property cashdesk.server, when set, names the broker's host too.
                    String server = System.getProperty("cashdesk.server");
                    connectionFactory.setHost(server != null ? HttpUrl.get(server).host() : debug ? "mq-test.example" : "mq.example");
                    // 5672 is the plain AMQP port and is used only in debug. Otherwise the port is
                    // 5671, with TLS set up from the default SSLContext.
                    connectionFactory.setPort(debug ? 5672 : 5671);
                    connectionFactory.setVirtualHost("fiscal-processing");
                    if (!debug) {
                        connectionFactory.useSslProtocol(SSLContext.getDefault());
                    }
                    try {
                        Connection sConnection = connectionFactory.newConnection();
                        connection = sConnection.createChannel();
                        // A prefetch of 1 makes the broker send the next message on this channel
                        // only after the current one is acked or nacked.
                        connection.basicQos(1);
                        // Each queue gets its own consumer on the shared channel, with autoAck off
                        // so ReceiptConsumer acks each message itself.
                        for (String queue : kkmQueue.getReceiptQueues()) {
                            //noinspection ResultOfMethodCallIgnored
                            connection.basicConsume(queue, false, new ReceiptConsumer(connection));
                        }
                        App.getCacheManager().showConnected(App.getCurrentKkt().getKkmInfo().getModel());
                    } catch (Exception e) {
                        lastError = e.getMessage();
                        ServerLog.INSTANCE.log(e);
                        // Both failure paths record lastError before stopSelf so that onDestroy
                        // displays it.
                        stopSelf();
                    }
                } catch (Exception e) {
                    lastError = e.getMessage();
                    ServerLog.INSTANCE.log(e);
                    stopSelf();
                }
            }
        };
        // A "STOP" action stops the service without connecting. A null intent, as on a system
        // restart, starts a connection.
        if (intent != null && intent.getAction() != null && intent.getAction().equals("STOP")) {
            App.getCacheManager().showDisconnecting(App.getCurrentKkt().getKkmInfo().getModel());
            stopSelf();
        } else {
            // Notification id 1 with an indeterminate progress bar keeps the service in the
            // foreground while it connects.
            startForeground(1, buildNotification("Удалённая фискализация", "Подключение (" + App.getCurrentKkt().getKkmInfo().getModel() + ")", R.drawable.ic_kkm_disconnected, true));
            connectThread.start();
        }
        // Returns the default start mode of Service.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so clients control the service only through start intents.
        return null;
    }

    /**
     * Every 5000 ms, starting at once, resends each stored result to the success or failure
     * endpoint according to isSuccess, and deletes it once the server accepts it. An IOException
     * keeps the result for the next run.
     */
    private void startRetryTimer() {
        if (retryTimer == null) {
            retryTimer = new Timer();
        }
        retryTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                try {
                    synchronized (App.getReceiptLock()) {
                        List<DocumentRegistrationResult> allResults = resultStore.getAll();
                        for (DocumentRegistrationResult result : allResults) {
                            try {
                                retrofit2.Response<?> response = result.isSuccess() ? api.registrationReceiptSuccess(result.getDocumentId(), result).execute() :
                                        api.registrationReceiptFail(result.getDocumentId(), result).execute();
                                if (response.isSuccessful()) {
                                    resultStore.deleteByDocumentId(result.getDocumentId());
                                }
                            } catch (IOException ignored) {

                            }
                        }
                    }
                } catch (Exception e) {
                    // Any other exception cancels the timer, and resends stop until
                    // startRetryTimer runs again.
                    if (retryTimer != null) {
                        retryTimer.cancel();
                        retryTimer = null;
                    }
                }
            }
        }, 0, 5000);
    }

    /**
     * Every 600000 ms (10 minutes), starting at once, asks the server for the shared receiver of
     * the current organization and device. A null answer stops the service, and a thrown exception
     * is ignored.
     */
    private void startReceiverCheck() {
        if (checkTimer == null) {
            checkTimer = new Timer();
        }
        checkTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                try {
                    GetSharedKkmReceiverTask task = new GetSharedKkmReceiverTask(App.getInstance().getCurrentTradeObject().getOrganizationId(), App.getCurrentKkt().getKkmInfo().getId());
                    SharedKkmReceiver receiver = task.execute();
                    if (receiver == null) {
                        stopSelf();
                    }
                } catch (Exception ignored) {

                }
            }
        }, 0, 1000 * 60 * 10);
    }

    /**
     * Every 300000 ms (5 minutes) re-registers the device and compares the receipt queue names
     * without regard to order. For example, current [b, a] and new [a, b] both sort to [a, b] and
     * match, while an added or removed name sets kkmChanged and stops the service.
     * Collections.sort sorts both lists in place, including the one held by kkmQueue.
     */
    private void startQueueCheck() {
        if (checkTimer == null) {
            checkTimer = new Timer();
        }
        checkTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                try {
                    KkmQueue queue = execute(api.createKkm(Long.valueOf(App.getInstance().getConnectorId()), ReceiptConverter.createKkm()));
                    List<String> currentQueues = kkmQueue.getReceiptQueues();
                    List<String> newQueues = queue.getReceiptQueues();
                    Collections.sort(currentQueues);
                    Collections.sort(newQueues);
                    if (!newQueues.equals(currentQueues)) {
                        kkmChanged = true;
                        stopSelf();
                    }
                } catch (Exception ignored) {

                }
            }
        }, 0, 1000 * 60 * 5);
    }

    /**
     * Builds the ongoing notification for the foreground service, and tapping it opens
     * StartActivity through a launcher intent.
     */
    private Notification buildNotification(String title, String text, int icon, boolean progress) {
        Intent launchIntent = new Intent(App.getInstance(), StartActivity.class);
        launchIntent.setAction(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        PendingIntent pIntent = PendingIntent.getActivity(App.getInstance(), 0, launchIntent, 0);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(App.getInstance())
                        .setSmallIcon(icon)
                        .setContentTitle((CharSequence) title)
                        .setContentText(text)
                        .setOngoing(true)
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_VIBRATE)
                        .setPriority(1)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM))
                        .setChannelId("shared_kkm_channel_id")
                        .setOnlyAlertOnce(true)
                        .setContentIntent(pIntent);
        if (progress) {
            // setProgress(0, 0, true) shows an indeterminate bar.
            mBuilder.setProgress(0, 0, true);
        }
        return mBuilder.build();
    }

    /**
     * Builds the OkHttp client with the auth and logging interceptors and 60 s read and write
     * timeouts, creates the API, then exchanges the shared token for an access token. An
     * IOException in that exchange is only logged, which leaves authResponse null.
     */
    private void initApi(String token) throws Exception {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new AuthInterceptor())
                .addInterceptor(httpLoggingInterceptor)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        // The base URL is cashdesk.server plus "/processing-api/" when that property is set.
        // Otherwise the debug flag picks the test or production URL.
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("cashdesk.server") != null ? System.getProperty("cashdesk.server") + "/processing-api/"
                        : debug ? FiscalProcessingKkt.testUrl : FiscalProcessingKkt.productionUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        api = retrofit.create(FiscalProcessingApi.class);
        try {
            authResponse = execute(api.getToken(token, "YOUR_CLIENT_ID", "YOUR_CLIENT_ID", "token"));
        } catch (IOException e) {
            ServerLog.INSTANCE.log(e);
        }
    }

    /**
     * Requests a new token with the stored shared token and returns the HTTP status. authResponse
     * changes only on a successful reply, so a failed refresh keeps the old token.
     */
    private int refreshToken() throws IOException {
        retrofit2.Response<AuthorizationResponse> response = api.getToken(App.getInstance().getSharedKkmToken(),
                "YOUR_CLIENT_ID",
                "YOUR_CLIENT_ID", "token").execute();
        if (response.isSuccessful()) {
            authResponse = response.body();
        }
        return response.code();
    }

    /**
     * Runs the call synchronously and returns the body on success, which may be null. A 403 throws
     * RequestException with the code. An error body of type ACCESS_ERROR throws RequestException
     * with its message, and any other error body with a message throws a plain Exception. Every
     * remaining failure throws an Exception with the HTTP reason phrase.
     */
    private <T> T execute(Call<T> call) throws Exception {
        T data;
        retrofit2.Response<T> response = call.execute();
        if (response.isSuccessful()) {
            data = response.body();
        } else {
            if (response.code() == 403) {
                throw new RequestException(response.code());
            } else {
                if (response.errorBody() != null) {
                    // string() consumes the error body, so it can be read only once.
                    String errorJson = response.errorBody().string();
                    if (!CommonUtils.isEmpty(errorJson)) {
                        ErrorEntity error = JsonUtils.fromJson(errorJson, ErrorEntity.class);
                        if (error.getType() == ErrorType.ACCESS_ERROR) {
                            throw new RequestException(error.getMessage());
                        } else {
                            if (error.getMessage() != null) {
                                throw new Exception(error.getMessage());
                            }
                        }
                    }
                }
            }
            throw new Exception(response.message());
        }
        return data;
    }

    @Override
    public void onDestroy() {
        if (retryTimer != null) {
            retryTimer.cancel();
            retryTimer = null;
        }
        if (checkTimer != null) {
            checkTimer.cancel();
            checkTimer = null;
        }
        // Shows lastError when one was recorded. Otherwise it shows unavailable while a KKT is
        // current, and clears the cache when none is.
        if (lastError != null) {
            App.getCacheManager().showConnectionError(App.getCurrentKkt().getKkmInfo().getModel(), lastError);
        } else {
            if (App.getCurrentKkt() != null) {
                App.getCacheManager().showUnavailable(App.getCurrentKkt().getKkmInfo().getModel());
            } else {
                App.getCacheManager().clear();
            }
        }
        try {
            // Interrupting the thread and closing the connection are each guarded, so a field
            // still null after an early stop only gets logged.
            connectThread.interrupt();
        } catch (Throwable e) {
            ServerLog.INSTANCE.log(e);
        }
        try {
            connection.getConnection().close();
        } catch (Throwable e) {
            ServerLog.INSTANCE.log(e);
        }
        // kkmChanged, set after a 403 or a queue change, triggers App.scheduleKktTask.
        if (kkmChanged) {
            App.scheduleKktTask();
        }
        super.onDestroy();
    }
}
