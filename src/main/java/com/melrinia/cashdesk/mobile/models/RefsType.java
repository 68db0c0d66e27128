package com.melrinia.cashdesk.mobile.models;

/**
 * A reference book whose synced version is kept in refs_version, stored by name().
 */
public enum RefsType {
    UNITS,
    NOMENCLATURES
}
