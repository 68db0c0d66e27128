package com.melrinia.cashdesk.mobile.common.converters;

import com.melrinia.cashdesk.mobile.enums.DiscountOrIncreaseType;

/**
 * Общий для приложения класс конвертера типа скидки/надбавки в её текстовый вид
 */
public class DiscountOrIncreaseTypeConverter implements ItemConverter<DiscountOrIncreaseType> {

    /**
     * Переопределение метода конвертирования типа скидки/надбавки
     */
    @Override
    public String itemToString(DiscountOrIncreaseType discountOrIncreaseType) {
        // Same text as toText. Null input throws NullPointerException.
        return toText(discountOrIncreaseType);
    }

    /**
     * Метод конвертирования типа скидки/надбавки в текстовый вид
     *
     * @param discountOrIncreaseType - тип скидки/надбавки для конвертирования
     * @return - сконвертированный тип скидки/надбавки
     */
    public String toText(DiscountOrIncreaseType discountOrIncreaseType) {
        // Display text is the description. A null description is passed through unchanged.
        return discountOrIncreaseType.getDescription();
    }
}
