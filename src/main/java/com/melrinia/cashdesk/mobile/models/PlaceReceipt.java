package com.melrinia.cashdesk.mobile.models;

import java.util.ArrayList;
import java.util.List;

/**
 * What a place order holds (kept as JSON in its content): the visitors with their dishes.
 */
public class PlaceReceipt {

    private List<Visitor> visitors = new ArrayList<>();

    public List<Visitor> getVisitors() {
        return visitors;
    }

    public void setVisitors(List<Visitor> visitors) {
        this.visitors = visitors;
    }
}
