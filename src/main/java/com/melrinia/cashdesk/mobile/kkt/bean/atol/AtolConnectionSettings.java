/*
 * Carries every setting needed to reach a device of this family in one mutable bean: model,
 * connection type, separate fields for Bluetooth, USB, TCP/IP and UART, plus OFD connection type,
 * protocol type and two passwords. The transport fields have no link between them, so
 * setConnectionType neither clears nor checks the fields of the other transports. Every field
 * starts null except uartPath, which has a default path.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.atol;

import com.melrinia.cashdesk.hardware.atol.AtolModel;

/**
 * Настройки подключения к ККТ АТОЛ
 */
public class AtolConnectionSettings {

    private AtolModel model;

    private AtolConnectionType connectionType;

    private AtolOfdConnectionType ofdConnectionType;

    private String bluetoothAddress;
    private String bluetoothDeviceName;

    //USB
    private String vendorId;
    /**
     * USB vendor and product IDs are kept as strings, so no numeric range or format is checked
     * when they are set.
     */
    private String productId;

    // TCP-IP
    private String ip;
    /**
     * ip and port are stored as text; a port such as "5555" is not parsed or validated here.
     */
    private String port;

    // UART
    private String uartPath = "ttyMT1";
    /**
     * Null until setBaudRate is called; unlike uartPath it has no default.
     */
    private AtolBaudRate baudRate;

    private AtolProtocolType protocolType;
    private String userPassword;

    // Пароль доступа
    private String accessPassword;

    public AtolModel getModel() {
        return model;
    }

    public void setModel(AtolModel model) {
        this.model = model;
    }

    public AtolConnectionType getConnectionType() {
        return connectionType;
    }

    public AtolBaudRate getBaudRate() {
        return baudRate;
    }

    public void setBaudRate(AtolBaudRate baudRate) {
        this.baudRate = baudRate;
    }

    public String getUartPath() {
        return uartPath;
    }

    /**
     * Overwrites the default path; passing null leaves the bean with no UART path, as nothing here
     * restores the default.
     */
    public void setUartPath(String uartPath) {
        this.uartPath = uartPath;
    }

    public void setConnectionType(AtolConnectionType connectionType) {
        this.connectionType = connectionType;
    }

    public AtolOfdConnectionType getOfdConnectionType() {
        return ofdConnectionType;
    }

    public void setOfdConnectionType(AtolOfdConnectionType ofdConnectionType) {
        this.ofdConnectionType = ofdConnectionType;
    }

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    public void setBluetoothAddress(String bluetoothAddress) {
        this.bluetoothAddress = bluetoothAddress;
    }

    public String getBluetoothDeviceName() {
        return bluetoothDeviceName;
    }

    public void setBluetoothDeviceName(String bluetoothDeviceName) {
        this.bluetoothDeviceName = bluetoothDeviceName;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public AtolProtocolType getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(AtolProtocolType protocolType) {
        this.protocolType = protocolType;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getAccessPassword() {
        return accessPassword;
    }

    public void setAccessPassword(String accessPassword) {
        this.accessPassword = accessPassword;
    }

}
