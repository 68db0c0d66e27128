// Stand-in for the payment application's open SDK (not shipped with the app): requests and
// responses travel to and from the payment application as intent extras.
package ru.galtatra.opensdk;

import android.os.Bundle;

/**
 * Carries a refund's amount, original amount, currency, original reference number and
 * authorization code under request_* keys, after the type 4 that super.toBundle puts under
 * command_type. Reading a null bundle leaves the amounts 0 and the strings null, and checkArgs
 * accepts any values.
 */
public class RefundMsg {
    private RefundMsg() {
    }

    public static class Request extends BaseRequest {
        private long amount;
        private long orgAmount;
        private String currency;
        private String orgRefNo;
        private String authCode;

        @Override
        void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            amount = IntentUtil.getLongExtra(bundle, "request_amount");
            orgAmount = IntentUtil.getLongExtra(bundle, "request_org_amount");
            currency = IntentUtil.getStringExtra(bundle, "request_currency_code");
            orgRefNo = IntentUtil.getStringExtra(bundle, "request_org_ref_no");
            authCode = IntentUtil.getStringExtra(bundle, "request_auth_code");
        }

        @Override
        Bundle toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putLong("request_amount", amount);
            bundle.putLong("request_org_amount", orgAmount);
            bundle.putString("request_currency_code", currency);
            bundle.putString("request_org_ref_no", orgRefNo);
            bundle.putString("request_auth_code", authCode);
            return bundle;
        }

        public void setAmount(long amount) {
            this.amount = amount;
        }

        public void setOrgAmount(long orgAmount) {
            this.orgAmount = orgAmount;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setOrgRefNo(String orgRefNo) {
            this.orgRefNo = orgRefNo;
        }

        public void setAuthCode(String authCode) {
            this.authCode = authCode;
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
            return 4;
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
            return 4;
        }
    }
}
