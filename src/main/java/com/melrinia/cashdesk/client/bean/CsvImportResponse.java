/*
 * Result of a CSV import: an item count and a list of row numbers.
 */
package com.melrinia.cashdesk.client.bean;

import java.util.List;

public class CsvImportResponse {
    /**
     * Primitive, so 0 when never set, while numbersOfRow stays null rather than empty.
     */
    private long itemQty;
    private List<Long> numbersOfRow;

    public long getItemQty() {
        return itemQty;
    }

    public void setItemQty(long itemQty) {
        this.itemQty = itemQty;
    }

    public List<Long> getNumbersOfRow() {
        return numbersOfRow;
    }

    public void setNumbersOfRow(List<Long> numbersOfRow) {
        this.numbersOfRow = numbersOfRow;
    }

    @Override
    public String toString() {
        return "CsvImportResponse{" +
                "itemQty=" + itemQty +
                ", numbersOfRow=" + numbersOfRow +
                '}';
    }
}
