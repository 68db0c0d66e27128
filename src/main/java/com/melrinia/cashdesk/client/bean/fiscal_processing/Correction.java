/*
 * Gives the basis of a correction receipt, held in Receipt.correction: a CorrectionType, a
 * description, and the number and date of the supporting document.
 */
package com.melrinia.cashdesk.client.bean.fiscal_processing;

/**
 * Basis of a correction receipt. documentDate is yyyy-MM-dd.
 */
public class Correction {

    private CorrectionType type;
    private String description;
    private String documentNumber;
    /**
     * Kept as a String rather than a date type, so nothing here checks its pattern. The caller
     * must format the value before setting it.
     */
    private String documentDate;

    public CorrectionType getType() {
        return type;
    }

    public void setType(CorrectionType type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public String getDocumentDate() {
        return documentDate;
    }

    public void setDocumentDate(String documentDate) {
        this.documentDate = documentDate;
    }
}
