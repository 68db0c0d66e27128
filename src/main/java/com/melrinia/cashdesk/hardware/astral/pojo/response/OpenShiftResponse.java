/*
 * Read-only result of opening a shift: shift number, fiscal document number and fiscal sign, plus
 * the inherited result code and description.
 */
package com.melrinia.cashdesk.hardware.astral.pojo.response;

public class OpenShiftResponse extends AbstractResponse {

    // № смены
    private Integer shiftNum;
    // Фискальный признак (ФП)
    private String fiscalSign;
    // Фискальный номер документа (ФД)
    private Integer fiscalDocNum;

    public Integer getShiftNum() {
        return shiftNum;
    }

    public Integer getFiscalDocNum() {
        return fiscalDocNum;
    }

    public String getFiscalSign() {
        return fiscalSign;
    }
}
