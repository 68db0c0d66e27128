package com.melrinia.cashdesk.mobile.common.converters;

import com.melrinia.cashdesk.client.bean.UnitDto;

/**
 * Общий для приложения класс конвертера единицы объёма/количества в её текстовый вид
 */
public class UnitConverter implements ItemConverter<UnitDto> {

    /**
     * Переопределение метода конвертирования единицы
     */
    @Override
    public String itemToString(UnitDto unitDto) {
        // Same text as toText. Null input throws NullPointerException.
        return toText(unitDto);
    }

    /**
     * Метод конвертирования единицы в текстовый вид
     *
     * @param unitDto - единица для конвертирования
     * @return - сконвертированная единица
     */
    public String toText(UnitDto unitDto) {
        // Display text is the unit name. A null name is passed through.
        return unitDto.getName();
    }
}
