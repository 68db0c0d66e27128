package com.melrinia.cashdesk.mobile.common.converters;

import android.content.Context;

import com.melrinia.cashdesk.mobile.models.GaltatraSettings;

/**
 * Общий для приложения класс конвертера вида соединения с сервером Galtatra в его текстовый вид
 */
public class GaltatraConnectionTypeConverter implements ItemConverter<GaltatraSettings.ConnectionType> {

    private Context context;

    /**
     * Конструктор класса
     *
     * @param context - контекст
     */
    public GaltatraConnectionTypeConverter(Context context) {
        // The context is kept for the converter's lifetime and is needed to resolve the
        // description resource.
        this.context = context;
    }

    /**
     * Переопределение метода конвертирования вида соединения с сервером Galtatra
     */
    @Override
    public String itemToString(GaltatraSettings.ConnectionType connectionType) {
        // Same text as toText. Null input throws.
        return toText(connectionType);
    }

    /**
     * Метод конвертирования вида соединения с сервером Galtatra в текстовый вид
     *
     * @param connectionType - вид соединения с сервером Galtatra для конвертирования
     * @return - сконвертированый вид соединения с сервером Galtatra
     */
    public String toText(GaltatraSettings.ConnectionType connectionType) {
        // getDescription is passed to getString, so it must be a valid string resource id.
        return context.getString(connectionType.getDescription());
    }
}
