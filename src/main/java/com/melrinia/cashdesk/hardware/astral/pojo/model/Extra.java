package com.melrinia.cashdesk.hardware.astral.pojo.model;

import com.melrinia.cashdesk.hardware.astral.pojo.enums.DicountAllowanceCode;

/**
 * Скидка или надбавка на позицию: вид (код) и сумма в копейках.
 */
public class Extra {

    private Integer type;

    private Integer sum;

    /**
     * code must not be null; only its numeric code is kept.
     */
    public Extra(DicountAllowanceCode code, Integer sum) {
        this.type = code.getCode();
        this.sum = sum;
    }
}
