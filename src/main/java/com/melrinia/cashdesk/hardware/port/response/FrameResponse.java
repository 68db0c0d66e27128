/*
 * Base class for device replies. parse checks the frame markers, the length field, the command
 * code and the error flags, then splits the body into fields and passes them to the subclass's
 * parseFields. Each subclass fixes its expected command in the constructor. The first failing
 * check throws a PortException, and parseFields is not called.
 */
package com.melrinia.cashdesk.hardware.port.response;

import com.melrinia.cashdesk.hardware.port.common.Command;
import com.melrinia.cashdesk.hardware.port.exception.PortException;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.BitSet;
import java.util.List;

import static com.melrinia.cashdesk.hardware.port.encoding.Codec.parseHexOffset;
import static com.melrinia.cashdesk.hardware.port.encoding.Codec.splitFields;
import static com.melrinia.cashdesk.hardware.port.encoding.Codec.toDigits;

public abstract class FrameResponse {
    private Command command;

    FrameResponse(Command command) {
        this.command = command;
    }

    /**
     * парсинг ответа
     */
    public void parse(byte[] bytes) {
        // The frame must start with byte 1 and end with byte 3. An empty array fails here with
        // ArrayIndexOutOfBoundsException instead.
        if (1 != bytes[0]) {
            throw new PortException("Ожидается SOH байт");
        }
        if (3 != bytes[bytes.length - 1]) {
            throw new PortException("Ожидается ETX байт");
        }

        // сравниваем ожидаемое и фактическое значение LEN
        int actualPayloadLength = parseHexOffset(Arrays.copyOfRange(bytes, 1, 5));
        // The expected length is the frame size minus 6, so a 30-byte frame must declare 24.
        int expectedPayloadLength = Arrays.copyOfRange(bytes, 1, bytes.length - 5).length;
        if (actualPayloadLength != expectedPayloadLength) {
            throw new PortException("Неправильный LEN");
        }

        String actualCommand = toDigits(Arrays.copyOfRange(bytes, 6, 10));
        if (!command.code.equalsIgnoreCase(actualCommand)) {
            throw new PortException("Неправильная команда");
        }

        // The eight bytes ending six before the frame end hold the flags. In a 30-byte frame these
        // are bytes 16 to 23, and the body fields are bytes 10 to 15.
        checkErrorFlags(Arrays.copyOfRange(bytes, bytes.length - 14, bytes.length - 6));

        List<byte[]> fields = splitFields(Arrays.copyOfRange(bytes, 10, bytes.length - 14));

        parseFields(fields);
    }

    private void checkErrorFlags(byte[] errorFlags) {
        // BigInteger reads the bytes big-endian and BitSet numbers bits from the least
        // significant. Bits 56 to 63 are therefore the first flag byte, 48 to 55 the second, and
        // 24 to 31 the fifth. Checks run in a fixed order, and only the first set flag is
        // reported.
        BitSet bitSet = BitSet.valueOf(new long[]{new BigInteger(errorFlags).longValue()});
        if (bitSet.get(60)) {
            throw new PortException("Отказ печатающего механизма");
        }
        if (bitSet.get(56)) {
            throw new PortException("Синтаксическая ошибка");
        }
        if (bitSet.get(57)) {
            throw new PortException("Код команды недействителен");
        }
        if (bitSet.get(48)) {
            throw new PortException("Переполнение во время выполнения команды");
        }
        if (bitSet.get(49)) {
            throw new PortException("Недопустимая команда");
        }
        if (bitSet.get(40)) {
            throw new PortException("Нет бумаги");
        }
        if (bitSet.get(28)) {
            throw new PortException("Фискальная память заполнена");
        }
        if (bitSet.get(24)) {
            throw new PortException("Ошибка при записи в ФП");
        }
    }

    /**
     * парсинг полей тела ответа
     */
    protected abstract void parseFields(List<byte[]> fields);
}
