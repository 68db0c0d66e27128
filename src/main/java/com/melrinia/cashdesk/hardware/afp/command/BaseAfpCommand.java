/*
 * Validates a framed reply from the device and passes its data fields to a subclass. parseResponse
 * checks the frame markers, the reply packet ID, the two command code bytes and the two error
 * bytes. Only then does applyParams receive the fields.
 */
package com.melrinia.cashdesk.hardware.afp.command;

import com.melrinia.cashdesk.hardware.afp.common.Command;
import com.melrinia.cashdesk.hardware.afp.util.AfpUtils;
import com.melrinia.cashdesk.hardware.afp.exception.AfpException;
import com.melrinia.cashdesk.hardware.afp.exception.ErrorCode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;

public abstract class BaseAfpCommand {
    private Command command;

    /**
     * The Command is fixed at construction and supplies the two code bytes that every reply must
     * echo.
     */
    BaseAfpCommand(Command command) {
        this.command = command;
    }

    /**
     * Needs at least three bytes: STX first and ETX third from the end. The two bytes after ETX
     * are left out of the body and never checked. For a 10-byte reply, the body is bytes 1 to 6.
     */
    public void parseResponse(byte[] response) {
        // [0] = <STX>
        if (0x02 != response[0]) {
            throw new AfpException("Ожидается STX байт");
        }

        // [n-3] = <ETX>
        if (0x03 != response[response.length - 3]) {
            throw new AfpException("Ожидается ETX байт");
        }

        // Masking with 0xFF turns end of stream (-1) into 255, so a body that is too short fails
        // the ID or code check.
        try (ByteArrayInputStream bis = new ByteArrayInputStream(
                Arrays.copyOfRange(response, 1, response.length - 3))) {
            // [0] = <ID выходного пакета>
            if (0x40 != (bis.read() & 0x00FF)) {
                throw new AfpException("Ожидается ID пакета 0x21");
            }

            // [1] = <код команды>
            // [2] = <код команды>
            if (command.code[0] != (bis.read() & 0x00FF)
                    || command.code[1] != (bis.read() & 0x00FF)) {
                throw new AfpException("Ожидается ответ на команду " + command);
            }

            // [3] = <код ошибки>
            // [4] = <код ошибки>
            ErrorCode ec = ErrorCode.fromBytes(bis.read(), bis.read());
            if (ec != ErrorCode.NONE) {
                throw new AfpException(ec.desc);
            }

            // Остаток пакета — поля данных ответа
            applyParams(AfpUtils.readFields(bis.available(), bis));

        } catch (IOException ex) {
            throw new AfpException(ex);
        }
    }

    /**
     * Receives the fields that follow the five header bytes, and is called only after every check
     * passes.
     */
    protected abstract void applyParams(String[] values);
}
