package com.melrinia.cashdesk.hardware.astral.pojo.response;

public class CheckInfo {

    // Открыт ли чек
    private Boolean isOpen;
    // Номер чека
    private Integer num;
    // Кол-во товаров в чеке
    private Integer goodsQty;
    // Сумма чека в коп.
    private Integer sum;

    /**
     * Getter is named getOpen for field isOpen and returns a Boolean, so it can be null.
     */
    public Boolean getOpen() {
        return isOpen;
    }

    public Integer getNum() {
        return num;
    }

    public Integer getGoodsQty() {
        return goodsQty;
    }

    /**
     * Kopecks as Integer, same cap as the other check sums.
     */
    public Integer getSum() {
        return sum;
    }
}
