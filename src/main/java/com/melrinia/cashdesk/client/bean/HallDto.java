/*
 * Describes one hall of a trade object by id, name and a visible flag, with plain getters and
 * setters.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * A hall of a restaurant trade object.
 */
public class HallDto {

    /**
     * A boxed Long that may be null, unlike the primitive flag.
     */
    private Long id;
    private String tradeObjectId;
    private String name;
    /**
     * A primitive boolean, so a hall stays hidden until setVisible(true) is called or the field is
     * filled.
     */
    private boolean visible;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTradeObjectId() {
        return tradeObjectId;
    }

    public void setTradeObjectId(String tradeObjectId) {
        this.tradeObjectId = tradeObjectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
