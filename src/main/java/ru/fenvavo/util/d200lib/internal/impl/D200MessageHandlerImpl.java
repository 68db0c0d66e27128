/*
 * Collects the payloads of received frames into whole messages and dispatches each complete
 * message by its first byte. The master-call code goes to a master-call router built here, and
 * every other code goes to the shared command router. Single control bytes from the device are
 * handled apart from this, and a NAK makes the consumer resend its last message.
 */
package ru.fenvavo.util.d200lib.internal.impl;

import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import ru.fenvavo.util.d200lib.enums.CommandType;
import ru.fenvavo.util.d200lib.enums.D200SpecialSymbol;
import ru.fenvavo.util.d200lib.internal.D200MessageHandler;
import ru.fenvavo.util.d200lib.internal.ReceiptHolder;
import ru.fenvavo.util.d200lib.internal.ResponseRouter;
import ru.fenvavo.util.d200lib.internal.impl.mastercall.MasterCallResponseRouter;
import ru.fenvavo.util.d200lib.messaging.MessageConsumer;
import ru.fenvavo.util.d200lib.messaging.MessagePreparer;
import ru.fenvavo.util.d200lib.util.StringUtils;

public class D200MessageHandlerImpl implements D200MessageHandler {

    private final MessageConsumer messageConsumer;
    private final ResponseRouter masterCallResponseRouter;
    private final ResponseRouter commandResponseRouter;
    /**
     * Null while no message of several parts is in progress. It is created on the first part that
     * is not final and cleared once the message is dispatched.
     */
    private ByteBuffer bufferedData;

    public D200MessageHandlerImpl(final MessagePreparer messagePreparer, final MessageConsumer messageConsumer,
                                  final CommandResponseRouter commandResponseRouter, final ReceiptHolder receiptHolder) {
        this.messageConsumer = messageConsumer;
        this.masterCallResponseRouter = new MasterCallResponseRouter(messagePreparer, receiptHolder);
        this.commandResponseRouter = commandResponseRouter;
    }

    @Override
    public void handle(final byte response) {
        if (response == D200SpecialSymbol.NAK.getCode()) {
            messageConsumer.repeatLastMessageSending();
        }
    }

    @Override
    public void handle(byte[] data, boolean lastMessage) {
        try {
            // Any exception from formatting or logging is caught, so logging never stops message
            // handling.
            Log.i("D200", "Decoded hex result: " + StringUtils.byteArrayToHexString(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!lastMessage) {
            if (bufferedData == null) {
                bufferedData = ByteBuffer.allocate(1600);
            }
            appendToBuffer(data);
        } else {
            byte command;
            final byte[] wholeData;
            if (bufferedData != null) {
                appendToBuffer(data);
                // An absolute get reads the first stored byte without moving the position, so the
                // position still equals the number of bytes collected.
                command = bufferedData.get(0);
                wholeData = new byte[bufferedData.position()];
                ((Buffer) bufferedData).flip();
                bufferedData.get(wholeData, 0, wholeData.length);
                bufferedData = null;
            } else {
                // With no earlier parts, the message is just this payload.
                command = data[0];
                wholeData = data;
            }
            if (command == CommandType.MASTERCALL.getCode()) {
                masterCallResponseRouter.handle(wholeData);
            } else {
                commandResponseRouter.handle(wholeData);
            }
        }
    }

    private void appendToBuffer(final byte[] data) {
        if (bufferedData.remaining() < data.length) {
            final ByteBuffer enlarged = ByteBuffer.allocate(
                    Math.max(bufferedData.capacity() * 2, bufferedData.position() + data.length));
            ((Buffer) bufferedData).flip();
            enlarged.put(bufferedData);
            bufferedData = enlarged;
        }
        bufferedData.put(data, 0, data.length);
    }

}
