/*
 * Adapts an IcmpController to the CardReader contract. Each public request builds
 * TransactionComponents with a TransactionType, converts them with
 * ConverterTransactionComponentsIcmp and hands them to controller.makeTransaction. The controller
 * answers asynchronously through the ExternalIcmpCallbackReceiver methods below. The
 * transactionType field links the two sides: each request writes it just before sending, and the
 * completion and decline callbacks read it to label the converted result. Connection events go to
 * the base class hooks, and information and merchant id group results go to handlers stored
 * earlier.
 */
package ru.fenvavo.cardreaderlib.manager;

import android.content.Context;

import java.util.List;

import m4bank.ru.icmplibrary.ExternalIcmpCallbackReceiver;
import m4bank.ru.icmplibrary.IcmpController;
import m4bank.ru.icmplibrary.dto.InformationResultData;
import m4bank.ru.icmplibrary.dto.MerchantIdResultData;
import m4bank.ru.icmplibrary.dto.TransactionInputData;
import m4bank.ru.icmplibrary.dto.TransactionResultData;
import m4bank.ru.icmplibrary.operation.enums.transaction.IcmpOperationType;

import ru.fenvavo.cardreaderlib.data.ReversalTransactionComponents;
import ru.fenvavo.cardreaderlib.data.TerminalIdResultDataConv;
import ru.fenvavo.cardreaderlib.data.TransactionComponents;
import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderConnectionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderResponseExternalHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.GetMerchantIdGroupHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.ReaderInfoStatusTransactionHandler;
import ru.fenvavo.cardreaderlib.parser.readerinfo.ReaderInfo;
import ru.fenvavo.cardreaderlib.parser.readerinfo.ReaderInfoIcmp;
import ru.fenvavo.cardreaderlib.readers.allreader.converter.components.transaction.ConverterTransactionComponentsIcmp;
import ru.fenvavo.cardreaderlib.readers.host.HostReaderTransactionTypeConverter;
import ru.fenvavo.cardreaderlib.readers.host.TransactionCompletionData;
import ru.fenvavo.cardreaderlib.readers.host.icmp.IcmpTransactionCompletionDataConverter;

public class CardReaderIcmp extends CardReader implements ExternalIcmpCallbackReceiver{

    /**
     * Created and initialised in getNewInstance with this object as its callback receiver; all
     * requests and disconnects go through it.
     */
    private IcmpController controller;
    /**
     * Type of the most recent request sent to the controller, overwritten by each request method
     * before makeTransaction and read by onTransactionCompleted and onTransactionDecline; if a
     * second request starts before the first answer arrives, that answer is labeled with the
     * second type.
     */
    private TransactionType transactionType;
    /**
     * Set by getCardReaderInformation and read in onDeviceInformationReceived; it is still null if
     * device information arrives before any getCardReaderInformation call.
     */
    private ReaderInfoStatusTransactionHandler getInfoStatusHandler;

    /**
     * Private so that instances come only from getNewInstance, which attaches the controller.
     */
    private CardReaderIcmp(Context context, CardReaderConnectionHandler connectionHandler) {
        super(context, connectionHandler);
    }

    /**
     * Builds the reader, then creates the controller and registers the new instance as its
     * receiver; init runs before the instance is returned, so callers never get a reader without a
     * controller.
     */
    public static CardReaderIcmp getNewInstance(Context context, CardReaderConnectionHandler connectionHandler) {
        CardReaderIcmp cardReaderM4bank = new CardReaderIcmp(context, connectionHandler);
        cardReaderM4bank.controller = new IcmpController();
        cardReaderM4bank.controller.init(context, cardReaderM4bank);
        return cardReaderM4bank;
    }

    @Override
    public void connect() {
        controller.connect();
    }

    @Override
    public void selectedReader(String deviceName) {
        controller.selectDeviceFromList(deviceName);
    }

    @Override
    public void disconnect() {
        controller.disconnect();
    }

    @Override
    public void getCardReaderInformation(ReaderInfoStatusTransactionHandler getInfoStatusHandler) {
        // Stored before getInformation is sent, because the answer arrives in
        // onDeviceInformationReceived, which reads this handler.
        this.getInfoStatusHandler = getInfoStatusHandler;
        controller.getInformation();
    }

    @Override
    public void readCard(TransactionComponents transactionComponents, CardReaderResponseExternalHandler cardReaderResponseExternalHandler) {
        super.readCard(transactionComponents, cardReaderResponseExternalHandler);
        // Remembered so the asynchronous result is converted with the matching host reader type
        // taken from this request, not from the result data.
        this.transactionType = transactionComponents.getTransactionType();
        controller.makeTransaction(new ConverterTransactionComponentsIcmp().createTransactionComponents(transactionComponents));
    }

    @Override
    public void reconciliation(CardReaderResponseExternalHandler cardReaderResponseExternalHandler) {
        super.reconciliation(cardReaderResponseExternalHandler);
        // Assigns the inherited response handler explicitly so that onTransactionCompleted and
        // onTransactionDecline report to it.
        this.cardReaderResponseExternalHandler = cardReaderResponseExternalHandler;
        reconciliation();
    }


    /**
     * Sends a reconciliation with only the type set; this no-argument form leaves the response
     * handler unchanged, so results go to whichever handler was stored last.
     */
    public void reconciliation() {
        TransactionComponents transactionComponents = new TransactionComponents();
        transactionComponents.setTransactionType(TransactionType.RECONCILIATION);
        transactionType = transactionComponents.getTransactionType();
        controller.makeTransaction(new ConverterTransactionComponentsIcmp().createTransactionComponents(transactionComponents));
    }

    @Override
    public void reconciliationNotCloseDay(CardReaderResponseExternalHandler cardReaderResponseExternalHandler) {
        super.reconciliationNotCloseDay(cardReaderResponseExternalHandler);
        this.cardReaderResponseExternalHandler = cardReaderResponseExternalHandler;
        reconciliationNotCloseDay();
    }


    public void reconciliationNotCloseDay() {
        TransactionComponents transactionComponents = new TransactionComponents();
        transactionComponents.setTransactionType(TransactionType.RECONCILIATION_NOT_CLOSE_DAY);
        // Unlike full reconciliation, this request carries an amount string, set before conversion
        // so the converter sees it.
        transactionComponents.setAmount("1");
        transactionType = transactionComponents.getTransactionType();
        controller.makeTransaction(new ConverterTransactionComponentsIcmp().createTransactionComponents(transactionComponents));
    }

    @Override
    public void revertLastOperation() {
        // Sent with only the type set; this no-argument form skips the base class call, so the
        // stored handler is not replaced.
        TransactionComponents transactionComponents = new TransactionComponents();
        transactionComponents.setTransactionType(TransactionType.REVERSAL_OF_LAST);
        transactionType = transactionComponents.getTransactionType();
        controller.makeTransaction(new ConverterTransactionComponentsIcmp().createTransactionComponents(transactionComponents));
    }

    @Override
    public void revertLastOperation(CardReaderResponseExternalHandler cardReaderResponseExternalHandler) {
        super.revertLastOperation(cardReaderResponseExternalHandler);
        revertLastOperation();
    }

    @Override
    public void reversalOperation(CardReaderResponseExternalHandler cardReaderResponseExternalHandler, ReversalTransactionComponents reversalTransactionComponents) {
        super.reversalOperation(cardReaderResponseExternalHandler, reversalTransactionComponents);
        // Built as a CANCEL request: the operation number becomes the RRN, and the merchant id is
        // copied when present. A null reversalTransactionComponents, or null fields in it, still
        // sends a CANCEL, just without RRN or merchant id.
        TransactionComponents transactionComponents = new TransactionComponents();
        transactionComponents.setTransactionType(TransactionType.CANCEL);
        if (reversalTransactionComponents != null && reversalTransactionComponents.getOperationNumber() != null) {
            transactionComponents.setRrn(reversalTransactionComponents.getOperationNumber());
        }
        if (reversalTransactionComponents != null && reversalTransactionComponents.getMerchantId() != null) {
            transactionComponents.setMerchantId(reversalTransactionComponents.getMerchantId());
        }
        transactionType = transactionComponents.getTransactionType();
        controller.makeTransaction(new ConverterTransactionComponentsIcmp().createTransactionComponents(transactionComponents));
    }


    @Override
    public void enterServiceMenu(CardReaderResponseExternalHandler cardReaderResponseExternalHandler) {
        super.enterServiceMenu(cardReaderResponseExternalHandler);
        enterServiceMenu();
    }

    /**
     * Same pattern as the reconciliation requests: only the type is set, and transactionType is
     * updated before sending.
     */
    public void enterServiceMenu() {
        TransactionComponents transactionComponents = new TransactionComponents();
        transactionComponents.setTransactionType(TransactionType.ENTER_SERVICE_MENU);
        transactionType = transactionComponents.getTransactionType();
        controller.makeTransaction(new ConverterTransactionComponentsIcmp().createTransactionComponents(transactionComponents));
    }


    @Override
    public void onConnected() {
        onReaderConnected();
    }

    /**
     * Disconnects the controller before reporting the error, whereas
     * onConnectionProcessInterrupted only reports it; errorMessage is not passed on.
     */
    @Override
    public void onConnectionError(String errorMessage) {
        controller.disconnect();
        onReaderError();
    }

    @Override
    public void onConnectionProcessInterrupted() {
        onReaderError();
    }

    @Override
    public void onDisconnected() {
        onReaderDisconnected();
    }

    @Override
    public void onDeviceList(List<String> mDeviceList) {
        viewDeviceOfList(mDeviceList);
    }

    /**
     * Fills a ReaderInfoIcmp with the version and serial number from the result and gives it to
     * the handler stored by getCardReaderInformation.
     */
    @Override
    public void onDeviceInformationReceived(InformationResultData iResults) {
        ReaderInfo readerInfo = new ReaderInfoIcmp();
        readerInfo.createReaderVersion(iResults);
        readerInfo.createSerialNumber(iResults);
        getInfoStatusHandler.success(readerInfo);
    }

    @Override
    public void onTransactionCompleted(TransactionResultData resultData) {
        // Maps the stored transactionType to the host reader type and converts the result with it;
        // onTransactionDecline does the same, so completed and declined results reach the same
        // handler method.
        cardReaderResponseExternalHandler.onTransactionWithHostCompleted(new IcmpTransactionCompletionDataConverter().convert(resultData, new HostReaderTransactionTypeConverter().convert(transactionType)));
    }

    @Override
    public void onTransactionDecline(TransactionResultData resultData) {
        cardReaderResponseExternalHandler.onTransactionWithHostCompleted(new IcmpTransactionCompletionDataConverter().convert(resultData, new HostReaderTransactionTypeConverter().convert(transactionType)));
    }

    @Override
    public void onTransactionError(String errorDescription) {
        // Reports an empty result only while connected: the built object has resultCode 0, null
        // strings and false flags, and errorDescription is not included. When disconnected, the
        // handler hears nothing.
        if (isConnected()) {
            cardReaderResponseExternalHandler.onTransactionWithHostCompleted(new TransactionCompletionData.Builder().build());
        }
    }

    @Override
    public void onMerchantIdGroupCompleted(MerchantIdResultData merchantIdGroupResult) {
        // Forwards only when the result exists and carries a merchant id list or a result code;
        // otherwise neither the success nor the error method of the handler is called.
        if (merchantIdGroupResult != null && (merchantIdGroupResult.getMerchantIdDataList() != null || merchantIdGroupResult.getResultCode() != null)) {
            getMerchantIdGroupHandler.onCompleteResultTerminalId(new TerminalIdResultDataConv(merchantIdGroupResult.getMerchantIdDataList(), merchantIdGroupResult.getResultCode()));
        }
    }

    @Override
    public void onMerchantIdGroupError() {
        // Reports the failure to the inherited merchant id group handler without any detail.
        getMerchantIdGroupHandler.onErrorResultTerminalId();
    }


    @Override
    public void getLastTransactionInformation(CardReaderResponseExternalHandler responseExternalHandler) {
        // Builds the controller input directly with the last-transaction operation type instead of
        // going through ConverterTransactionComponentsIcmp; transactionType is still set, so the
        // result is converted as REQUEST_LAST_TRANSACTION_INFORMATION.
        TransactionInputData transactionInputData = new TransactionInputData();
        transactionInputData.setIcmpOperationType(IcmpOperationType.valueOf(IcmpOperationType.REQUEST_LAST_TRANSACTION_INFORMATION.toString()));
        super.getLastTransactionInformation(responseExternalHandler);
        transactionType = TransactionType.REQUEST_LAST_TRANSACTION_INFORMATION;
        controller.makeTransaction(transactionInputData);
    }

    @Override
    public void getMerchantIdGroupExTask(GetMerchantIdGroupHandler getMerchantIdGroupHandler) {
        // The base class receives the handler first; the controller then answers in
        // onMerchantIdGroupCompleted or onMerchantIdGroupError.
        super.getMerchantIdGroupExTask(getMerchantIdGroupHandler);
        controller.getMerchantIdGroup();
    }

}
