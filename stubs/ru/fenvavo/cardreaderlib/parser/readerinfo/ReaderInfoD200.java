package ru.fenvavo.cardreaderlib.parser.readerinfo;

import ru.fenvavo.util.d200lib.dto.DeviceInformationData;

/**
 * Stand-in for the card-reader library's D200 reader information (outside SDK, not in the first
 * commit).
 */
public class ReaderInfoD200 extends ReaderInfo {
    @Override
    public void createReaderVersion(Object information) {
        readerVersion = ((DeviceInformationData) information).getSoftwareVersion();
        serialNumber = ((DeviceInformationData) information).getSerialNumber();
    }
}
