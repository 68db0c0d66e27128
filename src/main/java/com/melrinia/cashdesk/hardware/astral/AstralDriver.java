/*
 * Connects to a cash register over TCP and exchanges JSON requests, each framed by a four-byte
 * big-endian length prefix. open must be called first: it connects, logs in with OpenSession and
 * stores the session key that send then attaches to every request. send serialises a request with
 * Gson, traces it, reads one framed reply, parses it through the request's own parse method and
 * throws if the result code is nonzero. close ends the session on a best-effort basis and releases
 * the socket.
 */
package com.melrinia.cashdesk.hardware.astral;

import com.melrinia.cashdesk.hardware.astral.pojo.request.AbstractRequest;
import com.melrinia.cashdesk.hardware.astral.pojo.request.CloseSession;
import com.melrinia.cashdesk.hardware.astral.pojo.request.OpenSession;
import com.melrinia.cashdesk.hardware.astral.pojo.response.AbstractResponse;
import com.melrinia.cashdesk.hardware.astral.pojo.response.OpenSessionResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import lombok.Lombok;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;

/**
 * Драйвер соединения с ККМ протокола АСТРАЛ
 */

public class AstralDriver implements Closeable {

    /**
     * Dates are written and read in this pattern, which has no time zone.
     */
    private Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

    private String login;

    private String password;

    private String host;

    private int port;

    private String connectionPassword;

    /**
     * Null until open succeeds; it comes from the OpenSession reply and is attached to each later
     * request.
     */
    private String session;

    private Socket socket;

    private InputStream input;

    private OutputStream output;

    /**
     * Receives every outgoing and incoming JSON string, prefixed with its direction.
     */
    protected Tracer tracer;

    public AstralDriver(String login, String password, String host, int port, String connectionPassword, Tracer tracer) {
        super();
        this.login = login;
        this.password = password;
        this.host = host;
        this.port = port;
        this.connectionPassword = connectionPassword;
        this.tracer = tracer;
    }

    public void open() {
        try {
            socket = new Socket(host, port);
            // Each read blocks for at most 10 seconds; a stalled reply then fails with
            // SocketTimeoutException.
            socket.setSoTimeout(10000);
            input = socket.getInputStream();
            output = socket.getOutputStream();
            // session is still null here, so the login request goes out without a key.
            OpenSessionResponse response = this.send(new OpenSession(login, password, connectionPassword));
            this.session = response.getSessionKey();
            // A missing version is accepted; any version not starting with "2." makes open fail.
            if (response.getProtocolVer() != null && !response.getProtocolVer().startsWith("2.")) {
                throw new Exception("Неподдерживаемая версия протокола " + response.getProtocolVer());
            }
        } catch (Throwable ex) {
            // sneakyThrow rethrows checked exceptions undeclared, so callers see the original
            // exception type.
            throw Lombok.sneakyThrow(ex);
        }

    }

    /**
     * Отправка запроса и получение ответа
     * 
     * @param request команда
     * @return ответ
     */
    @SuppressWarnings("unchecked")
    public <R extends AbstractResponse> R send(AbstractRequest<R> request) {
        try {
            request.setSessionKey(session);
            String requestString = gson.toJson(request);
            tracer.traceOutput(">> " + requestString);
            byte[] requestData = requestString.getBytes(Charset.forName("UTF-8"));
            // Four leading bytes are reserved for the body length; for example, a 300-byte body
            // gets the prefix 00 00 01 2C.
            byte[] data = new byte[requestData.length + 4];
            System.arraycopy(requestData, 0, data, 4, requestData.length);
            data[0] = (byte) ((requestData.length >>> 24) & 0xFF);
            data[1] = (byte) ((requestData.length >>> 16) & 0xFF);
            data[2] = (byte) ((requestData.length >>> 8) & 0xFF);
            data[3] = (byte) (requestData.length & 0xFF);
            output.write(data);
            int length = 0;

            // read 4 bytes of response size
            for (int i = 0; i < 4; i++) {
                int ch = input.read();
                if (ch == -1)
                    throw new Exception("Невозможно получить данные");
                // Builds the length most significant byte first, matching the prefix written
                // above.
                length = (length << 8) + (ch & 0xFF);
            }

            // A first length byte of 0x80 or above makes the int negative, and that length is
            // rejected.
            if (length < 0)
                throw new Exception("Невозможно получить данные");

            byte[] buffer = new byte[8192];
            // Initial capacity is capped at 8 KB, so a large declared length does not preallocate
            // all of its bytes.
            ByteArrayOutputStream respStream = new ByteArrayOutputStream(Math.min(length, buffer.length));
            int remaining = length;
            while (remaining > 0) {
                // read may return fewer bytes than asked, so the loop continues until exactly
                // length bytes are collected; an early end of stream throws.
                int read = input.read(buffer, 0, Math.min(buffer.length, remaining));
                if (read == -1)
                    throw new Exception("Невозможно получить данные");
                respStream.write(buffer, 0, read);
                remaining -= read;
            }
            String respString = new String(respStream.toByteArray(), Charset.forName("UTF-8"));
            tracer.traceInput("<< " + respString);
            // Parsing is delegated to the request, which decides the concrete response type.
            R response = (R) request.parse(gson, respString);

            // Any nonzero result becomes an exception carrying the device's description, so
            // callers only receive successful responses.
            if (response.getResult() != 0) {
                throw new Exception(response.getDescription());
            }
            return response;
        } catch (Throwable ex) {
            throw Lombok.sneakyThrow(ex);
        }

    }

    @Override
    public void close() {
        // Without a prior connect there is nothing to release, and a second close is a no-op
        // because the socket is nulled.
        if (socket != null) {
            try {
                try {
                    // A failure to end the session is swallowed so that the streams and socket
                    // still get closed.
                    send(new CloseSession(session));
                } catch (Exception e) {
                }
                input.close();
                output.close();
            } catch (Exception e) {
            } finally {
                try {
                    // Closed in finally, so a failure while closing the streams still releases the
                    // socket.
                    socket.close();
                } catch (Exception e) {
                }
                socket = null;
            }
        }
    }
}
