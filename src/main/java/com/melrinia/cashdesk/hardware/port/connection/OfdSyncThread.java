package com.melrinia.cashdesk.hardware.port.connection;

import com.melrinia.cashdesk.hardware.port.command.OfdDataSendCommand;
import com.melrinia.cashdesk.hardware.port.command.OfdMessagesCommand;
import com.melrinia.cashdesk.hardware.port.command.OfdOperationsRequest;
import com.melrinia.cashdesk.hardware.port.command.OfdStatusCommand;
import com.melrinia.cashdesk.hardware.port.response.OfdOperations;
import com.melrinia.cashdesk.hardware.port.response.OfdOperationsWithData;
import com.melrinia.cashdesk.hardware.port.encoding.Codec;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

/**
 * Поток для синхронизацю с ОФД
 */
public class OfdSyncThread extends Thread {

    /**
     * Обработчик данных порта
     */
    private PortListener listener;

    /**
     * ОФД
     */
    private String host;

    /**
     * Порт ОФД
     */
    private int port;

    /**
     * Таймаут ожидания ответа от ОФД
     */
    private int timeout;

    /**
     * Соединение с драйвером ККТ
     */
    private BasePort connection;

    /**
     * Performs synchronization with OFD
     *
     * @param connection driver connection
     * @param listener   log listener
     */
    public OfdSyncThread(BasePort connection, PortListener listener) {
        // fix port to driver connection
        this.connection = connection;

        // fix logger
        this.listener = listener;
    }

    /**
     * Reads the OFD address once through OfdMessagesCommand. getOperatorId is the host,
     * getShiftNumber the port, and getCheckNumber the timeout in seconds. It then syncs every 10 s
     * until interrupted.
     */
    @Override
    public void run() {
        try {
            // load ofd parameters
            OfdOperations response = connection.execute(new OfdMessagesCommand());

            host = response.getOperatorId();
            port = response.getShiftNumber();
            timeout = response.getCheckNumber() * 1000;

            listener.log("ОФД " + host + ":" + port);
            listener.log("ОФД TO " + timeout);

            // pause
            sleep(10000);

            while (!isInterrupted()) {

                // synchronize documents
                syncDocument();

                // check interruption
                if (isInterrupted()) {
                    return;
                }

                // next attempt
                sleep(10000);
            }

        } catch (InterruptedException e) {
            // An interrupt during either sleep ends the thread here.
            listener.log("Interruption");
        } catch (Throwable throwable) {
            // Any other error, including one while loading parameters, ends the thread with no
            // retry.
            listener.log("Ошибка ОФД: " + throwable);
        }
    }

    /**
     * Синхронизация чеков
     * <p>
     * Чтение чека из ККТ и отсылка его в ОФД
     */
    private void syncDocument() {
        try {

            // check interruption
            if (isInterrupted()) {
                return;
            }

            listener.log("Запрос наличия данных");

            // get ofd status
            if (!connection.execute(new OfdStatusCommand()).isReady()) {
                return;
            }

            // check interruption
            if (isInterrupted()) {
                return;
            }

            // available data
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            // Parts are numbered from 1. Part 1 supplies the part count (getCheckNumber) and the
            // uuid used when answering. At least one part is always read.
            int partNumber = 1;
            int count = 1;
            String uuid = null;

            // read data
            do {
                listener.log("Чтение части документа из ККТ " + partNumber);
                OfdOperationsWithData dataResponse = connection.execute(new OfdOperationsRequest(partNumber));

                if (partNumber == 1) {
                    count = dataResponse.getCheckNumber();
                    uuid = dataResponse.getOperatorId();
                }

                output.write(dataResponse.getData());

                partNumber++; // next frame

                // check interruption
                if (isInterrupted()) {
                    return;
                }

            } while (partNumber <= count);

            listener.log("Выгрузка в ОФД => " +  Codec.toHexString(output.toByteArray()));

            // request data from ofd
            byte[] data = exchangeWithOfd(output.toByteArray());

            // With an empty reply nothing is sent back to the device.
            if (data.length == 0) {
                return;
            }

            // check interruption
            if (isInterrupted()) {
                return;
            }

            listener.log("Ответ ОФД <= " +  Codec.toHexString(data));

            
            // send response to ККТ
            int len = (data.length / 128) + 1;
            
                
            // The reply goes back in 128-byte parts numbered from 1, and len is data.length / 128
            // + 1. For example, 300 bytes gives 3 parts (128, 128, 44), and exactly 256 bytes
            // gives 3 parts with an empty last one.
            for (int index = 1; index <= len; index++) {

                int start = (index - 1) * 128;
                int end = index * 128;

                if (end > data.length) {
                    end = data.length;
                }


                byte[] dataPart = Arrays.copyOfRange(data, start, end);
                listener.log("Отправка ответа в ККТ часть " +  index + " из " + len);

                // uuid comes from part 1 of the document read above.
                connection.execute(new OfdDataSendCommand(uuid, index, len, dataPart));
            }

            // check interruption
            if (isInterrupted()) {
                return;
            }

            listener.log("ОФД документ успешно выгружен");

        } catch (Exception ex) {
            listener.log("Ошибка синхронизации чеков: " + ex.getLocalizedMessage());
        }
    }

    /**
     * Получение интернет ответа
     *
     * @param data данные от ККТ
     * @return данные ответа
     * @throws IOException ошибка ввода/вывода
     */
    private byte[] exchangeWithOfd(byte[] data) throws IOException {
        Socket socket = null;

        try {
            socket = new Socket();
            // The timeout bounds reads only; connect here has no timeout. A value of 0 makes reads
            // wait indefinitely.
            socket.setSoTimeout(this.timeout);

            // ofd connection
            socket.connect(new InetSocketAddress(host, port));

            // send data
            socket.getOutputStream().write(data);

            // get response
            InputStream input = socket.getInputStream();

            return readStream(input);

        } finally {
            if (socket != null)
                socket.close();
        }
    }

    /**
     * Чтение данных из входящего потока
     *
     * @param input поток
     * @return данные
     * @throws IOException ошибка ввода/вывода
     */
    private byte[] readStream(InputStream input) throws IOException {
        // Blocks for the first byte, up to the socket timeout, then reads the rest of the 30-byte
        // header and the body whose length is little-endian in header bytes 24-25, however many
        // TCP segments they arrive in.
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        int first = input.read();
        if (first == -1) {
            return new byte[0];
        }

        DataInputStream data = new DataInputStream(input);
        byte[] header = new byte[30];
        header[0] = (byte) first;
        data.readFully(header, 1, header.length - 1);
        output.write(header);

        byte[] body = new byte[(header[25] & 0xff) << 8 | header[24] & 0xff];
        data.readFully(body);
        output.write(body);

        return output.toByteArray();
    }
}
