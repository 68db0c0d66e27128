/*
 * Result of opening a check: the shift and check numbers, plus the inherited result code.
 */
package com.melrinia.cashdesk.hardware.astral.pojo.response;

public class OpenCheckResponse extends AbstractResponse {

    // № смены
    private Integer shiftNum;
    // № чека
    private Integer checkNum;

    public Integer getShiftNum() {
        return shiftNum;
    }

    public Integer getCheckNum() {
        return checkNum;
    }
}
