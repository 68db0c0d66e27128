/*
 * Carries the loyalty result for one client: a discount amount and type, a score, the current and
 * an estimated ticket, receipt content text and receipt items. It is built empty or partly through
 * the five-argument constructor and then completed with setters.
 */
package com.melrinia.cashdesk.client.bean;

import java.math.BigDecimal;
import java.util.List;

public class LoyaltyDiscountInfoDto {
    private String clientId;
    private BigDecimal discount;
    private DiscountType discountType;
    /**
     * The score here is a Long, whereas LoyaltyTicketDto keeps its score as BigDecimal, so moving
     * a value between them needs a conversion.
     */
    private Long score;
    private LoyaltyTicketDto ticket;
    /**
     * A second LoyaltyTicketDto held independently of ticket; nothing here keeps the two in step.
     */
    private LoyaltyTicketDto estTicket;
    private String loyaltyReceiptContent;
    /**
     * The caller's list is stored as given, so it is shared and may be null.
     */
    private List<ReceiptItemDto> receiptItems;

    public LoyaltyDiscountInfoDto() {
    }

    /**
     * Leaves discountType, loyaltyReceiptContent and receiptItems null. ticket and estTicket share
     * a type, so passing them in swapped order still compiles.
     */
    public LoyaltyDiscountInfoDto(String clientId, BigDecimal discount, Long score, LoyaltyTicketDto ticket, LoyaltyTicketDto estTicket) {
        this.clientId = clientId;
        this.discount = discount;
        this.score = score;
        this.ticket = ticket;
        this.estTicket = estTicket;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public Long getScore() {
        return score;
    }

    public void setScore(Long score) {
        this.score = score;
    }

    public LoyaltyTicketDto getTicket() {
        return ticket;
    }

    public void setTicket(LoyaltyTicketDto ticket) {
        this.ticket = ticket;
    }

    public LoyaltyTicketDto getEstTicket() {
        return estTicket;
    }

    public void setEstTicket(LoyaltyTicketDto estTicket) {
        this.estTicket = estTicket;
    }

    public String getLoyaltyReceiptContent() {
        return loyaltyReceiptContent;
    }

    public void setLoyaltyReceiptContent(String loyaltyReceiptContent) {
        this.loyaltyReceiptContent = loyaltyReceiptContent;
    }

    public List<ReceiptItemDto> getReceiptItems() {
        return receiptItems;
    }

    public void setReceiptItems(List<ReceiptItemDto> receiptItems) {
        this.receiptItems = receiptItems;
    }

    public DiscountType getDiscountType() {
        return discountType;
    }

    public void setDiscountType(DiscountType discountType) {
        this.discountType = discountType;
    }

    /**
     * receiptItems is left out of the output. The tickets print through Object.toString as a class
     * name and hash, because LoyaltyTicketDto defines no toString of its own.
     */
    @Override
    public String toString() {
        return "LoyaltyDiscountInfoDto{" +
                "clientId='" + clientId + '\'' +
                ", discount=" + discount +
                ", discountType=" + discountType +
                ", score=" + score +
                ", ticket=" + ticket +
                ", estTicket=" + estTicket +
                ", loyaltyReceiptContent='" + loyaltyReceiptContent + '\'' +
                '}';
    }
}
