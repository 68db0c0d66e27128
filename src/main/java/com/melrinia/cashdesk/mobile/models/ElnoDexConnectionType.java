package com.melrinia.cashdesk.mobile.models;

/**
 * How an ElnoDex terminal is reached; the constant name is the text shown.
 */
public enum ElnoDexConnectionType {
    USB,
    BLUETOOTH
}
