package com.melrinia.cashdesk.mobile.common.converters;

import com.melrinia.cashdesk.client.bean.MarkTypeDto;

/**
 * Общий для приложения класс конвертера типа маркировки в его текстовый вид
 */
public class MarkTypeConverter implements ItemConverter<MarkTypeDto> {

    /**
     * Переопределение метода конвертирования типа маркировки
     */
    @Override
    public String itemToString(MarkTypeDto markTypeDto) {
        // Same text as toText. Null input throws NullPointerException.
        return toText(markTypeDto);
    }

    /**
     * Метод конвертирования типа маркировки в текстовый вид
     *
     * @param markTypeDto - тип маркировки для конвертирования
     * @return - сконвертированный тип маркировки
     */
    public String toText(MarkTypeDto markTypeDto) {
        // Display text is the description. A null description is passed through.
        return markTypeDto.getDescription();
    }
}
