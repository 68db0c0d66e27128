package com.melrinia.cashdesk.mobile.common.converters;

import com.melrinia.cashdesk.mobile.models.EnumVat;

/**
 * Общий для приложения класс конвертера налога в его текстовый вид
 */
public class VatConverter implements ItemConverter<EnumVat> {

    /**
     * Переопределение метода конвертирования налога
     */
    @Override
    public String itemToString(EnumVat vat) {
        // Same text as toText. Null input throws.
        return toText(vat);
    }

    /**
     * Метод конвертирования налога в текстовый вид
     *
     * @param vat - налог для конвертирования
     * @return - сконвертированный налог
     */
    public String toText(EnumVat vat) {
        // Uses getName, so the output matches VatNameConverter for the same value.
        return vat.getName();
    }
}
