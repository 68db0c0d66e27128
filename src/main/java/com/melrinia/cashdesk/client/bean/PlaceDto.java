/*
 * Describes one table of a hall, linked to it by hallId, with a name, a capacity, a layout form
 * code and a visibility flag.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * A table in a hall. form holds a PlaceForm code.
 */
public class PlaceDto {

    private Long id;
    private Long hallId;
    private String name;
    private Integer capacity;
    /**
     * Boxed Integer, so a form that was never set reads as null rather than 0, and a caller
     * mapping it to a PlaceForm must handle that case.
     */
    private Integer form;
    /**
     * Primitive boolean, so a new instance is hidden (false) until setVisible(true) is called.
     */
    private boolean visible;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getHallId() {
        return hallId;
    }

    public void setHallId(Long hallId) {
        this.hallId = hallId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCapacity() {
        return capacity;
    }

    public void setCapacity(Integer capacity) {
        this.capacity = capacity;
    }

    public Integer getForm() {
        return form;
    }

    public void setForm(Integer form) {
        this.form = form;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
