/*
 * Keeps the first two reply fields as a parameter code (int) and a value (long). Fewer fields or
 * non-numeric text throw from applyParams without being wrapped in AfpException.
 */
package com.melrinia.cashdesk.hardware.afp.command;

import com.melrinia.cashdesk.hardware.afp.common.Command;

/**
 * Команда запроса последних значений параметров ФН.
 */
public class LastFnParamsCommand extends BaseAfpCommand {
    private int paramCode;
    private long paramValue;

    public LastFnParamsCommand() {
        super(Command.LAST_FN_PARAMS);
    }

    @Override
    protected void applyParams(String[] values) {
        paramCode = Integer.parseInt(values[0]);
        paramValue = Long.parseLong(values[1]);
    }

    public int getParamCode() {
        return paramCode;
    }

    public long getParamValue() {
        return paramValue;
    }
}
