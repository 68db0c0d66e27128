package com.melrinia.cashdesk.hardware.atol;

/**
 * Тип значения реквизита ФН, записываемого в ККТ.
 */
public enum AtolFnTagType {
    RAW,
    BYTE,
    STRING
}
