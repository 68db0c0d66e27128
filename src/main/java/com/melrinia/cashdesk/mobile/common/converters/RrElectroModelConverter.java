package com.melrinia.cashdesk.mobile.common.converters;

import android.content.Context;

import com.melrinia.cashdesk.mobile.kkt.bean.RrElectroModel;

/**
 * Общий для приложения класс конвертера модели ККТ Элекроника в её текстовый вид
 */
public class RrElectroModelConverter implements ItemConverter<RrElectroModel> {

    private Context context;

    /**
     * Конструктор класса
     *
     * @param context - контекст
     */
    public RrElectroModelConverter(Context context) {
        // The context is kept for the converter's lifetime and is needed to resolve nameResId.
        this.context = context;
    }

    /**
     * Переопределение метода конвертирования модели ККТ Элекроника
     */
    @Override
    public String itemToString(RrElectroModel rrElectroModel) {
        // Same text as toText. Null input throws NullPointerException.
        return toText(rrElectroModel);
    }

    /**
     * Метод конвертирования модели ККТ Элекроника в текстовый вид
     *
     * @param rrElectroModel - модель ККТ Элекроника для конвертирования
     * @return - сконвертированая модель ККТ Элекроника
     */
    public String toText(RrElectroModel rrElectroModel) {
        // Label is read from resources on each call. nameResId must be a valid string resource.
        return context.getResources().getString(rrElectroModel.nameResId);
    }
}
