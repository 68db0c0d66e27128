package ru.fenvavo.util.d200lib.internal.impl.command;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import ru.fenvavo.util.d200lib.dto.TransactionResultData;
import ru.fenvavo.util.d200lib.enums.CardEntryType;
import ru.fenvavo.util.d200lib.internal.InternalD200CallbackReceiver;
import ru.fenvavo.util.d200lib.internal.ReceiptHolder;

/**
 * Stand-in for the D200 library's TRANSACTION answer handling (outside SDK, not in the first
 * commit): code byte, result code (4 bytes, low first), then
 * "rrn\u001Fauth\u001Fpan\u001Fterminal\u001FyyMMddHHmmss"; the slip collected before is the receipt.
 */
public class TransactionResponseHandlingStrategy implements CommandResponseHandlingStrategy {
    private final InternalD200CallbackReceiver callbackReceiver;
    private final ReceiptHolder receiptHolder;

    public TransactionResponseHandlingStrategy(InternalD200CallbackReceiver callbackReceiver, ReceiptHolder receiptHolder) {
        this.callbackReceiver = callbackReceiver;
        this.receiptHolder = receiptHolder;
    }

    @Override
    public void handle(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data, 1, data.length - 1).order(ByteOrder.LITTLE_ENDIAN);
        int resultCode = buffer.getInt();
        String[] fields = new String(data, 5, data.length - 5, StandardCharsets.UTF_8).split("\u001F", -1);
        TransactionResultData.Builder builder = new TransactionResultData.Builder()
                .resultCode(resultCode)
                .rrn(field(fields, 0))
                .authorizationCode(field(fields, 1))
                .maskedCardNumber(field(fields, 2))
                .terminalNumber(field(fields, 3))
                .cardEntryType(CardEntryType.CHIP)
                .receipt(receiptHolder.take());
        try {
            if (field(fields, 4) != null) {
                builder.operationDateTime(new SimpleDateFormat("yyMMddHHmmss", Locale.US).parse(fields[4]));
            }
        } catch (ParseException ignore) {
        }
        callbackReceiver.onTransactionCompleted(builder.build());
    }

    private static String field(String[] fields, int index) {
        return index < fields.length && !fields[index].isEmpty() ? fields[index] : null;
    }
}
