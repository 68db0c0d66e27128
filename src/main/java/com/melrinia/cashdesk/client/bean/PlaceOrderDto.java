/*
 * Links the serialized content of an order to a table through placeId, with creation and closing
 * times kept as Long values.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * An order kept open on a table; content is the serialized order.
 */
public class PlaceOrderDto {

    private Long id;
    private Long placeId;
    private String content;
    private Long created;
    /**
     * Boxed, so it stays null until set, and a record without a closing time can be told apart
     * from one that has a value.
     */
    private Long closed;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPlaceId() {
        return placeId;
    }

    public void setPlaceId(Long placeId) {
        this.placeId = placeId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public Long getClosed() {
        return closed;
    }

    public void setClosed(Long closed) {
        this.closed = closed;
    }
}
