/*
 * Byte-level link to a device that can be opened, written, drained of received bytes and closed,
 * with listener callbacks.
 */
package com.dorrania.skypos.connection;

import java.io.IOException;

public interface Connection {

    void setListener(ConnectionListener listener);

    void write(byte[] data) throws IOException;

    byte[] drainBuffer() throws IOException;

    void open();

    void close();
}
