package com.melrinia.cashdesk.hardware.mercurius_proto.common;

import com.melrinia.cashdesk.hardware.mercurius_proto.exception.KkmException;
import com.melrinia.cashdesk.hardware.mercurius_proto.utils.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Класс пакет для обмена данными с ККТ
 *
 */
public class Packet {
    private Command command;
    private LogicPipe logicPipe;
    private byte[] data;

    public Packet(Command command, LogicPipe logicPipe, byte[] data) {
        this.command = command;
        this.logicPipe = logicPipe;
        this.data = data;
    }

    /**
     * Метод распаковки пакета для дальнейшней обработки данных
     *
     * @param data - массив байт, полученных от ККТ
     * @return распакованный пакет для дальнейшней работы
     */
    public static Packet unpack(byte[] data) {
        // получение адреса логического канала
        ByteBuffer buffer = ByteBuffer.wrap(data, 4, 2);
        // Frame layout: 2 SOF bytes, 2 bytes, the pipe at offsets 4-5, the length at 6-7, the data
        // from offset 8, then 4 trailing bytes. ByteBuffer reads big-endian, and the mask keeps
        // the value unsigned.
        int pipe = buffer.getShort() & 0xFFFF;
        ((Buffer) buffer).clear();
        // Получение типа заголовка
        ByteBuffer buffer1 = ByteBuffer.wrap(data, 8, 2);
        // The header type is the first two bytes of the data part, the same ones getTypeHeader
        // reads.
        int type = buffer1.getShort() & 0xFFFF;
        ((Buffer) buffer1).clear();
        TypeHeader typeHeader = TypeHeader.fromCode(type);
        Command command;
        // получение кода команды (у стартового пакета его нет)
        if (typeHeader != null && typeHeader.equals(TypeHeader.STARTUP)) {
            command = Command.CMD_CONNECT;
        } else {
            ByteBuffer buffer2 = ByteBuffer.wrap(data, 10, 2);
            int com = buffer2.getShort() & 0xFFFF;
            // May be null for an unknown code.
            command = Command.fromCode(com);
        }
        // Keeps only the data part, dropping the 8-byte header and the 4 trailing bytes. Input
        // shorter than 12 bytes throws here.
        byte[] packageData = new byte[data.length - 12];
        System.arraycopy(data, 8, packageData, 0, data.length - 12);
        return new Packet(command, LogicPipe.fromCode(pipe), packageData);
    }

    /**
     * Метод запаковки пакета для их последующей отправки
     *
     * @return массив байт для отправки на ККТ
     * @throws IOException
     */
    public byte[] pack() throws IOException {
        // Only logicPipe and data reach the bytes sent. The command field is not written.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        outputStream.write(ByteUtils.SOF); // SOF - стартовые байты
        outputStream.write(ByteUtils.EMPTY_BYTES);
        outputStream.write(ByteUtils.getBytes(logicPipe.getCode(), 2, false)); // адрес логического канала
        outputStream.write(ByteUtils.EMPTY_BYTES);
        outputStream.write(data);// DATA - сами данные
        // The checksum covers the data only, not the header.
        outputStream.write(ByteUtils.calculateCrc(data));// добавление контрольной суммы в конец пакета
        byte[] result = outputStream.toByteArray();
        // длина данных
        result[6] = (byte) data.length;
        result[7] = (byte) (data.length >> 8);
        return result;
    }

    public Command getCommand() {
        return command;
    }

    public void setCommand(Command command) {
        this.command = command;
    }

    public LogicPipe getLogicPipe() {
        return logicPipe;
    }

    public void setLogicPipe(LogicPipe logicPipe) {
        this.logicPipe = logicPipe;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public TypeHeader getTypeHeader() {
        // Reads data bytes 0-1 and returns null for an unknown type. Data shorter than 2 bytes
        // throws.
        Short aShort = ByteBuffer.wrap(data, 0, 2).getShort();
        return TypeHeader.fromCode(aShort & 0xFFFF);
    }

    public byte[] getOffset() {
        if (getTypeHeader() != TypeHeader.CMD_SEND) {
            throw new KkmException("Неправильный вызов команды");
        }
        // Bytes 4-7 are kept raw so they can be echoed back unchanged in the ACK.
        byte[] offset = new byte[4];
        System.arraycopy(data, 4, offset, 0, 4);
        return offset;
    }

    public byte[] getProtobuf() {
        if (getTypeHeader() != TypeHeader.CMD_SEND) {
            throw new KkmException("Неправильный вызов команды");
        }
        // The payload follows a 10-byte sub-header.
        byte[] protoData = new byte[data.length - 10];
        System.arraycopy(data, 10, protoData, 0, data.length - 10);
        return protoData;
    }
}
