package com.melrinia.cashdesk.mobile.common.converters;

import android.content.Context;

import com.melrinia.cashdesk.mobile.kkt.bean.KktType;

/**
 * Общий для приложения класс конвертера вида ККТ в его текстовый вид
 */
public class KktTypeConverter implements ItemConverter<KktType> {

    private Context context;

    /**
     * Конструктор класса
     *
     * @param context - контекст
     */
    public KktTypeConverter(Context context) {
        // The context is kept for the converter's lifetime and is needed to resolve nameResId.
        this.context = context;
    }

    /**
     * Переопределение метода конвертирования вида ККТ
     */
    @Override
    public String itemToString(KktType kktType) {
        // Same text as toText. Null input throws.
        return toText(kktType);
    }

    /**
     * Метод конвертирования вида ККТ в текстовый вид
     *
     * @param kktType - вид ККТ для конвертирования
     * @return - сконвертированный вид ККТ
     */
    public String toText(KktType kktType) {
        // Label is read from resources on each call. nameResId must be a valid string resource.
        return context.getResources().getString(kktType.nameResId);
    }
}
