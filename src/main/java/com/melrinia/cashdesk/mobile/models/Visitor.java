/*
 * A mutable bean for one guest of a place order: position, phone, address, the paid and
 * pre-receipt flags, the ordered foods, and the ids of the receipt and card transaction. The flags
 * start false and the foods start as an empty list; every other field stays null until set.
 */
package com.melrinia.cashdesk.mobile.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A guest of a place order with the dishes ordered; position is the guest's row in the list. The
 * receipt and card transaction are set once the guest's receipt is closed.
 */
public class Visitor {

    private Integer position;
    private String phone;
    private String address;
    private boolean paid;
    private boolean preReceipted;
    /**
     * getFoods hands out this same list, so adding to it changes the visitor directly. setFoods
     * swaps in the caller's list, and passing null makes getFoods return null.
     */
    private List<Food> foods = new ArrayList<>();
    private String receiptId;
    private String transactionId;

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public boolean isPreReceipted() {
        return preReceipted;
    }

    public void setPreReceipted(boolean preReceipted) {
        this.preReceipted = preReceipted;
    }

    public List<Food> getFoods() {
        return foods;
    }

    public void setFoods(List<Food> foods) {
        this.foods = foods;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
