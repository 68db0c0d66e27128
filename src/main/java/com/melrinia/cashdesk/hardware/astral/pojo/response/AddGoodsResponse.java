package com.melrinia.cashdesk.hardware.astral.pojo.response;

/**
 * Totals after adding a position. Sums are Integer kopecks, so one value caps at 2,147,483,647
 * kopecks, about 21.47 million rubles, and each is null unless set.
 */
public class AddGoodsResponse extends AbstractResponse {

    // № смены
    private Integer shiftNum;
    // № чека
    private Integer checkNum;
    // Кол-во по чеку
    private Integer goodsNum;
    // СУММА налогов по чеку в копейках
    private Integer taxSum;
    // Сумма статичных наценок/скидок в копейках
    private Integer extraSum;
    // Общая сумма по чеку в копейках
    private Integer goodsSum;
    // Сумма к получению по чеку с учетом отрицательных позиций в копейках
    private Integer checkSum;

    public Integer getShiftNum() {
        return shiftNum;
    }

    public Integer getCheckNum() {
        return checkNum;
    }

    public Integer getGoodsNum() {
        return goodsNum;
    }

    public Integer getTaxSum() {
        return taxSum;
    }

    public Integer getExtraSum() {
        return extraSum;
    }

    public Integer getGoodsSum() {
        return goodsSum;
    }

    public Integer getCheckSum() {
        return checkSum;
    }
}
