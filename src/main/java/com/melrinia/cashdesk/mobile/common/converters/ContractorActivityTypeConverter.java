package com.melrinia.cashdesk.mobile.common.converters;

import com.melrinia.cashdesk.client.bean.ContractorActivityTypeDto;

/**
 * Общий для приложения класс конвертера вида деятельности контрагента в его текстовый вид
 */
public class ContractorActivityTypeConverter implements ItemConverter<ContractorActivityTypeDto> {

    /**
     * Переопределение метода конвертирования вида деятельности контрагента
     */
    @Override
    public String itemToString(ContractorActivityTypeDto contractorActivityTypeDto) {
        // Same text as toText. Null input throws NullPointerException.
        return toText(contractorActivityTypeDto);
    }

    /**
     * Метод конвертирования вида деятельности контрагента в текстовый вид
     *
     * @param contractorActivityTypeDto - вид деятельности контрагента для конвертирования
     * @return - сконвертированный вид деятельности контрагента
     */
    public String toText(ContractorActivityTypeDto contractorActivityTypeDto) {
        // Display text is the description, not a name or code. A null description is passed
        // through.
        return contractorActivityTypeDto.getDescription();
    }
}
