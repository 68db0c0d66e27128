/*
 * Collects KKT registration data: a registration number, INN and cashier, sets of tax systems,
 * agent tags and operating modes, three flags, and a reregistration reason. It only stores values;
 * nothing here checks them against each other.
 */
package com.melrinia.cashdesk.mobile.models;

import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.mobile.enums.AgentTagManual;
import com.melrinia.cashdesk.mobile.enums.CorrRegReasonManual;
import com.melrinia.cashdesk.mobile.enums.OperatingModeManual;

import java.util.HashSet;
import java.util.Set;

public class KktRegistrationInfo {
    private String               registartionNumber;
    private String               inn;
    private String               cashier;
    /**
     * All three sets start empty rather than null, so a fresh instance can be read and added to
     * without null checks, though a setter can still put null in their place.
     */
    private Set<TaxSystemCodeDto> taxSystems                 = new HashSet<>();
    private Set<AgentTagManual>  agentTagManuals             = new HashSet<>();
    private Set<OperatingModeManual> operatingModeManuals = new HashSet<>();
    /**
     * The three flags default to false until set.
     */
    private boolean              gambling;
    private boolean              lottery;
    private boolean              excisable;
    /**
     * Stays null until set; there is no default reason.
     */
    private CorrRegReasonManual reregistrationReason;

    public String getRegistartionNumber() {
        return registartionNumber;
    }

    public void setRegistartionNumber(String registartionNumber) {
        this.registartionNumber = registartionNumber;
    }

    public String getInn() {
        return inn;
    }

    public void setInn(String inn) {
        this.inn = inn;
    }

    public String getCashier() {
        return cashier;
    }

    public void setCashier(String cashier) {
        this.cashier = cashier;
    }

    /**
     * Returns the live set, not a copy, so adding to or removing from the result changes this
     * object.
     */
    public Set<TaxSystemCodeDto> getTaxSystems() {
        return taxSystems;
    }

    /**
     * Keeps the caller's set by reference, so later changes the caller makes to it show up here.
     */
    public void setTaxSystems(Set<TaxSystemCodeDto> taxSystems) {
        this.taxSystems = taxSystems;
    }

    public Set<AgentTagManual> getAgentTagManuals() {
        return agentTagManuals;
    }

    public void setAgentTagManuals(Set<AgentTagManual> agentTagManuals) {
        this.agentTagManuals = agentTagManuals;
    }

    public Set<OperatingModeManual> getOperatingModeManuals() {
        return operatingModeManuals;
    }

    public void setOperatingModeManuals(Set<OperatingModeManual> operatingModeManuals) {
        this.operatingModeManuals = operatingModeManuals;
    }

    public boolean isGambling() {
        return gambling;
    }

    public void setGambling(boolean gambling) {
        this.gambling = gambling;
    }

    public boolean isLottery() {
        return lottery;
    }

    public void setLottery(boolean lottery) {
        this.lottery = lottery;
    }

    public boolean isExcisable() {
        return excisable;
    }

    public void setExcisable(boolean excisable) {
        this.excisable = excisable;
    }

    public CorrRegReasonManual getReregistrationReason() {
        return reregistrationReason;
    }

    public void setReregistrationReason(CorrRegReasonManual reregistrationReason) {
        this.reregistrationReason = reregistrationReason;
    }
}
