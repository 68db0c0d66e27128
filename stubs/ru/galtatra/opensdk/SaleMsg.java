// Stand-in for the payment application's open SDK (not shipped with the app): requests and
// responses travel to and from the payment application as intent extras.
package ru.galtatra.opensdk;

import android.os.Bundle;

/**
 * Carries a sale's amount and currency code under request_amount and request_currency_code, after
 * the type 2 that super.toBundle writes. Reading a null bundle leaves amount 0 and currencyCode
 * null.
 */
public class SaleMsg {
    private SaleMsg() {
    }

    public static class Request extends BaseRequest {
        private long amount;
        private String currencyCode;

        @Override
        void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            amount = IntentUtil.getLongExtra(bundle, "request_amount");
            currencyCode = IntentUtil.getStringExtra(bundle, "request_currency_code");
        }

        @Override
        Bundle toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putLong("request_amount", amount);
            bundle.putString("request_currency_code", currencyCode);
            return bundle;
        }

        public void setAmount(long amount) {
            this.amount = amount;
        }

        public void setCurrencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
        }

        public Request() {
        }

        Request(Bundle bundle) {
            fromBundle(bundle);
        }

        @Override
        boolean checkArgs() {
            return true;
        }

        @Override
        int getType() {
            return 2;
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
            return 2;
        }
    }
}
