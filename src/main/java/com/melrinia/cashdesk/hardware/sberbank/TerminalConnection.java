package com.melrinia.cashdesk.hardware.sberbank;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.Socket;

/**
 * Управляет отправкой/получением данных терминалу и сигнализирует событиями, возникающими при работе сокета
 */
class TerminalConnection {
    private OutputStream outputStream;
    private InputStream inputStream;
    private volatile Socket socket;

    /**
     * Thread of the most recently started session, guarded by this.
     */
    private Thread sessionThread;

    private String host;
    private int port;

    private PacketListener packetListener;
    private ConnectionListener connectionListener;
    private ErrorListener errorListener;

    /**
     * Written by stop() on caller threads and read by the session thread, hence volatile.
     */
    private volatile boolean shouldStop;

    /**
     * Создать экземпляр класса. Для начала работы вызовете метод start.
     * @param host - адрес хоста
     * @param port - TCP-порт
     */
    TerminalConnection(String host, int port) {
        this.host = host;
        this.port = port;
    }

    void setPacketListener(PacketListener packetListener) {
        this.packetListener = packetListener;
    }

    void setConnectionListener(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * Drops the packet without error when no session streams exist.
     */
    void send(TlvPacket packet) {
        if(outputStream == null) {
            return;
        }

        try {
            LogHolder.getLogger().info(String.format("%s%n%s", "Исходящий пакет", packet.toString()));
            outputStream.write(packet.toBytes());
        }
        catch(IOException e) {
            reportError(e);
        }
    }


    public interface PacketListener {
        void onPacket(TlvPacket packet);
    }

    public interface ConnectionListener {
        void onConnecting();
        void onConnected();
        void onConnectFailed();
        void onDisconnected();
    }

    public interface ErrorListener {
        void onError(Exception e);
    }

    /**
     * Устанавливает флаг на остановку, что не позволяет возобновиться чтению из сокета.
     * Выходит из цикла, сокет закрывается, ссылки на его потоки перезаписываются.
     */
    void stop() {
        // Raises the flag and closes the socket so a blocked read returns at once; the session
        // thread then leaves readLoop and closes everything in runSession.
        shouldStop = true;
        closeSocket(socket);
    }

    /**
     * Stops the current session and waits until the previous session thread has finished. The new
     * session then runs on this thread. The flag is cleared only after the old session is gone, so
     * the old read loop cannot miss it.
     */
    void start() {
        synchronized(this) {
            final Thread previous = sessionThread;
            sessionThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    stop();
                    if(previous != null) {
                        try {
                            previous.join();
                        }
                        catch(InterruptedException e) {
                            return;
                        }
                    }
                    synchronized(TerminalConnection.this) {
                        if(sessionThread != Thread.currentThread()) {
                            return;
                        }
                        shouldStop = false;
                    }
                    runSession();
                }
            });
            sessionThread.start();
        }
    }

    /**
     * Если потоки сокета существуют, считаем сокет подключенным.
     */
    boolean isConnected() {
        return socket != null && outputStream != null && inputStream != null;
    }


    /**
     * Cleanup runs after both a read failure and a connect failure, and onDisconnected fires in
     * both cases.
     */
    private void runSession() {
        connectionListener.onConnecting();
        try {
            openSocket();
            try {
                connectionListener.onConnected();

                readLoop();
            }
            catch(IOException e) {
                if(!shouldStop) {
                    reportError(e);
                }
            }
        }
        catch(IOException e) {
            reportError(e);
            connectionListener.onConnectFailed();
        }

        closeQuietly(inputStream);
        closeQuietly(outputStream);
        closeSocket(socket);
        inputStream = null;
        outputStream = null;
        // socket is nulled last; by then the streams are already cleared.
        socket = null;

        connectionListener.onDisconnected();
    }

    /**
     * Закрыть поток, даже если он равен null.
     */
    private void closeQuietly(Closeable stream) {
        if(stream == null) {
            return;
        }
        try {
            stream.close();
        }
        catch(IOException e) {
            reportError(e);
        }
    }

    /**
     * Закрыть сокет, даже если он равен null.
     */
    private void closeSocket(Socket socket) {
        if(socket == null) {
            return;
        }
        try {
            socket.close();
        }
        catch(IOException e) {
            reportError(e);
        }
    }

    /**
     * Streams are assigned after the socket, so isConnected turns true only once all three exist.
     */
    private void openSocket() throws IOException {
        InetAddress addr = InetAddress.getByName(host);
        socket = new Socket(addr, port);
        outputStream = socket.getOutputStream();
        inputStream = socket.getInputStream();
    }

    /**
     * Слушаем событие "данные пришли". Преобразуем их в пакет, вызываем слушатель.
     */
    private void readLoop() throws IOException {
        // An empty buffer means a zero-length frame or a stop request. Packets that fail to parse
        // are reported and skipped, and reading goes on.
        byte[] buffer;
        while(true) {
            if(!shouldStop) {
                buffer = readPacket();
                if(buffer.length == 0) {
                    continue;
                }
                try {
                    TlvPacket tlvPacket = new TlvPacket(buffer);
                    LogHolder.getLogger().info(String.format("%s%n%s", "Входящий пакет", tlvPacket.toString()));
                    packetListener.onPacket(tlvPacket);
                }
                catch(Exception e) {
                    reportError(e);
                }
            }
            else {
                break;
            }
        }
    }

    /**
     * Frame: two big-endian length bytes, then that many data bytes. A read returning -1 ends the
     * session with an EOFException.
     */
    private byte[] readPacket() throws IOException {

        int lengthHigh, lengthLow;
        lengthHigh = inputStream.read();
        if(lengthHigh == -1) {
            throw new EOFException();
        }

        if(shouldStop) {
            return new byte[0];
        }

        lengthLow = inputStream.read();
        if(lengthLow == -1) {
            throw new EOFException();
        }

        if(shouldStop) {
            return new byte[0];
        }

        // The leading zero keeps BigInteger from reading the value as negative, so lengths run
        // 0..65535: 01 2C gives 300.
        byte[] lengthBytes = new byte[]{0, (byte) lengthHigh, (byte) lengthLow};
        int length = new BigInteger(lengthBytes).intValue();

        if(length == 0) {
            return new byte[0];
        }
        byte[] buffer = new byte[length];

        for(int i = 0; i < buffer.length; i++) {
            int data;
            data = inputStream.read();
            if(data == -1) {
                throw new EOFException();
            }
            if(shouldStop) {
                return new byte[0];
            }
            buffer[i] = (byte) data;
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Only the low length byte is written in front of the data. For 00 05 plus five bytes, the
        // result is 05 and the five bytes. TlvPacket(byte[]) looks for the marker right after this
        // one byte.
        bos.write(length);
        bos.write(buffer);
        bos.flush();
        return bos.toByteArray();
    }

    /**
     * errorListener must be set before any session runs.
     */
    private void reportError(Exception e) {
        LogHolder.getLogger().error(e);
        errorListener.onError(e);
    }
}
