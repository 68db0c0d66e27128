package com.melrinia.cashdesk.mobile.common.converters;

import com.melrinia.cashdesk.client.bean.NomenclatureDto;

/**
 * Общий для приложения класс конвертера номенклатуры в её текстовый вид
 */
public class NomenclatureConverter implements ItemConverter<NomenclatureDto> {

    /**
     * Переопределение метода конвертирования номенклатуры
     */
    @Override
    public String itemToString(NomenclatureDto nomenclatureDto) {
        // Same text as toText. Null input throws NullPointerException.
        return toText(nomenclatureDto);
    }

    /**
     * Метод конвертирования номенклатуры в текстовый вид
     *
     * @param nomenclatureDto - номенклатура для конвертирования
     * @return - сконвертированная номенклатура
     */
    public String toText(NomenclatureDto nomenclatureDto) {
        // Display text is the name. A null name is passed through.
        return nomenclatureDto.getName();
    }
}
