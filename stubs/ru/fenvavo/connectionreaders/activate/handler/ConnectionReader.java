package ru.fenvavo.connectionreaders.activate.handler;

import java.util.List;

import ru.fenvavo.cardreaderlib.manager.CardReader;

/**
 * Stand-in for the reader-connection library's callbacks (outside SDK, not in the first commit).
 */
public interface ConnectionReader {
    void onConnected(CardReader cardReader);

    void onDisconnected(CardReader cardReader);

    void onConnectedError(CardReader cardReader);

    void onDeviceList(List<String> list);
}
