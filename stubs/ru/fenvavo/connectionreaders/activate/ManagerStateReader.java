package ru.fenvavo.connectionreaders.activate;

import android.content.Context;

import java.util.List;

import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.cardreaderlib.manager.CardReaderD200;
import ru.fenvavo.cardreaderlib.manager.CardReaderIcmp;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderConnectionHandler;
import ru.fenvavo.connectionreaders.activate.enums.ReaderType;
import ru.fenvavo.connectionreaders.activate.handler.ConnectionReader;

/**
 * Stand-in for the reader-connection library's manager (outside SDK, not in the first commit):
 * creates the card reader of the chosen kind, connects it and passes its connection events on.
 */
public class ManagerStateReader implements CardReaderConnectionHandler {
    private final Context context;
    private final ConnectionReader connectionReader;
    private CardReader cardReader;

    public ManagerStateReader(Context context, ConnectionReader connectionReader) {
        this.context = context;
        this.connectionReader = connectionReader;
    }

    public void activateReader(ReaderType readerType) {
        stopReader();
        cardReader = readerType == ReaderType.D200
                ? CardReaderD200.getNewInstance(context, this)
                : CardReaderIcmp.getNewInstance(context, this);
        cardReader.connect();
    }

    public void selectReaderFromList(String reader) {
        if (cardReader != null) {
            cardReader.selectedReader(reader);
        }
    }

    public void stopReader() {
        if (cardReader != null) {
            cardReader.disconnectWithOutCallBacks();
            cardReader = null;
        }
    }

    @Override
    public void onReaderConnected() {
        connectionReader.onConnected(cardReader);
    }

    @Override
    public void onReaderDisconnected() {
        connectionReader.onDisconnected(cardReader);
    }

    @Override
    public void onReaderDisconnectedWithOutCallbacks() {
    }

    @Override
    public void onReaderError() {
        connectionReader.onConnectedError(cardReader);
    }

    @Override
    public void viewDeviceOfList(List<String> list) {
        connectionReader.onDeviceList(list);
    }
}
