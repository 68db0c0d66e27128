/*
 * Device status record mapped by Gson under the device's JSON names. It covers version and build,
 * software and lease dates, mode, FN status, flags, serial number and expiration date, printer
 * statuses, current date and time, lease settings, and the last fiscal document's number and date.
 * Most fields are reachable only through setters. getMode maps the raw mode code through
 * Mode.findByCode, and getFnExpirationDate returns the stored date object itself, not a copy.
 */
package com.melrinia.cashdesk.hardware.starrys.model;

import com.melrinia.cashdesk.hardware.starrys.enums.Mode;
import com.google.gson.annotations.SerializedName;

/**
 * Информация об устройстве
 */
public class DeviceInfo2 {

    /**
     * An array of numbers whose length comes from the data; nothing here checks it.
     */
    @SerializedName("Version")
    private Long[] version;
    @SerializedName("Build")
    private Long build;
    @SerializedName("SoftwareDate")
    private CalendarDate softwareDate;
    @SerializedName("LeasedTo")
    private CalendarDate leasedTo;
    /**
     * A raw code; getMode converts it on each call, so an unknown code yields whatever
     * Mode.findByCode returns for it.
     */
    @SerializedName("Mode")
    private Long mode;
    @SerializedName("FNStatus")
    private Long fnStatus;
    @SerializedName("LastPrinterStatus")
    private Long lastPrinterStatus;
    @SerializedName("FNExpirationDate")
    private CalendarDate fnExpirationDate;
    @SerializedName("FNFlags")
    private Long fnFlags;
    @SerializedName("CurrentPrinterStatus")
    private Long currentPrinterStatus;
    @SerializedName("CurrentDate")
    private CalendarDate currentDate;
    /**
     * The current time is held separately from currentDate, as a TimeOfDay.
     */
    @SerializedName("CurrentTime")
    private TimeOfDay currentTime;
    @SerializedName("LeaseMode")
    private Long leaseMode;
    /**
     * Kept as the array of numbers received, with no joining or formatting.
     */
    @SerializedName("FNSerialNumber")
    private Long[] fnSerialNumber;
    @SerializedName("FNLastFiscalDocumentNumber")
    private Long fnLastFiscalDocumentNumber;
    @SerializedName("LeaseExpiredSoon")
    private Long leaseExpiredSoon;
    /**
     * Unlike the other date fields, this one uses DateTime and so carries both date and time.
     */
    @SerializedName("FNLastFiscalDocumentDate")
    private DateTime fnLastFiscalDocumentDate;


    public void setVersion(Long[] version) {
        this.version = version;
    }

    public void setBuild(Long build) {
        this.build = build;
    }

    public void setSoftwareDate(CalendarDate softwareDate) {
        this.softwareDate = softwareDate;
    }

    public void setLeasedTo(CalendarDate leasedTo) {
        this.leasedTo = leasedTo;
    }

    public Mode getMode() {
        return Mode.findByCode(mode);
    }

    public void setMode(Long mode) {
        this.mode = mode;
    }

    public void setFnStatus(Long fnStatus) {
        this.fnStatus = fnStatus;
    }

    public void setLastPrinterStatus(Long lastPrinterStatus) {
        this.lastPrinterStatus = lastPrinterStatus;
    }

    public CalendarDate getFnExpirationDate() {
        return fnExpirationDate;
    }

    public void setFnExpirationDate(CalendarDate fnExpirationDate) {
        this.fnExpirationDate = fnExpirationDate;
    }

    public void setFnFlags(Long fnFlags) {
        this.fnFlags = fnFlags;
    }

    public void setCurrentPrinterStatus(Long currentPrinterStatus) {
        this.currentPrinterStatus = currentPrinterStatus;
    }

    public void setCurrentDate(CalendarDate currentDate) {
        this.currentDate = currentDate;
    }

    public void setCurrentTime(TimeOfDay currentTime) {
        this.currentTime = currentTime;
    }

    public void setLeaseMode(Long leaseMode) {
        this.leaseMode = leaseMode;
    }

    public void setFnSerialNumber(Long[] fnSerialNumber) {
        this.fnSerialNumber = fnSerialNumber;
    }

    public void setFnLastFiscalDocumentNumber(Long fnLastFiscalDocumentNumber) {
        this.fnLastFiscalDocumentNumber = fnLastFiscalDocumentNumber;
    }

    public void setLeaseExpiredSoon(Long leaseExpiredSoon) {
        this.leaseExpiredSoon = leaseExpiredSoon;
    }

    public void setFnLastFiscalDocumentDate(DateTime fnLastFiscalDocumentDate) {
        this.fnLastFiscalDocumentDate = fnLastFiscalDocumentDate;
    }

}
