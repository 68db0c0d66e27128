/*
 * Builds the receipt total command from a mode and an amount and parses the reply into a Total.
 * The mode is sent as one ASCII digit and the amount as CP866 text. parseResponse delegates to
 * createResponse, which parses into a fresh object.
 */
package com.melrinia.cashdesk.hardware.port.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import com.melrinia.cashdesk.hardware.port.response.FrameResponse;
import com.melrinia.cashdesk.hardware.port.response.Total;
import com.melrinia.cashdesk.hardware.port.encoding.RequestBuilder;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import static com.melrinia.cashdesk.hardware.port.encoding.Codec.encodeCp866;

/**
 * Команда регистрации итога чека
 */
public class TotalRequest extends FrameCommand<Total> {
    private int totalMode;
    private BigDecimal totalAmount;

    @Override
    public Total parseResponse(byte[] response) {
        return createResponse(response);
    }

    public TotalRequest(int totalMode, BigDecimal totalAmount) {
        super(Command.TOTAL);
        this.totalMode = totalMode;
        this.totalAmount = totalAmount;
    }

    @Override
    protected byte[] encodePayload() {
        // US symbols keep a dot separator. The pattern gives at least one integer digit and
        // exactly two decimals, so 150 becomes 150.00, 0.5 becomes 0.50, and 1234.567 rounds to
        // 1234.57.
        DecimalFormat decimalFormat = new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.US));
        return new RequestBuilder()
                .appendByte((byte) (totalMode + 48))
                .append(encodeCp866(decimalFormat.format(totalAmount)))
                .toByteArray();
    }

    /**
     * @return ответ на команду регистрации итога чека
     */
    public Total createResponse(byte[] response) {
        Total resp = new Total();
        resp.parse(response);
        return resp;
    }
}
