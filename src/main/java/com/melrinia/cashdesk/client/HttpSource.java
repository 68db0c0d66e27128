/*
 * Gives callers a Retrofit-built HttpServiceApi whose OkHttp client logs calls, can apply read and
 * write timeouts and an HTTP proxy, and attaches bearer tokens. auth gets an access and refresh
 * token pair through a password grant, and renewToken replaces them through the refresh token;
 * both stamp tokenTs and report the new refresh token to a RefreshTokenEvent. ProtectedInterceptor
 * reads the shared token for each request to a path containing "protected", and on a 401 renews
 * once under the HttpSource monitor, using tokenTs to skip a renewal another request already did.
 */
package com.melrinia.cashdesk.client;

import com.melrinia.cashdesk.client.bean.AuthorizationResponse;
import com.melrinia.cashdesk.client.common.LogoutEvent;
import com.melrinia.cashdesk.client.common.ProxySettings;
import com.melrinia.cashdesk.client.common.RefreshTokenEvent;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class HttpSource {
    /**
     * Told to log the user out when a renewal attempt is itself answered with 401.
     */
    private LogoutEvent logoutEvent;
    /**
     * Gets the new refresh token after each successful renewal; auth reports to the listener
     * passed as its argument instead.
     */
    private RefreshTokenEvent refreshTokenEvent;
    private Retrofit retrofit;
    private HttpServiceApi httpServiceApi;
    private String token;
    private String refreshToken;

    /**
     * Millisecond time of the last successful auth or renewal, used by the interceptor as a
     * version stamp; volatile because it is read outside the lock.
     */
    private volatile long tokenTs;

    public HttpSource(String serverUrl, ProxySettings proxySettings, Gson gson, RefreshTokenEvent refreshTokenEvent,
            LogoutEvent logoutEvent) {
        this(serverUrl, proxySettings, gson, refreshTokenEvent, logoutEvent, null, null);
    }

    public HttpSource(String serverUrl,
                      ProxySettings proxySettings,
                      Gson gson,
                      RefreshTokenEvent refreshTokenEvent,
                      LogoutEvent logoutEvent,
                      HttpLoggingInterceptor.Logger logger) {
        this(serverUrl, proxySettings, gson, refreshTokenEvent, logoutEvent, logger, null);
    }

    public HttpSource(String serverUrl,
                      ProxySettings proxySettings,
                      Gson gson,
                      RefreshTokenEvent refreshTokenEvent,
                      LogoutEvent logoutEvent,
                      HttpLoggingInterceptor.Logger logger,
                      Long timeout) {
        this.logoutEvent = logoutEvent;
        this.refreshTokenEvent = refreshTokenEvent;

        HttpLoggingInterceptor interceptor;
        if (logger != null){
            interceptor = new HttpLoggingInterceptor(logger);
        } else {
            interceptor = new HttpLoggingInterceptor();
        }
        // BASIC logs only the request and response lines, without headers or bodies.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // ProtectedInterceptor is added first, so the logging interceptor runs inside it and logs
        // every attempt, including the resend after a renewal.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .addInterceptor(new ProtectedInterceptor())
                .addInterceptor(interceptor);

        // The timeout is in seconds and covers only reading and writing; null keeps OkHttp's
        // defaults.
        if (timeout != null){
            clientBuilder.readTimeout(timeout, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(timeout, TimeUnit.SECONDS);
        }

        if (proxySettings != null) {
            try {
                int port = proxySettings.getProxyPort();
                Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxySettings.getProxyHost(), port));
                clientBuilder.proxy(proxy);

                // OkHttp calls this authenticator when the proxy asks for credentials, and it
                // resends the request with a basic Proxy-Authorization header built from the login
                // and password.
                if (proxySettings.getProxyLogin() != null) {
                    Authenticator proxyAuthenticator = new Authenticator() {
                        @Override
                        public Request authenticate(Route route, Response response) {
                            String credential = Credentials.basic(proxySettings.getProxyLogin(),
                                    proxySettings.getProxyPassword());
                            return response.request().newBuilder()
                                    .header("Proxy-Authorization", credential)
                                    .build();
                        }
                    };
                    clientBuilder.proxyAuthenticator(proxyAuthenticator);
                }
            } catch (NumberFormatException e) {
                throw new RuntimeException("Incorrect proxy port: " + proxySettings.getProxyPort(), e);
            }
        }

        // Retrofit tries converter factories in order, so NullOrEmptyConverterFactory comes first
        // and wraps whichever later factory accepts the type.
        retrofit = new Retrofit.Builder()
                .baseUrl(serverUrl)
                .client(clientBuilder.build())
                .addConverterFactory(new NullOrEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
    }

    public synchronized HttpServiceApi httpServiceApi() {
        if (httpServiceApi == null) {
            httpServiceApi = retrofit.create(HttpServiceApi.class);
        }

        return httpServiceApi;
    }

    /**
     * Posts a password-grant form and, only on a 2xx reply, stores both tokens, stamps tokenTs and
     * notifies the given listener; on failure the stored tokens stay as they were.
     */
    public retrofit2.Response<AuthorizationResponse> auth(String login, String pass,
            RefreshTokenEvent refreshTokenEvent) throws IOException {
        retrofit2.Response<AuthorizationResponse> authResponse = httpServiceApi().getToken(
                MultipartBody.Part.createFormData("username", login),
                MultipartBody.Part.createFormData("password", pass),
                MultipartBody.Part.createFormData("client_id", "cashdesk-rest-client"),
                MultipartBody.Part.createFormData("client_secret", "cashdesk-rest-client"),
                MultipartBody.Part.createFormData("grant_type", "password")
        ).execute();

        if (authResponse.isSuccessful()) {
            this.token = authResponse.body().getAccessToken();
            this.refreshToken = authResponse.body().getRefreshToken();
            tokenTs = System.currentTimeMillis();
            refreshTokenEvent.updatedRefreshToken(refreshToken);
        }
        return authResponse;
    }

    /**
     * Sends the stored refresh token in a refresh-grant form and returns the HTTP status; on a 2xx
     * reply both tokens are replaced and tokenTs is stamped.
     */
    public int renewToken() throws IOException {
        retrofit2.Response<AuthorizationResponse> authResponse = httpServiceApi().restoreSession(
                MultipartBody.Part.createFormData("grant_type", "refresh_token"),
                MultipartBody.Part.createFormData("refresh_token", refreshToken),
                MultipartBody.Part.createFormData("client_id", "cashdesk-rest-client"),
                MultipartBody.Part.createFormData("client_secret", "cashdesk-rest-client")
        ).execute();

        if (authResponse.isSuccessful()) {
            this.token = authResponse.body().getAccessToken();
            this.refreshToken = authResponse.body().getRefreshToken();
            refreshTokenEvent.updatedRefreshToken(refreshToken);
            tokenTs = System.currentTimeMillis();
        }

        return authResponse.code();
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    /**
     * Lets a caller restore a saved refresh token; the access token stays null until renewToken
     * succeeds, so the first protected request goes without an Authorization header, and a 401
     * answer to it starts the renewal.
     */
    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    private class ProtectedInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            if (!chain.request().url().encodedPath().contains("protected")) {
                return chain.proceed(chain.request());
            }

            // Read before sending, so the comparison after a 401 shows whether the token changed
            // while this request was in flight.
            long requestTs = tokenTs;
            Request.Builder builder = chain.request().newBuilder();
            setAuthHeader(builder);
            Response response = chain.proceed(builder.build());

            // Example: requests A and B both send with stamp T and get 401; A takes the lock,
            // renews and moves the stamp to T2, so B then sees a changed stamp, skips renewal and
            // only resends with A's token.
            if (response.code() == 401) {
                synchronized (HttpSource.this) {
                    // Renew only if no other request refreshed the token in the meantime
                    if (requestTs == tokenTs) {
                        int renewCode = renewToken();
                        // Only status 200 counts here; any other reply returns the original 401
                        // response, and a 401 from the renewal also logs the user out.
                        if (renewCode == 200) {
                            setAuthHeader(builder);
                        } else {
                            if (renewCode == 401) {
                                logoutEvent.logoutUser();
                            }

                            return response;
                        }
                    }

                    // Reached after this request's renewal or another one's; the header is rebuilt
                    // from the current token and the failed response closed before the single
                    // resend, whose result is returned even if it is another 401.
                    setAuthHeader(builder);
                    response.close();
                    return chain.proceed(builder.build());
                }
            }

            return response;
        }

        /**
         * header replaces any earlier Authorization value; with a null token the builder keeps
         * whatever the request already had.
         */
        private void setAuthHeader(Request.Builder builder) {
            if (token != null) {
                builder.header("Authorization", "Bearer " + token);
            }
        }
    }
}
