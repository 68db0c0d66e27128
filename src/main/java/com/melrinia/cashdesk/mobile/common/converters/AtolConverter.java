package com.melrinia.cashdesk.mobile.common.converters;

import com.melrinia.cashdesk.hardware.atol.AtolModel;

/**
 * Общий для приложения класс конвертера модели Atol в её текстовый вид
 */
public class AtolConverter implements ItemConverter<AtolModel> {

    /**
     * Переопределение метода конвертирования модели
     */
    @Override
    public String itemToString(AtolModel atolModel) {
        // Same text as toText. Null input throws NullPointerException.
        return toText(atolModel);
    }

    /**
     * Метод конвертирования модели в текстовый вид
     *
     * @param atolModel - модель Atol для конвертирования
     * @return - сконвертированная модель
     */
    public String toText(AtolModel atolModel) {
        // Display text is the model name. A null name is passed through.
        return atolModel.getName();
    }
}
