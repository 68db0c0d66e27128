package com.melrinia.cashdesk.mobile.common.converters;

import com.melrinia.cashdesk.client.bean.PaymentSubjectDto;

/**
 * Общий для приложения класс конвертера субъекта оплаты в его текстовый вид
 */
public class PaymentSubjectConverter implements ItemConverter<PaymentSubjectDto> {

    /**
     * Переопределение метода конвертирования субъекта оплаты
     */
    @Override
    public String itemToString(PaymentSubjectDto paymentSubjectDto) {
        // Same text as toText. Null input throws NullPointerException.
        return toText(paymentSubjectDto);
    }

    /**
     * Метод конвертирования субъекта оплаты в текстовый вид
     *
     * @param paymentSubjectDto - субъект оплаты для конвертирования
     * @return - сконвертированный субъект оплаты
     */
    public String toText(PaymentSubjectDto paymentSubjectDto) {
        // Display text is the description. A null description is passed through.
        return paymentSubjectDto.getDescription();
    }
}
