package com.melrinia.cashdesk.mobile.common.converters;

import com.dorrania.multipos.Mode;

/**
 * Общий для приложения класс конвертера режима в его текстовый вид
 */
public class ModeConverter implements ItemConverter<Mode> {

    /**
     * Переопределение метода конвертирования режима
     */
    @Override
    public String itemToString(Mode mode) {
        // Same text as toText. Null input throws.
        return toText(mode);
    }

    /**
     * Метод конвертирования режима в текстовый вид
     *
     * @param mode - режим для конвертирования
     * @return - сконвертированный режим
     */
    public String toText(Mode mode) {
        // The enum constant's identifier is shown as is.
        return mode.name();
    }
}
