/*
 * Carries a type 1 request holding only an amount, and its response. The amount is written to and
 * read from the bundle under "request_amount", after the base fields. The response adds nothing
 * beyond TransResponse except its type number and an argument check that always passes.
 */
package ru.galtatra.opensdk;

import android.os.Bundle;

public class PreAuthMsg {
    private PreAuthMsg() {
    }

    public static class Request extends BaseRequest {
        private long amount;

        public Request() {
        }

        Request(Bundle bundle) {
            fromBundle(bundle);
        }

        @Override
        void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            // CancelMsg uses this same key for its amount.
            amount = IntentUtil.getLongExtra(bundle, "request_amount");
        }

        @Override
        Bundle toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putLong("request_amount", amount);
            return bundle;
        }

        public long getAmount() {
            return amount;
        }

        public void setAmount(long amount) {
            this.amount = amount;
        }

        @Override
        public String toString() {
            // Appends the amount, so a base "X" with amount 1500 gives "X 1500".
            return super.toString() + " " + amount;
        }

        @Override
        boolean checkArgs() {
            return true;
        }

        @Override
        int getType() {
            // This must match case 1 in generateRequest and handleResponse.
            return 1;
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
            return 1;
        }
    }
}
