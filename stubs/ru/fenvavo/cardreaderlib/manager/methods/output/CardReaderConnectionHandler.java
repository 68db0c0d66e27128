package ru.fenvavo.cardreaderlib.manager.methods.output;

import java.util.List;

/**
 * Stand-in for the card-reader library's connection callbacks (outside SDK, not in the first
 * commit).
 */
public interface CardReaderConnectionHandler {
    void onReaderConnected();

    void onReaderDisconnected();

    void onReaderDisconnectedWithOutCallbacks();

    void onReaderError();

    void viewDeviceOfList(List<String> list);
}
