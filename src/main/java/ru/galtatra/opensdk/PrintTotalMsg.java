/*
 * Carries a type 61 request that picks a report kind, plus its response. The request holds one
 * int, reprintType, which defaults to SUMMARY. It is written under "request_print_type" after the
 * base fields, and read back in the Bundle constructor. The allowed values are the five constants,
 * marked with the Type annotation.
 */
package ru.galtatra.opensdk;

import android.os.Bundle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PrintTotalMsg {
    private PrintTotalMsg() {
    }

    public static class Request extends BaseRequest {
        /**
         * Starts at SUMMARY (1), so a request built with the no-arg constructor and never set asks
         * for that report.
         */
        @Type
        private int reprintType = SUMMARY;

        public Request() {
        }

        @Type
        public int getReprintType() {
            return reprintType;
        }

        public void setReprintType(@Type int reprintType) {
            this.reprintType = reprintType;
        }

        Request(Bundle bundle) {
            fromBundle(bundle);
            // This class does not override fromBundle, so the call above restores only the base
            // fields. The print type has to be read here, and it must use the same key toBundle
            // writes.
            reprintType = IntentUtil.getIntExtra(bundle, "request_print_type");
        }

        @Override
        Bundle toBundle(Bundle bundle) {
            super.toBundle(bundle);
            // Writes the report kind after the base fields, under the key the Bundle constructor
            // reads.
            bundle.putInt("request_print_type", reprintType);
            return bundle;
        }

        /**
         * These five values are the ones meant for reprintType and setReprintType.
         */
        public static final int SUMMARY = 1; //Суммарные
        public static final int FULL = 2; //Полные
        public static final int TRANSACTION_REPORT = 3; //ОПЕРАЦИИ
        public static final int CURRENCIES_REPORT = 4; //ВАЛЮТЫ
        public static final int CARDS_REPORT = 5; //КАРТЫ

        @Override
        public String toString() {
            return super.toString() + " " + reprintType;
        }

        @Override
        boolean checkArgs() {
            return true;
        }

        @Override
        int getType() {
            return 61;
        }

        /**
         * With SOURCE retention this marker is dropped at compile time. It lists no allowed
         * values, so it does not itself limit what setReprintType accepts.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
        }
    }

    public static class Response extends TransResponse {
        public Response() {
        }

        Response(Bundle bundle) {
            fromBundle(bundle);
        }

        @Override
        boolean checkArgs() {
            return true;
        }

        @Override
        int getType() {
            // Must match case 61 in both dispatchers.
            return 61;
        }
    }
}
