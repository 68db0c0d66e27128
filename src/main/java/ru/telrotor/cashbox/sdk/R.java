package ru.telrotor.cashbox.sdk;

public final class R {

    private R() {
    }

    public static final class string {
        private string() {
        }
        public static final int app_name = 0x7f120056;
        public static final int check_data_empty_message = 0x7f1200f0;
        public static final int check_item_empty_message = 0x7f1200f1;
        public static final int correction_data_empty_message = 0x7f120128;
        public static final int correction_money_empty_message = 0x7f12012a;
        public static final int not_remote_service_connect_message = 0x7f1203cb;
    }
}
