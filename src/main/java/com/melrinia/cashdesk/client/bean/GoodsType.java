/*
 * Enumerates four kinds of goods with no codes or fields, so the constants differ only by name and
 * ordinal.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * Тип товара.
 */
public enum GoodsType {
    DEFAULT,
    KIT,
    RECIPE,
    TEMPLATE
}
