package ru.fenvavo.cardreaderlib.manager.methods.output;

import ru.fenvavo.cardreaderlib.parser.readerinfo.ReaderInfo;

/**
 * Stand-in for the card-reader library's reader information callbacks (outside SDK, not in the
 * first commit).
 */
public interface ReaderInfoStatusTransactionHandler {
    void success(ReaderInfo readerInfo);

    void unsupportedMethod();
}
