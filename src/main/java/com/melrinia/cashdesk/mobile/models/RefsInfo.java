package com.melrinia.cashdesk.mobile.models;

/**
 * The version last synced for one reference book. id stays null until the row is stored.
 */
public class RefsInfo {

    private Long id;
    private RefsType type;
    private Long version;

    public RefsInfo(RefsType type, Long version) {
        this(null, type, version);
    }

    public RefsInfo(Long id, RefsType type, Long version) {
        this.id = id;
        this.type = type;
        this.version = version;
    }

    public Long getId() {
        return id;
    }

    public RefsType getType() {
        return type;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }
}
