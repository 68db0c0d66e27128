/*
 * Base for raw OkHttp calls that build their own URL, headers and body instead of using the shared
 * HttpSource. Execute assembles the request from subclass hooks for endpoint, query, method,
 * headers and body. It runs the request synchronously on one shared OkHttpClient and hands
 * successful responses to parseResponse. Failures become exceptions with localized text, and
 * onFinished plus the progress-hide event run after every attempt.
 */
package com.melrinia.cashdesk.mobile.rest;

import android.util.Log;

import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.common.dialogs.ProgressDialogFragment;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.logging.ServerLog;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.json.JsonUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.xml.stream.XMLStreamException;

import lombok.SneakyThrows;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.simpleframework.xml.convert.ConvertException;
import org.simpleframework.xml.core.PersistenceException;
import org.simpleframework.xml.stream.NodeException;
import org.xmlpull.v1.XmlPullParserException;

public abstract class RestRequest<Request, Response> {

    /**
     * Created on first execute and reused by all subclasses. Its logger writes to the server log
     * when the network journal preference is on, and to logcat otherwise.
     */
    private static OkHttpClient httpClient;
    protected static final MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
    protected static final MediaType xmlType = MediaType.parse("application/xml; charset=utf-8");

    private boolean requiresDeviceId;
    private boolean notifiesProgress;

    private boolean debugMode;

    public RestRequest(boolean notifiesProgress, boolean requiresDeviceId) {
        this.requiresDeviceId = requiresDeviceId;
        this.notifiesProgress = notifiesProgress;
        // Read once per instance; getBaseUrl uses it to choose between its two addresses.
        debugMode = App.getInstance().getResources().getBoolean(R.bool.isDebug);
    }

    private static synchronized void initHttpClient() {
        if (httpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    if (PreferenceStore.getBool(BoolPref.NETWORK_JOURNAL))
                        ServerLog.INSTANCE.writeLine(message);
                    else
                        Log.d("OkHttp", message);
                }
            });
            // Debug builds log the full headers and bodies of every call; release builds log only
            // the request and response lines.
            logging.setLevel(App.getInstance().getResources().getBoolean(R.bool.isDebug)
                    ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.BASIC);
            builder.addInterceptor(logging);

            // Connecting gives up after 10 seconds, while reads and writes each allow one minute.
            // A timeout surfaces as the localized timeout message in execute.
            builder.connectTimeout(10, TimeUnit.SECONDS);
            builder.readTimeout(1, TimeUnit.MINUTES);
            builder.writeTimeout(1, TimeUnit.MINUTES);

            httpClient = builder.build();
        }
    }

    /**
     * The system property cashdesk.server, when set, replaces both given addresses.
     */
    protected String getBaseUrl() {
        return System.getProperty("cashdesk.server", debugMode ? "http://10.10.17.146" : "https://pos.example");
    }

    protected String getApiPath() {
        return "mobile-rest";
    }

    protected abstract String getEndpoint();

    protected Map<String, String> getQueryParams() {
        return null;
    }

    /**
     * Joins the subclass parameters as key=value pairs with ampersands, in the map's iteration
     * order, and prefixes a question mark; for example {a=1, b=2} gives "?a=1&b=2". Keys and
     * values are appended as given. A null or empty map gives an empty string.
     */
    private String buildQuery() {
        Map<String, String> params = getQueryParams();
        if (params == null || params.isEmpty())
            return "";
        StringBuilder res = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (res.length() > 0)
                res.append('&');
            res.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return "?" + res.toString();
    }

    protected abstract Request createRequest();

    protected RequestBody buildBody() throws IOException, IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException, XMLStreamException, ConvertException,
            PersistenceException, NodeException, XmlPullParserException {
        // A String request is sent unchanged as the body; any other object is serialized with the
        // shared Gson. Both are labelled as JSON.
        Request request = createRequest();
        if (request instanceof String)
            return RequestBody.create(jsonType, (String) request);
        return RequestBody.create(jsonType, JsonUtils.toJson(request));
    }

    private okhttp3.Request.Builder applyMethod(okhttp3.Request.Builder requestBuilder) throws IOException,
            IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException,
            XMLStreamException, ConvertException, PersistenceException, NodeException, XmlPullParserException {
        // Only PUT, POST and PATCH call buildBody, so createRequest is not invoked for GET or
        // DELETE. An unknown code yields null.
        switch (getMethod()) {
            case 0:
                return requestBuilder.get();
            case 1:
                return requestBuilder.put(buildBody());
            case 2:
                return requestBuilder.post(buildBody());
            case 3:
                return requestBuilder.delete();
            case 4:
                return requestBuilder.patch(buildBody());
            default:
                return null;
        }
    }

    private okhttp3.Request buildRequest() throws Exception {
        StringBuilder path = new StringBuilder(getBaseUrl());
        if (getApiPath() != null && !getApiPath().isEmpty())
            path.append("/").append(getApiPath());
        if (getEndpoint() != null && !getEndpoint().isEmpty())
            path.append("/").append(getEndpoint());
        if (buildQuery() != null && !buildQuery().isEmpty())
            path.append(buildQuery());

        okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder().url(path.toString());

        // A non-null header map replaces the defaults entirely, so appVersion and app are then not
        // sent. The device token header is added in both cases when required.
        if (getHeaders() != null)
            for (Map.Entry<String, String> entry : getHeaders().entrySet())
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
        else {
            requestBuilder.addHeader("appVersion", App.getInstance().getString(R.string.version));
            requestBuilder.addHeader("app", "mobile");
        }
        // A required but missing token stops the request before anything is sent.
        if (requiresDeviceId && getDeviceToken() == null)
            throw new Exception("DeviceId NULL");
        if (requiresDeviceId) {
            String deviceId = getDeviceToken();
            requestBuilder.addHeader("deviceToken", deviceId);
        }

        return applyMethod(requestBuilder).build();
    }

    protected String getDeviceToken() {
        return App.getInstance().getDeviceToken();
    }

    // 0 - GET, 1 - PUT, 2 - POST, 3 - DELETE, 4 - PATCH
    protected abstract int getMethod();

    protected Map<String, String> getHeaders() {
        return null;
    }

    @SneakyThrows
    public Response execute() throws IOException {
        try {
            if (notifiesProgress)
                EventBus.getDefault().postSticky(new ProgressDialogFragment.Options());
            if (App.getInstance().isNetworkAvailable()) {
                if (httpClient == null) initHttpClient();
                // The request is built here, so its exceptions, such as the missing device token,
                // also pass through the finally block below.
                okhttp3.Response response = httpClient.newCall(buildRequest()).execute();
                try {
                    // The response is closed right after parsing, so parseResponse must read
                    // everything it needs from the body before it returns.
                    if (response.isSuccessful())
                        return parseResponse(response);
                    // Non-success codes map to fixed messages; the error body is not read.
                    throw new Exception(getErrorMessage(response.code()));
                } finally {
                    response.close();
                }
            } else {
                throw new Exception(App.getInstance().getString(R.string.network_connection_error));
            }
        } catch (SocketTimeoutException e) {
            throw new Exception(App.getInstance().getString(R.string.error_code_timeout), e);
        } finally {
            // Runs after success and after each failure, before the progress dialog is hidden.
            onFinished();
            if (notifiesProgress)
                EventBus.getDefault().postSticky(ProgressDialogFragment.Holder.INSTANCE);
        }
    }

    protected abstract Response parseResponse(okhttp3.Response response) throws IOException;

    /**
     * 400 and 401 get their own messages; any other code gets the 500 message.
     */
    protected String getErrorMessage(int errorCode) {
        switch (errorCode) {
            //bad request
            case 400:
                return App.getInstance().getString(R.string.error_code_400_message);
            case 401:
                return App.getInstance().getString(R.string.error_code_401_message);
            default:
                return App.getInstance().getString(R.string.error_code_500_message);
        }
    }

    /**
     * Does nothing here; subclasses may override it for work after each attempt.
     */
    protected void onFinished() {

    }

}
