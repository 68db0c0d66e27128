package com.melrinia.cashdesk.client.bean;

/**
 * Whether an EGAIS product is counted in packs or by volume.
 */
public enum EgaisUnitType {

    PACKED,
    UNPACKED;
}
