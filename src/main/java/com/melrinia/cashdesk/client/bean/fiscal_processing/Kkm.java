/*
 * Mutable snapshot of a kkm: identity (vendor, model, factory number, firmware), registration
 * (inn, registration number), counters and dates under the fd prefix, ofd connection settings, an
 * unloaded-document backlog, a shift flag and a status. Beyond accessors, the only behaviour is
 * toString. There is no equals or hashCode, so two instances are equal only if they are the same
 * object.
 */
package com.melrinia.cashdesk.client.bean.fiscal_processing;

public class Kkm {
    private String vendor;
    private String model;
    private String factoryNumber;
    private String firmwareVersion;

    /**
     * The inn is a String, which keeps any leading zeros that a numeric type would drop.
     */
    private String inn;
    private String registrationNumber;

    /**
     * The fd values are boxed, so null can be told apart from zero.
     */
    private Long fdNumber;
    private Integer fdMode;
    /**
     * This date and unloadedDocumentsDate are Long, and this class fixes no unit for either.
     */
    private Long fdEndDate;
    private Long fdDocumentCount;
    /**
     * The version is stored as text, and no numeric ordering of versions is implied.
     */
    private String ffdVersion;

    private String ofdName;
    private String ofdAddress;
    /**
     * The port is an Integer with no range check, so values outside 0 to 65535 are accepted.
     */
    private Integer ofdPort;
    /**
     * This count is an Integer, unlike the Long fdDocumentCount, so moving a value between the two
     * needs a conversion.
     */
    private Integer unloadedDocuments;
    private Long unloadedDocumentsDate;

    /**
     * Boolean rather than boolean, so the shift state may be null as well as true or false.
     */
    private Boolean shiftStatus;
    private KkmStatus status;


    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getFactoryNumber() {
        return factoryNumber;
    }

    public void setFactoryNumber(String factoryNumber) {
        this.factoryNumber = factoryNumber;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getInn() {
        return inn;
    }

    public void setInn(String inn) {
        this.inn = inn;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public void setRegistrationNumber(String registrationNumber) {
        this.registrationNumber = registrationNumber;
    }

    public Long getFdNumber() {
        return fdNumber;
    }

    public void setFdNumber(Long fdNumber) {
        this.fdNumber = fdNumber;
    }

    public Integer getFdMode() {
        return fdMode;
    }

    public void setFdMode(Integer fdMode) {
        this.fdMode = fdMode;
    }

    public Long getFdEndDate() {
        return fdEndDate;
    }

    public void setFdEndDate(Long fdEndDate) {
        this.fdEndDate = fdEndDate;
    }

    public Long getFdDocumentCount() {
        return fdDocumentCount;
    }

    public void setFdDocumentCount(Long fdDocumentCount) {
        this.fdDocumentCount = fdDocumentCount;
    }

    public String getFfdVersion() {
        return ffdVersion;
    }

    public void setFfdVersion(String ffdVersion) {
        this.ffdVersion = ffdVersion;
    }

    public String getOfdName() {
        return ofdName;
    }

    public void setOfdName(String ofdName) {
        this.ofdName = ofdName;
    }

    public String getOfdAddress() {
        return ofdAddress;
    }

    public void setOfdAddress(String ofdAddress) {
        this.ofdAddress = ofdAddress;
    }

    public Integer getOfdPort() {
        return ofdPort;
    }

    public void setOfdPort(Integer ofdPort) {
        this.ofdPort = ofdPort;
    }

    public Integer getUnloadedDocuments() {
        return unloadedDocuments;
    }

    public void setUnloadedDocuments(Integer unloadedDocuments) {
        this.unloadedDocuments = unloadedDocuments;
    }

    public Long getUnloadedDocumentsDate() {
        return unloadedDocumentsDate;
    }

    public void setUnloadedDocumentsDate(Long unloadedDocumentsDate) {
        this.unloadedDocumentsDate = unloadedDocumentsDate;
    }

    public Boolean getShiftStatus() {
        return shiftStatus;
    }

    public void setShiftStatus(Boolean shiftStatus) {
        this.shiftStatus = shiftStatus;
    }

    public KkmStatus getStatus() {
        return status;
    }

    public void setStatus(KkmStatus status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "[ " + model + " " + registrationNumber + " ] ";
    }
}
