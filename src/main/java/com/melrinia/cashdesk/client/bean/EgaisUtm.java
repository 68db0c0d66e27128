/*
 * Ties one transport module to a trade object by id and stores its FSRAR id and URL. The class
 * only holds these values for its getters and setters.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * The EGAIS transport module (UTM) of a trade object.
 */
public class EgaisUtm {

    /**
     * A boxed Long, so it may be null.
     */
    private Long id;
    private String tradeObjectId;
    private String fsrarId;
    /**
     * Stored as a plain String; no URL parsing or checking happens here.
     */
    private String url;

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

    public String getFsrarId() {
        return fsrarId;
    }

    public void setFsrarId(String fsrarId) {
        this.fsrarId = fsrarId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
