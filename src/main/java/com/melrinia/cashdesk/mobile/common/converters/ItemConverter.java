package com.melrinia.cashdesk.mobile.common.converters;

/**
 * Общий для приложения интерфейс конвертера конкретной сущности в строковое значение
 */
public interface ItemConverter<Item> {
    /**
     * Every implementation shown dereferences the item, so null input throws.
     */
    String itemToString(Item item);
}
