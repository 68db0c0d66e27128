package com.dorrania.skypos.connection;

/**
 * Stand-in for the terminal SDK's enum com.dorrania.skypos.connection.ConnectionType (not in the first commit): how the terminal is reached.
 */
public enum ConnectionType {
    USB,
    BLUETOOTH
}
