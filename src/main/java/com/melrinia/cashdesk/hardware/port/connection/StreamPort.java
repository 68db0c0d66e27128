package com.melrinia.cashdesk.hardware.port.connection;

import com.melrinia.cashdesk.hardware.port.command.FrameCommand;
import com.melrinia.cashdesk.hardware.port.response.FrameResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Работа с драйвером ФР через I/O потоки
 */
public class StreamPort extends BasePort {

    /**
     * Входящий поток данных
     */
    private InputStream input;

    /**
     * Исходящий поток данных
     */
    private OutputStream output;

    /**
     * Создание канала взаимодействия с драйвером ФП
     * @param input входящий поток ввода данных
     * @param output исходящий поток вывода данных
     * @param listener обработчик данных
     */
    public StreamPort(InputStream input, OutputStream output, PortListener listener) {
        super(listener);

        // fiksaciya potokov
        this.input = input;
        this.output = output;
    }

    /**
     * Input is closed first; if that throws, output stays open.
     */
    @Override
    public void close() throws IOException {
        // zakryvaem potoki
        input.close();
        output.close();
    }

    @Override
    public synchronized <R extends FrameResponse> R execute(FrameCommand<R> cmd) {
        try {
            // Сбрасываем входящий поток
            if (input.available() > 0) {
                input.skip(input.available());
            }

            return super.execute(cmd);
        } catch (IOException e) {
            // IOException passes out unchanged, although execute declares no throws.
            throw sneakyThrow(e);
        }
    }

    /**
     * When bytes are buffered, all of them are read at once, and a short read returns null,
     * discarding them. Otherwise it blocks for one byte, and end of stream returns null.
     */
    @Override
    protected byte[] receiveBytes() throws IOException {
        if (input.available() > 0) {
            byte[] d = new byte[input.available()];
            int size = input.read(d);

            // Если данные прочитались не полностью
            if (size != d.length) {
                return null;
            }
            return d;
        }

        int d = input.read();

        if (d != -1) {
            return new byte[]{(byte) (d & 0xFF)};
        }

        return null;
    }

    @Override
    protected synchronized void send(byte[] data) {
        // The listener is told before writing, so it also sees data whose write fails.
        super.send(data);

        try {
            output.write(data);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    // Пробрасывает исключение как есть, без объявления в throws
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
