/*
 * Typed view of an Ingenico entry's settings JSON. fromJson parses the stored text through
 * JsonUtils, the setters edit the fields, and toJson writes the current state back as text for
 * storage.
 */
package com.melrinia.cashdesk.mobile.models;

import com.melrinia.cashdesk.mobile.card_payment.ingenico.IngenicoConnectionType;
import com.melrinia.cashdesk.mobile.json.JsonUtils;

/**
 * Ingenico terminal settings, kept as JSON in the card pay system's settings.
 */
public class IngenicoSettings {

    /**
     * Typed with the connection-type enum from the Ingenico card payment package; it stays null
     * until it is set or parsed.
     */
    private IngenicoConnectionType connectionType;
    /**
     * Name and address are kept as two separate strings; nothing here checks that they refer to
     * the same terminal.
     */
    private String terminalName;
    private String terminalAddress;

    public static IngenicoSettings fromJson(final String jsonString) {
        return JsonUtils.fromJson(jsonString, IngenicoSettings.class);
    }

    public IngenicoConnectionType getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(IngenicoConnectionType connectionType) {
        this.connectionType = connectionType;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public String getTerminalAddress() {
        return terminalAddress;
    }

    public void setTerminalAddress(String terminalAddress) {
        this.terminalAddress = terminalAddress;
    }

    public String toJson() {
        return JsonUtils.toJson(this);
    }
}
