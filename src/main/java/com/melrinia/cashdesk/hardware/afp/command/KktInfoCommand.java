/*
 * Requests one item of device information and keeps the text of the second reply field. The
 * request type given at construction only selects the label that toString puts in front.
 */
package com.melrinia.cashdesk.hardware.afp.command;

import com.melrinia.cashdesk.hardware.afp.common.Command;
import com.melrinia.cashdesk.hardware.afp.common.KktInfoRequestType;

/**
 * Команда запроса информации о ККТ.
 */
public class KktInfoCommand extends BaseAfpCommand {
    private String value;
    private KktInfoRequestType requestType;

    public KktInfoCommand(KktInfoRequestType requestType) {
        super(Command.KKT_INFO);
        this.requestType = requestType;
    }

    @Override
    protected void applyParams(String[] values) {
        // Field 0 is skipped; with fewer than two fields, value stays null.
        if (values.length > 1) {
            this.value = values[1];
        }
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // A null request type throws NullPointerException here, and any other type returns null.
        switch (requestType) {
            case INN: {
                return "ИНН: " + value;
            }
            case FACTORY_NUMBER: {
                return "Заводской номер: " + value;
            }
            case REGISTRATION_NUMBER: {
                return "Регистрационный номер: " + value;
            }

        }
        return null;
    }
}
