package com.melrinia.cashdesk.client.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers a reference sync with new currency, unit and country timestamps, but it carries a data
 * list only for units.
 */
public class SyncRefsResponse {
    private Long currencyTs;
    private Long unitTs;
    private Long countryTs;
    /**
     * Defaults to an empty list, but the setter can replace it with null.
     */
    private List<UnitDto> units = new ArrayList<>();

    public Long getCurrencyTs() {
        return currencyTs;
    }

    public void setCurrencyTs(Long currencyTs) {
        this.currencyTs = currencyTs;
    }

    public List<UnitDto> getUnits() {
        return units;
    }

    public void setUnits(List<UnitDto> units) {
        this.units = units;
    }

    public Long getUnitTs() {
        return unitTs;
    }

    public void setUnitTs(Long unitTs) {
        this.unitTs = unitTs;
    }

    public Long getCountryTs() {
        return countryTs;
    }

    public void setCountryTs(Long countryTs) {
        this.countryTs = countryTs;
    }
}
