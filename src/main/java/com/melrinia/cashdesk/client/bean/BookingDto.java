/*
 * Holds one table booking as plain fields with getters and setters. Values are stored exactly as
 * given, with no checks between fields such as start against end.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * A table booking. Times are epoch milliseconds.
 */
public class BookingDto {

    /**
     * A primitive long, so an unset id reads as 0 rather than null, unlike the boxed placeId.
     */
    private long id;
    /**
     * Boxed, so a booking can carry null here when no place is set.
     */
    private Long placeId;
    private String clientName;
    private String clientPhone;
    private String creator;
    /**
     * A boxed Integer, so null means the count was not given, which is distinct from zero.
     */
    private Integer persons;
    /**
     * Boxed, so either end of the booking may be absent; both are epoch milliseconds, as the class
     * comment states.
     */
    private Long startTime;
    private Long endTime;
    /**
     * A primitive boolean, so it is false until setVisible(true) is called or the field is filled.
     */
    private boolean visible;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Long getPlaceId() {
        return placeId;
    }

    public void setPlaceId(Long placeId) {
        this.placeId = placeId;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getClientPhone() {
        return clientPhone;
    }

    public void setClientPhone(String clientPhone) {
        this.clientPhone = clientPhone;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public Integer getPersons() {
        return persons;
    }

    public void setPersons(Integer persons) {
        this.persons = persons;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
