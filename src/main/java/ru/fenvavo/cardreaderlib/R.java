package ru.fenvavo.cardreaderlib;

public final class R {
    private R() {
    }

    public static final class raw {
        private raw() {
        }

        public static final int cctfullpackagedevunit29 = 2131820549;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131886166;
    }
}
