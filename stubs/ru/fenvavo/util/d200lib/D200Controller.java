package ru.fenvavo.util.d200lib;

import android.bluetooth.BluetoothDevice;

import ru.fenvavo.util.d200lib.command.Command;
import ru.fenvavo.util.d200lib.command.Invoker;
import ru.fenvavo.util.d200lib.command.StartTransactionCommand;
import ru.fenvavo.util.d200lib.dto.TransactionInputData;
import ru.fenvavo.util.d200lib.enums.CommandType;
import ru.fenvavo.util.d200lib.internal.ReceiptHolder;
import ru.fenvavo.util.d200lib.internal.impl.CommandResponseRouter;
import ru.fenvavo.util.d200lib.internal.impl.D200MessageHandlerImpl;
import ru.fenvavo.util.d200lib.internal.impl.InternalD200CallbackReceiverImpl;
import ru.fenvavo.util.d200lib.messaging.MessageConsumer;
import ru.fenvavo.util.d200lib.messaging.MessagePreparer;

/**
 * Stand-in for the D200 library's controller (outside SDK, not in the first commit). It wires
 * the library pieces the first commit holds (commands, response router, message handler) to a
 * link with the terminal; the Bluetooth link itself is replaced by {@link D200Terminal}, which
 * answers each message at once.
 */
public class D200Controller implements MessagePreparer, MessageConsumer {
    private final ExternalD200CallbackReceiver receiver;
    private Invoker invoker;
    private CommandResponseRouter router;
    private D200MessageHandlerImpl messageHandler;
    private D200Terminal terminal;
    private byte[] lastMessage;

    public D200Controller(ExternalD200CallbackReceiver receiver) {
        this.receiver = receiver;
    }

    public void init() {
        invoker = new Invoker();
        ReceiptHolder receiptHolder = new ReceiptHolder();
        router = new CommandResponseRouter(new InternalD200CallbackReceiverImpl(invoker, receiver), receiptHolder);
        messageHandler = new D200MessageHandlerImpl(this, this, router, receiptHolder);
    }

    public void connect(BluetoothDevice device) {
        terminal = D200Terminal.find(device == null ? null : device.getName());
        if (terminal == null) {
            receiver.onConnectionError("Device not found");
        } else {
            receiver.onConnected();
        }
    }

    public void disconnect() {
        terminal = null;
        receiver.onDisconnected();
    }

    public void getInformation() {
        invoker.execute(new Command() {
            @Override
            public void execute() {
                router.setCommandToProcessType(CommandType.GET_INFO);
                prepareMessage(new byte[]{CommandType.GET_INFO.getCode(), 0, 0});
            }
        });
    }

    public void makeTransaction(TransactionInputData data) {
        invoker.execute(new StartTransactionCommand(data, this, router));
    }

    @Override
    public void prepareMessage(byte[] message) {
        lastMessage = message;
        if (terminal == null) {
            receiver.onConnectionProcessInterrupted();
            invoker.executionCompleted();
            return;
        }
        for (byte[] answer : terminal.exchange(message)) {
            messageHandler.handle(answer, true);
        }
    }

    @Override
    public void repeatLastMessageSending() {
        if (lastMessage != null) {
            prepareMessage(lastMessage);
        }
    }
}
