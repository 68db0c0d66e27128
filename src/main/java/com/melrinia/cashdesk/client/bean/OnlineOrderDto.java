/*
 * Carries the header of one online order: where it belongs, how and when it is delivered and paid,
 * who handles it, its discount and total, and its current status. Every field is a nullable
 * wrapper or object type with a plain getter and setter. toString renders every field except
 * created, for logging.
 */
package com.melrinia.cashdesk.client.bean;

import java.math.BigDecimal;

public class OnlineOrderDto {
    private Long id;
    /**
     * organizationId and tradeObjectId are Strings here, while id and clientId are Long.
     */
    private String organizationId;
    private String tradeObjectId;
    private String externalId;
    private DeliveryTypeDto deliveryType;
    private BigDecimal deliveryAmount;
    private Long deliveryTime;
    /**
     * A Boolean rather than a boolean, so it has three states: true, false, and null when unset.
     */
    private Boolean paid;
    private Long orderTime;
    private Long clientId;
    private String address;
    private String responsiblePersonLogin;
    /**
     * Paired with discountType, an Integer; this class does not interpret either value.
     */
    private BigDecimal discount;
    private Integer discountType;
    private String location;
    /**
     * Stored as given; this class does not compute it from items, delivery amount or discount.
     */
    private BigDecimal totalAmount;
    private String comment;
    /**
     * currentStatusType and currentStatusTime are set independently, and this class does not keep
     * them in step.
     */
    private OnlineOrderStatusTypeDto currentStatusType;
    private Long currentStatusTime;
    private TaxSystemCodeDto taxSystem;
    /**
     * Left out of the toString output.
     */
    private Long created;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getTradeObjectId() {
        return tradeObjectId;
    }

    public void setTradeObjectId(String tradeObjectId) {
        this.tradeObjectId = tradeObjectId;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public DeliveryTypeDto getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(DeliveryTypeDto deliveryType) {
        this.deliveryType = deliveryType;
    }

    public BigDecimal getDeliveryAmount() {
        return deliveryAmount;
    }

    public void setDeliveryAmount(BigDecimal deliveryAmount) {
        this.deliveryAmount = deliveryAmount;
    }

    public Long getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(Long deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public Boolean getPaid() {
        return paid;
    }

    /**
     * Accepts null, which getPaid then returns unchanged.
     */
    public void setPaid(Boolean paid) {
        this.paid = paid;
    }

    public Long getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(Long orderTime) {
        this.orderTime = orderTime;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getResponsiblePersonLogin() {
        return responsiblePersonLogin;
    }

    public void setResponsiblePersonLogin(String responsiblePersonLogin) {
        this.responsiblePersonLogin = responsiblePersonLogin;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public Integer getDiscountType() {
        return discountType;
    }

    public void setDiscountType(Integer discountType) {
        this.discountType = discountType;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public OnlineOrderStatusTypeDto getCurrentStatusType() {
        return currentStatusType;
    }

    /**
     * Changing the type here leaves currentStatusTime as it was, so callers update both.
     */
    public void setCurrentStatusType(OnlineOrderStatusTypeDto currentStatusType) {
        this.currentStatusType = currentStatusType;
    }

    public Long getCurrentStatusTime() {
        return currentStatusTime;
    }

    public void setCurrentStatusTime(Long currentStatusTime) {
        this.currentStatusTime = currentStatusTime;
    }

    public TaxSystemCodeDto getTaxSystem() {
        return taxSystem;
    }

    public void setTaxSystem(TaxSystemCodeDto taxSystem) {
        this.taxSystem = taxSystem;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    /**
     * String fields are wrapped in single quotes and the others are not. For example, a null
     * address prints as address='null', while a null clientId prints as clientId=null. Object
     * fields print through their own toString.
     */
    @Override
    public String toString() {
        return "OnlineOrderDto{" +
                "id=" + id +
                ", organizationId='" + organizationId + '\'' +
                ", tradeObjectId='" + tradeObjectId + '\'' +
                ", externalId='" + externalId + '\'' +
                ", deliveryType=" + deliveryType +
                ", deliveryAmount=" + deliveryAmount +
                ", deliveryTime=" + deliveryTime +
                ", paid=" + paid +
                ", orderTime=" + orderTime +
                ", clientId=" + clientId +
                ", address='" + address + '\'' +
                ", responsiblePersonLogin='" + responsiblePersonLogin + '\'' +
                ", discount=" + discount +
                ", discountType=" + discountType +
                ", location='" + location + '\'' +
                ", totalAmount=" + totalAmount +
                ", comment='" + comment + '\'' +
                ", currentStatusType=" + currentStatusType +
                ", currentStatusTime=" + currentStatusTime +
                ", taxSystem=" + taxSystem +
                '}';
    }
}
