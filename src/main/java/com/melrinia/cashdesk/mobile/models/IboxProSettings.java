/*
 * Round-trips through JSON. fromJson builds an instance from the stored settings text through
 * JsonUtils, the setters change its fields, and toJson writes the whole object back. Every field
 * ends up in that string, the login password included, so the settings text holds the credentials.
 */
package com.melrinia.cashdesk.mobile.models;

import com.melrinia.cashdesk.mobile.json.JsonUtils;
import ibox.pro.sdk.external.PaymentController;

/**
 * iBox Pro account and reader settings, kept as JSON in the card pay system's settings. device is the reader's address.
 */
public class IboxProSettings {

    private String login;
    private String password;
    private String companyName;
    /**
     * Typed with the reader enum of the iBox Pro SDK, so this class needs that SDK to compile, and
     * the reader choice is stored in the JSON along with the other fields.
     */
    private PaymentController.ReaderType readerType;
    private String device;
    /**
     * Held apart from device. The two are set separately, and nothing here keeps the Bluetooth
     * name and the address in step.
     */
    private String bluetoothName;

    public static IboxProSettings fromJson(final String jsonString) {
        return JsonUtils.fromJson(jsonString, IboxProSettings.class);
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public PaymentController.ReaderType getReaderType() {
        return readerType;
    }

    public void setReaderType(PaymentController.ReaderType readerType) {
        this.readerType = readerType;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    /**
     * Serializes the object as it stands, so call it after the setters to capture their changes
     * before the text is stored.
     */
    public String toJson() {
        return JsonUtils.toJson(this);
    }
}
