package ru.fenvavo.util.d200lib.internal.impl.mastercall;

import java.nio.charset.StandardCharsets;

import ru.fenvavo.util.d200lib.internal.ReceiptHolder;
import ru.fenvavo.util.d200lib.internal.ResponseRouter;
import ru.fenvavo.util.d200lib.messaging.MessagePreparer;

/**
 * Stand-in for the D200 library's MASTERCALL handling (outside SDK, not in the first commit): the
 * terminal's print request; its text is kept as the slip.
 */
public class MasterCallResponseRouter implements ResponseRouter {
    private final MessagePreparer messagePreparer;
    private final ReceiptHolder receiptHolder;

    public MasterCallResponseRouter(MessagePreparer messagePreparer, ReceiptHolder receiptHolder) {
        this.messagePreparer = messagePreparer;
        this.receiptHolder = receiptHolder;
    }

    @Override
    public void handle(byte[] data) {
        receiptHolder.append(new String(data, 1, data.length - 1, StandardCharsets.UTF_8));
    }
}
