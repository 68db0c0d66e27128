/*
 * Builds the command that writes one data set to the fiscal receipt and parses the reply into a
 * WriteFiscalCheckData. The payload is the CP866 text of the data type's type value followed by
 * the data text. parseResponse delegates to createResponse, which parses into a fresh object.
 */
package com.melrinia.cashdesk.hardware.port.command;

import com.melrinia.cashdesk.hardware.port.common.CheckDataType;
import com.melrinia.cashdesk.hardware.port.common.Command;
import com.melrinia.cashdesk.hardware.port.response.FrameResponse;
import com.melrinia.cashdesk.hardware.port.response.WriteFiscalCheckData;
import com.melrinia.cashdesk.hardware.port.encoding.RequestBuilder;

import static com.melrinia.cashdesk.hardware.port.encoding.Codec.encodeCp866;

/**
 * Команда записи данных фискального чека
 * Формат данных: <признак набора данных><данные>
 */
public class WriteFiscalCheckDataRequest extends FrameCommand<WriteFiscalCheckData> {
    private CheckDataType dataType;
    private String data;

    @Override
    public WriteFiscalCheckData parseResponse(byte[] response) {
        return createResponse(response);
    }

    public WriteFiscalCheckDataRequest(CheckDataType dataType, String data) {
        super(Command.WRITE_FISCAL_CHECK_DATA);
        this.dataType = dataType;
        this.data = data;
    }

    @Override
    protected byte[] encodePayload() {
        // dataType must not be null, since reading dataType.type on null throws
        // NullPointerException before the builder produces anything. The type text is appended
        // before the data text.
        return new RequestBuilder()
                .append(encodeCp866(dataType.type))
                .append(encodeCp866(data))
                .toByteArray();
    }

    /**
     * @return ответ на команду записи данных фискального чека
     */
    public WriteFiscalCheckData createResponse(byte[] response) {
        WriteFiscalCheckData resp = new WriteFiscalCheckData();
        resp.parse(response);
        return resp;
    }
}
