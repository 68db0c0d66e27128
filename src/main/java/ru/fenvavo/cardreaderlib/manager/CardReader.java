/*
 * Abstract base for card reader implementations that records the caller's result handlers and
 * relays reader connection events. Each operation method here only stores the passed
 * CardReaderResponseExternalHandler in a shared protected field. Subclasses call the super method
 * first, then start the device work, so their completion callbacks can deliver results through
 * that field. The connection callbacks keep statusConnect up to date before forwarding to the
 * handler given at construction. disconnectWithOutCallbacks clears that handler, which silences
 * all later connection events.
 */
package ru.fenvavo.cardreaderlib.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.fenvavo.cardreaderlib.data.ReversalTransactionComponents;
import ru.fenvavo.cardreaderlib.data.TransactionComponents;
import ru.fenvavo.cardreaderlib.manager.methods.input.Controller;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderConnectionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderResponseExternalHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.GetMerchantIdGroupHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.ReaderInfoStatusTransactionHandler;
import ru.fenvavo.cardreaderlib.parser.readerinfo.ReaderInfo;

public abstract class CardReader implements Controller, CardReaderConnectionHandler {
    /**
     * Becomes true only in onReaderConnected and false on disconnect or error callbacks;
     * isConnected returns it, and subclasses check it before disconnecting.
     */
    protected boolean statusConnect;
    /**
     * Stays null until connect runs.
     */
    protected List<String> parserError;
    protected ReaderInfo readerInfo;
    protected GetMerchantIdGroupHandler getMerchantIdGroupHandler;
    protected Context context;
    protected CardReaderResponseExternalHandler cardReaderResponseExternalHandler;
    /**
     * Private and nullable: set in the constructor and cleared by
     * onReaderDisconnectedWithOutCallbacks, so every relay below checks it for null first.
     */
    private CardReaderConnectionHandler cardReaderConnectionHandler;


    public CardReader(Context context, CardReaderConnectionHandler cardReaderConnectionHandler) {
        this.statusConnect = false;
        this.context = context;
        this.cardReaderConnectionHandler = cardReaderConnectionHandler;
    }

    /**
     * Подключение считывателя: сбрасывает список ошибок парсера
     */
    public void connect() {
        // A new list on each connect, so parser errors from an earlier session are dropped.
        parserError = new ArrayList<>();
    }

    public void selectedReader(String selected) {
    }


    public void disconnect() {
    }


    /**
     * Only stores the handler; the subclass override starts the actual card operation after
     * calling this.
     */
    public void readCard(TransactionComponents transactionComponents, CardReaderResponseExternalHandler cardReaderResponseExternalHandler) {
        this.cardReaderResponseExternalHandler = cardReaderResponseExternalHandler;
    }


    public void getCardReaderInformation(ReaderInfoStatusTransactionHandler getCardReaderExternalHandler) {
        // The default answers at once with unsupportedMethod and makes no device request; readers
        // that can report information override this.
        getCardReaderExternalHandler.unsupportedMethod();
    }


    public void reconciliation(CardReaderResponseExternalHandler cardReaderResponseExternalHandler) {
        this.cardReaderResponseExternalHandler = cardReaderResponseExternalHandler;
    }


    public void reconciliationNotCloseDay(CardReaderResponseExternalHandler cardReaderResponseExternalHandler) {
        this.cardReaderResponseExternalHandler = cardReaderResponseExternalHandler;
    }


    /**
     * A no-op by default; the handler-taking overload below only stores the handler.
     */
    public void revertLastOperation() {
    }

    public void revertLastOperation(CardReaderResponseExternalHandler cardReaderResponseExternalHandler) {
        this.cardReaderResponseExternalHandler = cardReaderResponseExternalHandler;
    }

    public void reversalOperation(CardReaderResponseExternalHandler cardReaderResponseExternalHandler, ReversalTransactionComponents reversalTransactionComponents) {
        this.cardReaderResponseExternalHandler = cardReaderResponseExternalHandler;
    }

    public void enterServiceMenu(CardReaderResponseExternalHandler cardReaderResponseExternalHandler) {
        this.cardReaderResponseExternalHandler = cardReaderResponseExternalHandler;
    }

    /**
     * The handler is notified and dropped before disconnect runs, so any onReaderDisconnected that
     * follows is not forwarded, although statusConnect still becomes false.
     */
    public void disconnectWithOutCallBacks() {
        onReaderDisconnectedWithOutCallbacks();
        disconnect();
    }

    @Override
    public void onReaderConnected() {
        // The state is set before forwarding, so the handler already sees isConnected() as true.
        statusConnect = true;
        if (cardReaderConnectionHandler != null) {
            cardReaderConnectionHandler.onReaderConnected();
        }
    }

    @Override
    public void onReaderDisconnected() {
        statusConnect = false;
        if (cardReaderConnectionHandler != null) {
            cardReaderConnectionHandler.onReaderDisconnected();
        }
    }

    @Override
    public void onReaderDisconnectedWithOutCallbacks() {
        // Unlike the other callbacks, this one leaves statusConnect unchanged. Nulling the handler
        // makes this notification the last one it receives.
        if (cardReaderConnectionHandler != null) {
            cardReaderConnectionHandler.onReaderDisconnectedWithOutCallbacks();
            cardReaderConnectionHandler = null;
        }
    }

    @Override
    public void onReaderError() {
        // An error counts as a lost connection.
        statusConnect = false;
        if (cardReaderConnectionHandler != null) {
            cardReaderConnectionHandler.onReaderError();
        }
    }

    @Override
    public void viewDeviceOfList(List<String> list) {
        if (cardReaderConnectionHandler != null) {
            cardReaderConnectionHandler.viewDeviceOfList(list);
        }
    }

    public boolean isConnected() {
        return statusConnect;
    }

    public void getLastTransactionInformation(CardReaderResponseExternalHandler cardReaderResponseExternalHandler) {
        this.cardReaderResponseExternalHandler = cardReaderResponseExternalHandler;
    }

    @Override
    public void getMerchantIdGroupExTask(GetMerchantIdGroupHandler getMerchantIdGroupHandler) {
        // Only stores the handler; no request is sent from the base class.
        this.getMerchantIdGroupHandler = getMerchantIdGroupHandler;
    }
}
