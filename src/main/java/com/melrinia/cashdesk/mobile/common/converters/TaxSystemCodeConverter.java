package com.melrinia.cashdesk.mobile.common.converters;

import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;

/**
 * Общий для приложения класс конвертера код системы налогообложения в его текстовый вид
 */
public class TaxSystemCodeConverter implements ItemConverter<TaxSystemCodeDto> {

    /**
     * Переопределение метода конвертирования код системы налогообложения
     */
    @Override
    public String itemToString(TaxSystemCodeDto taxSystemCodeDto) {
        // Same text as toText. Null input throws NullPointerException.
        return toText(taxSystemCodeDto);
    }

    /**
     * Метод конвертирования код системы налогообложения в текстовый вид
     *
     * @param taxSystemCodeDto - код системы налогообложения для конвертирования
     * @return - сконвертированный код системы налогообложения
     */
    public String toText(TaxSystemCodeDto taxSystemCodeDto) {
        // Display text is the description, not the code itself. A null description is passed
        // through.
        return taxSystemCodeDto.getDescription();
    }
}
