package com.melrinia.cashdesk.mobile.common.converters;

import com.melrinia.cashdesk.mobile.models.CorrectionPaymentType;

/**
 * Общий для приложения класс конвертера типа оплаты в её текстовый вид
 */
public class CorrectionPaymentTypeConverter implements ItemConverter<CorrectionPaymentType> {

    /**
     * Переопределение метода конвертирования типа оплаты
     */
    @Override
    public String itemToString(CorrectionPaymentType correctionPaymentType) {
        // Same text as toText. Null input throws NullPointerException.
        return toText(correctionPaymentType);
    }

    /**
     * Метод конвертирования типа оплаты в текстовый вид
     *
     * @param correctionPaymentType - тип оплаты для конвертирования
     * @return - сконвертированный тип оплаты
     */
    public String toText(CorrectionPaymentType correctionPaymentType) {
        // getType serves as the display text. Whatever it returns is shown unchanged.
        return correctionPaymentType.getType();
    }
}
