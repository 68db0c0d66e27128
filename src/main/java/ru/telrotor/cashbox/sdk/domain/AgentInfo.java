package ru.telrotor.cashbox.sdk.domain;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok builds the all-args constructor from the field order below. Eleven of its twelve
 * parameters are String, so moving a field silently changes which value fills it. The no-args form
 * leaves agentType 0 and every string null.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class AgentInfo {
    /**
     * Тип агента
     */
    private int agentType;

    /**
     * Телефон
     */
    private String agentPhone;

    /**
     * Операция
     */
    private String agentOperation;

    /**
     * Телефон платежного агента
     */
    private String paymentOperatorPhone;

    /**
     * Наименование платежного агента
     */
    private String paymentOperatorName;

    /**
     * Наименование оператора перевода
     */
    private String transferOperatorName;

    /**
     * ИНН оператора перевода
     */
    private String transferOperatorInn;

    /**
     * Адрес оператора перевода
     */
    private String transferOperatorAddress;

    /**
     * Телефон оператора перевода
     */
    private String transferOperatorPhone;

    /**
     * Наименование поставщика платежных услуг
     */
    private String providerName;

    /**
     * Телефон поставщика платежных услуг
     */
    private String providerPhone;

    /**
     * ИНН поставщика платежных услуг
     */
    private String providerInn;
}
