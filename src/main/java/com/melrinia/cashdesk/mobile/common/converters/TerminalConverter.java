package com.melrinia.cashdesk.mobile.common.converters;

import com.ru.ingenico.android.arcus2.Terminal;

/**
 * Общий для приложения класс конвертера терминала Ingenico в его текстовый вид
 */
public class TerminalConverter implements ItemConverter<Terminal> {

    /**
     * Переопределение метода конвертирования терминала Ingenico
     */
    @Override
    public String itemToString(Terminal terminal) {
        // Same text as toText. Null input throws NullPointerException.
        return toText(terminal);
    }

    /**
     * Метод конвертирования терминала Ingenico в текстовый вид
     *
     * @param terminal - терминал Ingenico для конвертирования
     * @return - сконвертированный терминал Ingenico
     */
    public String toText(Terminal terminal) {
        // Display text is the terminal name. A null name is passed through.
        return terminal.getName();
    }
}
