/*
 * Holds one catalogue item's data as plain mutable fields with getters and setters, plus four
 * derived checks. isMarkType builds on hasMarkType and isAlcohol, and all three read the mark
 * type, so markType must be set before any of them is called. isAgent reads the contractor
 * activity type instead. Neither constructor sets markType, contractorActivityType or any list
 * field, so callers fill those through setters.
 */
package com.melrinia.cashdesk.client.bean;

import com.melrinia.cashdesk.client.bean.template.Template;

import java.math.BigDecimal;
import java.util.List;

public class NomenclatureDto {
    private Long id;
    private String barcode;
    private String vendorCode;
    private String name;
    private Long parentId;
    private BigDecimal vatValue;
    private Long unitCode;
    private BigDecimal volume;
    private BigDecimal purchasePrice;
    private BigDecimal sellingPrice;
    private Long picture;
    /**
     * weighted, grouped and alcohol start as false and visible as true. The no-argument
     * constructor keeps these defaults, while the long constructor replaces them with whatever it
     * is given, null included.
     */
    private Boolean weighted = false;
    private Boolean grouped = false;
    private Boolean alcohol = false;
    private String externalId;
    private String externalCode;
    private PaymentSubjectDto paymentSubject;
    /**
     * Unlike the flags around it, adultsOnly has no default and stays null until it is set.
     */
    private Boolean adultsOnly;
    private String nomenclatureCode;
    private Boolean visible = true;
    private Long created;
    private Long changed;
    private MarkTypeDto markType;
    private String customsDeclaration;
    private String gtin;
    private String countryCode;
    private String pluCode;
    private ContractorActivityTypeDto contractorActivityType;
    private Long contractorId;
    /**
     * transient keeps this counter out of Java serialization, so a deserialized instance reads 0
     * here.
     */
    private transient int usage;
    private List<TradeObjectNomenclature> tradeObjectRelations;
    /**
     * A primitive boolean, so it defaults to false and can never be null, unlike the Boolean flags
     * above.
     */
    private boolean custom;
    private GoodsType type;
    private List<CompositeGood> compositeGoods;
    /**
     * Kept separately from the single barcode field; setting one never changes the other.
     */
    private List<String> barcodes;
    private Template template;

    public NomenclatureDto() {
    }

    /**
     * Sets the 22 fields it names in declaration order. markType, customsDeclaration, gtin,
     * countryCode, pluCode, contractorActivityType, contractorId, usage, tradeObjectRelations,
     * custom, type, compositeGoods, barcodes and template keep their defaults of null, 0 or false.
     */
    public NomenclatureDto(Long id, String barcode, String vendorCode, String name, Long parentId,
                           BigDecimal vatValue, Long unitCode, BigDecimal volume, BigDecimal purchasePrice,
                           BigDecimal sellingPrice, Long picture, Boolean weighted, Boolean grouped, Boolean alcohol,
                           String externalId, String externalCode, PaymentSubjectDto paymentSubject,
                           Boolean adultsOnly, String nomenclatureCode, Boolean visible, Long created, Long changed) {
        this.id = id;
        this.barcode = barcode;
        this.vendorCode = vendorCode;
        this.name = name;
        this.parentId = parentId;
        this.vatValue = vatValue;
        this.unitCode = unitCode;
        this.volume = volume;
        this.purchasePrice = purchasePrice;
        this.sellingPrice = sellingPrice;
        this.picture = picture;
        this.weighted = weighted;
        this.grouped = grouped;
        this.alcohol = alcohol;
        this.externalId = externalId;
        this.externalCode = externalCode;
        this.paymentSubject = paymentSubject;
        this.adultsOnly = adultsOnly;
        this.nomenclatureCode = nomenclatureCode;
        this.visible = visible;
        this.created = created;
        this.changed = changed;
    }

    /**
     * Derived from the mark type, not from the stored alcohol flag that getAlcohol returns, so the
     * two can disagree. Throws NullPointerException when markType is null.
     */
    public boolean isAlcohol() {
        return getMarkType().getCode() == MarkTypeDto.ALCOHOL.getCode();
    }

    /**
     * True for every known mark type, alcohol included; false only when the code equals UNKNOWN's
     * code.
     */
    public boolean hasMarkType() {
        return getMarkType().getCode() != MarkTypeDto.UNKNOWN.getCode();
    }

    /**
     * Narrows hasMarkType to non-alcohol marks. UNKNOWN gives false, ALCOHOL gives false because
     * isAlcohol is true, and any other type gives true.
     */
    public boolean isMarkType() {
        return hasMarkType() && !isAlcohol();
    }

    /**
     * Compares references with ==, so a null activity type yields false rather than throwing. Any
     * type other than these three also yields false.
     */
    public boolean isAgent() {
        return getContractorActivityType() == ContractorActivityTypeDto.COMMISSIONER
                || getContractorActivityType() == ContractorActivityTypeDto.ATTORNEY
                || getContractorActivityType() == ContractorActivityTypeDto.AGENT;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public BigDecimal getVatValue() {
        return vatValue;
    }

    public void setVatValue(BigDecimal vatValue) {
        this.vatValue = vatValue;
    }

    public Long getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(Long unitCode) {
        this.unitCode = unitCode;
    }

    public BigDecimal getVolume() {
        return volume;
    }

    public void setVolume(BigDecimal volume) {
        this.volume = volume;
    }

    public BigDecimal getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(BigDecimal purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public BigDecimal getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(BigDecimal sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public Long getPicture() {
        return picture;
    }

    public void setPicture(Long picture) {
        this.picture = picture;
    }

    /**
     * Returns the stored Boolean, which is null if null was passed to the constructor or to the
     * setter.
     */
    public Boolean getWeighted() {
        return weighted;
    }

    public void setWeighted(Boolean weighted) {
        this.weighted = weighted;
    }

    public Boolean getGrouped() {
        return grouped;
    }

    public void setGrouped(Boolean grouped) {
        this.grouped = grouped;
    }

    /**
     * Returns the stored flag, which is independent of the mark-type check that isAlcohol
     * performs.
     */
    public Boolean getAlcohol() {
        return alcohol;
    }

    public void setAlcohol(Boolean alcohol) {
        this.alcohol = alcohol;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getExternalCode() {
        return externalCode;
    }

    public void setExternalCode(String externalCode) {
        this.externalCode = externalCode;
    }

    public PaymentSubjectDto getPaymentSubject() {
        return paymentSubject;
    }

    public void setPaymentSubject(PaymentSubjectDto paymentSubject) {
        this.paymentSubject = paymentSubject;
    }

    public Boolean getAdultsOnly() {
        return adultsOnly;
    }

    public void setAdultsOnly(Boolean adultsOnly) {
        this.adultsOnly = adultsOnly;
    }

    public String getNomenclatureCode() {
        return nomenclatureCode;
    }

    public void setNomenclatureCode(String nomenclatureCode) {
        this.nomenclatureCode = nomenclatureCode;
    }

    /**
     * Starts as true, so this returns true until a setter or the long constructor changes it;
     * either may store null.
     */
    public Boolean getVisible() {
        return visible;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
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

    /**
     * May return null; isAlcohol, hasMarkType and isMarkType dereference this result without a
     * check.
     */
    public MarkTypeDto getMarkType() {
        return markType;
    }

    public void setMarkType(MarkTypeDto markType) {
        this.markType = markType;
    }

    public String getGtin() {
        return gtin;
    }

    public void setGtin(String gtin) {
        this.gtin = gtin;
    }

    public String getPluCode() {
        return pluCode;
    }

    public void setPluCode(String pluCode) {
        this.pluCode = pluCode;
    }

    /**
     * Read by isAgent, which returns false when this is null.
     */
    public ContractorActivityTypeDto getContractorActivityType() {
        return contractorActivityType;
    }

    public void setContractorActivityType(ContractorActivityTypeDto contractorActivityType) {
        this.contractorActivityType = contractorActivityType;
    }

    public Long getContractorId() {
        return contractorId;
    }

    public void setContractorId(Long contractorId) {
        this.contractorId = contractorId;
    }

    public int getUsage() {
        return usage;
    }

    public void setUsage(int usage) {
        this.usage = usage;
    }

    public List<TradeObjectNomenclature> getTradeObjectRelations() {
        return tradeObjectRelations;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through this
     * object.
     */
    public void setTradeObjectRelations(List<TradeObjectNomenclature> tradeObjectRelations) {
        this.tradeObjectRelations = tradeObjectRelations;
    }

    public boolean isCustom() {
        return custom;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    /**
     * Null until set, because neither constructor takes a goods type.
     */
    public GoodsType getType() {
        return type;
    }

    public void setType(GoodsType type) {
        this.type = type;
    }

    public List<CompositeGood> getCompositeGoods() {
        return compositeGoods;
    }

    public void setCompositeGoods(List<CompositeGood> compositeGoods) {
        this.compositeGoods = compositeGoods;
    }

    public List<String> getBarcodes() {
        return barcodes;
    }

    /**
     * Stores the reference in the same way as the other list setters; the single barcode field is
     * not updated from this list.
     */
    public void setBarcodes(List<String> barcodes) {
        this.barcodes = barcodes;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCustomsDeclaration() {
        return customsDeclaration;
    }

    public void setCustomsDeclaration(String customsDeclaration) {
        this.customsDeclaration = customsDeclaration;
    }

    public Template getTemplate() {
        return template;
    }

    /**
     * Stored by reference like the other object-valued fields; neither constructor sets it.
     */
    public void setTemplate(Template template) {
        this.template = template;
    }
}
