/*
 * Number and creation date-time of the last fiscal document produced, as nested in FnInfo.
 */
package com.melrinia.cashdesk.hardware.astral.pojo.response;

import java.util.Date;

public class LastDoc {

    // Номер документа
    private Integer num;
    // Время и дата формирования
    private Date dateTime;

    public Integer getNum() {
        return num;
    }

    public Date getDateTime() {
        return dateTime;
    }
}
