package ru.fenvavo.cardreaderlib.parser.readerinfo;

import m4bank.ru.icmplibrary.dto.InformationResultData;

/**
 * Stand-in for the card-reader library's ICMP reader information (outside SDK, not in the first
 * commit).
 */
public class ReaderInfoIcmp extends ReaderInfo {
    @Override
    public void createReaderVersion(Object information) {
        readerVersion = ((InformationResultData) information).getPn();
    }

    @Override
    public void createSerialNumber(Object information) {
        serialNumber = ((InformationResultData) information).getSn();
    }
}
