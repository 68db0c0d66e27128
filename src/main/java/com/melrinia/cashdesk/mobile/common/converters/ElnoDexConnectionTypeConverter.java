package com.melrinia.cashdesk.mobile.common.converters;

import com.melrinia.cashdesk.mobile.models.ElnoDexConnectionType;

/**
 * Общий для приложения класс конвертера типа соединения ElnoDex в его текстовый вид
 */
public class ElnoDexConnectionTypeConverter implements ItemConverter<ElnoDexConnectionType> {

    /**
     * Переопределение метода конвертирования типа соединения ElnoDex
     */
    @Override
    public String itemToString(ElnoDexConnectionType elnoDexConnectionType) {
        // Same text as toText. Null input throws NullPointerException.
        return toText(elnoDexConnectionType);
    }

    /**
     * Метод конвертирования типа соединения ElnoDex в текстовый вид
     *
     * @param elnoDexConnectionType - тип соединения ElnoDex для конвертирования
     * @return - сконвертированный тип соединения ElnoDex
     */
    public String toText(ElnoDexConnectionType elnoDexConnectionType) {
        // The enum constant's identifier is shown. Renaming a constant changes the displayed text,
        // which is not localized.
        return elnoDexConnectionType.name();
    }
}
