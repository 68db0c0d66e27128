/*
 * Builds a command frame for the device and hands it to the message preparer. execute first tells
 * the shared response router which command type to expect. It then joins one code byte, the length
 * bytes, a message number kept per instance and the body that the subclass supplies.
 */
package ru.fenvavo.util.d200lib.command;

import ru.fenvavo.util.d200lib.enums.CommandType;
import ru.fenvavo.util.d200lib.internal.impl.CommandResponseRouter;
import ru.fenvavo.util.d200lib.messaging.MessagePreparer;
import ru.fenvavo.util.d200lib.util.ByteUtils;

public abstract class AbstractCommand implements Command {

    private final MessagePreparer messagePreparer;
    /**
     * Counts the messages this command instance has sent. It starts at 0 and is increased before
     * use, so the first message carries number 1.
     */
    private int commandMessageNumber = 0;
    private final CommandResponseRouter commandResponseRouter;

    protected final CommandType commandType;

    public AbstractCommand(CommandType commandType, MessagePreparer messagePreparer, CommandResponseRouter commandResponseRouter) {
        this.commandType = commandType;
        this.messagePreparer = messagePreparer;
        this.commandResponseRouter = commandResponseRouter;
    }

    @Override
    public void execute() {
        // Set before sending so that the response to this message is routed to the handler for
        // this type.
        commandResponseRouter.setCommandToProcessType(commandType);
        final byte[] commandBody, commandLength;
        // The body is built before the length because a subclass may choose the length from what
        // the body step found.
        commandBody = prepareCommandBody();
        commandLength = prepareCommandLength();
        final byte[] commandCode = new byte[]{commandType.getCode()};
        final byte[] messageNumber = prepareMessageNumber();
        final byte[] messageToSend = ByteUtils.concat(commandCode, commandLength, messageNumber, commandBody);
        messagePreparer.prepareMessage(messageToSend);
    }

    private byte[] prepareMessageNumber() {
        commandMessageNumber++;
        return ByteUtils.intToBytesReversed(commandMessageNumber);
    }

    protected byte[] prepareCommandLength() {
        return commandType.getBodyLength();
    }

    protected abstract byte[] prepareCommandBody();

}
