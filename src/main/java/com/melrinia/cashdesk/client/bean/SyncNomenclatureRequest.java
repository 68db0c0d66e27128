/*
 * Describes one page of a time-bounded sync for an organization. beginTsRange and endTsRange bound
 * the period, limit sets the page size and offset sets where the page starts.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * One page of a nomenclature sync.
 */
public class SyncNomenclatureRequest {

    private String organizationId;
    private Long beginTsRange;
    private Long endTsRange;
    /**
     * limit and offset are boxed Long values, so either can be left null. Nothing here checks that
     * they are non-negative or that the begin bound is not after the end bound.
     */
    private Long limit;
    private Long offset;

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public Long getBeginTsRange() {
        return beginTsRange;
    }

    public void setBeginTsRange(Long beginTsRange) {
        this.beginTsRange = beginTsRange;
    }

    public Long getEndTsRange() {
        return endTsRange;
    }

    public void setEndTsRange(Long endTsRange) {
        this.endTsRange = endTsRange;
    }

    public Long getLimit() {
        return limit;
    }

    public void setLimit(Long limit) {
        this.limit = limit;
    }

    public Long getOffset() {
        return offset;
    }

    public void setOffset(Long offset) {
        this.offset = offset;
    }
}
