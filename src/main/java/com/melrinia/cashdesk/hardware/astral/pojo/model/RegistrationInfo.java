/*
 * Mutable holder of registration data: a date-time string, Owner, Kkt and Ofd objects, tax system
 * and agent code arrays, and a reason code, each with a getter and setter.
 */
package com.melrinia.cashdesk.hardware.astral.pojo.model;

public class RegistrationInfo {

    /**
     * Kept as an unparsed String, so its format is whatever the producer supplies.
     */
    private String dateTime;

    private Owner owner;

    private Kkt kkt;

    private Ofd ofd;

    /**
     * Each array holds several numeric codes; getters return the stored array itself, so changing
     * it changes this object.
     */
    private long[] taxSystem;

    private long[] agent;

    /**
     * Boxed Long so it can be absent as null.
     */
    private Long reason;

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public Owner getOwner() {
        return owner;
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
    }

    public Kkt getKkt() {
        return kkt;
    }

    public void setKkt(Kkt kkt) {
        this.kkt = kkt;
    }

    public Ofd getOfd() {
        return ofd;
    }

    public void setOfd(Ofd ofd) {
        this.ofd = ofd;
    }

    public long[] getTaxSystem() {
        return taxSystem;
    }

    public void setTaxSystem(long[] taxSystem) {
        this.taxSystem = taxSystem;
    }

    public long[] getAgent() {
        return agent;
    }

    public void setAgent(long[] agent) {
        this.agent = agent;
    }

    public Long getReason() {
        return reason;
    }

    public void setReason(Long reason) {
        this.reason = reason;
    }
}
