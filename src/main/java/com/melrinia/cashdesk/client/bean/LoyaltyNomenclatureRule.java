/*
 * Links one nomenclature id to a discount kind and value. Whether value is a percent or an amount
 * depends on type, PERCENT or AMOUNT. The class does no conversion between them.
 */
package com.melrinia.cashdesk.client.bean;

import java.math.BigDecimal;

/**
 * A loyalty rule for one nomenclature.
 */
public class LoyaltyNomenclatureRule {

    private Long nomenclatureId;
    private LoyaltyTypeDto type;
    /**
     * BigDecimal keeps decimals exact, so a value of 12.5 stays 12.5.
     */
    private BigDecimal value;

    public Long getNomenclatureId() {
        return nomenclatureId;
    }

    public void setNomenclatureId(Long nomenclatureId) {
        this.nomenclatureId = nomenclatureId;
    }

    public LoyaltyTypeDto getType() {
        return type;
    }

    public void setType(LoyaltyTypeDto type) {
        this.type = type;
    }

    public BigDecimal getValue() {
        return value;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }
}
