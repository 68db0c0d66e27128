/*
 * Stores connection details for a Galtatra terminal, plus two enums that tie values to string
 * resource ids from R. ConnectionType maps each transport to its label resource, and Operation
 * pairs a numeric operation code with a label resource. Both enums offer a reverse lookup that
 * scans values() and returns null when nothing matches. ip, port and terminalId are kept as
 * strings, with no parsing or checks.
 */
package com.melrinia.cashdesk.mobile.models;

import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.horeca.R;

/**
 * Connection settings for an Galtatra card terminal; fromJson and toJson convert it to and from a
 * JSON string through JsonUtils.
 */
public class GaltatraSettings {

    /**
     * Each constant carries the resource id of its display label, and that id, not the ordinal, is
     * the key fromDescription uses to map a label back to a constant.
     */
    public enum ConnectionType {

        WI_FI(R.string.galtatra_connection_type_wi_fi),
        BLUETOOTH(R.string.galtatra_connection_type_bluetooth),
        USB(R.string.galtatra_connection_type_usb),
        RPC(R.string.galtatra_connection_type_rpc);

        int description;

        ConnectionType(int description) {
            this.description = description;
        }

        /**
         * Compares resource ids with == in declaration order and returns the first match, or null
         * for an id that no constant carries, so callers must handle null.
         */
        public static ConnectionType fromDescription(final int description) {
            for (ConnectionType connectionType : ConnectionType.values()) {
                if (connectionType.getDescription() == description)
                    return connectionType;
            }
            return null;
        }

        public int getDescription() {
            return description;
        }
    }

    /**
     * The codes are neither sequential nor sorted (1, 4, 53, 63, 20, 21, 59, 26), so neither the
     * ordinal nor the position can stand in for the code.
     */
    public enum Operation {

        PAYMENT(1, R.string.galtatra_operation_payment),
        CANCEL(4, R.string.galtatra_operation_cancel),
        EMERGENCY_CANCELLATION(53, R.string.galtatra_operation_emergency_cancellation),
        CUSTOM_OPERATION(63, R.string.galtatra_operation_custom_operation),
        SHORT_REPORT(20, R.string.galtatra_operation_short_report),
        LONG_REPORT(21, R.string.galtatra_operation_long_report),
        Z_REPORT(59, R.string.galtatra_operation_z_report),
        CHECK_CONNECTION(26, R.string.galtatra_operation_check_connection);

        int code;
        /**
         * Holds a string resource id rather than text, and is separate from the enum's built-in
         * name().
         */
        int name;

        Operation(int code, int name) {
            this.code = code;
            this.name = name;
        }

        /**
         * Linear search over all eight constants; for example, 20 returns SHORT_REPORT, while 2
         * matches nothing and returns null.
         */
        public static Operation findByCode(final int code) {
            for (Operation operation : values()) {
                if (code == operation.getCode())
                    return operation;
            }
            return null;
        }

        public int getCode() {
            return code;
        }

        public int getName() {
            return name;
        }
    }

    /**
     * Kept as a string constant; nothing in this class reads it.
     */
    public static final String CURRENCY_RUB = "643";

    /**
     * Port is a String, so any numeric parsing or range check happens wherever it is used, not
     * here.
     */
    private String ip;
    private String port;
    private String terminalId;
    private ConnectionType connectionType;
    private String bluetoothName;

    public static GaltatraSettings fromJson(final String jsonString) {
        return JsonUtils.fromJson(jsonString, GaltatraSettings.class);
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

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public ConnectionType getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(ConnectionType connectionType) {
        this.connectionType = connectionType;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    public String toJson() {
        return JsonUtils.toJson(this);
    }
}
