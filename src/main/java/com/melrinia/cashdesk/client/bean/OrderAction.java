/*
 * Actions on an order, each labelled with a Russian text that fromDescription maps back to the
 * constant.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * Типы действий над заказом.
 *
 */

public enum OrderAction {
    FULL_PAYMENT("Оплата"),              //0
    PREPAYMANT("Предоплата"),
    CREDIT("Передать в кредит"),
    ISSUE("Выдать заказ"),
    PAYMENT("Платеж");                    //4

    String description;

    OrderAction(String descr) {
        this.description = descr;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * Matches the label exactly and case-sensitively, and returns null rather than throwing for
     * null input or an unknown label.
     */
    public static OrderAction fromDescription(String descr) {
        if (descr == null) {
            return null;
        }
        for (OrderAction item : OrderAction.values()) {
            if (item.description.equals(descr)) {
                return item;
            }
        }
        return null;
    }
}
