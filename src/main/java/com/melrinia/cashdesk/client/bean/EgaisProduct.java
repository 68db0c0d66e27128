/*
 * Holds one EGAIS product as a mutable bean. Each getter and setter reads or writes one field
 * directly, with no validation, defaulting or copying, so any field may be null until it is set.
 * No method derives one field from another. toString prints all twelve fields for logging.
 */
package com.melrinia.cashdesk.client.bean;

import java.math.BigDecimal;

/**
 * Товар из ЕГАИС
 */
public class EgaisProduct {

    /**
     * Both identifiers are Strings stored exactly as given, and nothing here checks their format
     * or whether they are empty.
     */
    private String organizationId;
    private String alcCode;
    /**
     * Each enum field is set on its own, and the bean never checks that type and unitType fit
     * together.
     */
    private EgaisProductType type;
    private EgaisUnitType unitType;

    private String fullName;
    private String shortName;

    /**
     * These decimal quantities are BigDecimal so the scale the caller gave is kept. Both stay null
     * until set, so any arithmetic on them must check for null first.
     */
    private BigDecimal capacity;
    private BigDecimal alcVolume;
    /**
     * Because these are Strings, leading zeros or letters in the identifiers are kept unchanged.
     */
    private String producerRegId;
    private String productVCode;

    /**
     * Boxed Long rather than long, so an unset value reads as null instead of 0.
     */
    private Long created;
    private Long changed;

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getAlcCode() {
        return alcCode;
    }

    public void setAlcCode(String alcCode) {
        this.alcCode = alcCode;
    }

    public EgaisProductType getType() {
        return type;
    }

    public void setType(EgaisProductType type) {
        this.type = type;
    }

    public EgaisUnitType getUnitType() {
        return unitType;
    }

    public void setUnitType(EgaisUnitType unitType) {
        this.unitType = unitType;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public BigDecimal getCapacity() {
        return capacity;
    }

    public void setCapacity(BigDecimal capacity) {
        this.capacity = capacity;
    }

    public BigDecimal getAlcVolume() {
        return alcVolume;
    }

    public void setAlcVolume(BigDecimal alcVolume) {
        this.alcVolume = alcVolume;
    }

    public String getProducerRegId() {
        return producerRegId;
    }

    public void setProducerRegId(String producerRegId) {
        this.producerRegId = producerRegId;
    }

    public String getProductVCode() {
        return productVCode;
    }

    public void setProductVCode(String productVCode) {
        this.productVCode = productVCode;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public Long getChanged() {
        return changed;
    }

    public void setChanged(Long changed) {
        this.changed = changed;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, while enums and numbers are not. A null
        // String prints as the quoted word, e.g. fullName='null', so an unset name looks like the
        // text null.
        return "EgaisProduct{" +
                "organizationId='" + organizationId + '\'' +
                ", alcCode='" + alcCode + '\'' +
                ", type=" + type +
                ", unitType=" + unitType +
                ", fullName='" + fullName + '\'' +
                ", shortName='" + shortName + '\'' +
                ", capacity=" + capacity +
                ", alcVolume=" + alcVolume +
                ", producerRegId='" + producerRegId + '\'' +
                ", productVCode='" + productVCode + '\'' +
                ", created=" + created +
                ", changed=" + changed +
                '}';
    }
}
