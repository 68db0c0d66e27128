package com.melrinia.cashdesk.client.bean;

/**
 * How many nomenclature records changed, and the upper bound of the range counted.
 */
public class CountNomenclatureResponse {

    private long refSize;
    private Long endDateRange;

    public long getRefSize() {
        return refSize;
    }

    public void setRefSize(long refSize) {
        this.refSize = refSize;
    }

    public Long getEndDateRange() {
        return endDateRange;
    }

    public void setEndDateRange(Long endDateRange) {
        this.endDateRange = endDateRange;
    }
}
