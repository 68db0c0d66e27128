package com.melrinia.cashdesk.mobile.common.converters;

import com.melrinia.cashdesk.mobile.enums.DateIntervalType;

/**
 * Общий для приложения класс конвертера типа интервала дат в его текстовый вид
 */
public class DateIntervalTypeConverter implements ItemConverter<DateIntervalType> {

    /**
     * Переопределение метода конвертирования типа интервала дат
     */
    @Override
    public String itemToString(DateIntervalType dateIntervalType) {
        // Same text as toText. Null input throws NullPointerException.
        return toText(dateIntervalType);
    }

    /**
     * Метод конвертирования типа интервала дат в текстовый вид
     *
     * @param dateIntervalType - тип интервала дат для конвертирования
     * @return - сконвертированный тип интервала дат
     */
    public String toText(DateIntervalType dateIntervalType) {
        // Display text is the description. A null description is passed through unchanged.
        return dateIntervalType.getDescription();
    }
}
