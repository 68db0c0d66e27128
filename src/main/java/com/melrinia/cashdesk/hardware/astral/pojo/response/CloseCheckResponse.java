/*
 * Read-only result of closing a check: shift and check numbers, fiscal document number and fiscal
 * sign, a check verification URL and the change amount, on top of the inherited result code.
 */
package com.melrinia.cashdesk.hardware.astral.pojo.response;

public class CloseCheckResponse extends AbstractResponse {

    // № смены
    private Integer shiftNum;
    // № чека
    private Integer checkNum;
    // Фискальный признак (ФП)
    private String fiscalSign;
    // Фискальный номер документа (ФД)
    private Integer fiscalDocNum;
    // URL для проверки чека
    private String checkUrl;
    // Сумма сдачи
    private Integer changeSum;

    public Integer getShiftNum() {
        return shiftNum;
    }

    public Integer getCheckNum() {
        return checkNum;
    }

    public Integer getFiscalDocNum() {
        return fiscalDocNum;
    }

    public String getFiscalSign() {
        return fiscalSign;
    }

    public String getCheckUrl() {
        return checkUrl;
    }

    /**
     * Boxed Integer, so this is null when the response carried no change value.
     */
    public Integer getChangeSum() {
        return changeSum;
    }
}
