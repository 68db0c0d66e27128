/*
 * Reply to SOFTWARE_INFO, holding the device identity and firmware numbers parsed from a
 * fixed-width body.
 */
package com.melrinia.cashdesk.hardware.incotex.response;

import com.melrinia.cashdesk.hardware.incotex.common.Command;

import java.io.ByteArrayInputStream;

import static com.melrinia.cashdesk.hardware.incotex.util.BinaryCodec.readString;
import static com.melrinia.cashdesk.hardware.incotex.util.BinaryCodec.readUnsigned;

public class SoftwareInfoResponse extends AbstractCommandResponse {
    private String serialNumber;
    private String model;
    private String manufacturer;
    private long softwareVersion;
    private long buildNumber;

    public SoftwareInfoResponse() {
        super(Command.SOFTWARE_INFO);
    }

    @Override
    protected void parseBody(long bodyLength, ByteArrayInputStream inputStream) {
        serialNumber = readString(20, inputStream);
        model = readString(30, inputStream);
        manufacturer = readString(30, inputStream);
        softwareVersion = readUnsigned(2, inputStream);
        buildNumber = readUnsigned(2, inputStream);
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getModel() {
        return model;
    }

    @Override
    public String toString() {
        return "SoftwareInfoResponse{" +
                "serialNumber='" + serialNumber + '\'' +
                ", model='" + model + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", softwareVersion=" + softwareVersion +
                ", buildNumber=" + buildNumber +
                '}';
    }
}
