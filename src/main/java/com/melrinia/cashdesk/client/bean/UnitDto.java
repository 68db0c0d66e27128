/*
 * Describes one unit of measure keyed by a Long code, with its name, national and international
 * codes as strings, and a Long changed value.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * A unit of measure.
 */
public class UnitDto {

    /**
     * The key of the unit, with the same Long type as PurchaseOrderItem.unitCode. The two string
     * codes are separate fields and are not derived from it.
     */
    private Long code;
    private String name;
    private String codeNationalUnit;
    private String codeInternationalUnit;
    private Long changed;

    public Long getCode() {
        return code;
    }

    public void setCode(Long code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCodeNationalUnit() {
        return codeNationalUnit;
    }

    public void setCodeNationalUnit(String codeNationalUnit) {
        this.codeNationalUnit = codeNationalUnit;
    }

    public String getCodeInternationalUnit() {
        return codeInternationalUnit;
    }

    public void setCodeInternationalUnit(String codeInternationalUnit) {
        this.codeInternationalUnit = codeInternationalUnit;
    }

    public Long getChanged() {
        return changed;
    }

    public void setChanged(Long changed) {
        this.changed = changed;
    }
}
