/*
 * Read-only result of a settlements status report: fnNum, fiscal document number and fiscal sign,
 * plus the inherited result code and description.
 */
package com.melrinia.cashdesk.hardware.astral.pojo.response;

public class ReportStatusOfSettlementsResponse extends AbstractResponse {

    // Номер ФН
    private String fnNum;
    // Фискальный номер документа (ФД)
    private Integer fiscalDocNum;
    // Фискальный признак (ФП)
    private String fiscalSign;

    public String getFnNum() {
        return fnNum;
    }

    public Integer getFiscalDocNum() {
        return fiscalDocNum;
    }

    public String getFiscalSign() {
        return fiscalSign;
    }
}
