package com.melrinia.cashdesk.hardware.astral.pojo.response;

public class FnInfo {

    // Битовая маска состояния ФН
    private Integer status;
    // Последний сформированный фискальный документ
    private LastDoc lastDoc;
    // Несквитанные документы
    private UnsignedDocs unsignedDocs;

    /**
     * Raw bitmask as Integer. Bit meanings are not decoded in this class.
     */
    public Integer getStatus() {
        return status;
    }

    public LastDoc getLastDoc() {
        return lastDoc;
    }

    public UnsignedDocs getUnsignedDocs() {
        return unsignedDocs;
    }
}
