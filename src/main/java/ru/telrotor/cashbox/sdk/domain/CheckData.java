package ru.telrotor.cashbox.sdk.domain;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-args constructor follows field order, with runs of same-typed Strings, ints and longs,
 * so reordering fields swaps values without a compile error. No-args construction leaves all five
 * payment amounts 0 and strings null.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class CheckData {
    /**
     * Данные кассира
     */
    private String cashier;

    /**
     * ИНН кассира
     */
    private String cashierInn;

    /**
     * Система налогообложения
     */
    private int taxSystem;

    /**
     * Тип расчёта
     */
    private int calculationType;

    /**
     * Данные покупателя (телефон или email)
     */
    private String userMailOrPhone;

    /**
     * ИНН покупателя
     */
    private String clientInn;

    /**
     * Наличными
     */
    private long payCash;

    /**
     * Безналично
     */
    private long payElectron;

    /**
     * Предоплатой
     */
    private long payDeposit;

    /**
     * Постоплатой
     */
    private long payCredit;

    /**
     * Встречное представление
     */
    private long payBarter;

    /**
     * Адрес расчёта
     */
    private String pointAddress;

    /**
     * Место расчёта
     */
    private String pointPlace;

    /**
     * Номер автомата
     */
    private String pointAutomatic;
}
