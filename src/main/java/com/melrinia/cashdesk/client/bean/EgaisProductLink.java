/*
 * Pairs an organization and a product alc code with a nomenclature id in a mutable bean. The three
 * fields are independent, none is checked, and each may be null.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * Связь продукта ЕГАИС и номенклатуры
 */
public class EgaisProductLink {

    private String organizationId;
    private String productAlcCode;
    /**
     * Boxed Long, so a missing nomenclature id reads as null rather than 0.
     */
    private Long nomenclatureId;

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getProductAlcCode() {
        return productAlcCode;
    }

    public void setProductAlcCode(String productAlcCode) {
        this.productAlcCode = productAlcCode;
    }

    public Long getNomenclatureId() {
        return nomenclatureId;
    }

    public void setNomenclatureId(Long nomenclatureId) {
        this.nomenclatureId = nomenclatureId;
    }

    @Override
    public String toString() {
        // The two Strings are quoted and the id is not, so an unset id prints as
        // nomenclatureId=null without quotes.
        return "EgaisProductLink{" +
                "organizationId='" + organizationId + '\'' +
                ", productAlcCode='" + productAlcCode + '\'' +
                ", nomenclatureId=" + nomenclatureId +
                '}';
    }
}
