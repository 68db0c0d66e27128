package com.melrinia.cashdesk.client.bean;

/**
 * Action of an inspector on a receipt.
 */
public enum InspectorAction {

    NONE,
    CHECKED;
}
