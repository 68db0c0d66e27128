/*
 * Sends a complete response message to a handling strategy chosen by the command type that the
 * last executed command recorded here. A new strategy is created for each message. It is given the
 * shared callback receiver and, for transactions, the receipt holder.
 */
package ru.fenvavo.util.d200lib.internal.impl;

import ru.fenvavo.util.d200lib.enums.CommandType;
import ru.fenvavo.util.d200lib.internal.InternalD200CallbackReceiver;
import ru.fenvavo.util.d200lib.internal.ReceiptHolder;
import ru.fenvavo.util.d200lib.internal.ResponseRouter;
import ru.fenvavo.util.d200lib.internal.impl.command.CommandResponseHandlingStrategy;
import ru.fenvavo.util.d200lib.internal.impl.command.GetReadyResponseHandlingStrategy;
import ru.fenvavo.util.d200lib.internal.impl.command.TransactionResponseHandlingStrategy;

public class CommandResponseRouter implements ResponseRouter {

    private final InternalD200CallbackReceiver callbackReceiver;
    private final ReceiptHolder receiptHolder;
    /**
     * Written when a command executes and read when its response is handled. volatile makes the
     * latest write visible to the thread that handles the response.
     */
    private volatile CommandType commandToProcessType;
    private CommandResponseHandlingStrategy responseHandlingStrategy;

    public CommandResponseRouter(InternalD200CallbackReceiver callbackReceiver, ReceiptHolder receiptHolder) {
        this.callbackReceiver = callbackReceiver;
        this.receiptHolder = receiptHolder;
    }

    public void setCommandToProcessType(CommandType commandToProcessType) {
        this.commandToProcessType = commandToProcessType;
    }

    @Override
    public void handle(final byte[] data) {
        // Switching on a null type, as happens before any command has run, throws
        // NullPointerException. For MASTERCALL no case matches, and the strategy from the previous
        // call is used again.
        switch (commandToProcessType) {
            case TRANSACTION:
                responseHandlingStrategy = new TransactionResponseHandlingStrategy(callbackReceiver, receiptHolder);
                break;
            case GET_INFO:
                responseHandlingStrategy = new GetReadyResponseHandlingStrategy(callbackReceiver);
                break;
        }
        responseHandlingStrategy.handle(data);
    }

}
