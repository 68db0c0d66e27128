package com.melrinia.cashdesk.client.bean;

import java.util.List;

/**
 * A document with its items, as the back end sends and takes them.
 */
public class DocumentContainer<D, I> {

    private D document;
    private List<I> items;

    public DocumentContainer() {
    }

    public DocumentContainer(D document, List<I> items) {
        this.document = document;
        this.items = items;
    }

    public D getDocument() {
        return document;
    }

    public void setDocument(D document) {
        this.document = document;
    }

    public List<I> getItems() {
        return items;
    }

    public void setItems(List<I> items) {
        this.items = items;
    }
}
