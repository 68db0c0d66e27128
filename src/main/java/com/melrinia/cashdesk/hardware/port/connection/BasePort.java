package com.melrinia.cashdesk.hardware.port.connection;

import com.melrinia.cashdesk.hardware.port.command.FrameCommand;
import com.melrinia.cashdesk.hardware.port.exception.PortException;
import com.melrinia.cashdesk.hardware.port.response.FrameResponse;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Абстрактный класс для работы с драйвером ФР
 */
public abstract class BasePort implements Closeable {

    /**
     * Очередной номер команды
     */
    private AtomicInteger sequenceNumber;

    /**
     * Поток для синхронизации с ОФД-клиентом
     */
    private Thread worker;

    /**
     * Обработчик данных порта
     */
    protected PortListener listener;

    /**
     * Коды ошибок
     */
    public static Map<String, String> errorCodes;

    /**
     * Создание канала передачи данных с драйвером устройства
     *
     * @param listener обработчик данных порта
     */
    protected BasePort(PortListener listener) {
        // Инициализация номера команды
        sequenceNumber = new AtomicInteger((new Random().nextInt(10) & 0xFF) + 0x20);

        this.listener = listener;
        // errorCodes is static, so every new port replaces the map shared by all instances.
        loadErrorCodes();
    }

    @Override
    public void close() throws IOException {
        // Interrupts the sync thread and does not wait for it to stop.
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
    }

    /**
     * Оправка чеков в ОФД
     */
    public void startSync() {
        // The thread sends its commands through execute on this port, so its frames are serialized
        // with other callers'.
        worker = new OfdSyncThread(this, listener);
        worker.start();
    }

    /**
     * Выполнение команды
     *
     * @param cmd команда
     * @return ответ, если предусмотрен командой
     */
    public synchronized <R extends FrameResponse> R execute(FrameCommand<R> cmd) {
        // Sequence numbers run up to 0xFF. The constructor starts at 0x20 plus 0..9, and after
        // 0xFF has been used the counter returns to 0x20.
        if (sequenceNumber.get() > 0xFF){
            sequenceNumber.set(0x20);
        }

        // Формируем данные для отправки и отправляем
        byte[] data = cmd.buildFrame(sequenceNumber.getAndIncrement());

        // send command
        send(data);

        // Without a required response nothing is read; bytes the device sends stay in the input
        // until the next read.
        if (cmd.getResponseRequired()) {
            return parseResponse(cmd);
        } else {
            return null;
        }
    }


    private <R extends FrameResponse> R parseResponse(FrameCommand<R> cmd){
        // read response
        byte[] data = readResponse();
        // Проверяем целостность пакета (первый байт - SOH, 0x01)
        if (data[0] != 1) {
            throw new PortException("Неожидаемый формат ответа");
        }
        // The whole packet, including the leading SOH, goes to the command's parser.
        return cmd.parseResponse(data);
    }

    /**
     * Чтение пакета
     *
     * @return пакет
     */
    private byte[] readPacket() {
        // Collects chunks until a chunk starts with NAK (0x15) or ends with ETX (0x03), or until
        // 120 s have passed since the call.
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // 2 минуты на получение всех данных пакета
        long until = System.currentTimeMillis() + 120 * 1000;

        // The deadline is checked only between reads, so a blocking receiveBytes can overrun it.
        while (System.currentTimeMillis() < until) {
            try {
                byte[] d = receiveBytes();

                if (d != null) {
                    // The listener sees raw chunks, including SYN padding.
                    listener.onReceive(d);

                    // Удаляем пэддинги SYN (0x16)
                    int ix = 0;
                    // Strips SYN only at the start of each chunk. An all-SYN chunk becomes null
                    // and is skipped, and SYN bytes after other data are kept.
                    for (byte b : d) {
                        if ((b & 0xFF) != 22) {
                            d = Arrays.copyOfRange(d, ix, d.length);
                            break;
                        }
                        ix++;

                        // Если все байты - SYN
                        if (ix == d.length) {
                            d = null;
                        }
                    }
                }

                if (d == null || d.length <= 0) {
                    continue;
                }

                out.write(d);

                // Если первый байт - NAK (0x15)
                if (d[0] == 21) {
                    return out.toByteArray();
                }

                // Если конечный байт - конец пакета (ETX, 0x03)
                if (d[d.length - 1] == 3) {
                    return out.toByteArray();
                }

            } catch (Exception e) {
                // Every failure, including one from the listener, is rethrown as PortException.
                throw new PortException(e);
            }
        }

        throw new PortException("Превышено время ожидания ответа");
    }

    /**
     * Чтение данных со стороны драйвера ФП
     *
     * @return данные
     */
    private byte[] readResponse() {
        // Returns only packets starting with SOH. NAK and unknown flags raise PortException, which
        // the catch wraps again.
        try {
            // read packet
            byte[] data = readPacket();

            // check response 1 byte
            switch (data[0]) {
                // SOH - пакет с данными
                case 1:
                    return data;
                // NAK
                case 21:
                    throw new PortException("Некорректный пакет");
                default:
                    throw new PortException("Неизвестный флаг ответа " + data[0]);
            }
        } catch (Exception e) {
            throw new PortException(e);
        }
    }

    /**
     * Отправка данных на сторону драйвера ФП
     *
     * @param data команда
     */
    protected void send(byte[] data) {
        listener.onSend(data);
    }

    /**
     * Чтение данных со стороны устройства
     *
     * @return пакет
     * @throws IOException ошибка ввода/вывода
     */
    protected abstract byte[] receiveBytes() throws IOException;

    /**
     * Загрузка расшифровок кодов ошибок
     */
    private void loadErrorCodes() {
        // Each line is split on '#'; the first cell is the key and the second is the text. A line
        // without '#' throws ArrayIndexOutOfBoundsException, which this method does not catch.
        errorCodes = new HashMap<>();

        InputStream input = null;

        try {
            input = getClass().getResourceAsStream("/ERROR_CODE.csv");
            byte[] data = readAll(input);

            String content = new String(data, StandardCharsets.UTF_8);
            String[] rows = content.split("\n");

            // Создание мапа из таблиц
            for (String row : rows) {
                String[] cells = row.split("#");

                errorCodes.put(cells[0], cells[1]);
            }
        } catch (IOException e) {
            throw new PortException(e);
        } finally {

            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Считать все данные поток
     *
     * @param in входной поток
     * @return данные
     * @throws IOException ошибка ввода/вывода
     */

    private byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        int b;
        while ((b = in.read()) != -1) {
            out.write(b);
        }

        return out.toByteArray();
    }
}
