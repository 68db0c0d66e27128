/*
 * Sends JSON requests over plain HTTP to the fiscal core service at the host and port from the
 * settings, and unwraps its replies. Both `post` and `getWithPrint` build the URL as base plus
 * path, optionally add `print` and `clientId` query parameters, and execute the call
 * synchronously. A 2xx reply is parsed into a Map. If the reply has a "document" envelope, a
 * non-zero "result" becomes an exception and a zero result yields its "data". Any other reply is
 * returned whole. A non-2xx status becomes an IOException, and the client cannot be used again
 * after `close`.
 */
package com.melrinia.cashdesk.mobile.kkt.http;

import com.melrinia.cashdesk.mobile.kkt.bean.meschera.MescheraConnectionSettings;
import com.melrinia.cashdesk.mobile.logging.MescheraLog;
import com.melrinia.cashdesk.mobile.json.JsonUtils;

import java.io.Closeable;
import java.io.IOException;
import java.net.ConnectException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;
import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.commons.lang3.StringUtils;

public class MescheraHttpClient implements Closeable {
  /**
   * Content type attached to every POST body built from `JsonUtils.toJson`.
   */
  private static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

  private OkHttpClient client;
  private MescheraConnectionSettings settings;
  private String baseUrl;

  public MescheraHttpClient(MescheraConnectionSettings settings) {
    this.settings = settings;
    this.baseUrl = String.format("http://%s:%d", settings.getHost(), settings.getPort());

    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
      @Override
      public void log(String message) {
        // Each HTTP log line goes both to the Meschera log file and to standard output.
        MescheraLog.INSTANCE.writeLine(message);
        System.out.println(message);
      }
    });
    // BODY level records request and response lines, headers and full bodies.
    interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

    Dispatcher dispatcher = new Dispatcher();
    // These limits govern calls queued asynchronously through the dispatcher, one at a time and
    // one per host.
    dispatcher.setMaxRequests(1);
    dispatcher.setMaxRequestsPerHost(1);

    this.client = new OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .addInterceptor(interceptor)
        .dispatcher(dispatcher)
        .retryOnConnectionFailure(true)
        .authenticator(new Authenticator() {
          @Override
          public Request authenticate(Route route, Response response) {
            // обрыв при множественных попыка аутентиикации
            if (countPriorResponses(response) >= 3) {
              return null;
            }

            String credential = Credentials.basic(settings.getLogin(), settings.getPassword());
            return response.request().newBuilder()
                .header("Authorization", credential)
                .build();
          }
        })
        .build();
  }

  /**
   * Walks the `priorResponse` chain to get its length, starting at 1 for the response passed in.
   */
  private int countPriorResponses(Response response) {
    int result = 1;
    Response r = response;
    while ((r = r.priorResponse()) != null) {
      result++;
    }

    return result;
  }

  @SneakyThrows
  public Map post(Map body, String path) {
    HttpUrl.Builder urlBuilder = HttpUrl.parse(String.format("%s/%s", baseUrl, path)).newBuilder();
    // Printing is requested on every POST whenever the settings enable it.
    if (settings.isPrint()) {
      urlBuilder.addQueryParameter("print", "1");
    }
    if (StringUtils.isNotEmpty(settings.getClientId())) {
      urlBuilder.addQueryParameter("clientId", settings.getClientId());
    }
    Request request = new Request.Builder()
        .url(urlBuilder.build())
        .post(RequestBody.create(jsonMediaType, JsonUtils.toJson(body)))
        .build();
    Response response = null;
    try {
      response = client.newCall(request).execute();
    } catch (ConnectException ex) {
      throw new RuntimeException("Нет соединения с Фискальным ядром");
    }
    if (response.isSuccessful()) {
      // The casts below expect JSON numbers to arrive as Double, so "result" must be a number.
      Map result = JsonUtils.fromJson(response.body().string(), Map.class);
      if (result.containsKey("document")) {
        Map document = (Map) result.get("document");
        long resultCode = ((Double) document.get("result")).longValue();
        // Zero is success. For example, result 3.0 becomes 3 and the message reads "3: " followed
        // by the description.
        if (resultCode != 0) {
          throw new RuntimeException(resultCode + ": " + extractErrorMessage(document));
        } else {
          return (Map) document.get("data");
        }
      } else {
        return result;
      }
    } else {
      // The message is the HTTP status and raw body, for example "500: ...".
      throw new IOException(response.code() + ": " + response.body().string());
    }
  }

  /**
   * Looks first for message.resultDescription and then data.resultDescription, and falls back to
   * the fixed unknown-error text. The fallback also applies when "message" is absent or not an
   * object.
   */
  private String extractErrorMessage(Map document) {
    if (document.containsKey("message") && document.get("message") instanceof Map) {
      Map message = (Map) document.get("message");
      String result = (String) message.get("resultDescription");
      if (result == null && document.containsKey("data")) {
        Map data = (Map) document.get("data");
        result = (String) data.get("resultDescription");
      }

      return result == null ? "Неизвестная ошибка" : result;
    }

    return "Неизвестная ошибка";
  }

  /**
   * Asks for printing, which still happens only if the settings enable it.
   */
  public Map get(String path) {
    return getWithPrint(path, true);
  }

  @SneakyThrows
  public Map getWithPrint(String path, boolean isPrint) {
    HttpUrl.Builder urlBuilder = HttpUrl.parse(String.format("%s/%s", baseUrl, path)).newBuilder();
    // The print flag is added only when the settings and the caller both allow it.
    if (settings.isPrint() && isPrint) {
      urlBuilder.addQueryParameter("print", "1");
    }
    if (StringUtils.isNotEmpty(settings.getClientId())) {
      urlBuilder.addQueryParameter("clientId", settings.getClientId());
    }
    Request request = new Request.Builder()
        .url(urlBuilder.build())
        .get()
        .build();
    Response response = null;
    try {
      response = client.newCall(request).execute();
    } catch (ConnectException ex) {
      throw new RuntimeException("Нет соединения с Фискальным ядром");
    }
    if (response.isSuccessful()) {
      Map result = JsonUtils.fromJson(response.body().string(), Map.class);
      if (result.containsKey("document")) {
        Map document = (Map) result.get("document");
        long resultCode = ((Double) document.get("result")).longValue();
        if (resultCode != 0) {
          throw new RuntimeException(resultCode + ": " + extractErrorMessage(document));
        } else {
          return (Map) document.get("data");
        }
      } else {
        return result;
      }
    } else {
      throw new IOException(response.code() + ": " + response.body().string());
    }
  }

  @Override
  public void close() {
    // Stops the dispatcher's threads and drops pooled connections. With `client` nulled, any later
    // `post` or `get` would fail on a null reference.
    client.dispatcher().executorService().shutdown();
    client.connectionPool().evictAll();
    this.client = null;
  }

}
