package com.melrinia.cashdesk.hardware.vikiprint.response;

import com.melrinia.cashdesk.hardware.vikiprint.codec.ProtocolCodec;
import com.melrinia.cashdesk.hardware.vikiprint.common.Command;
import com.melrinia.cashdesk.hardware.afp.exception.ErrorCode;
import com.melrinia.cashdesk.hardware.vikiprint.exception.VikiprintException;
import lombok.SneakyThrows;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Базовый набор полей ответа исполнения команды электронного чекопечатающего аппарата.
 */
public abstract class VikiprintResponse {

    /**
     * Set once by the constructor; every frame parsed by this object must carry this command's two
     * code bytes.
     */
    private Command command;

//region constructors

    /**
     * Конструктор класса, содержащего поля ответа исполнения соответствующей команды  э.ч.а..
     *
     * @param command команда на э.ч.а..
     */
    VikiprintResponse(Command command) {
        this.command = command;
    }

//endregion

//region private utils

    /**
     * Разобрать присланный фрейм команды.
     *
     * @param packetBuffer полученный пакет ответа на команду.
     *
     * @throws VikiprintException отсутствует STX/ETX байты, ошибка получения данных пакета,
     *                            абстрактракция ошибок, полученных при исполнении команды.
     */
    @SneakyThrows
    public void parseFrame(byte[] packetBuffer) {
        // Frame layout is STX, payload, ETX, then two trailing bytes. An empty buffer fails here
        // with an index exception, not a VikiprintException.
        if (2 != packetBuffer[0]) throw new VikiprintException("Ожидается STX байт");
        // ETX is three bytes from the end, so the two bytes after it are left out of the payload
        // and not checked here.
        if (3 != packetBuffer[packetBuffer.length - 3]) throw new VikiprintException("Ожидается ETX байт");

        // Payload is everything strictly between STX and ETX.
        try (ByteArrayInputStream stream = new ByteArrayInputStream(Arrays.copyOfRange(packetBuffer, 1, packetBuffer.length - 3))) {
            if (64 != (stream.read() & 0xFF))
                throw new VikiprintException("Ожидается ID пакета 0x21");
            // The command code is two bytes compared in order; a reply to another command is
            // rejected.
            if (command.code[0] != (stream.read() & 0xFF) || command.code[1] != (stream.read() & 0xFF))
                throw new VikiprintException("Ожидается ответ на команду " + command);
            // Error code is two bytes; any code other than NONE aborts before fields are parsed,
            // so subclasses only see successful replies.
            ErrorCode errorCode = ErrorCode.fromBytes(stream.read(), stream.read());
            if (errorCode != ErrorCode.NONE) throw new VikiprintException(errorCode.desc);

            // Header bytes must be read first; whatever remains is the field data.
            parseFields(ProtocolCodec.readFields(stream.available(), stream));

        } catch (IOException e) {
            throw new VikiprintException(e);
        }
    }

    /**
     * Прочитать поля ответа исполнения команды.
     *
     * @param fields полученные значения полей.
     */
    protected abstract void parseFields(String[] fields);

//endregion
}
