/*
 * Carries the header of one purchase order. It holds the owning organization and trade object as
 * string ids, a number and a date, a status, the responsible user, a total amount, two timestamps
 * and two flags. The lines are PurchaseOrderItem records, whose documentId field has the same Long
 * type as id here. PurchaseDocumentContainer is typed over both classes.
 */
package com.melrinia.cashdesk.client.bean;

import java.math.BigDecimal;

/**
 * A purchase order document. Dates are epoch milliseconds.
 */
public class PurchaseOrderDocument {

    /**
     * Boxed, so a document can carry a null id, while organizationId and tradeObjectId below are
     * strings and are not interchangeable with it.
     */
    private Long id;
    private String organizationId;
    private String tradeObjectId;
    private Long documentNumber;
    private Long documentDate;
    /**
     * Null until set. PurchaseOrderDocumentStatus has three constants: DRAFT, CONFIRMED and
     * EXECUTED.
     */
    private PurchaseOrderDocumentStatus status;
    /**
     * Both a user id and a free-text person name are kept, and nothing here keeps the two
     * consistent with each other.
     */
    private Long responsibleUserId;
    private String responsiblePerson;
    /**
     * BigDecimal keeps the total exact in decimal. Nothing here recomputes it from the item
     * amounts, so it is only as current as the last setAmount call.
     */
    private BigDecimal amount;
    private Long created;
    private Long changed;
    /**
     * Primitive flags default to false, so a new document is neither sent nor visible until the
     * matching setter is called.
     */
    private boolean sent;
    private boolean visible;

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

    public Long getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(Long documentNumber) {
        this.documentNumber = documentNumber;
    }

    public Long getDocumentDate() {
        return documentDate;
    }

    public void setDocumentDate(Long documentDate) {
        this.documentDate = documentDate;
    }

    public PurchaseOrderDocumentStatus getStatus() {
        return status;
    }

    public void setStatus(PurchaseOrderDocumentStatus status) {
        this.status = status;
    }

    public Long getResponsibleUserId() {
        return responsibleUserId;
    }

    public void setResponsibleUserId(Long responsibleUserId) {
        this.responsibleUserId = responsibleUserId;
    }

    public String getResponsiblePerson() {
        return responsiblePerson;
    }

    public void setResponsiblePerson(String responsiblePerson) {
        this.responsiblePerson = responsiblePerson;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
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

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
