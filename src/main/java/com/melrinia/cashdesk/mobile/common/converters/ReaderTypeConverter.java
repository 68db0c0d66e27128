package com.melrinia.cashdesk.mobile.common.converters;

import ru.fenvavo.connectionreaders.activate.enums.ReaderType;

/**
 * Общий для приложения класс конвертера типа считывателя карт в его текстовый вид
 */
public class ReaderTypeConverter implements ItemConverter<ReaderType> {

    /**
     * Переопределение метода конвертирования типа считывателя карт
     */
    @Override
    public String itemToString(ReaderType readerType) {
        // Same text as toText.
        return toText(readerType);
    }

    /**
     * Метод конвертирования типа считывателя карт в текстовый вид
     *
     * @param readerType - тип считывателя карт для конвертирования
     * @return - сконвертированный тип считывателя карт
     */
    public String toText(ReaderType readerType) {
        // Switching on a null enum throws NullPointerException.
        switch (readerType) {
            case D200:
                return "PAX D200 Сбербанк";
            case ICMP_UPOS:
                return "ICMP Сбербанк";
            // Every other reader type gets the same fixed label. These labels are hard-coded, not
            // taken from resources.
            default:
                return "Неизвестный";
        }
    }
}
