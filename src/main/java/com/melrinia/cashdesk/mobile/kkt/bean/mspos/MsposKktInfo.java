/*
 * Extends KktInfo with an app version, a registered name, an operating mode number, the cashier,
 * three sets of tax system, agent tag and operating mode options, and three yes/no flags. Every
 * field is a plain getter and setter pair with no checks, so any value, including null for the
 * object fields, is accepted and returned as is. toString is the only method with logic and builds
 * a one-line dump of all ten fields.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.mspos;

import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.mobile.enums.AgentTagManual;
import com.melrinia.cashdesk.mobile.enums.OperatingModeManual;
import com.melrinia.cashdesk.mobile.kkt.bean.KktInfo;

import java.util.Set;

public class MsposKktInfo extends KktInfo {
    private String appVersion;
    private String registeredName;
    /**
     * Boxed, so an unknown mode can stay null, unlike the three booleans, which read false when
     * never set.
     */
    private Integer opMode;
    private String cashier;
    /**
     * The three sets are stored and returned by reference, not copied, so a caller who changes a
     * set it passed in or got back also changes this object's content.
     */
    private Set<TaxSystemCodeDto> taxSystems;
    private Set<AgentTagManual> agentTagManuals;
    private Set<OperatingModeManual> operatingModeManuals;
    private boolean gambling;
    private boolean lottery;
    private boolean excisable;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getRegisteredName() {
        return registeredName;
    }

    public void setRegisteredName(String registeredName) {
        this.registeredName = registeredName;
    }

    public Integer getOpMode() {
        return opMode;
    }

    public void setOpMode(Integer opMode) {
        this.opMode = opMode;
    }

    public String getCashier() {
        return cashier;
    }

    public void setCashier(String cashier) {
        this.cashier = cashier;
    }

    public Set<TaxSystemCodeDto> getTaxSystems() {
        return taxSystems;
    }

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

    @Override
    public String toString() {
        return "MsposKktInfo{" +
                "appVersion='" + appVersion + '\'' +
                ", registeredName='" + registeredName + '\'' +
                ", opMode=" + opMode +
                ", cashierName='" + cashier + '\'' +
                ", taxSystems=" + taxSystems +
                ", agentTagManuals=" + agentTagManuals +
                ", operatingModeManuals=" + operatingModeManuals +
                ", gambling=" + gambling +
                ", lottery=" + lottery +
                ", excisable=" + excisable +
                '}';
    }
}
