/*
 * Sends Starrys requests over HTTP: each request is serialized to JSON and posted to a per-command
 * path, and the request itself parses the reply. There is no persistent link, so connect just
 * performs a no-op round trip and disconnect does nothing. I/O failures, unsupported commands and
 * unsuccessful replies all surface as exceptions.
 */
package com.melrinia.cashdesk.mobile.kkt.starrys;

import com.melrinia.cashdesk.hardware.afp.exception.AfpException;
import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.GsonHolder;
import com.melrinia.cashdesk.hardware.starrys.StarrysException;
import com.melrinia.cashdesk.hardware.starrys.command.NoOperationRequest;
import com.melrinia.cashdesk.hardware.starrys.command.AbstractRequest2;
import com.melrinia.cashdesk.hardware.starrys.response.Response2;
import com.melrinia.cashdesk.mobile.logging.StarRysLog;
import com.melrinia.cashdesk.mobile.json.JsonUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpStarrysTransport extends StarrysTransport {

    private static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    private String baseUrl;

    private OkHttpClient httpClient;

    @Override
    public void connect() throws StarrysException {
        // Goes through execute, so the transport timeout is applied first; any failure propagates
        // as a failed connect.
        execute(new NoOperationRequest());
    }

    @Override
    public void disconnect() {
    }

    public HttpStarrysTransport(String ipAddress) {
        baseUrl = String.format("http://%s:4444/fr/api/v2", ipAddress);
        // OkHttp waits up to 5 s to connect, 10 s to write and 30 s to read a reply.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    @Override
    public <R extends Response2> R doExecute(AbstractRequest2<R> request) throws StarrysException {
        logRequest(request);
        R response;
        final String pureResponse;
        try {
            final String json = JsonUtils.toJson(request);
            pureResponse = sendHttpRequest(request.getCommand(), json);
        } catch (IOException e) {
            StarRysLog.INSTANCE.error(e);
            // I/O errors are logged and rethrown as AfpException rather than StarrysException.
            throw new AfpException(e);
        }
        // A body equal to this text, trailing newline included, is reported as an unsupported
        // command instead of being parsed.
        if ("404 page not found\n".equals(pureResponse)) {
            throw new StarrysException("Команда не поддерживается");
        }
        response = request.parseResponse(pureResponse);
        logResponse(request.getCommand(), response);
        // An unsuccessful reply becomes a StarrysException carrying the reply's error description.
        if (!response.isSuccess()) {
            throw new StarrysException(response.getError().getDescription());
        } else {
            return response;
        }
    }

    private String sendHttpRequest(Command command, String body) throws IOException {
        Request request = new Request.Builder()
                .url(String.format("%s/%s", baseUrl, command.getCommandHttp()))
                .post(RequestBody.create(jsonMediaType, body))
                .build();
        // Blocks on a synchronous call and reads the whole body as a string. The HTTP status is
        // not consulted, so the outcome is judged only from the body text.
        String responseBody = httpClient.newCall(request).execute().body().string();
        StarRysLog.INSTANCE.writeLine(String.format("<<< pure response : %s", responseBody));
        return responseBody;
    }

    private void logRequest(AbstractRequest2 request) {
        StarRysLog.INSTANCE.writeLine(String.format(">>> %s: %s", request.getCommand().name(), GsonHolder.getGson().toJson(request)));
    }

    private void logResponse(Command command, Response2 response) {
        StarRysLog.INSTANCE.writeLine(String.format("<<< %s: %s", command.name(), GsonHolder.getGson().toJson(response)));
    }
}
