package com.melrinia.cashdesk.hardware.vikiprint.response;

import com.melrinia.cashdesk.hardware.vikiprint.common.Command;
import com.melrinia.cashdesk.hardware.vikiprint.common.KktInfoRequestType;
import com.melrinia.cashdesk.hardware.vikiprint.common.KktModel;

/**
 * Ответ с данными о ККТ по запрашиваемому типу данных
 */
public class KktInfoCommand extends VikiprintResponse {

    //region fields

    private String value;

    /**
     * Decides how the value is interpreted and which label toString uses.
     */
    private KktInfoRequestType requestType;

    //endregion

    //region constructors

    public KktInfoCommand(KktInfoRequestType requestType) {
        super(Command.KKT_INFO);
        this.requestType = requestType;
    }

    //endregion

    //region overridden abstract methods

    @Override
    protected void parseFields(String[] fields) {
        // With fewer than two fields the value stays null.
        if (fields.length > 1) { // первое поле с FS всегда пустое - сам код операции исполнения
            value = fields[1];
            // For DEVICE_MODEL the numeric code is replaced by its description, so getValue
            // returns text rather than the code.
            if (requestType == KktInfoRequestType.DEVICE_MODEL)
                value = KktModel.findByCode(Integer.parseInt(value)).getDescription();
        }
    }

    //endregion

    //region getters

    /**
     * @return результирующее значение по запрашиваемому типу данных
     */
    public String getValue() {
        return value;
    }

    //endregion

    @Override
    public String toString() {
        // A null requestType throws NullPointerException; a type not listed yields null.
        switch (requestType) {
            case FACTORY_NUMBER:
                return "Заводской номер: " + value;
            case REGISTRATION_NUMBER:
                return "Регистрационный номер: " + value;
            case DEVICE_MODEL:
                // value уже содержит описание модели
                return "Модель устройства: " + value;
        }

        return null;
    }
}
