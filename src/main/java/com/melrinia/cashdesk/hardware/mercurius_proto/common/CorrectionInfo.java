/*
 * Carries a correction receipt's type, description, and the date and number of its base document.
 * The fields are set only by the constructor and read through getters.
 */
package com.melrinia.cashdesk.hardware.mercurius_proto.common;

/**
 * Данные чека коррекции: тип коррекции и документ-основание
 */
public class CorrectionInfo {
    private int type;
    private String desc;
    private String docDate;
    private String docNum;

    /**
     * Nothing is checked, so null strings and any int type are stored as given.
     */
    public CorrectionInfo(int type, String desc, String docDate, String docNum) {
        this.type = type;
        this.desc = desc;
        this.docDate = docDate;
        this.docNum = docNum;
    }

    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    public String getDocDate() {
        return docDate;
    }

    public String getDocNum() {
        return docNum;
    }
}
