package com.melrinia.cashdesk.hardware.astral.pojo.response;

import java.util.Date;

/**
 * Pending documents. firstNum and firstDateTime refer to the first one, and every field may be
 * null.
 */
public class UnsignedDocs {

    // количество несквитованных документов
    private Integer qty;
    // номер первого несквитованного документа
    private Integer firstNum;
    // дата/время первого несквитованного документа
    private Date firstDateTime;

    public Integer getQty() {
        return qty;
    }

    public Integer getFirstNum() {
        return firstNum;
    }

    public Date getFirstDateTime() {
        return firstDateTime;
    }
}
