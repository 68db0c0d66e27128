package com.melrinia.cashdesk.mobile.models;

/**
 * The driver an ElnoDex terminal is run by; the constant name is the text shown.
 */
public enum ElnoDexDriver {
    MULTIPOS,
    SMART_SKY
}
