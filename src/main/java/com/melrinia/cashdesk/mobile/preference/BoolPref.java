/*
 * Lists the boolean settings that PreferenceStore reads and writes. Each constant pairs the
 * SharedPreferences key it is saved under with the value getBool returns while that key is unset.
 */
package com.melrinia.cashdesk.mobile.preference;

public enum BoolPref {
    KEEP_KKT_CONNECTION_TYPE("keep_kkt_connection_type", false),
    ENABLE_APP_INTEGRATION("enable_app_integration", false),
    LOAD_NOMENCLATURES_IMAGES("load_nomenclatures_images", true),

    SLIP_RECEIPT("slip_receipt", true),

    DIALOG_FOR_QUANTITY_NOMENCLATURE("dialog_for_quantity_nomenclature", false),

    IGNORE_NEWEST_VERSION("ignore_newest_version", true),

    /**
     * Печатать логотип на чеке или нет
     */
    PRINT_LOGO("print_logo", false),

    SORT_NOMENCLATURES("sort_nomenclatures", false),

    RECEIPT_TOTAL_ROUNDING("receipt_total_rounding", false),

    CONTROL_PAYMENT_TYPES_QUANTITY("control_payment_types_quantity", false),

    FLASHLIGHT("flashlight", false),

    PAYMENT_WHEN_ADDING_MODE("payment_when_adding_mode", false),

    NETWORK_JOURNAL("network_journal", false),

    AUTO_ENCASHMENT("auto_encashment", false),

    GROUP_RECIPIENT_ITEMS("group_recipient_items", true),

    USE_RANDOM_KKM("use_random_kkm", false),

    SESSION_CLOSE_ALARM("session_alarm_checkbox", false),

    DISABLE_PRINT_RECEIPT_WITH_CLIENT_INFO("disable_print_receipt_with_client_info", false),

    CASHOUT("cashout", false),

    /**
     * Автоматически закрывать смену
     */
    AUTO_SHIFT_CLOSE("auto_shift_close", false),

    POSTPONED_RECEIPTS("postponed_receipts", false),

    MARKING_SHTRICH("marking_shtrich", true),
    MARKING_CONTROL("marking_control", false);

    /**
     * Package-private, so PreferenceStore reads it directly. SESSION_CLOSE_ALARM's key differs
     * from its constant name, so take the key string from here rather than deriving it from the
     * name.
     */
    String key;
    /**
     * Returned by getBool until setBool first stores a value under the key.
     */
    boolean defaultValue;

    private BoolPref(String key, boolean _default) {
        this.key = key;
        this.defaultValue = _default;
    }
}
