/*
 * Basis of a correction receipt, set once by the constructor with no accessors or checks: numeric
 * correction type, description, and the cause document's date and number.
 */
package com.melrinia.cashdesk.hardware.astral.pojo.model;

import java.util.Date;

/**
 * Основание чека коррекции: тип коррекции, описание, дата и номер документа.
 */
public class CorrectionInfo {

    private Integer type;

    private String description;

    private Date causeDocDate;

    private String causeDocNum;

    public CorrectionInfo(Integer type, String description, Date causeDocDate, String causeDocNum) {
        this.type = type;
        this.description = description;
        this.causeDocDate = causeDocDate;
        this.causeDocNum = causeDocNum;
    }
}
