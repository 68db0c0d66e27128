/*
 * Keeps any number of sockets under small integer ids: createSocket adds an unconnected Socket and
 * returns its id, and the other methods look the socket up by that id. Every operation catches
 * IOException and NullPointerException (an unknown id makes SparseArray.get return null) and only
 * logs them, so callers never see a failure. A failed, empty or end-of-stream read returns a
 * zero-length array.
 */
package com.dorrania.usbpos;

import android.util.SparseArray;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Arrays;

import logging.core.Logger;

public class SocketPool {
    private final SparseArray<Socket> sockets = new SparseArray<>();

    public int createSocket() {
        Logger.tag("SocketsManager").verbose("createSocket");
        // Keys are kept sorted, so the last key plus one is never in use.
        int id = sockets.size() == 0 ? 0 : sockets.keyAt(sockets.size() - 1) + 1;

        // With keys {0, 2} the new id is 3; an empty pool starts again at 0.
        sockets.put(id, new Socket());

        return id;
    }

    public void deleteSocket(int id) {
        Logger.tag("SocketsManager").verbose("deleteSocket %s", id);
        // Only drops the entry; the socket is not closed, so closeSocket should come first.
        sockets.delete(id);
    }

    public void setSocketTimeout(int id, int timeout10ms) {
        Logger.tag("SocketsManager").verbose("setSocketTimeout, socket: %s, timeout: %s * 10ms",
                id, timeout10ms);
        try {
            // The timeout is given in units of 10 ms, e.g. 150 becomes 1500 ms; 0 means reads wait
            // without limit.
            sockets.get(id).setSoTimeout(timeout10ms * 10);
        } catch (IOException | NullPointerException e) {
            Logger.tag("SocketsManager").error("setSocketTimeout failed: %s", e.toString());
        }
    }

    public void connectSocket(int id, String host, int port) {
        Logger.tag("SocketsManager").verbose("connectSocket %s, host %s, port %s", id, host, port);
        SocketAddress saddr = new InetSocketAddress(host, port);
        try {
            // Connect waits at most 60 seconds; an unresolvable host surfaces here as an
            // IOException and is only logged.
            sockets.get(id).connect(saddr, 60000);
        } catch (IOException | NullPointerException e) {
            Logger.tag("SocketsManager").error("connectSocket failed: %s", e.toString());
        }
    }

    public void closeSocket(int id) {
        Logger.tag("SocketsManager").verbose("closeSocket %s", id);
        try {
            sockets.get(id).close();
        } catch (IOException | NullPointerException e) {
            Logger.tag("SocketsManager").error("closeSocket failed: %s", e.toString());
        }
    }

    public void closeAllSockets() {
        Logger.tag("SocketsManager").verbose("closeAllSockets");
        // Every socket is closed before the map is cleared, after which ids restart at 0.
        for (int i = 0; i < sockets.size(); i++) {
            int key = sockets.keyAt(i);
            closeSocket(key);
        }
        sockets.clear();
    }

    public void writeToSocket(int id, byte[] bytes) {
        try {
            OutputStream stream = sockets.get(id).getOutputStream();
            stream.write(bytes);
            stream.flush();
        } catch (IOException | NullPointerException e) {
            Logger.tag("SocketsManager").error("writeToSocket failed: %s", e.toString());
        }
    }

    public byte[] readFromSocket(int id, int len) {
        try {
            byte[] bytes = new byte[len];
            // A single read may return fewer than len bytes; a read timeout throws
            // SocketTimeoutException, an IOException, so it ends in the empty result below.
            int length = sockets.get(id).getInputStream().read(bytes);
            if (length > 0) {
                Logger.tag("SocketsManager").verbose("readFromSocket: %s, length: %s", id, length);
                return Arrays.copyOf(bytes, length);
            }
        } catch (IOException | NullPointerException e) {
            Logger.tag("SocketsManager").error("readFromSocket failed: %s", e.toString());
        }
        // End of stream, zero bytes and errors all look the same to the caller: an empty array.
        return new byte[0];
    }
}
