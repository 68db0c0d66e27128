/*
 * Extends KktInfo with a snapshot of device status: boolean flags for fiscal mode, open shift,
 * paper, drawer and battery, a numeric mode with its text description, and string readings such as
 * earnings, cash, voltage and the serial number. Most string readings start as "-" so reading a
 * value that was never set gives a dash rather than null, while numberNotSentOfd starts at 0 and
 * the flags at false. Each field has a plain getter and setter, and toString prints every field
 * declared in this class.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.atol;

import com.melrinia.cashdesk.mobile.kkt.bean.KktInfo;

import java.util.Date;

/**
 * Информация о ККТ типа АТОЛ
 */
public class AtolKktInfo extends KktInfo {

    // признак фискального режима
    private boolean fiscal;

    // режим
    private int mode;

    // признак открытой смены
    private boolean sessionOpened;

    // признак наличия чековой ленты
    private boolean checkPaperPresent;

    // признак наличия контрольной ленты
    private boolean controlPaperPresent;

    // признак открытого денежного ящика
    private boolean drawerOpened;

    // признак разряженной батареи
    private boolean batteryLow;

    // версия ПО
    private String softwareVersion;

    // Серийный номер ФН
    private String serialNumberFn = "-";

    // Выручка
    private String earnings = "-";

    // Наличные
    private String cash = "-";

    // Номер последнего фискального документа
    private String lastFdNumber = "-";

    // Код ошибки ОФД
    private String ofdErrorCode = "-";

    // Количество непереданных в ОФД документов
    private Integer numberNotSentOfd = 0;

    // Дата первого непереданного документа
    private Date firstNotSentDocDate;

    // Напряжение
    private String voltage = "-";

    // Источник питания
    private String energySource = "-";

    // Заряд аккумулятора
    private String butteryCharge = "-";

    // Описание текущего режима работы ККТ
    private String modeDescription = "-";


    public String getSerialNumberFn() {
        return serialNumberFn;
    }

    /**
     * Passing null replaces the "-" default, so after setSerialNumberFn(null) the getter returns
     * null rather than a dash; the same holds for every other string setter whose field starts as
     * "-".
     */
    public void setSerialNumberFn(String serialNumberFn) {
        this.serialNumberFn = serialNumberFn;
    }

    public String getEarnings() {
        return earnings;
    }

    public void setEarnings(String earnings) {
        this.earnings = earnings;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getLastFdNumber() {
        return lastFdNumber;
    }

    public void setLastFdNumber(String lastFdNumber) {
        this.lastFdNumber = lastFdNumber;
    }

    public String getOfdErrorCode() {
        return ofdErrorCode;
    }

    public void setOfdErrorCode(String ofdErrorCode) {
        this.ofdErrorCode = ofdErrorCode;
    }

    /**
     * Returns a boxed Integer that starts at 0, not null, so unboxing the initial value does not
     * throw; it can only be null after setNumberNotSentOfd(null).
     */
    public Integer getNumberNotSentOfd() {
        return numberNotSentOfd;
    }

    public void setNumberNotSentOfd(Integer numberNotSentOfd) {
        this.numberNotSentOfd = numberNotSentOfd;
    }

    /**
     * Unlike the string readings this date has no default and is null until set; the Date
     * reference is returned as stored, not copied.
     */
    public Date getFirstNotSentDocDate() {
        return firstNotSentDocDate;
    }

    public void setFirstNotSentDocDate(Date firstNotSentDocDate) {
        this.firstNotSentDocDate = firstNotSentDocDate;
    }

    public String getVoltage() {
        return voltage;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    public String getEnergySource() {
        return energySource;
    }

    public void setEnergySource(String energySource) {
        this.energySource = energySource;
    }

    public String getButteryCharge() {
        return butteryCharge;
    }

    public void setButteryCharge(String butteryCharge) {
        this.butteryCharge = butteryCharge;
    }

    public String getModeDescription() {
        return modeDescription;
    }

    public void setModeDescription(String modeDescription) {
        this.modeDescription = modeDescription;
    }

    public boolean isFiscal() {
        return fiscal;
    }

    public void setFiscal(boolean fiscal) {
        this.fiscal = fiscal;
    }

    /**
     * mode is a raw int that starts at 0 and is stored apart from modeDescription; setMode does
     * not update the description, so the two match only if callers set both.
     */
    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isSessionOpened() {
        return sessionOpened;
    }

    public void setSessionOpened(boolean sessionOpened) {
        this.sessionOpened = sessionOpened;
    }

    public boolean isCheckPaperPresent() {
        return checkPaperPresent;
    }

    public void setCheckPaperPresent(boolean checkPaperPresent) {
        this.checkPaperPresent = checkPaperPresent;
    }

    public boolean isControlPaperPresent() {
        return controlPaperPresent;
    }

    public void setControlPaperPresent(boolean controlPaperPresent) {
        this.controlPaperPresent = controlPaperPresent;
    }

    public boolean isDrawerOpened() {
        return drawerOpened;
    }

    public void setDrawerOpened(boolean drawerOpened) {
        this.drawerOpened = drawerOpened;
    }

    public boolean isBatteryLow() {
        return batteryLow;
    }

    public void setBatteryLow(boolean batteryLow) {
        this.batteryLow = batteryLow;
    }

    /**
     * softwareVersion has no "-" default, so it stays null until set and toString prints it as
     * softwareVersion='null'.
     */
    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    @Override
    public String toString() {
        // Builds the text by concatenation over the 19 fields declared in this class only; it does
        // not call super.toString, so KktInfo state is absent. Null strings appear as null, for
        // example serialNumberFn='null' after setting it to null, and the date is rendered by
        // Date.toString.
        return "AtolKktInfo{" +
                "fiscal=" + fiscal +
                ", mode=" + mode +
                ", sessionOpened=" + sessionOpened +
                ", checkPaperPresent=" + checkPaperPresent +
                ", controlPaperPresent=" + controlPaperPresent +
                ", drawerOpened=" + drawerOpened +
                ", batteryLow=" + batteryLow +
                ", softwareVersion='" + softwareVersion + '\'' +
                ", serialNumberFn='" + serialNumberFn + '\'' +
                ", earnings='" + earnings + '\'' +
                ", cash='" + cash + '\'' +
                ", lastFdNumber='" + lastFdNumber + '\'' +
                ", ofdErrorCode='" + ofdErrorCode + '\'' +
                ", numberNotSentOfd=" + numberNotSentOfd +
                ", firstNotSentDocDate=" + firstNotSentDocDate +
                ", voltage='" + voltage + '\'' +
                ", energySource='" + energySource + '\'' +
                ", butteryCharge='" + butteryCharge + '\'' +
                ", modeDescription='" + modeDescription + '\'' +
                '}';
    }
}
