/*
 * Parses the reply into a shift number, the first and last document numbers (all as long), and a
 * report date taken from field 3 in ddMMyy form.
 */
package com.melrinia.cashdesk.hardware.afp.command;

import com.melrinia.cashdesk.hardware.afp.common.Command;
import com.melrinia.cashdesk.hardware.afp.exception.AfpException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Команда получения отчёта по ОФД.
 */
public class OfdReportCommand extends BaseAfpCommand {
    private long shiftNumber;
    private long firstDocNumber;
    private long lastDocNumber;
    private Date reportDate;

    public OfdReportCommand() {
        super(Command.OFD_REPORT);
    }

    @Override
    protected void applyParams(String[] values) {
        // Needs four fields. Number errors propagate unwrapped, while a bad date becomes
        // AfpException after the three numbers are already set.
        shiftNumber = Long.parseLong(values[0]);
        firstDocNumber = Long.parseLong(values[1]);
        lastDocNumber = Long.parseLong(values[2]);
        SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyy");
        try {
            reportDate = dateFormat.parse(values[3]);
        } catch (ParseException pe) {
            throw new AfpException(pe);
        }
    }
}
