package com.melrinia.cashdesk.mobile.preference;

import com.melrinia.cashdesk.mobile.models.ReceiptViewType;

/**
 * Constants with a null default make getString return null while the key is unset, so callers
 * must handle null.
 */
public enum StringPref {
    TYPE_OF_CASHIER_NAME_IN_CASHDESK("type_of_cashier_name_in_cashdesk", "1"),
    APP_NEWEST_VERSION("app_newest_version", "1.0"),
    CURRENT_USER_ID("current_user_id", null),
    CURRENT_TO("current_to", null),
    CURRENT_KEY("current_key", null),
    CURRENT_DEVICE_TOKEN("current_device_token", null),
    CURRENT_PIN("current_pin", null),

    // текущий токен для доступа к ККТ
    CURRENT_SHARED_KKM_TOKEN("current_shared_kkm_token", null),

    // текущий ID коннектора
    CURRENT_CONNECTOR_ID("current_connector_id", null),
    FREE_PRICE_TYPE_OF_VAT("free_price_type_of_vat", "5"),
    /**
     * Same key as IntPref.SLIP_RECEIPT_WAITING_TIME. Writing it here stores a string, so a plain
     * getInt on that key fails.
     */
    SLIP_RECEIPT_WAITING_TIME("slip_receipt_waiting_time", "5"),
    FCM_PUSH_KEY("fcm_push_key", null),
    SCALES_DEVICE("scales_device", null),
    FNS_EMAIL("fns_email", null),
    FREE_PRICE_NAME("free_price_good_name", "Товар по свободной цене"),
    SESSION_CLOSE_TIME_ALARM("session_alarm_time", null),
    /**
     * An empty-string default, unlike the null defaults above.
     */
    EXPIRED_DIALOG_LAST_TIME_SHOW("expired_dialog_last_time_show", ""),
    PLU_CODE_TEMPLATE("plu_code_template", "2XCCCCCWWWWWS"),
    FAST_PAYMENT_TYPE("fast_payment_type", "0"),

    /**
     * Признак предмета расчета для товара по свободной цене
     */
    FREE_PRICE_TYPE_OF_PAYMENT_SUBJECT("free_price_type_of_payment_subject", "1"),

    /**
     * Какую СНО использовать на кассе
     */
    TAX_SYSTEM_TYPE("tax_system_type", ""),

    SESSION_EXPIRE_TIME("session_expire_time", null),

    RECEIPT_COUNTER("receipt_counter", "1"),

    /**
     * Тип вывода QR-кода
     */
    TYPE_OF_OUTPUT_RECEIPT_QR("type_of_output_receipt_qr", "1"),

    /**
     * Настройки для принтера для печати чека
     */
    PRINTER_SETTINGS("printer_settings", null),

    /**
     * Адрес почты по умолчанию
     */
    DEFAULT_CUSTOMER_EMAIL("default_customer_email", null),

    /**
     * Тип отображения чека
     */
    RECEIPT_VIEW_TYPE("receipt_view_type", ReceiptViewType.CAROUSEL.name());

    String key;
    String defaultValue;

    private StringPref(String key, String _default) {
        this.key = key;
        this.defaultValue = _default;
    }

}
