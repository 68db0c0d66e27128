/*
 * Runs in the background: it reads the OFD host, port and timer from the device, then every 15
 * seconds pulls a pending document from the device, sends it over TCP to that host and writes the
 * reply back to the device. All device traffic goes through the shared DeviceConnection.execute,
 * which is synchronized, so these calls take turns with the main thread's commands rather than
 * overlapping. DeviceConnection.close interrupts this thread and polls isRunning, which stays true
 * until run exits.
 */
package com.melrinia.cashdesk.hardware.incotex.connection;

import com.melrinia.cashdesk.hardware.incotex.parameter.OfdIpAddress;
import com.melrinia.cashdesk.hardware.incotex.parameter.OfdPort;
import com.melrinia.cashdesk.hardware.incotex.parameter.OfdTimer;
import com.melrinia.cashdesk.hardware.incotex.command.ReadOfdDataCommand;
import com.melrinia.cashdesk.hardware.incotex.command.ReadParametersCommand;
import com.melrinia.cashdesk.hardware.incotex.command.WriteMessageCommand;
import com.melrinia.cashdesk.hardware.incotex.enums.MessageType;
import com.melrinia.cashdesk.hardware.incotex.exception.IncotexException;
import com.melrinia.cashdesk.hardware.incotex.response.ReadOfdDataResponse;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * OfdSyncThread
 */
public class OfdSyncThread extends Thread {
    private DeviceConnection connection;
    private ConnectionListener listener;

    /**
     * Volatile so that close, polling from another thread, sees the false written in the finally
     * block.
     */
    private volatile boolean running;
    private volatile String lastError;

    //Настройки ОФД
    private String ofdHost;
    private int ofdPort;
    /**
     * In milliseconds; for example, a device timer of 30 gives 30000.
     */
    private int ofdTimeout;

    /**
     * Constructor OfdSyncThread
     *
     * @param connection {@link DeviceConnection}
     * @param listener   {@link ConnectionListener}
     */
    public OfdSyncThread(DeviceConnection connection, ConnectionListener listener) {
        this.connection = connection;
        this.listener = listener;
        this.running = true;
    }

    /**
     * Start OfdSyncThread
     */
    @Override
    public void run() {
        // Any Throwable from the settings reads or the sleeps ends the thread and is logged; this
        // includes the InterruptedException thrown when close interrupts a sleep.
        try {
            //Получаем настройки ОФД
            ofdHost = ((OfdIpAddress) connection.execute(new ReadParametersCommand(new OfdIpAddress())).getParameter()).getIpAddress();
            // Each setting is a separate device round trip, and a failure in any of them skips the
            // sync loop entirely.
            ofdPort = (int) ((OfdPort) connection.execute(new ReadParametersCommand(new OfdPort())).getParameter()).getPort();
            ofdTimeout = (int) ((OfdTimer) connection.execute(new ReadParametersCommand(new OfdTimer())).getParameter()).getTimer() * 1000;

            //Выждем 15 сек.
            Thread.sleep(15 * 1000);

            while (!isInterrupted()) {
                syncOfdDocument();
                // Returning here leaves run normally, instead of reaching a sleep that would throw
                // InterruptedException into the error log.
                if (isInterrupted()) return;
                Thread.sleep(15 * 1000);
            }
        } catch (Throwable e) {
            lastError = e.getLocalizedMessage();
            listener.logError("Ошибка синхронизации чеков: ", e);
        } finally {
            running = false;
        }
    }

    /**
     * Синхронизируем документ
     */
    private void syncOfdDocument() {
        try {
            if (isInterrupted()) return;
            // An empty message means the device has no document waiting.
            ReadOfdDataResponse data = connection.execute(new ReadOfdDataCommand());
            byte[] bytes = data.getMessage();
            if (bytes.length == 0) {
                return;
            }
            // The interrupt is checked between steps, so a close that arrives mid-cycle skips the
            // network exchange.
            if (isInterrupted()) return;
            listener.log("Выгрузка в ОФД документа " + data.getDocNumber());
            bytes = exchangeWithOfd(bytes);
            if (bytes.length == 0) {
                return;
            }
            // The server's reply, header plus body, goes back to the device as an OFD message.
            WriteMessageCommand cmd = new WriteMessageCommand(MessageType.OFD, bytes);
            connection.execute(cmd);
            listener.log("ОФД документ " + data.getDocNumber() + " успешно выгружен");
        } catch (IncotexException e) {
            // Both catches keep the loop alive, and only non-Incotex failures such as socket
            // errors or timeouts update lastError.
            listener.logError("", e);
        } catch (Exception e) {
            lastError = e.getLocalizedMessage();
            listener.logError("Ошибка синхронизации чеков: ", e);
        }
    }

    /**
     * Осуществляем общение с ОФД
     *
     * @param data {@link byte[]}
     * @return {@link byte[]}
     * @throws IOException
     */
    private byte[] exchangeWithOfd(byte[] data) throws IOException {
        // A new socket is opened for each document and closed by try-with-resources.
        try (Socket s = new Socket()) {
            // Bounds each blocking read below, and a read that exceeds it throws
            // SocketTimeoutException.
            s.setSoTimeout(ofdTimeout);
            s.connect(new InetSocketAddress(ofdHost, ofdPort));
            OutputStream os = s.getOutputStream();
            os.write(data);
            InputStream is = s.getInputStream();
            //заголовок ответа: 30 байт, длина тела в байтах 24-25
            byte[] buf = new byte[30];
            readFully(is, buf, 0, 30);
            // The body length is little-endian, with byte 24 low and byte 25 high; for example,
            // 0x10 and 0x01 give 272, so result is 302 bytes.
            int len = buf[25] << 8 | buf[24] & 0xff;
            byte[] result = new byte[30 + len];
            System.arraycopy(buf, 0, result, 0, 30);
            // If the body is empty, only the copied header is returned.
            if (len > 0) {
                readFully(is, result, 30, len);
            }
            return result;
        }
    }

    /**
     * Read full
     *
     * @param is  {@link InputStream}
     * @param b   {@link byte[]}
     * @param off {@link int}
     * @param len {@link int}
     * @throws IOException
     */
    private void readFully(InputStream is, byte[] b, int off, int len) throws IOException {
        // Loops because InputStream.read may return fewer bytes than requested, while -1 means the
        // peer closed the stream early.
        int total = 0;
        while (total < len) {
            int read = is.read(b, off + total, len - total);
            if (read < 0) {
                throw new EOFException("Неожиданный конец потока");
            }
            total += read;
        }
    }

    /**
     * isRunning
     *
     * @return {@link boolean}
     */
    public boolean isRunning() {
        // True from creation until run exits, so close waits for a thread that has not started yet.
        return running;
    }
}
