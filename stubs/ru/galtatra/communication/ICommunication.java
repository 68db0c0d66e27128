// Stand-in for the terminal connector SDK's transport interface (not shipped with the app), as the
// shipped transports (Bluetooth, TcpClient, USB) implement it and PosExchange calls it.
package ru.galtatra.communication;

public interface ICommunication {

    enum ErrorCommunication {
        OK, NO_INIT, ERR_OPEN, ERR_READ, ERR_WRITE
    }

    enum DeviceType {
        NONETYPE, BLUETOOTH, TCPIPTYPE, USBTYPE
    }

    boolean isInit();

    boolean isOpen();

    int init(Object param);

    int open(Object param);

    int read(byte[] data);

    int write(byte[] data);

    int close();

    DeviceType getDeviceType();

    ErrorCommunication getError();

    String getErrorDescription();
}
