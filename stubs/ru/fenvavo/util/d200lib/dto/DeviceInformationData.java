package ru.fenvavo.util.d200lib.dto;

/**
 * Stand-in for the D200 library's device information (outside SDK, not in the first commit).
 */
public class DeviceInformationData {
    private final String serialNumber;
    private final String softwareVersion;

    public DeviceInformationData(String serialNumber, String softwareVersion) {
        this.serialNumber = serialNumber;
        this.softwareVersion = softwareVersion;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }
}
