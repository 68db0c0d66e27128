/*
 * Holds one order tied to a place: a Long id, an external string id, the owning place id, text
 * content, and open and close timestamps. The numeric fields are boxed, so each can be null until
 * set, and the setters accept any value.
 */
package com.melrinia.cashdesk.mobile.models;

public class PlaceOrder {

    private Long id;
    private String externalId;

    /**
     * Refers to the place by id only; no place object is held.
     */
    private Long placesId;

    private String content;
    /**
     * Both timestamps are Long, so null can stand for a time not yet recorded.
     */
    private Long openTs;
    private Long closeTs;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPlacesId() {
        return placesId;
    }

    public void setPlacesId(Long placesId) {
        this.placesId = placesId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getOpenTs() {
        return openTs;
    }

    public void setOpenTs(Long openTs) {
        this.openTs = openTs;
    }

    public Long getCloseTs() {
        return closeTs;
    }

    public void setCloseTs(Long closeTs) {
        this.closeTs = closeTs;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }
}
