package com.melrinia.cashdesk.client.bean;

/**
 * How a good belongs to its parent. Stored by name.
 */
public enum CompositeType {

    COMPOSITE,
    MODIFIER;
}
