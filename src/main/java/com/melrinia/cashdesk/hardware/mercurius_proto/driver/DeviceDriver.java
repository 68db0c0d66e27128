package com.melrinia.cashdesk.hardware.mercurius_proto.driver;

import com.melrinia.cashdesk.hardware.mercurius_proto.common.Command;
import com.melrinia.cashdesk.hardware.mercurius_proto.common.LogicPipe;
import com.melrinia.cashdesk.hardware.mercurius_proto.common.Packet;
import com.melrinia.cashdesk.hardware.mercurius_proto.common.TypeHeader;
import com.melrinia.cashdesk.hardware.mercurius_proto.exception.KkmError;
import com.melrinia.cashdesk.hardware.mercurius_proto.exception.KkmException;
import com.melrinia.cashdesk.hardware.mercurius_proto.utils.ByteUtils;
import com.melrinia.cashdesk.hardware.mercurius_proto.utils.HeaderHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Основной класс-драйвер для общения с устройством
 *
 */
public class DeviceDriver implements AutoCloseable {
    /**
     * полученные от ККТ данные и подготовленные для дальшейшей обработки
     */
    private BlockingQueue<Byte> input;
    /**
     * Клиент-транспорт для передачи данных на ККТ
     */
    private DataSender dataSender;
    /**
     * Логгер для более простого контроля за проходящими данными
     */
    private Tracer tracer;

    /**
     * The input queue must be filled with received bytes from outside. This class only takes from
     * it.
     */
    public DeviceDriver(BlockingQueue<Byte> input, DataSender dataSender, Tracer tracer) {
        this.input = input;
        this.dataSender = dataSender;
        this.tracer = tracer;
    }

    /**
     * Логелирование
     *
     * @param message - Логируемое сообщение
     */
    public void trace(String message) {
        tracer.trace(message);
    }

    /**
     * Построение соединения с ККТ
     */
    public void open() {
        // Repeats the startup packet without limit until a STATUS reply arrives or a reply carries
        // ERR_OK. If the first reply is already STATUS, its result byte is not inspected. Any
        // failure, including timeouts and interrupts, is rethrown as KkmException.
        try {
            // отправка стартового пакета
            Packet connectPacket = new Packet(Command.CMD_CONNECT, LogicPipe.BROADCAST, ByteUtils.STARTUP_PACKET_DATA);
            connectPacket = sendPacket(connectPacket);
            // ожидание пакет-статуса об успешной инициализации ККТ
            while (connectPacket.getTypeHeader() != TypeHeader.STATUS) {
                connectPacket = new Packet(Command.CMD_CONNECT, LogicPipe.BROADCAST, ByteUtils.STARTUP_PACKET_DATA);
                connectPacket = sendPacket(connectPacket);
                // Byte 2 of the data part holds the result code of a status reply.
                int result = connectPacket.getData()[2] & 0xFF;
                if (result == KkmError.ERR_OK.getCode()) {
                    break;
                }
                tracer.trace("Error " + KkmError.fromCode(result).getDescription());
                Thread.sleep(100);
            }
            // требование проверить состояние ККТ и ответ
            Packet reqStatus = new Packet(Command.CMD_CONNECT, LogicPipe.BROADCAST,
                    ByteUtils.getBytes(TypeHeader.REQ_STATUS.getCode(), 2, false));
            // The data is only the REQ_STATUS header type. The command value does not affect the
            // bytes sent.
            reqStatus = sendPacket(reqStatus);
            int result = reqStatus.getData()[2] & 0xFF;
            if (result != KkmError.ERR_OK.getCode()) {
                throw new KkmException("Ошибка:" + KkmError.fromCode(result).getDescription());
            }
        } catch (Exception e) {
            throw new KkmException("Ошибка при установке соединения!", e);
        }
    }

    /**
     * Отпраска команды для дальнейшей обработки на ККТ
     *
     * @param command команда для отправки на ККТ
     * @param data    на данные, необходимые для отработки команды на ККТ
     * @return полученные данные после выполнения команды на ККТ
     */
    public synchronized byte[] send(Command command, byte[] data) {
        // Drops bytes left from an earlier exchange, such as anything following the final ACK_END,
        // so the next read starts at a frame.
        input.clear();
        // The payload must not be null and is limited to 512 bytes.
        if (data.length > 512) {
            throw new KkmException("Слишком большой пакет!");
        }

        byte[] result = null;
        Packet sendPacket;
        LogicPipe logicPipe = LogicPipe.PB_FISK_CMD_REG;
        // The first packet announces the command with offset 0 and the total length. The payload
        // goes out in the end packet after the device answers ACK.
        byte[] packedData = HeaderHelper.prepareData(command, TypeHeader.CMD_SEND, 0, data.length, data);
        sendPacket = new Packet(command, logicPipe, packedData);
        sendPacket = sendPacket(sendPacket);

        TypeHeader header = null;
        // Each ACK triggers sending the end packet. The request is complete once the device
        // answers ACK_END.
        while (!Objects.equals(header, TypeHeader.ACK_END)) {
            header = sendPacket.getTypeHeader();
            if (header != null) {
                switch (header) {
                    case ACK: // запрос получил
                        logicPipe = LogicPipe.PB_FISK_CMD_REG;
                        byte[] endData = HeaderHelper.prepareDataEnd(command, data);
                        sendPacket = new Packet(command, logicPipe, endData);
                        sendPacket = sendPacket(sendPacket);
                        break;
                    case ACK_END: // конец передачи запроса
                        break;
                    case STATUS: // обработка полученных данных
                        int errorCode = sendPacket.getData()[2] & 0xFF;
                        if (errorCode != KkmError.ERR_OK.getCode()) {
                            String message = "Ошибка: " + KkmError.fromCode(errorCode).getDescription();
                            throw new KkmException(message);
                        }
                        try {
                            sendPacket = waitPacket();
                        } catch (InterruptedException e) {
                            throw sneakyThrow(e);
                        }
                        break;
                    default:
                        throw new KkmException("Неизвестный тип ответа!");
                }
            } else {
                throw new KkmException("Ошибка получения данных");
            }
        }
        // The reply arrives after ACK_END without a request, so it is read without sending first.
        result = waitResponseData(command);
        return result;
    }

    /**
     * ОЖидание получения данных (ответа) от ККТ
     *
     * @param command команда, на исполнение которой ожидаем результат
     * @return набор данных, полученных с ККТ
     */
    private synchronized byte[] waitResponseData(Command command) {
        try {
            // получение первого пакета
            Packet packet = waitPacket();
            TypeHeader header = null;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Chunks are concatenated in arrival order. Each CMD_SEND chunk is acknowledged with
            // its own offset on the answer pipe, and that reply is the next chunk.
            while (!Objects.equals(header, TypeHeader.CMD_END)) {
                header = packet.getTypeHeader();
                if (header == null) {
                    throw new KkmException("Ошибка получения данных");
                }
                switch (header) {
                    case CMD_SEND:
                        baos.write(packet.getProtobuf());
                        // запрос на следующий пакет
                        byte[] ackData = HeaderHelper.prepareData(command, TypeHeader.ACK, packet.getOffset());
                        packet = new Packet(command, LogicPipe.PB_FISK_ANSW_REG, ackData);
                        packet = sendPacket(packet);
                        break;
                    case CMD_END: // все пакеты получены
                        ackData = HeaderHelper.prepareData(command, TypeHeader.ACK_END);
                        packet = new Packet(command, LogicPipe.PB_FISK_ANSW_REG, ackData);
                        // No reply is awaited after the closing ACK_END.
                        sendPacketWithoutResponse(packet);
                        break;
                    case STATUS: // обработка полученных данных
                        int errorCode = packet.getData()[2] & 0xFF;
                        if (errorCode != KkmError.ERR_OK.getCode()) {
                            throw new KkmException("Ошибка: " + KkmError.fromCode(errorCode).getDescription());
                        }
                        packet = waitPacket();
                        break;
                    default:
                        throw new KkmException("Неизвестный тип ответа!");
                }
            }
            Thread.sleep(200); // пауза перед возвратом результата
            return baos.toByteArray();
        } catch (Throwable e) {
            // Rethrows checked exceptions unchanged, without wrapping.
            throw sneakyThrow(e);
        }
    }

    /**
     * Метод отпраки запакованных данных на ККТ с получением выполненного ответа
     *
     * @param packet запакованные данные для отправки на ККТ
     * @return данные полученные с ККТ после выполнения данных
     */
    private Packet sendPacket(Packet packet) {
        try {
            // Resends the same packet every 200 ms, without limit, while the device reports
            // ERR_NO_READY.
            while (true) {
                send(packet.pack());
                byte[] data = getResponsePacket();
                Packet response = Packet.unpack(data);
                // Byte 2 is read before the type is checked, so a reply with fewer than 3 data
                // bytes throws.
                int st = response.getData()[2] & 0xFF;
                if (Objects.equals(response.getTypeHeader(), TypeHeader.STATUS) && KkmError.ERR_NO_READY.getCode() == st) {
                    // ККТ не готова - повторная отправка того же пакета
                    tracer.trace("Not ready. Resend.");
                    Thread.sleep(200);
                } else {
                    return response;
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Ожидание пакета от ККТ без предварительной отправки
     *
     * @return пакет с требуемыми данными
     * @throws InterruptedException
     */
    private Packet waitPacket() throws InterruptedException {
        Packet packet;
        while (true) {
            packet = Packet.unpack(getResponsePacket());
            int stat = packet.getData()[2] & 0xFF;
            // Nothing is sent here. On not-ready it only waits 200 ms and reads the next packet.
            if (!Objects.equals(packet.getTypeHeader(), TypeHeader.STATUS) || KkmError.ERR_NO_READY.getCode() != stat) {
                break;
            } else {
                tracer.trace("Not ready. Resend.");
                Thread.sleep(200);
            }
        }
        return packet;
    }

    /**
     * Отпраска пакета без проверки на успешность его получения
     *
     * @param packet данные, подготовленные для отправки на ккт
     * @throws IOException
     */
    private void sendPacketWithoutResponse(Packet packet) throws IOException {
        send(packet.pack());
    }

    /**
     * Nothing is released. The queue and the sender stay open.
     */
    @Override
    public void close() {
    }

    /**
     * Получаение данных пакета с ККТ постепенно
     *
     * @return полученные данные
     * @throws InterruptedException
     */
    private int read() throws InterruptedException {
        Byte result;
        // The timeout applies to each byte, not to the whole packet.
        result = input.poll(200, TimeUnit.SECONDS); // ожидание очередного байта не дольше 200 секунд
        if (result == null) {
            throw new KkmException("Превышено время ожидания ответа");
        }
        return result;
    }

    /**
     * Получаеие пакета данных с ККТ
     *
     * @return данные пакета от ККТ
     * @throws InterruptedException
     */
    private byte[] getResponsePacket() throws InterruptedException {
        int ch;
        // чтение стартовых байт пакета с ККТ
        ByteArrayOutputStream baosHeader = new ByteArrayOutputStream();
        ch = read() & 0xFF;
        baosHeader.write((byte) ch);
        ch = read() & 0xFF;
        baosHeader.write((byte) ch);
        if (!Arrays.equals(baosHeader.toByteArray(), ByteUtils.SOF)) {
            throw new KkmException("Неправильный формат заголовка");
        }
        for (int i = 0; i < 6; i++) {
            ch = read() & 0xFF;
            baosHeader.write((byte) ch);
        }
        byte[] startHeader = baosHeader.toByteArray();
        // длина данных из последних двух байт заголовка
        int length = (startHeader[startHeader.length - 2] & 0xFF) + ((startHeader[startHeader.length - 1] << 8) & 0xFFFF);

        // Adds 4 trailing bytes, so the frame is length + 12 bytes, which is what unpack expects.
        for (int i = 0; i < length + 4; i++) {
            ch = read() & 0xFF;
            baosHeader.write((byte) ch);
        }
        byte[] response = baosHeader.toByteArray();
        tracer.traceInput(response);
        return response;
    }

    private void send(byte[] dataToSend) {
        try {
            // Traced before sending, so the log shows the frame even if sending fails.
            tracer.traceOutput(dataToSend);
            dataSender.send(dataToSend);
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Пробрасывает исключение без объявления проверяемых исключений в сигнатуре
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The return type only lets callers write throw sneakyThrow(e). The method never returns.
        throw (T) thrown;
    }
}
