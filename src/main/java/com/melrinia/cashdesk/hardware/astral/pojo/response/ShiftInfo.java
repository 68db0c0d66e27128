/*
 * Describes the current shift as nested in GetStatusResponse: open flag, last opening time, shift
 * number, the over-24-hours flag, cash on hand, and per-category Check totals. All fields are
 * boxed and exposed only through getters, so any of them may be null when absent.
 */
package com.melrinia.cashdesk.hardware.astral.pojo.response;

import java.util.Date;

public class ShiftInfo {

    // Открыта ли смена
    private Boolean isOpen;
    // Время последнего открытия
    private Date lastOpen;
    // Номер открытой смены
    private Integer num;
    // Больше 24 часов смена открыта без закрытия
    private Boolean is24Expired;
    // Кол-во нал. в кассе
    private Integer cash;
    /** Продажи фиск. модулей 0-5 */
    private Check check0;
    /**
     * In generated docs the Javadoc above attaches only to check0, but it describes check0 through
     * check5 together.
     */
    private Check check1;
    private Check check2;
    private Check check3;
    private Check check4;
    private Check check5;
    // внесение
    private Check bring;
    // изъятие
    private Check withdraw;

    /**
     * Named getOpen rather than isOpen, so bean tools see the property as open.
     */
    public Boolean getOpen() {
        return isOpen;
    }

    public Boolean getIs24Expired() {
        return is24Expired;
    }

    public Integer getNum() {
        return num;
    }

    public Date getLastOpen() {
        return lastOpen;
    }

    public Integer getCash() {
        return cash;
    }

    public Check getCheck0() {
        return check0;
    }

    public Check getCheck1() {
        return check1;
    }

    public Check getCheck2() {
        return check2;
    }

    public Check getCheck3() {
        return check3;
    }

    public Check getCheck4() {
        return check4;
    }

    public Check getCheck5() {
        return check5;
    }

    public Check getBring() {
        return bring;
    }

    public Check getWithdraw() {
        return withdraw;
    }
}
