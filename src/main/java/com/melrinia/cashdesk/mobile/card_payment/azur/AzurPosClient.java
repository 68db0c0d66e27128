/*
 * Frames JSON requests and responses for the terminal over a TCP socket. send serializes a map,
 * adds a ten-byte header with the payload length filled in, and writes the packet in one call.
 * receive polls the stream and appends bytes to a buffer until extractFrame can cut out a whole
 * frame, then parses its payload back into a map with String keys. connect must run before send or
 * receive, since both use the streams it opens. Both directions are logged while the
 * NETWORK_JOURNAL preference is on.
 */
package com.melrinia.cashdesk.mobile.card_payment.azur;

import com.melrinia.cashdesk.mobile.logging.ServerLog;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.json.JsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Map;

public class AzurPosClient implements Closeable {

    /**
     * Stored by the constructor and used only when connect opens the socket.
     */
    private String host;
    private int port;

    /**
     * Set by connect and null before it, so send and receive depend on connect having run.
     */
    private Socket socket;
    private OutputStream output;
    private InputStream input;
    // Bytes received after the last frame taken, kept for the next receive.
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();


    // 6-byte prefix followed by a 4-byte big-endian payload length
    private static byte[] HEADER = new byte[]{
            0x00, 0x04, 0x4A, 0x53, 0x4F, 0x4E, 0x00, 0x00, 0x00, 0x00
    };


    public AzurPosClient(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public void send(Map<String, Object> request) {
        try {
            String requestStr = JsonUtils.toJson(request);
            if (PreferenceStore.getBool(BoolPref.NETWORK_JOURNAL)) {
                ServerLog.INSTANCE.writeLine("AZUP POS >> " + requestStr);
            }

            // The length field counts UTF-8 bytes, not characters, so a payload with multi-byte
            // characters is longer than the string.
            byte[] data = requestStr.getBytes(Charset.forName("UTF-8"));

            byte[] packet = new byte[HEADER.length + data.length];

            int length = data.length;

            System.arraycopy(HEADER, 0, packet, 0, HEADER.length);
            System.arraycopy(data, 0, packet, HEADER.length, data.length);

            // Overwrites the four zero bytes at offsets 6 to 9 with the length, most significant
            // byte first; a 300-byte payload gives 00 00 01 2C.
            packet[6] = (byte) ((length >> 24) & 0xFF);
            packet[7] = (byte) ((length >> 16) & 0xFF);
            packet[8] = (byte) ((length >> 8) & 0xFF);
            packet[9] = (byte) ((length >> 0) & 0xFF);

            output.write(packet);
            output.flush();
        } catch (IOException e) {
            // Write failures become unchecked exceptions, which the callers' Throwable handlers
            // catch.
            throw new RuntimeException(e);
        }
    }

    public Map<String, Object> receive() {
        try {
            // Polls without sleeping for up to 330000 ms, checking both new input and leftover
            // buffered bytes, so a frame already held from an earlier read is returned without new
            // data.
            long deadline = System.currentTimeMillis() + 330000;

            while (System.currentTimeMillis() < deadline) {

                if (input.available() > 0 || buffer.size() > 0) {
                    // Reads only what available reports, which is zero when the loop entered only
                    // for leftover bytes; that appends nothing.
                    byte[] data = new byte[input.available()];
                    input.read(data);

                    buffer.write(data);

                    // Yields a frame once the buffered bytes hold a whole one; until then, bytes
                    // keep accumulating across iterations.
                    byte[] packet = extractFrame(buffer);

                    if (packet != null) {
                        String packetStr = new String(packet, Charset.forName("UTF-8"));

                        if (PreferenceStore.getBool(BoolPref.NETWORK_JOURNAL)) {
                            ServerLog.INSTANCE.writeLine("AZUP POS << " + packetStr);
                        }

                        return JsonUtils.fromJsonMap(packetStr, String.class, Object.class);
                    }
                }
            }
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }

        // Reached only when the deadline passes with no complete frame.
        throw new RuntimeException("Превышено время ожидания ответа");
    }

    private byte[] extractFrame(ByteArrayOutputStream buffer) {
        byte[] bufferBytes = buffer.toByteArray();

        // Nothing is checked until more than the ten header bytes are buffered.
        if (bufferBytes.length > 10) {
            // Compares the first six bytes with the fixed prefix; on a mismatch the whole buffer,
            // including any later frame, is discarded and receive keeps waiting.
            if (!Arrays.equals(Arrays.copyOf(HEADER, HEADER.length - 4), Arrays.copyOf(bufferBytes, HEADER.length - 4))) {
                ServerLog.INSTANCE.writeLine("AZUP POS !! Unexpected response prefix. Truncate " + CommonUtils.bytesToHexSpaced(bufferBytes));

                buffer.reset();

                return null;
            }

            // Reads the big-endian int at offset 6 and adds the header size; a payload length of
            // 300 gives a frame length of 310.
            int packetLength = ByteBuffer.wrap(bufferBytes, HEADER.length - 4, 4).getInt() + HEADER.length;

            // A frame is taken once the buffer holds at least header plus payload; any bytes after
            // it stay in the buffer.
            if (packetLength <= bufferBytes.length) {
                // With 350 bytes buffered and packetLength 310, bytes 10 to 309 are returned and
                // the last 40 are written back into the reset buffer.
                byte[] packet = Arrays.copyOfRange(bufferBytes, 10, packetLength);

                buffer.reset();
                buffer.write(bufferBytes, packetLength, bufferBytes.length - packetLength);

                return packet;
            }
        }

        return null;
    }

    public void connect() {
        try {
            // Opens a blocking connection; any failure is rethrown unchecked, so it reaches the
            // catch of the operation that called ensureConnected.
            socket = new Socket(host, port);
            output = socket.getOutputStream();
            input = socket.getInputStream();
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void close() {
        // Closes only the socket and ignores IOException; the stream fields and the buffer keep
        // their contents.
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignore) {

            }
        }
    }
}
