package com.melrinia.cashdesk.mobile.common.converters;

import android.content.Context;

import com.melrinia.cashdesk.mobile.models.CardPaySystemType;

/**
 * Общий для приложения класс конвертера типа карт в их текстовый вид
 */
public class CardPaySystemConverter implements ItemConverter<CardPaySystemType> {

    private Context context;

    /**
     * Конструктор класса
     *
     * @param context - контекст
     */
    public CardPaySystemConverter(Context context) {
        // The context is held for the converter's whole lifetime and is used to resolve labels.
        this.context = context;
    }

    /**
     * Переопределение метода конвертирования типа карт
     */
    @Override
    public String itemToString(CardPaySystemType cardPaySystemType) {
        // Same text as toText. Null input throws.
        return toText(cardPaySystemType);
    }

    /**
     * Метод конвертирования типа карт в текстовый вид
     *
     * @param cardPaySystemType - вид карты для конвертирования
     * @return - сконвертированный вид карты
     */
    public String toText(CardPaySystemType cardPaySystemType) {
        // The label is looked up from resources on each call, so it follows the context's current
        // configuration.
        return context.getResources().getString(cardPaySystemType.resId);
    }
}
