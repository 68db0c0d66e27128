package com.melrinia.cashdesk.mobile.common.converters;

import com.melrinia.cashdesk.client.bean.ContractorDto;

/**
 * Общий для приложения класс конвертера контрагента в его текстовый вид
 */
public class ContractorConverter implements ItemConverter<ContractorDto> {

    /**
     * Переопределение метода конвертирования контрагента
     */
    @Override
    public String itemToString(ContractorDto contractorDto) {
        // Same text as toText. Null input throws.
        return toText(contractorDto);
    }

    /**
     * Метод конвертирования контрагента в текстовый вид
     *
     * @param contractorDto - контрагент для конвертирования
     * @return - сконвертированный контрагент
     */
    public String toText(ContractorDto contractorDto) {
        // Only the short name is shown. Contractors sharing a short name look identical.
        return contractorDto.getShortName();
    }
}
