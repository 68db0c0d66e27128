/*
 * Stores settings for a card terminal: host and port strings, a reader type, a connection type and
 * a Bluetooth device name, and converts them to and from JSON through JsonUtils. Host, port and
 * Bluetooth name sit side by side, and nothing here checks which of them the chosen connection
 * type needs.
 */
package com.melrinia.cashdesk.mobile.models;

import com.melrinia.cashdesk.mobile.card_payment.sberbank_bt.SberbankConnectionType;
import com.melrinia.cashdesk.mobile.json.JsonUtils;

import ru.fenvavo.connectionreaders.activate.enums.ReaderType;

public class SberbankSettings {

    private String host;
    private String port;

    private ReaderType readerType;
    private SberbankConnectionType connectionType;
    private String bluetoothDeviceName;

    /**
     * Parses a JSON string into a new instance through JsonUtils, with this class as the target
     * type.
     */
    public static SberbankSettings fromJson(final String jsonString) {
        return JsonUtils.fromJson(jsonString, SberbankSettings.class);
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getBluetoothDeviceName() {
        return bluetoothDeviceName;
    }

    public void setBluetoothDeviceName(String bluetoothDeviceName) {
        this.bluetoothDeviceName = bluetoothDeviceName;
    }

    public ReaderType getReaderType() {
        return readerType;
    }

    public void setReaderType(ReaderType readerType) {
        this.readerType = readerType;
    }

    public SberbankConnectionType getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(SberbankConnectionType connectionType) {
        this.connectionType = connectionType;
    }

    /**
     * Serializes through JsonUtils; fromJson reads the result back only while both sides map these
     * same fields.
     */
    public String toJson() {
        return JsonUtils.toJson(this);
    }
}
