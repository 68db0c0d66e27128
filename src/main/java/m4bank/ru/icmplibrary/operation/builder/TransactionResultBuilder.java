/*
 * Turns a terminal's binary TLV reply into a transaction result builder. BerTlvDecoder yields the
 * response tag's children keyed by tag code: most values are hex, while the reference number and
 * masked PAN are text. appendBuilderFromTlvMap then copies each field, decoding hex to text where
 * needed, and derives the CVM flags through CvmHolder and the payment system through
 * CardPaymentSystemCreater. It finally hands the filled builder to a validator chosen by operation
 * type. When the reply is empty or has no response tag, the builder comes back unfilled.
 */
package m4bank.ru.icmplibrary.operation.builder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import m4bank.ru.icmplibrary.dto.TransactionResultData;
import m4bank.ru.icmplibrary.operation.emv.tlv.HexUtil;
import m4bank.ru.icmplibrary.operation.enums.CardEntryType;
import m4bank.ru.icmplibrary.operation.enums.CardPaymentSystem;
import m4bank.ru.icmplibrary.operation.enums.transaction.IcmpOperationType;
import m4bank.ru.icmplibrary.operation.enums.transaction.IcmpTransactionTag;
import m4bank.ru.icmplibrary.operation.strategy.ValidationFactoryMethod;
import m4bank.ru.icmplibrary.service.PclServiceReceiptCallbacks;

public class TransactionResultBuilder {

    private BerTlvDecoder berTlvDecoder;

    public TransactionResultBuilder() {
        this.berTlvDecoder = new BerTlvDecoder();
    }

    /**
     * @param length макс длинна
     */
    public TransactionResultData.Builder build(IcmpOperationType operationType, byte[] result, long[] length,
                                               PclServiceReceiptCallbacks receiptCallbacks) {

        // receiptCallbacks must be non-null, since isSign is called before the reply is checked.
        // Either way the holder starts as no PIN with signature, and the CVM tag may override that
        // later.
        CvmHolder cvmHolder = new CvmHolder();
        if (receiptCallbacks.isSign()) {
            cvmHolder.setPinEntered(false);
            cvmHolder.setSign(true);
        }
        TransactionResultData.Builder builder = new TransactionResultData.Builder();

        if ((result != null) && (result.length > 0)) {

            HexUtil.toFormattedHexString(result);
            Map map = this.berTlvDecoder.decode(result, length);
            if ((map != null) && (!map.isEmpty())) {
                return appendBuilderFromTlvMap(operationType, builder, map, cvmHolder, receiptCallbacks);
            }

        }
        return builder;
    }

    private TransactionResultData.Builder appendBuilderFromTlvMap(IcmpOperationType operationType,
                                                                  TransactionResultData.Builder builder, Map<String, String> map,
                                                                  CvmHolder cvmHolder, PclServiceReceiptCallbacks receiptCallbacks) {
        // The status code is stored in its raw hex form, while the RRN is already text from the
        // decoder.
        builder.resultCode(map.get(IcmpTransactionTag.RESPONSE_STATUS_CODE.getCodeTag()));
        builder.rrn(map.get(IcmpTransactionTag.REFERENCE_TRANSACTION.getCodeTag()));

        builder.maskedCardNumber(MaskedPanBuilder.create(map.get(IcmpTransactionTag.RESPONSE_CARD_BIN.getCodeTag()),
                map.get(IcmpTransactionTag.RESPONSE_MASKED_PAN.getCodeTag())));

        CardEntryType cardEntryType = CardEntryType.getFromCode(map.get(IcmpTransactionTag.RESPONSE_CARD_TECHNOLOGY.getCodeTag()));


        builder.cardEntryType(cardEntryType);
        // The flags are read only after initTypeCvm runs, so an absent or unrecognized CVM tag
        // keeps the starting state.
        cvmHolder.initTypeCvm(map.get(IcmpTransactionTag.RESPONSE_CVM_RESULT.getCodeTag()));
        builder.pinEntered(cvmHolder.isPinEntered());
        builder.signature(cvmHolder.isSign());
        // The BIN here is the hex string from the decoder. The system guessed from it is replaced
        // below when the payment-system-name tag decodes to a known name.
        builder.paymentSystemName(new CardPaymentSystemCreater().getPaymentSystem(map.get(IcmpTransactionTag.RESPONSE_CARD_BIN.getCodeTag())));

        String paymentSystem = HexUtil.hexToString(map.get(IcmpTransactionTag.RESPONSE_PAYMENT_SYSTEM_NAME.getCodeTag()));
        if (paymentSystem != null
                && (CardPaymentSystem.getFromName(paymentSystem) != CardPaymentSystem.UNKNOWN)) {
            builder.paymentSystemName(CardPaymentSystem.getFromName(paymentSystem));
        }

        builder.terminalNumber(HexUtil.hexToString(map.get(IcmpTransactionTag.RESPONSE_TERMINAL_ID.getCodeTag())));
        builder.cardHolderName(HexUtil.hexToString(map.get(IcmpTransactionTag.RESPONSE_CARDHOLDER_NAME.getCodeTag())));
        builder.cardExpiryDate(HexUtil.hexToString(map.get(IcmpTransactionTag.RESPONSE_EXPIRE_DATE.getCodeTag())));

        // Falls back to the host result code when the authorization code tag is absent, so both
        // fields can then hold the same text.
        if (map.get(IcmpTransactionTag.RESPONSE_AUTHORIZED_CODE.getCodeTag()) != null) {
            builder.authorizationCode(HexUtil.hexToString(map.get(IcmpTransactionTag.RESPONSE_AUTHORIZED_CODE.getCodeTag())));
        } else {
            builder.authorizationCode(HexUtil.hexToString(map.get(IcmpTransactionTag.RESPONSE_HOST_RESULT_CODE.getCodeTag())));
        }

        builder.transactionNumber(HexUtil.hexToString(map.get(IcmpTransactionTag.RESPONSE_TRANSACTION_NUMBER.getCodeTag())));

        builder.hostResultCode(HexUtil.hexToString(map.get(IcmpTransactionTag.RESPONSE_HOST_RESULT_CODE.getCodeTag())));

        Date operationDate = null;
        try {
            // The date and time hex strings are joined and read as yyMMddHHmmss. If either tag is
            // missing, the text contains "null", parsing throws ParseException, and the date stays
            // null.
            operationDate = new SimpleDateFormat("yyMMddHHmmss").parse(map.get(IcmpTransactionTag.RESPONSE_TRANSACTION_DATE.getCodeTag())
                    + map.get(IcmpTransactionTag.RESPONSE_TRANSACTION_TIME.getCodeTag()));
        } catch (ParseException ignore) { }

        builder.operationDateTime(operationDate);

        // Runs last so the validator sees every field already set. It receives the terminal id as
        // text, the RRN as text and the status code in hex.
        new ValidationFactoryMethod().getValidation(operationType)
                .validate(operationType,
                builder,
                HexUtil.hexToString(map.get(IcmpTransactionTag.RESPONSE_TERMINAL_ID.getCodeTag())), // вытащили из ресспонс
                map.get(IcmpTransactionTag.REFERENCE_TRANSACTION.getCodeTag()), //вытащили из ресспонс
                ((String) map.get(IcmpTransactionTag.RESPONSE_STATUS_CODE.getCodeTag()))); //вытащили из ресспонс

        return builder;
    }

}
