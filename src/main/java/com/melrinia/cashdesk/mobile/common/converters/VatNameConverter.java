package com.melrinia.cashdesk.mobile.common.converters;

import com.melrinia.cashdesk.mobile.models.EnumVat;

/**
 * Общий для приложения класс конвертера имени налога в его текстовый вид
 */
public class VatNameConverter implements ItemConverter<EnumVat> {

    /**
     * Переопределение метода конвертирования имени налога
     */
    @Override
    public String itemToString(EnumVat vat) {
        // Same text as toText. Null input throws.
        return toText(vat);
    }

    /**
     * Метод конвертирования имени налога в текстовый вид
     *
     * @param vat - имя налога для конвертирования
     * @return - сконвертированное имя налога
     */
    public String toText(EnumVat vat) {
        // Uses getName, so the output matches VatConverter for the same value.
        return vat.getName();
    }
}
