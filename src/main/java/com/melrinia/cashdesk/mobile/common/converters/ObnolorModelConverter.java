package com.melrinia.cashdesk.mobile.common.converters;

import android.content.Context;

import com.melrinia.cashdesk.mobile.kkt.bean.obnolor.ObnolorModel;

/**
 * Общий для приложения класс конвертера модели ККТ Штрих в её текстовый вид
 */
public class ObnolorModelConverter implements ItemConverter<ObnolorModel> {

    private Context context;

    /**
     * Конструктор класса
     *
     * @param context - контекст
     */
    public ObnolorModelConverter(Context context) {
        // The context is kept for the converter's lifetime and is needed to resolve nameResId.
        this.context = context;
    }

    /**
     * Переопределение метода конвертирования модели ККТ Штрих
     */
    @Override
    public String itemToString(ObnolorModel obnolorModel) {
        // Same text as toText. Null input throws.
        return toText(obnolorModel);
    }

    /**
     * Метод конвертирования модели ККТ Штрих в текстовый вид
     *
     * @param obnolorModel - модель ККТ Штрих для конвертирования
     * @return - сконвертированная модель ККТ Штрих
     */
    public String toText(ObnolorModel obnolorModel) {
        // Label is read from resources on each call. nameResId must be a valid string resource.
        return context.getResources().getString(obnolorModel.nameResId);
    }
}
