/*
 * Holds one notification with its text, life window and target platforms, plus a local read flag.
 * It implements Serializable, but the read field is transient. Java serialization therefore skips
 * that field, and a copy rebuilt by deserialization reads false whatever the original held.
 */
package com.melrinia.cashdesk.client.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A notification from the back end; read is local state. Serializable, as it is handed to its fragment in a Bundle.
 */
public class NotificationDto implements Serializable {

    /**
     * A primitive long, so an id missing from the data reads as 0.
     */
    private long id;
    private String header;
    private String body;
    /**
     * Boxed Longs, so either end of the life window may be null.
     */
    private Long lifeStart;
    private Long lifeEnd;
    /**
     * Because this is a Serializable class, the list object and its elements must also be
     * serializable when the notification is written. Otherwise Java serialization throws
     * NotSerializableException.
     */
    private List<DestinationPlatformDto> destinations;
    private transient boolean read;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Long getLifeStart() {
        return lifeStart;
    }

    public void setLifeStart(Long lifeStart) {
        this.lifeStart = lifeStart;
    }

    public Long getLifeEnd() {
        return lifeEnd;
    }

    public void setLifeEnd(Long lifeEnd) {
        this.lifeEnd = lifeEnd;
    }

    public List<DestinationPlatformDto> getDestinations() {
        return destinations;
    }

    public void setDestinations(List<DestinationPlatformDto> destinations) {
        this.destinations = destinations;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
