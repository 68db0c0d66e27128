package com.melrinia.cashdesk.hardware.astral.pojo.response;

/**
 * Счетчики чеков одного типа за смену: количество и сумма.
 */
public class Check {

    private Integer count;

    private Long sum;
}
