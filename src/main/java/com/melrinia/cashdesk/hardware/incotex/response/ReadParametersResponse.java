/*
 * Reply to READ_PARAMETERS. The caller must hand in the expected BaseParameter through
 * setParameter before calling parse. parseBody checks the reply's two-byte parameter number
 * against that object's tag, then lets the parameter read its own value of the stated length.
 */
package com.melrinia.cashdesk.hardware.incotex.response;

import com.melrinia.cashdesk.hardware.incotex.common.Command;
import com.melrinia.cashdesk.hardware.incotex.exception.IncotexException;
import com.melrinia.cashdesk.hardware.incotex.parameter.BaseParameter;

import java.io.ByteArrayInputStream;

import static com.melrinia.cashdesk.hardware.incotex.util.BinaryCodec.readUnsigned;

public class ReadParametersResponse extends AbstractCommandResponse {

    private BaseParameter parameter;

    public ReadParametersResponse() {
        super(Command.READ_PARAMETERS);
    }

    @Override
    protected void parseBody(long bodyLength, ByteArrayInputStream inputStream) {
        // With no parameter set, the tag comparison throws a NullPointerException rather than an
        // IncotexException.
        long parameterNumber = readUnsigned(2, inputStream);
        if (parameterNumber != parameter.getTag())
            throw new IncotexException("Ответ с неизвестным номером параметра " + parameterNumber);

        long length = readUnsigned(2, inputStream);
        parameter.readValue(length, inputStream);
    }

    public void setParameter(BaseParameter parameter) {
        this.parameter = parameter;
    }

    /**
     * Unchecked cast: a T that does not match the stored parameter fails with ClassCastException
     * only where the caller assigns the result.
     */
    public <T extends BaseParameter> T getParameter() {
        return (T) parameter;
    }

    @Override
    public String toString() {
        return "ReadParametersResponse{" +
                "parameter=" + parameter +
                '}';
    }
}
