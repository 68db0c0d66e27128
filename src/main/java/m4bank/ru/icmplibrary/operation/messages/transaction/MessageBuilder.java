/*
 * Builds the byte request sent to the terminal for one operation type. getMessageData collects
 * PrimitiveElement tag-length-value items, starting with the request-type code and adding fields
 * taken from the TransactionInputData given at construction. It wraps them in a PackageElement
 * under the REQUEST tag and turns the resulting hex string into bytes through ParserMessageByte.
 * The helpers append to the list they are given and return that same list, so the element order in
 * the message follows the order of calls in each case.
 */
package m4bank.ru.icmplibrary.operation.messages.transaction;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import m4bank.ru.icmplibrary.dto.TransactionInputData;
import m4bank.ru.icmplibrary.operation.ParserMessageByte;
import m4bank.ru.icmplibrary.operation.emv.tlv.HexUtil;
import m4bank.ru.icmplibrary.operation.enums.transaction.IcmpOperationType;
import m4bank.ru.icmplibrary.operation.enums.transaction.IcmpTransactionTag;
import m4bank.ru.icmplibrary.operation.messages.transaction.packages.BaseMessageElement;
import m4bank.ru.icmplibrary.operation.messages.transaction.packages.PackageElement;
import m4bank.ru.icmplibrary.operation.messages.transaction.packages.PrimitiveElement;

public class MessageBuilder {

    /**
     * This is null when the no-argument constructor is used. The helpers then add nothing, but
     * PAYMENT and TRANSACTION_STATUS_RESPONSE read it directly, so those cases need it set.
     */
    private TransactionInputData transactionInputData;

    private ParserMessageByte parserMessageByte = new ParserMessageByte();

    public MessageBuilder() {
    }

    public MessageBuilder(TransactionInputData transactionInputData) {
        this.transactionInputData = transactionInputData;
    }

    /**
     * Returns null for a null type, for a type with no case below (hex stays null), and when the
     * package yields an empty string.
     */
    public byte[] getMessageData(IcmpOperationType icmpOperationType) {
        byte[] byteData = null;
        if (icmpOperationType != null) {
            String hex = null;
            List<BaseMessageElement> baseMessageElements;
            PackageElement packageElement;
            switch (icmpOperationType) {
                case PAYMENT:
                    baseMessageElements = new ArrayList<>();
                    // Every case starts with the request-type element, so it is always the first
                    // child inside the REQUEST package.
                    baseMessageElements.add(new PrimitiveElement(IcmpTransactionTag.REQUEST_TYPE.getCodeTag(), IcmpOperationType.PAYMENT.getCode()));
                    // The merchant id goes before the unique-number element, so a PAYMENT body is
                    // request type, merchant id when present, then the unique number.
                    baseMessageElements = addMerchantId(baseMessageElements);
                    baseMessageElements.add(new PrimitiveElement(
                            IcmpTransactionTag.TRANSACTION_STATUS_BY_UNICAL_NUMBER.getCodeTag(), createUnicalIdfotrTransaction(transactionInputData.getTransactionUnicalId())
                    ));
                    packageElement = new PackageElement(baseMessageElements, IcmpTransactionTag.REQUEST.getCodeTag());
                    hex = packageElement.getData();
                    Log.e("CODEAfterHex", "hexix = " + hex);
                    break;
                case REFUND:
                    baseMessageElements = new ArrayList<>();
                    baseMessageElements.add(new PrimitiveElement(IcmpTransactionTag.REQUEST_TYPE.getCodeTag(), IcmpOperationType.REFUND.getCode()));
                    // Here the reference transaction number comes before the merchant id. Either
                    // one is skipped without notice when its input is null.
                    baseMessageElements = addTransactionNumber(baseMessageElements);
                    baseMessageElements = addMerchantId(baseMessageElements);
                    packageElement = new PackageElement(baseMessageElements, IcmpTransactionTag.REQUEST.getCodeTag());
                    hex = packageElement.getData();
                    break;
                case REVERSAL:
                    baseMessageElements = new ArrayList<>();
                    baseMessageElements.add(new PrimitiveElement(IcmpTransactionTag.REQUEST_TYPE.getCodeTag(), IcmpOperationType.REVERSAL.getCode()));
                    baseMessageElements = addTransactionNumber(baseMessageElements);
                    baseMessageElements = addMerchantId(baseMessageElements);
                    packageElement = new PackageElement(baseMessageElements, IcmpTransactionTag.REQUEST.getCodeTag());
                    hex = packageElement.getData();
                    break;
                // REVERSAL_LAST and the cases after it carry only the request type, so they work
                // with a builder made without input data.
                case REVERSAL_LAST:
                    baseMessageElements = new ArrayList<>();
                    baseMessageElements.add(new PrimitiveElement(IcmpTransactionTag.REQUEST_TYPE.getCodeTag(), IcmpOperationType.REVERSAL_LAST.getCode()));
                    packageElement = new PackageElement(baseMessageElements, IcmpTransactionTag.REQUEST.getCodeTag());
                    hex = packageElement.getData();
                    break;
                case RECONCILIATION:
                    baseMessageElements = new ArrayList<>();
                    baseMessageElements.add(new PrimitiveElement(IcmpTransactionTag.REQUEST_TYPE.getCodeTag(), IcmpOperationType.RECONCILIATION.getCode()));
                    packageElement = new PackageElement(baseMessageElements, IcmpTransactionTag.REQUEST.getCodeTag());
                    hex = packageElement.getData();
                    break;
                case RECONCILIATION_NOT_CLOSE_DAY:
                    baseMessageElements = new ArrayList<>();
                    baseMessageElements.add(new PrimitiveElement(IcmpTransactionTag.REQUEST_TYPE.getCodeTag(), IcmpOperationType.RECONCILIATION_NOT_CLOSE_DAY.getCode()));
                    packageElement = new PackageElement(baseMessageElements, IcmpTransactionTag.REQUEST.getCodeTag());
                    hex = packageElement.getData();
                    break;
                case ENTER_SERVICE_MENU:
                    baseMessageElements = new ArrayList<>();
                    baseMessageElements.add(new PrimitiveElement(IcmpTransactionTag.REQUEST_TYPE.getCodeTag(), IcmpOperationType.ENTER_SERVICE_MENU.getCode()));
                    packageElement = new PackageElement(baseMessageElements, IcmpTransactionTag.REQUEST.getCodeTag());
                    hex = packageElement.getData();
                    break;
                case REQUEST_LAST_TRANSACTION_INFORMATION:
                    baseMessageElements = new ArrayList<>();
                    baseMessageElements.add(new PrimitiveElement(IcmpTransactionTag.REQUEST_TYPE.getCodeTag(), IcmpOperationType.REQUEST_LAST_TRANSACTION_INFORMATION.getCode()));
                    packageElement = new PackageElement(baseMessageElements, IcmpTransactionTag.REQUEST.getCodeTag());
                    hex = packageElement.getData();
                    break;
                case REQUEST_TERMINAL_ID_GROUP:
                    baseMessageElements = new ArrayList<>();
                    baseMessageElements.add(new PrimitiveElement(IcmpTransactionTag.REQUEST_TYPE.getCodeTag(), IcmpOperationType.REQUEST_TERMINAL_ID_GROUP.getCode()));
                    packageElement = new PackageElement(baseMessageElements, IcmpTransactionTag.REQUEST.getCodeTag());
                    hex = packageElement.getData();
                    break;
                // Same element layout as PAYMENT, differing only in the request-type code.
                case TRANSACTION_STATUS_RESPONSE:
                    baseMessageElements = new ArrayList<>();
                    baseMessageElements.add(new PrimitiveElement(IcmpTransactionTag.REQUEST_TYPE.getCodeTag(), IcmpOperationType.TRANSACTION_STATUS_RESPONSE.getCode()));
                    baseMessageElements = addMerchantId(baseMessageElements);
                    baseMessageElements.add(new PrimitiveElement(
                            IcmpTransactionTag.TRANSACTION_STATUS_BY_UNICAL_NUMBER.getCodeTag(), createUnicalIdfotrTransaction(transactionInputData.getTransactionUnicalId())
                    ));
                    packageElement = new PackageElement(baseMessageElements, IcmpTransactionTag.REQUEST.getCodeTag());
                    hex = packageElement.getData();
                    break;
            }
            // An empty package string means the children produced no data, so nothing is converted
            // and the result stays null.
            if (hex != null && !hex.isEmpty()) {
                byteData = parserMessageByte.convertHexStringToByteArray(hex);
            }
            Log.e("CODE", "byteData ==   " + byteData);
        }
        Log.e("TestData", Arrays.toString(byteData));
        return byteData;
    }

    /**
     * Encodes the merchant id as bytes in the platform default charset and then as hex, so "12"
     * becomes "3132". Nothing is added when the data or the id is null.
     */
    private List addMerchantId(List baseMessageElements) {
        String merchantId;
        if (transactionInputData != null && transactionInputData.getMerchandId() != null) {
            merchantId = HexUtil.toHexString(transactionInputData.getMerchandId().getBytes());
            baseMessageElements.add(new PrimitiveElement(IcmpTransactionTag.REQUEST_MERCHANT_ID.getCodeTag(), merchantId));
        }
        return baseMessageElements;
    }

    /**
     * Encodes the operation number the same way as the merchant id, under the
     * REFERENCE_TRANSACTION tag, and also adds nothing on null.
     */
    private List addTransactionNumber(List baseMessageElements) {
        String refTransNumber;
        if (transactionInputData != null && transactionInputData.getOperationNumber() != null) {
            refTransNumber = HexUtil.toHexString(transactionInputData.getOperationNumber().getBytes());
            baseMessageElements.add(new PrimitiveElement(IcmpTransactionTag.REFERENCE_TRANSACTION.getCodeTag(), refTransNumber));
        }
        return baseMessageElements;
    }

    /**
     * Данные для формирования уникального номера транзакции:
     * отрицательное число в hex, при отсутствии или ошибке — 999 в hex.
     */

    private String createUnicalIdfotrTransaction (String unicidForTransaction){
        try {
            if (unicidForTransaction != null && !unicidForTransaction.isEmpty()) {
                // Example: "5" parses as "-5" to -5, which widens to a long, so Long.toHexString
                // gives sixteen digits, "FFFFFFFFFFFFFFFB". "0" gives "0". Input that already has
                // a sign, contains non-digits or exceeds the int range throws
                // NumberFormatException and goes to the fallback.
                return Long.toHexString(Integer.parseInt("-"+ unicidForTransaction)).toUpperCase();
            } else {
                Log.e("Infosik", "null");
                return Integer.toHexString(999);
            }
        } catch (NumberFormatException e) {
            // The fallback is Integer.toHexString(999), "3e7", which stays lowercase, unlike the
            // uppercased main path.
            return Integer.toHexString(999);
        }
    }
}
