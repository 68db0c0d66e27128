/*
 * Base for Retrofit-backed API calls that share one lazily created HttpSource. A subclass supplies
 * createService. Execute then checks the network, makes sure the source exists and is signed in,
 * runs the call synchronously and turns failures into localized exceptions. The async variants run
 * execute on the App executor and deliver the result through EventBus as a sticky event, so
 * subscribers that register later still get the latest result. When requested, events that show
 * and hide a progress dialog bracket each call.
 */
package com.melrinia.cashdesk.mobile.rest;

import android.util.Log;

import retrofit2.Call;

import com.melrinia.cashdesk.client.HttpSource;
import com.melrinia.cashdesk.client.common.LogoutEvent;
import com.melrinia.cashdesk.client.common.RefreshTokenEvent;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.common.dialogs.ProgressDialogFragment;
import com.melrinia.cashdesk.mobile.crypto.PasswordCipher;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.views.tasks.SyncReceiptsTask;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;

import lombok.SneakyThrows;

import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.util.AsyncExecutor;

public abstract class ClientRequest<Response> {

    /**
     * Shared by all requests and created once under the class lock. It is volatile so that the
     * double-checked creation in execute publishes a fully built source to other threads.
     */
    protected static volatile HttpSource source;
    protected static final MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
    /**
     * Evaluated when the class loads, so App must be initialized before this class is first
     * touched. The system property cashdesk.server, when set, replaces the server address.
     */
    public final static String serverUrl = System.getProperty("cashdesk.server",
            App.getInstance().getResources().getString(R.string.server_address)) + "/cashdesk-api/v1/";
    private static boolean debugMode = App.getInstance().getResources().getBoolean(R.bool.isDebug);

    private boolean showProgress;

    public ClientRequest(boolean showProgress) {
        this.showProgress = showProgress;
    }

    /**
     * Builds the source with the API base address and the shared Gson. When the source reports a
     * logout, a background receipts sync is started.
     */
    protected static synchronized void initSource() {
        source = new HttpSource(serverUrl, null, JsonUtils.gson, new RefreshTokenEvent() {
            @Override
            public void updatedRefreshToken(String refreshToken) {

            }
        }, new LogoutEvent() {
            @Override
            public void logoutUser() {
                new SyncReceiptsTask(false, false).executeAsync();
            }
        });
    }

    public void executeAsync() {
        App.executeAsync(new AsyncExecutor.RunnableEx() {
            @Override
            public void run() {
                // Posts the result as a sticky event, so the last result of its type stays
                // available to subscribers that register later.
                EventBus.getDefault().postSticky(execute());
            }
        });
    }

    public void executeAsyncWithFallback(final Object fallback) {
        App.executeAsync(new AsyncExecutor.RunnableEx() {
            @Override
            public void run() {
                try {
                    EventBus.getDefault().postSticky(execute());
                } catch (Exception e) {
                    // An exception from execute is replaced by the given fallback object, so
                    // subscribers get either the result or the fallback.
                    EventBus.getDefault().postSticky(fallback);
                }
            }
        });
    }

    public void executeSilently() {
        App.executeAsync(new AsyncExecutor.RunnableEx() {
            @Override
            public void run() {
                try {
                    execute();
                } catch (Throwable e) {
                    // Any Throwable is only logged; nothing is posted.
                    Log.e("AbstractRequest", "Error", e);
                }
            }
        });
    }

    @SneakyThrows
    public Response execute() {
        try {
            // The dialog options event is posted before any network work and the holder event in
            // finally, so the dialog is dismissed on success and on every failure path.
            if (showProgress) EventBus.getDefault().postSticky(new ProgressDialogFragment.Options());
            if (App.getInstance().isNetworkAvailable()) {
                if (source == null) {
                    synchronized (ClientRequest.class) {
                        if (source == null) initSource();
                    }
                }
                // When the source has no refresh token but a user is stored, it signs in first. It
                // uses the stored login and the stored password decrypted with the current PIN,
                // hashed the same way as in AuthRequest.
                if (source.getRefreshToken() == null && App.getInstance().getCurrentUser() != null) {
                    source.auth(
                            CommonUtils.normalizePhone(App.getInstance().getCurrentUser().getLogin()),
                            CommonUtils.sha256Base64(
                                    PasswordCipher.decrypt(
                                            App.getInstance().getPin(),
                                            App.getInstance().getCurrentUser().getPassword()
                                    )
                            ),
                            new RefreshTokenEvent() {
                                @Override
                                public void updatedRefreshToken(String refreshToken) {

                                }
                            }
                    );
                }
                retrofit2.Response<Response> response = createService().execute();
                // The error body's message field is preferred, then error_description, prefixed
                // with the HTTP code. For example, a 404 with {"message":"not found"} gives "404
                // not found". An empty, absent or non-map body falls back to the generic message
                // for the code.
                if (!response.isSuccessful()) {
                    if (response.errorBody() != null) {
                        String responseJson = response.errorBody().string();
                        if (!CommonUtils.isEmpty3(responseJson)) {
                            Map<String, Object> responseMap = null;
                            try {
                                // Parse failures are swallowed so that a non-JSON error page
                                // reaches the generic message below.
                                responseMap = JsonUtils.fromJsonMap(responseJson, String.class, Object.class);
                            } catch (RuntimeException ignored) {
                            }
                            if (responseMap != null) {
                                String messageKey = responseMap.containsKey("message") ? "message" : "error_description";
                                String errorMessage = response.code() + " " + responseMap.get(messageKey);
                                throw new RequestException(errorMessage);
                            }
                        }
                    }
                    throw new RequestException(getErrorMessage(response.code()));
                }

                return response.body();
            } else {
                throw new IOException(App.getInstance().getString(R.string.network_connection_error));
            }
        } catch (IOException e) {
            if (e instanceof SocketTimeoutException) {
                throw new IOException(App.getInstance().getString(R.string.error_code_timeout), e);
            } else if (App.getInstance().getString(R.string.network_connection_error).equals(e.getMessage())) {
                throw e;
            } else {
                throw new IOException(App.getInstance().getString(R.string.error_server), e);
            }
        } finally {
            if (showProgress)
                EventBus.getDefault().postSticky(ProgressDialogFragment.Holder.INSTANCE);
        }
    }

    /**
     * 400 and 401 get their own messages; every other code, including 404, gets the 500 message.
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
     * Subclasses return the Retrofit call to run; execute runs it synchronously on the calling
     * thread.
     */
    protected abstract Call<Response> createService();

}
