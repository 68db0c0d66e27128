/*
 * Mutable bean for one mark record: organizationId, utmId, the mark, productAlcCode, f2RegId, a
 * status, and created and changed values, all printed by toString.
 */
package com.melrinia.cashdesk.client.bean;

public class EgaisMark {

    private String organizationId;
    /**
     * utmId, created and changed are boxed Long, so they are null until set, not 0.
     */
    private Long utmId;
    private String mark;
    private String productAlcCode;
    private String f2RegId;
    /**
     * Printed through its own toString, or as null when unset.
     */
    private EgaisMarkStatus status;
    private Long created;
    private Long changed;

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public Long getUtmId() {
        return utmId;
    }

    public void setUtmId(Long utmId) {
        this.utmId = utmId;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getProductAlcCode() {
        return productAlcCode;
    }

    public void setProductAlcCode(String productAlcCode) {
        this.productAlcCode = productAlcCode;
    }

    public String getF2RegId() {
        return f2RegId;
    }

    public void setF2RegId(String f2RegId) {
        this.f2RegId = f2RegId;
    }

    public EgaisMarkStatus getStatus() {
        return status;
    }

    public void setStatus(EgaisMarkStatus status) {
        this.status = status;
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
     * Quotes the four String fields but not utmId, status, created or changed; a null f2RegId
     * appears as f2RegId='null' while a null status appears as status=null.
     */
    @Override
    public String toString() {
        return "EgaisMark{" +
            "organizationId='" + organizationId + '\'' +
            ", utmId=" + utmId +
            ", mark='" + mark + '\'' +
            ", productAlcCode='" + productAlcCode + '\'' +
            ", f2RegId='" + f2RegId + '\'' +
            ", status=" + status +
            ", created=" + created +
            ", changed=" + changed +
            '}';
    }
}
