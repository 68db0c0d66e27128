/*
 * Encodes the ENTRY_PAY_CASH command as two fields, an empty explanation and the amount as text.
 * The reply is parsed into an EntryPayCashCommand.
 */
package com.melrinia.cashdesk.hardware.vikiprint.command;

import com.melrinia.cashdesk.hardware.vikiprint.common.Command;
import com.melrinia.cashdesk.hardware.vikiprint.exception.VikiprintException;
import com.melrinia.cashdesk.hardware.vikiprint.response.EntryPayCashCommand;
import com.melrinia.cashdesk.hardware.vikiprint.codec.ProtocolCodec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

public class EntryPayCashRequest extends FiscalRequest<EntryPayCashCommand> {

    private static final int SEPARATOR = 28;

    private BigDecimal amount;

    /**
     * amount is not checked; a null amount throws NullPointerException only when buildBody runs.
     */
    public EntryPayCashRequest(BigDecimal amount) {
        super(Command.ENTRY_PAY_CASH);
        this.amount = amount;
    }

    @Override
    protected byte[] buildBody() {
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            // пояснение
            baos.write(ProtocolCodec.encodeCp866(""));
            // This separator closes the empty explanation field. The amount that follows is
            // BigDecimal.toString text, e.g. 500.00 stays "500.00", and it ends the body without a
            // separator.
            baos.write(SEPARATOR);
            // сумма
            baos.write(ProtocolCodec.encodeCp866(amount.toString()));
            return baos.toByteArray();
        } catch (IOException e) {
            throw new VikiprintException(e);
        }
    }

    @Override
    public EntryPayCashCommand parseResponse(byte[] data) {
        EntryPayCashCommand command = new EntryPayCashCommand();
        command.parseFrame(data);
        return command;
    }
}
