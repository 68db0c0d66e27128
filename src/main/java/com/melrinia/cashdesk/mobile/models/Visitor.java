package com.melrinia.cashdesk.mobile.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A visitor at a place: position in the place's list, the foods on the visitor's bill, whether a pre-receipt was printed and whether the bill is paid (then the receipt and card transaction), and the visitor's contacts.
 */
public class Visitor {

    private Integer position;
    private List<Food> foods = new ArrayList<>();
    private boolean preReceipted;
    private boolean paid;
    private String receiptId;
    private String transactionId;
    private String phone;
    private String address;

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public List<Food> getFoods() {
        return foods;
    }

    public void setFoods(List<Food> foods) {
        this.foods = foods;
    }

    public boolean isPreReceipted() {
        return preReceipted;
    }

    public void setPreReceipted(boolean preReceipted) {
        this.preReceipted = preReceipted;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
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
}
