package com.melrinia.cashdesk.mobile.common.converters;

import com.melrinia.cashdesk.client.bean.CalculationMethodDto;

/**
 * Общий для приложения класс конвертера метода расчёта в его текстовый вид
 */
public class CalculationMethodConverter implements ItemConverter<CalculationMethodDto> {

    /**
     * Переопределение метода конвертирования метода расчёта
     */
    @Override
    public String itemToString(CalculationMethodDto calculationMethodDto) {
        // Same text as toText. Null input throws NullPointerException.
        return toText(calculationMethodDto);
    }

    /**
     * Метод конвертирования метода расчёта в текстовый вид
     *
     * @param calculationMethodDto - метод расчёта для конвертирования
     * @return - сконвертированный метод расчёта
     */
    public String toText(CalculationMethodDto calculationMethodDto) {
        // Display text is the description, not a code. A null description is passed through.
        return calculationMethodDto.getDescription();
    }
}
