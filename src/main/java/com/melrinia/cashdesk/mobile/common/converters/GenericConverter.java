package com.melrinia.cashdesk.mobile.common.converters;

import com.melrinia.cashdesk.mobile.common.Describable;

/**
 * Общий для приложения класс конвертера произвольного объекта в его текстовый вид
 */
public class GenericConverter<T> implements ItemConverter<T> {

    /**
     * Переопределение метода конвертирования произвольного объекта
     */
    @Override
    public String itemToString(T item) {
        // Describable items show their description, any other item shows toString. Null throws.
        return item instanceof Describable
                ? ((Describable) item).getDescription()
                : item.toString();
    }
}
