/*
 * Device status snapshot combining the current date-time and paper presence with nested ShiftInfo,
 * CheckInfo and FnInfo objects, on top of the inherited result code.
 */
package com.melrinia.cashdesk.hardware.astral.pojo.response;

import java.util.Date;

public class GetStatusResponse extends AbstractResponse {

    private Date dateTime;
    /**
     * Boxed Boolean, so null means absent rather than false.
     */
    private Boolean paperPresence;
    private ShiftInfo shiftInfo;
    private CheckInfo checkInfo;
    private FnInfo fnInfo;

    public Date getDateTime() {
        return dateTime;
    }

    public Boolean getPaperPresence() {
        return paperPresence;
    }

    public ShiftInfo getShiftInfo() {
        return shiftInfo;
    }

    public CheckInfo getCheckInfo() {
        return checkInfo;
    }

    public FnInfo getFnInfo() {
        return fnInfo;
    }
}
