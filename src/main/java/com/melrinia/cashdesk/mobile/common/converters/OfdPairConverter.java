package com.melrinia.cashdesk.mobile.common.converters;

import android.util.Pair;

import com.melrinia.cashdesk.mobile.kkt.bean.OfdSettings;

/**
 * Общий для приложения класс конвертера пары вид соединения с ОФД - строка в её текстовый вид
 */
public class OfdPairConverter implements ItemConverter<Pair<OfdSettings.ConnectionType, String>> {

    /**
     * Переопределение метода конвертирования пары вид соединения с ОФД - строка
     */
    @Override
    public String itemToString(Pair<OfdSettings.ConnectionType, String> ofdPair) {
        // Same text as toText. A null pair throws.
        return toText(ofdPair);
    }

    /**
     * Метод конвертирования пары вид соединения с ОФД - строка в текстовый вид
     *
     * @param ofdPair - пара вид соединения с ОФД - строка для конвертирования
     * @return - строка из пары
     */
    public String toText(Pair<OfdSettings.ConnectionType, String> ofdPair) {
        // Only the string half is shown. The connection type is ignored, and a null second yields
        // null.
        return ofdPair.second;
    }
}
