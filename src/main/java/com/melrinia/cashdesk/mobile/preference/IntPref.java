package com.melrinia.cashdesk.mobile.preference;

public enum IntPref {

    /**
     * Shares its key with StringPref.SLIP_RECEIPT_WAITING_TIME. The value may therefore be stored
     * as a string, which getInt parses.
     */
    SLIP_RECEIPT_WAITING_TIME("slip_receipt_waiting_time", 5),

    EMULATOR_DOC_COUNTER("emulator_doc_counter", 0),

    START_ALCO("start_time_of_alco", 8),

    END_ALCO("end_time_of_alco", 23),

    CONTACT_TAB("last_contact_tab", 0);


    String key;
    int defaultValue;

    private IntPref(String key, int _default) {
        this.key = key;
        this.defaultValue = _default;
    }
}
