/*
 * Describes one KKM device as a mutable bean. The bean holds the device's identifiers and numbers,
 * its vendor and model, network and OFD data, status and connection type. It also holds the owning
 * organization, client version, application, two configuration strings and a last-check value. The
 * thirteen-argument constructor fills only the device fields; the others are set only through
 * setters. No method validates or derives any value, so each field holds exactly what was last
 * assigned to it.
 */
package com.melrinia.cashdesk.client.bean;

public class KkmInfoDto {

    private String id;
    private String fiscalStorageNumber;
    private String kkmNumber;
    private String vendor;
    private String macAddress;
    private String model;
    private String regNumber;
    private String profile;
    private KkmDtoStatus status;
    private String ofdAddress;
    private String ofdName;
    /**
     * The int code and text form of this value are resolved by KkmConnectionTypeDto.fromCode and
     * fromDescription.
     */
    private KkmConnectionTypeDto connectionType;
    private String platform;
    /**
     * Marked transient, so reflection-based serializers that honour the modifier leave it out. Its
     * value comes only from setDefault on this instance and is false otherwise.
     */
    private transient boolean isDefault;
    private String organizationId;
    private String clientVersion;
    private Application application;
    /**
     * Both configuration values are kept as opaque Strings, and this class never parses or checks
     * them.
     */
    private String config;
    private String restrictedConfig;
    /**
     * Boxed Long, so an unknown last check is null rather than 0.
     */
    private Long lastCheck;

    public KkmInfoDto() {
    }

    /**
     * Sets thirteen fields in declaration order. isDefault stays false, and organizationId,
     * clientVersion, application, config, restrictedConfig and lastCheck stay null until their
     * setters run. Many parameters are consecutive Strings, so a swapped pair such as kkmNumber
     * and vendor still compiles and silently stores the wrong data.
     */
    public KkmInfoDto(String id,
                      String fiscalStorageNumber,
                      String kkmNumber,
                      String vendor,
                      String macAddress,
                      String model,
                      String regNumber,
                      String profile,
                      KkmDtoStatus status,
                      String ofdAddress,
                      String ofdName,
                      KkmConnectionTypeDto connectionType,
                      String platform) {
        this.id = id;
        this.fiscalStorageNumber = fiscalStorageNumber;
        this.kkmNumber = kkmNumber;
        this.vendor = vendor;
        this.macAddress = macAddress;
        this.model = model;
        this.regNumber = regNumber;
        this.profile = profile;
        this.status = status;
        this.ofdAddress = ofdAddress;
        this.ofdName = ofdName;
        this.connectionType = connectionType;
        this.platform = platform;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFiscalStorageNumber() {
        return fiscalStorageNumber;
    }

    public void setFiscalStorageNumber(String fiscalStorageNumber) {
        this.fiscalStorageNumber = fiscalStorageNumber;
    }

    public String getKkmNumber() {
        return kkmNumber;
    }

    public void setKkmNumber(String kkmNumber) {
        this.kkmNumber = kkmNumber;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getRegNumber() {
        return regNumber;
    }

    public void setRegNumber(String regNumber) {
        this.regNumber = regNumber;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public KkmDtoStatus getStatus() {
        return status;
    }

    public void setStatus(KkmDtoStatus status) {
        this.status = status;
    }

    public String getOfdAddress() {
        return ofdAddress;
    }

    public void setOfdAddress(String ofdAddress) {
        this.ofdAddress = ofdAddress;
    }

    public String getOfdName() {
        return ofdName;
    }

    public void setOfdName(String ofdName) {
        this.ofdName = ofdName;
    }

    public KkmConnectionTypeDto getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(KkmConnectionTypeDto connectionType) {
        this.connectionType = connectionType;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * This is/set pair forms a JavaBeans boolean property named default, not isDefault.
     */
    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getPlatform() {
        return platform;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getRestrictedConfig() {
        return restrictedConfig;
    }

    public void setRestrictedConfig(String restrictedConfig) {
        this.restrictedConfig = restrictedConfig;
    }

    public Long getLastCheck() {
        return lastCheck;
    }

    public void setLastCheck(Long lastCheck) {
        this.lastCheck = lastCheck;
    }
}
