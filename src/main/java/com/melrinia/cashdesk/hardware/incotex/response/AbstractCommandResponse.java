/*
 * Decodes a device reply frame into a response object. parse reads the header in a fixed order: an
 * STX byte, a two-byte little-endian length, a command byte, a two-byte status, a two-byte result
 * code and a one-byte hardware status. It then hands the rest of the stream to the subclass's
 * parseBody. A wrong STX, an unexpected command, a nonzero result code or an IOException each
 * become an IncotexException.
 */
package com.melrinia.cashdesk.hardware.incotex.response;

import com.melrinia.cashdesk.hardware.incotex.common.Command;
import com.melrinia.cashdesk.hardware.incotex.enums.CommandResult;
import com.melrinia.cashdesk.hardware.incotex.exception.IncotexException;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import static com.melrinia.cashdesk.hardware.incotex.util.BinaryCodec.readUnsigned;

public abstract class AbstractCommandResponse {

    private static final int STX = 0x02;

    private long status;

    private long hardwareStatus;

    private Command command;

    AbstractCommandResponse(Command command) {
        this.command = command;
    }

    public void parse(byte[] data) {
        try (ByteArrayInputStream inputStream = new ByteArrayInputStream(data)) {
            String message = "Ожидается STX байт";
            if (STX != inputStream.read())
                throw new IncotexException(message);

            long bodyLength = readUnsigned(2, inputStream);
            int command = inputStream.read();
            // Command byte 0x30 is tested before the match against the expected code, so a
            // device-side failure (bad checksum or command code, receive buffer overflow, NVRAM
            // data error) gets its own message rather than a wrong-reply one.
            if (command == 0x30) {
                throw new IncotexException("Некорректная контрольная сумма, или код команды, или переполнение приемного буфера, или ошибка данных NVRAM");
            }
            if (this.command.code != command)
                throw new IncotexException("Ожидается ответ на команду " + this.command.code);

            status = readUnsigned(2, inputStream);
            long resultCode = readUnsigned(2, inputStream);
            // Any nonzero result code stops parsing before hardwareStatus and the body are read,
            // and the code's CommandResult description becomes the exception text.
            if (0 != resultCode)
                throw new IncotexException(CommandResult.fromCode((int) resultCode).desc);

            // One raw byte, so 0..255, or -1 if the stream has already ended.
            hardwareStatus = inputStream.read();
            // The declared length reduced by eight is what subclasses receive as their body size.
            parseBody(bodyLength - 8, inputStream);
        } catch (IOException e) {
            throw new IncotexException(e);
        }
    }

    protected abstract void parseBody(long bodyLength, ByteArrayInputStream inputStream);

    @Override
    public String toString() {
        return "AbstractCommandResponse{" +
                "command=" + command +
                ", status=" + status +
                ", hardwareStatus=" + hardwareStatus +
                '}';
    }
}
