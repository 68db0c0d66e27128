package com.melrinia.cashdesk.hardware.starrys.response;

import com.melrinia.cashdesk.hardware.starrys.command.AbstractRequest2;
import com.melrinia.cashdesk.hardware.starrys.enums.Error;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.InputStream;

/**
 * Base of all responses. It reads the status header and holds the raw error code that subclasses
 * check before reading their body.
 */
public class Response2 {

    @SerializedName("Error")
    private Long error;

    @Override
    public String toString() {
        return "DefaultResponse{" + "error=" + getError() + '}';
    }

    public void parse(AbstractRequest2 request, InputStream in) throws IOException {
        // The header is 4 bytes, or 5 when the command has a subcommand, so the error byte is at
        // index 3 or 4.
        byte[] b = new byte[request.getCommand().getSubCommand() == null ? 4 : 5];
        // The byte is signed, so a raw 0xFF becomes -1.
        in.read(b);

        // код ошибки находится в последнем байте заголовка
        error = (long) b[b.length-1];
    }

    /**
     * Получение кода ошибки.
     * @return ошибка запроса
     */
    public Error getError() {
        return Error.findFromCode(error);
    }

    /**
     * Возвращает {@code true}, если код ошибки равен нулю или параметр {@code error} равен {@code null}.
     * @return {@code true}, если код ошибки равен нулю или параметр {@code error} равен {@code null},
     *     {@code false} в противном случае.
     */
    public boolean isSuccess() {
        // A null error means no header was read, for example when the object came from JSON
        // without "Error". This also counts as success.
        return error == null || error == 0L;
    }

}
