/*
 * Wraps one TCP socket that open creates and connects; every other method except close throws
 * IllegalStateException until open has run. Reads reuse a single instance buffer, which is zeroed
 * first and then copied out trimmed to the bytes actually received. Each read or write sets
 * SO_TIMEOUT itself (10000 ms by default), so a value from setTimeout lasts only until the next
 * read or write. Writes flush at once.
 */
package com.dorrania.usbpos;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.Arrays;

import logging.core.Logger;

public class SocketManager {
    private Socket socket;
    /**
     * Default 16 KiB receive buffer; maxLen passed to a read must not exceed its length or
     * InputStream.read throws IndexOutOfBoundsException.
     */
    private byte[] buffer = new byte[16 * 1024];

    public void open(SocketAddress socketAddress, int connectionTimeoutSec) throws IOException {
        socket = new Socket();
        // Seconds become milliseconds for Socket.connect, e.g. 5 gives 5000 ms; 0 gives 0, which
        // Socket treats as no timeout.
        socket.connect(socketAddress, connectionTimeoutSec * 1000);
    }

    public void setBufferSize(int size) throws SocketException {
        if (socket == null) throw new IllegalStateException("Socket wasn't opened");

        socket.setReceiveBufferSize(size);
        socket.setSendBufferSize(size);

        // The read buffer is resized to match, so later reads may ask for up to size bytes.
        buffer = new byte[size];
    }

    public void setTimeout(int msTimeout) throws SocketException {
        if (socket == null) throw new IllegalStateException("Socket wasn't opened");

        socket.setSoTimeout(msTimeout);
    }

    public byte[] read(int maxLen) throws IOException {
        return readWithTimeout(maxLen, 10000);
    }

    public byte[] readWithTimeout(int maxLen, int msTimeout) throws IOException {
        if (socket == null) throw new IllegalStateException("Socket wasn't opened");

        clearBuffer();

        socket.setSoTimeout(msTimeout);

        InputStream in = socket.getInputStream();
        int len = in.read(buffer, 0, maxLen);
        // InputStream.read returns -1 only at end of stream, which is turned into an exception
        // rather than an empty result.
        if (len < 0) throw new EOFException("Socket closed by peer");

        if (len > 0) {
            Logger.tag("SocketManager").debug("readFromSocket length: %s", len);
            Logger.tag("SocketManager").verbose("socket buffer size: %s", socket.getReceiveBufferSize());
        }

        // Trims to the received count, e.g. 12 bytes read into the 16 KiB buffer give a 12-byte
        // array; a maxLen of 0 gives an empty array.
        byte[] resp = Arrays.copyOf(buffer, len);

        Logger.tag("SocketManager").verbose("lan buffer in %s", HexUtils.toHex(resp));

        return resp;
    }

    public void write(byte[] data) throws IOException {
        writeWithTimeout(data, 10000);
    }

    public void writeWithTimeout(byte[] data, int msTimeout) throws IOException {
        if (socket == null) throw new IllegalStateException("Socket wasn't opened");

        socket.setSoTimeout(msTimeout);
        OutputStream out = socket.getOutputStream();

        Logger.tag("SocketManager").verbose("lan buffer out %s", HexUtils.toHex(data));
        Logger.tag("SocketManager").debug("writeToSocket length: %s", data.length);

        out.write(data);
        out.flush();
    }

    public void close() throws IOException {
        // Closing before open is a no-op; the socket reference is kept after closing.
        if (socket == null) return;

        socket.close();
    }

    private void clearBuffer() {
        Arrays.fill(buffer, (byte) 0);
    }
}
