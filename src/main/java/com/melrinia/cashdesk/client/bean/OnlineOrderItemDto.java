/*
 * Holds one line of an online order: the good it refers to, its price, VAT value, quantity and
 * discount, how it is calculated and paid for, and contractor details. onlineOrderId links the
 * line back to its order and nomenclatureId links it to a catalogue entry. The long constructor
 * fills the 16 fields it names, and markType, barcode, vendorCode and codeForOfd stay null until
 * their setters are called. toString leaves those four fields out.
 */
package com.melrinia.cashdesk.client.bean;

import java.math.BigDecimal;

public class OnlineOrderItemDto {
    private Long id;
    /**
     * Holds the order's id; nothing here checks that such an order exists.
     */
    private Long onlineOrderId;
    private Long nomenclatureId;
    private String description;
    /**
     * price, quantity and discount are independent BigDecimals, and no line total is derived from
     * them here.
     */
    private BigDecimal price;
    /**
     * Held on the line itself, separately from the nomenclature's own vatValue; nothing here keeps
     * the two in sync.
     */
    private BigDecimal vatValue;
    private BigDecimal quantity;
    private BigDecimal discount;
    private CalculationMethodDto calculationMethod;
    private PaymentSubjectDto paymentSubject;
    /**
     * The contractor and organization strings are free text, stored exactly as given.
     */
    private String contractorAddress;
    private String contractorInn;
    private String contractorName;
    private String contractorPhone;
    private String organizationPhone;
    private ContractorActivityTypeDto contractorActivityType;
    private MarkTypeDto markType;
    private String barcode;
    private String vendorCode;
    /**
     * Neither constructor sets it, and toString does not print it.
     */
    private String codeForOfd;

    public OnlineOrderItemDto() {
    }

    /**
     * The parameters calculationMethodDto and paymentSubjectDto fill the fields calculationMethod
     * and paymentSubject. Argument order must match this list exactly, because neighbouring
     * parameters share types: price, vatValue, quantity and discount are all BigDecimal, so
     * swapping two of them still compiles.
     */
    public OnlineOrderItemDto(
            Long id,
            Long onlineOrderId,
            Long nomenclatureId,
            String description,
            BigDecimal price,
            BigDecimal vatValue,
            BigDecimal quantity,
            BigDecimal discount,
            CalculationMethodDto calculationMethodDto,
            PaymentSubjectDto paymentSubjectDto,
            String contractorAddress,
            String contractorInn,
            String contractorName,
            String contractorPhone,
            String organizationPhone,
            ContractorActivityTypeDto contractorActivityType
    ) {
        this.id = id;
        this.onlineOrderId = onlineOrderId;
        this.nomenclatureId = nomenclatureId;
        this.description = description;
        this.price = price;
        this.vatValue = vatValue;
        this.quantity = quantity;
        this.discount = discount;
        this.calculationMethod = calculationMethodDto;
        this.paymentSubject = paymentSubjectDto;
        this.contractorAddress = contractorAddress;
        this.contractorInn = contractorInn;
        this.contractorName = contractorName;
        this.contractorPhone = contractorPhone;
        this.organizationPhone = organizationPhone;
        this.contractorActivityType = contractorActivityType;
    }

    /**
     * barcode and vendorCode are reachable only through these accessors, since the constructor
     * leaves them null.
     */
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

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOnlineOrderId() {
        return onlineOrderId;
    }

    public void setOnlineOrderId(Long onlineOrderId) {
        this.onlineOrderId = onlineOrderId;
    }

    public Long getNomenclatureId() {
        return nomenclatureId;
    }

    public void setNomenclatureId(Long nomenclatureId) {
        this.nomenclatureId = nomenclatureId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getVatValue() {
        return vatValue;
    }

    public void setVatValue(BigDecimal vatValue) {
        this.vatValue = vatValue;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    /**
     * Accepts any BigDecimal, including zero, negative values or null.
     */
    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public CalculationMethodDto getCalculationMethod() {
        return calculationMethod;
    }

    /**
     * Replaces whatever was passed as calculationMethodDto to the constructor.
     */
    public void setCalculationMethod(CalculationMethodDto calculationMethod) {
        this.calculationMethod = calculationMethod;
    }

    public PaymentSubjectDto getPaymentSubject() {
        return paymentSubject;
    }

    public void setPaymentSubject(PaymentSubjectDto paymentSubject) {
        this.paymentSubject = paymentSubject;
    }

    public String getContractorAddress() {
        return contractorAddress;
    }

    public void setContractorAddress(String contractorAddress) {
        this.contractorAddress = contractorAddress;
    }

    public String getContractorInn() {
        return contractorInn;
    }

    public void setContractorInn(String contractorInn) {
        this.contractorInn = contractorInn;
    }

    public String getContractorName() {
        return contractorName;
    }

    public void setContractorName(String contractorName) {
        this.contractorName = contractorName;
    }

    public String getContractorPhone() {
        return contractorPhone;
    }

    public void setContractorPhone(String contractorPhone) {
        this.contractorPhone = contractorPhone;
    }

    public String getOrganizationPhone() {
        return organizationPhone;
    }

    public void setOrganizationPhone(String organizationPhone) {
        this.organizationPhone = organizationPhone;
    }

    public ContractorActivityTypeDto getContractorActivityType() {
        return contractorActivityType;
    }

    public void setContractorActivityType(ContractorActivityTypeDto contractorActivityType) {
        this.contractorActivityType = contractorActivityType;
    }

    /**
     * Null unless set, because the constructor does not take a mark type.
     */
    public MarkTypeDto getMarkType() {
        return markType;
    }

    public void setMarkType(MarkTypeDto markType) {
        this.markType = markType;
    }

    /**
     * Labels calculationMethod and paymentSubject as calculationMethodDto and paymentSubjectDto.
     * String fields are quoted, so a null description prints as description='null'.
     */
    @Override
    public String toString() {
        return "OnlineOrderItemDto{" +
                "id=" + id +
                ", onlineOrderId=" + onlineOrderId +
                ", nomenclatureId=" + nomenclatureId +
                ", description='" + description + '\'' +
                ", price=" + price +
                ", vatValue=" + vatValue +
                ", quantity=" + quantity +
                ", discount=" + discount +
                ", calculationMethodDto=" + calculationMethod +
                ", paymentSubjectDto=" + paymentSubject +
                ", contractorAddress='" + contractorAddress + '\'' +
                ", contractorInn='" + contractorInn + '\'' +
                ", contractorName='" + contractorName + '\'' +
                ", contractorPhone='" + contractorPhone + '\'' +
                ", organizationPhone='" + organizationPhone + '\'' +
                ", contractorActivityType=" + contractorActivityType +
                '}';
    }

    /**
     * Returns null for any item built by either constructor until setCodeForOfd is called.
     */
    public String getCodeForOfd() {
        return codeForOfd;
    }

    public void setCodeForOfd(String codeForOfd) {
        this.codeForOfd = codeForOfd;
    }
}
