/*
 * Maps each access right to a fixed bit index in a BigInteger mask, with a Russian display
 * description and a boolean counter flag. Codes run without gaps from 0 to 60, so a mask holding
 * every right fits in 61 bits. hasPermission reads one right out of such a mask, and fromCode
 * turns a stored code back into its constant through EnumUtils.
 */
package com.melrinia.cashdesk.client.bean;

import java.math.BigInteger;

public enum Permission implements EnumCodeDescription {

    /**
     * The second argument is the bit index. Codes must stay unique, because two constants sharing
     * one would be granted and revoked together in every mask.
     */
    TO_EDIT("Редактирование Торговых объектов", 0, true),
    KKM_EDIT("Редактирование ККТ", 1, true),
    CARD_TERMINALS_EDIT("Редактирование платежного терминала", 2, true),
    EMPLOYEES_EDIT("Редактирование сотрудников", 3, true),
    EMPLOYEES_VIEW("Просмотр списка сотрудников", 4),
    RECEIPTS_VIEW("Просмотр истории чеков", 5),
    REPORTS("Отчеты и сменные операции", 6),
    NOMENCLATURES_EDIT("Редактирование справочника товаров", 7),
    NOMENCLATURES_VIEW("Просмотр справочника товаров", 8),
    COMPOSITE_GOODS_EDIT("Редактирование составных товаров", 9),
    RECEIPTS_ITEM_EDIT("Редактирование данных позиции в чеке", 10),
    RECEIPTS_ITEM_QUANTITY_EDIT("Редактирование количества позиций", 11),
    RECEIPTS_ITEM_REMOVE("Удаление позиции из чека", 12),
    RECEIPTS_REMOVE("Удаление чека", 13),
    RECEIPTS_ITEM_FREE("Позиция по свободной цене", 14),
    RECEIPTS_REFUND("Чек возврата", 15),
    RECEIPTS_PAYMENT_TYPE("Чек расхода", 16),
    RECEIPTS_ITEM_PRICE_EDIT("Редактирование цены и скидки", 17),
    ORGANIZATIONS_EDIT("Редактирование данных организации", 18),
    SHARED_KKM_SENDER_EDIT("Расшариваемые кассы (отправитель)", 19, true),
    SHARED_KKM_RECEIVER_EDIT("Расшариваемые кассы (получатель)", 20, true),
    ONLINE_ORDERS_VIEW("Просмотр онлайн-заказа", 21),
    PRODUCTION_CONTROL("Формирование актов производства", 22),
    ONLINE_ORDERS_ITEM_EDIT("Редактирование позиции онлайн-заказа", 23),
    ONLINE_ORDERS_STATUS_EDIT("Редактирование статусов онлайн-заказа", 24),
    DISPLACEMENT_CONTROL("Формирование актов перемещения", 25),
    ONLINE_ORDERS_EDIT("Редактирование онлайн-заказа", 26, true),
    CLIENTS_VIEW("Просмотр списка контрагентов", 27),
    RECEIPTS_CASH_PAYMENT("Оплата наличными", 28),
    CLIENTS_EDIT("Редактирование контрагентов", 29),
    CLIENTS_REQUISITE_EDIT("Редактирование данных покупателя", 30),
    SUPPORT("Техподдержка", 31),
    HORECA("HoReCa", 32),
    RECEIPTS_EXCEED_LIMITS("Превышение лимитов", 33),
    STORE("Покупки в магазине", 34),
    LOYALTY_STANDART("Стандартная программа лояльности", 35),
    LOYALTY_BMS("BMS Group лояльность", 36),
    EGAIS_EDIT("Настройка ЕГАИС", 37),
    EGAIS_INV_CONTROL("Складской учет ЕГАИС", 38),
    EGAIS_SELL("Реализация крепкого алкоголя В ЕГАИС", 39),
    EGAIS_OPEN_CONTAINERS("Вскрытие тары в ЕГАИС", 40),
    GTIN("Маркировка", 41),
    EXCHANGE_IMPORT_CSV("Импорт справочников CSV", 42),
    EXCHANGE_IMPORT_ATOL("Импорт справочников АТОЛ", 43),
    EXCHANGE_EXPORT_CSV("Экспорт данных по продажам в CSV", 44),
    EXCHANGE_EXPORT_ATOL("Экспорт данных по продажам в АТОЛ", 45),
    PLUGIN_1C("1C Интеграция", 46),
    INVENTORY_CONTROL("Складской учет", 47),
    IMAGE_STORE("Хранилице картинок", 48, true),
    ANALYTICS("Аналитика", 49),
    RECEIPTS_CORRECTION("Чек коррекции", 50),
    RECEIPTS_CASH_OPERATION("Внесение и выдача наличных", 51),
    RECEIPTS_PREPAY_PAYMENT("Оплата предоплатой", 52),
    RECEIPTS_POSTPAY_PAYMENT("Оплата постоплатой", 53),
    RECEIPTS_OTHER_PAYMENT("Оплата встречным предоставлением", 54),
    RECEIPTS_AGENTS("Агентские платежи", 55),
    PURCHASE_ORDER("Формирование актов заказов на закупку", 56),
    RECEIPTS_CARD_PAYMENT("Оплата безналичными", 57),
    MARKING_CONTROL("Контроль остатков маркированных товаров", 58),
    WORKSPACE_EDIT("Настройка РМК", 59),
    BOOKING("Бронирование", 60);

    private final String description;
    private final int code;
    /**
     * Eight constants set this to true through the three-argument constructor, and all others get
     * false through the two-argument one. The code here only stores and returns it.
     */
    private final boolean hasCounter;

    /**
     * Delegates with false, so constants that omit the flag default to no counter.
     */
    Permission(String description, int code) {
        this(description, code, false);
    }

    Permission(String description, int code, boolean hasCounter) {
        this.description = description;
        this.code = code;
        this.hasCounter = hasCounter;
    }

    /**
     * Tests the single bit at this constant's code. For example, a mask of 65 (bits 0 and 6)
     * grants TO_EDIT and REPORTS but not KKM_EDIT at bit 1. A null mask throws
     * NullPointerException. All codes are non-negative, so testBit never sees a negative index
     * here.
     */
    public boolean hasPermission(BigInteger bits) {
        return bits.testBit(code);
    }

    /**
     * Passes every constant and null to EnumUtils.fromCode. How a code with no matching constant
     * is resolved is left to that helper.
     */
    public static Permission fromCode(int code) {
        return EnumUtils.fromCode(code, Permission.values(), null);
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public int getCode() {
        return code;
    }

    public boolean isHasCounter() {
        return hasCounter;
    }

}
