package com.melrinia.cashdesk.mobile.kkt.bean;

/**
 * A cashier slot of the register: the name stored in the slot and the slot's position.
 */
public class CashierInfo {

    private String name;
    private int position;

    public CashierInfo() {
    }

    public CashierInfo(String name, int position) {
        this.name = name;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
