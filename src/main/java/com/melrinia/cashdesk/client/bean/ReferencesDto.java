/*
 * Carries the unit reference list together with the value stored in unitDate.
 */
package com.melrinia.cashdesk.client.bean;

import java.util.ArrayList;
import java.util.List;

public class ReferencesDto {
    /**
     * Starts as an empty list, but the constructor and setter store whatever list is given, null
     * included.
     */
    private List<UnitDto> units = new ArrayList<>();
    private Long unitDate;

    public ReferencesDto() {
    }

    public ReferencesDto(List<UnitDto> units, Long unitDate) {
        this.units = units;
        this.unitDate = unitDate;
    }

    public List<UnitDto> getUnits() {
        return units;
    }

    public void setUnits(List<UnitDto> units) {
        this.units = units;
    }

    public Long getUnitDate() {
        return unitDate;
    }

    public void setUnitDate(Long unitDate) {
        this.unitDate = unitDate;
    }
}
