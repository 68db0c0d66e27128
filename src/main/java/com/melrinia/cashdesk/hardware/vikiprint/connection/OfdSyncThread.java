/*
 * Background loop that forwards documents from the device to an OFD server over TCP. run reads the
 * OFD host, port and timeout from device tables once. Then, every 15 seconds, syncReceipts reads a
 * document from the device in chunks, sends it to the server and writes the server's answer back
 * to the device. Each device call runs under the shared VikiprintConnection's lock, so other
 * callers' commands can run between the steps of a pass. Interrupting the thread, as
 * VikiprintConnection.close does, stops it between steps.
 */
package com.melrinia.cashdesk.hardware.vikiprint.connection;

import com.melrinia.cashdesk.hardware.vikiprint.command.ReadFnLastDocumentCommand;
import com.melrinia.cashdesk.hardware.vikiprint.command.ReadFnDocumentCommand;
import com.melrinia.cashdesk.hardware.vikiprint.command.ReadFnMessageCommand;
import com.melrinia.cashdesk.hardware.vikiprint.command.ReadFnRequest;
import com.melrinia.cashdesk.hardware.vikiprint.command.ReadTableCommand;
import com.melrinia.cashdesk.hardware.vikiprint.command.WriteRawCommand;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Класс для отправки чеков в офд
 */
public class OfdSyncThread extends Thread {

    private VikiprintConnection connection;
    private TrafficLogger logger;
    /**
     * These three are set in run before the loop starts; exchangeWithOfd relies on them being
     * filled first.
     */
    private String ofdHost;
    private int ofdPort;
    private int timeoutMillis;

    public OfdSyncThread(VikiprintConnection connection, TrafficLogger logger) {
        this.connection = connection;
        this.logger = logger;
    }

    @Override
    public void run() {
        try {
            // читаем из таблиц ккм адрес, порт и таймаут ОФД
            ofdHost = connection.execute(new ReadTableCommand(77, 0)).getValue();
            ofdPort = Integer.parseInt(connection.execute(new ReadTableCommand(78, 0)).getValue());
            // Table entry 79 holds seconds, and multiplying by 1000 gives the socket read timeout,
            // e.g. 60 becomes 60000 ms. A non-numeric port or timeout throws
            // NumberFormatException, which is caught below and ends the thread.
            timeoutMillis = Integer.parseInt(connection.execute(new ReadTableCommand(79, 0)).getValue()) * 1000;
            logger.logMessage("\u041e\u0424\u0414 " + ofdHost + ":" + ofdPort);
            logger.logMessage("\u041e\u0424\u0414 TO " + timeoutMillis);
            // sleep throws InterruptedException if the thread is interrupted, which leaves run
            // through the catch below.
            Thread.sleep(15000);
            while (!isInterrupted()) {
                syncReceipts();
                // syncReceipts swallows its own exceptions, so an interrupt during a device call
                // shows up only as the interrupt flag, which is checked here.
                if (isInterrupted()) {
                    break;
                }
                Thread.sleep(15000);
            }
        } catch (InterruptedException e) {
            logger.logMessage("Interruption");
        } catch (Throwable e) {
            logger.logMessage("\u041e\u0448\u0438\u0431\u043a\u0430 \u041e\u0424\u0414: " + e);
        }
    }

    /**
     * Отправка данных по чекам
     */
    private void syncReceipts() {
        try {
            // Interrupt checks sit between device calls so that, once the thread is interrupted,
            // no further command in the sequence is sent.
            if (isInterrupted()) {
                return;
            }
            connection.execute(new ReadFnRequest());
            if (isInterrupted()) {
                return;
            }
            // A size of 0 means there is nothing to send in this pass.
            int lastDocumentSize = connection.execute(new ReadFnLastDocumentCommand()).getSize();
            if(lastDocumentSize == 0){
                return;
            }
            if (isInterrupted()) {
                return;
            }
            byte[] fullReceiptData = new byte[lastDocumentSize];
            int pos = 0;
            // Reads in chunks of at most 150 bytes. For a 320-byte document it reads 150 bytes at
            // offset 0 and 150 at offset 150, then size drops to 20 for offset 300, and pos
            // reaches 320.
            int size = Math.min(150, lastDocumentSize);
            while (pos < lastDocumentSize) {
                // Each chunk's data must hold at least size bytes, or arraycopy throws and the
                // pass is abandoned.
                System.arraycopy(connection.execute(new ReadFnDocumentCommand(size, pos)).getData(), 0, fullReceiptData, pos, size);
                pos += size;
                if ((pos + size) > lastDocumentSize) {
                    size = lastDocumentSize - pos;
                }
                if (isInterrupted()) {
                    return;
                }
            }
            logger.logMessage("\u0412\u044b\u0433\u0440\u0443\u0437\u043a\u0430 \u0432 \u041e\u0424\u0414 ...");
            // The whole document is sent in one write, and the server's reply is read after it.
            byte[] ofdAnswer = exchangeWithOfd(fullReceiptData);
            // An empty answer leaves the device untouched until the next pass.
            if(ofdAnswer.length == 0){
                return;
            }
            if (isInterrupted()) {
                return;
            }
            // Runs before WriteRawCommand hands the OFD answer to the device; both must succeed
            // before the success message is logged.
            connection.execute(new ReadFnMessageCommand());
            if (isInterrupted()) {
                return;
            }
            connection.execute(new WriteRawCommand(ofdAnswer));
            if (isInterrupted()) {
                return;
            }
            logger.logMessage("\u041e\u0424\u0414 \u0434\u043e\u043a\u0443\u043c\u0435\u043d\u0442 \u0443\u0441\u043f\u0435\u0448\u043d\u043e \u0432\u044b\u0433\u0440\u0443\u0436\u0435\u043d");

        } catch (Exception e) {
            logger.logMessage("\u041e\u0448\u0438\u0431\u043a\u0430 \u0441\u0438\u043d\u0445\u0440\u043e\u043d\u0438\u0437\u0430\u0446\u0438\u0438 \u0447\u0435\u043a\u043e\u0432: " + e.getLocalizedMessage());
        }

    }

    private byte[] exchangeWithOfd(byte[] fullReceiptData) throws IOException {

        Socket socket = null;
        try {
            socket = new Socket();
            // setSoTimeout bounds each read from the server, not the connect call.
            socket.setSoTimeout(timeoutMillis);
            socket.connect(new InetSocketAddress(ofdHost, ofdPort));
            socket.getOutputStream().write(fullReceiptData);

            InputStream inputStream = socket.getInputStream();
            // The reply starts with a 30-byte header whose bytes 24 and 25 hold the body length,
            // low byte first. Example: header[24] = 0x10 and header[25] = 0x01 give 0x0110 = 272
            // bytes to read.
            byte[] header = new byte[30];
            readFully(inputStream, header, header.length);
            int len = ((header[25] & 0xff) << 8) | ( header[24]  & 0xff);
            byte[] answer = new byte[len];
            if(len > 0) {
                readFully(inputStream, answer, answer.length);
            }
            return answer;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    /**
     * Loops because read may return fewer bytes than asked. End of stream before len bytes throws
     * EOFException, and a read timeout throws SocketTimeoutException out of exchangeWithOfd.
     */
    private void readFully(InputStream in, byte[] bytes, int len) throws IOException {
        int pos = 0;
        while (pos < len) {
            int read = in.read(bytes, pos, len - pos);
            if (read < 0) {
                throw new EOFException();
            }
            pos += read;
        }
    }

}
