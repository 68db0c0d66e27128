/*
 * Wraps an item of any type T together with the organizationId it belongs to, so one generic class
 * can carry different kinds of reference records.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * Wraps a reference record for the back end.
 */
public class ReferenceRequest<T> {

    private String organizationId;
    private T item;

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public T getItem() {
        return item;
    }

    public void setItem(T item) {
        this.item = item;
    }
}
