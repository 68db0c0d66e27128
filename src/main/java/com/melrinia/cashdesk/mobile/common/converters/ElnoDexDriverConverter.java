package com.melrinia.cashdesk.mobile.common.converters;

import com.melrinia.cashdesk.mobile.models.ElnoDexDriver;

/**
 * Общий для приложения класс конвертера драйвера ElnoDex в его текстовый вид
 */
public class ElnoDexDriverConverter implements ItemConverter<ElnoDexDriver> {

    /**
     * Переопределение метода конвертирования драйвера ElnoDex
     */
    @Override
    public String itemToString(ElnoDexDriver elnoDexDriver) {
        // Same text as toText. Null input throws.
        return toText(elnoDexDriver);
    }

    /**
     * Метод конвертирования драйвера ElnoDex в текстовый вид
     *
     * @param elnoDexDriver - драйвер ElnoDex для конвертирования
     * @return - сконвертированый драйвер ElnoDex
     */
    public String toText(ElnoDexDriver elnoDexDriver) {
        // The enum constant's identifier is shown, so renaming a constant changes the text.
        return elnoDexDriver.name();
    }
}
