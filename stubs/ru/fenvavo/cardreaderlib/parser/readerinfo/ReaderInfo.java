package ru.fenvavo.cardreaderlib.parser.readerinfo;

/**
 * Stand-in for the card-reader library's reader information (outside SDK, not in the first
 * commit): version and serial number taken from the reader's own information object.
 */
public abstract class ReaderInfo {
    protected String readerVersion;
    protected String serialNumber;

    public abstract void createReaderVersion(Object information);

    public void createSerialNumber(Object information) {
    }

    public String getReaderVersion() {
        return readerVersion;
    }

    public String getSerialNumber() {
        return serialNumber;
    }
}
