/*
 * Parses the device clock reply, whose first field holds a date and second a time, into a Date.
 */
package com.melrinia.cashdesk.hardware.afp.command;

import com.melrinia.cashdesk.hardware.afp.common.Command;
import com.melrinia.cashdesk.hardware.afp.exception.AfpException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeReadResponse extends BaseAfpCommand {

    private Date time;

    public TimeReadResponse() {
        super(Command.TIME_READ);
    }

    public Date getValue() {
        return time;
    }

    @Override
    protected void applyParams(String[] params) {
        // The two fields are joined and read as ddMMyy followed by HHmmss, in the JVM default time
        // zone.
        SimpleDateFormat format = new SimpleDateFormat("ddMMyyHHmmss");
        try {
            this.time = format.parse(params[0] + params[1]);
        } catch (ParseException e) {
            // Unparsable text is rethrown as the unchecked AfpException, since applyParams
            // declares no checked exceptions.
            throw new AfpException(e);
        }
    }

    @Override
    public String toString() {
        return "Время на кассе " + time;
    }
}
