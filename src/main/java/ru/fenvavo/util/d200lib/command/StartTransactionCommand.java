/*
 * Builds the body of a payment transaction command from the input data. The body holds the amount,
 * reserved zero bytes, the operation code, an empty track area and a negative random number. When
 * an RRN of at least 12 characters is given, that RRN is added as well, and the length sent with
 * the message changes with it.
 */
package ru.fenvavo.util.d200lib.command;

import java.util.Random;

import ru.fenvavo.util.d200lib.dto.TransactionInputData;
import ru.fenvavo.util.d200lib.enums.CommandType;
import ru.fenvavo.util.d200lib.internal.impl.CommandResponseRouter;
import ru.fenvavo.util.d200lib.messaging.MessagePreparer;
import ru.fenvavo.util.d200lib.util.ByteUtils;

public class StartTransactionCommand extends AbstractCommand {

    private static final int TRACK2DATA_LENGTH = 40;
    private static final int RESERVED_LENGTH = 2;
    private static final int RRN_LENGTH = 13;

    private final Random random = new Random();
    /**
     * prepareCommandBody sets this flag and prepareCommandLength reads it; the base class calls
     * prepareCommandLength afterwards. Once the flag is true, it stays true for this instance.
     */
    private volatile boolean rrnExists = false;
    private final TransactionInputData data;

    public StartTransactionCommand(TransactionInputData data,
                                   MessagePreparer messagePreparer,
                                   CommandResponseRouter commandResponseRouter) {
        super(CommandType.TRANSACTION, messagePreparer, commandResponseRouter);
        this.data = data;
    }

    @Override
    protected byte[] prepareCommandBody() {

        int randomNumber;
        // nextInt(Integer.MAX_VALUE) yields 0 to MAX-1, so its negation runs from 0 down to
        // -(MAX-1). The loop retries only when the value is 0, which leaves a strictly negative
        // number.
        do {
            randomNumber = -(random.nextInt(Integer.MAX_VALUE));
        } while (randomNumber >= 0);
        final byte[] transactionAmount = convertLongAmountIntoUnsignedIntAsBytes(data.getAmount());
        final byte[] trackData = new byte[TRACK2DATA_LENGTH];
        final byte[] reserved = new byte[RESERVED_LENGTH];
        final byte[] operationType = new byte[]{data.getOperationType().getCode()};
        final byte[] randomNumberBytes = ByteUtils.intToBytesReversed(randomNumber);
        byte[] commandMessage;
        // Only the first 12 characters are sent, encoded with the platform default charset. One
        // zero byte follows them, which makes 13 bytes in all.
        if (data.getRrn() != null && data.getRrn().length() >= 12) {
            rrnExists = true;
            byte[] rrn = data.getRrn().substring(0, 12).getBytes();
            rrn = ByteUtils.concat(rrn, new byte[1]);
            commandMessage = ByteUtils.concat(transactionAmount, reserved, operationType, trackData, randomNumberBytes, rrn);
        } else {
            commandMessage = ByteUtils.concat(transactionAmount, reserved, operationType, trackData, randomNumberBytes);
        }

        return commandMessage;
    }

    @Override
    protected byte[] prepareCommandLength() {
        // 64 is 51 plus the 13 RRN bytes. The low byte comes first, as in the 0x33, 0 of
        // CommandType.TRANSACTION.
        return rrnExists ? new byte[]{64, 0} : commandType.getBodyLength();
    }

    private byte[] convertLongAmountIntoUnsignedIntAsBytes(long amount) {
        // Keeps the low 32 bits of the amount, so values up to 4294967295 keep their unsigned bit
        // pattern. Larger amounts wrap around.
        return ByteUtils.intToBytesReversed((int) amount);
    }
}
