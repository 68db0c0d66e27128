/*
 * Moves one type 3 request and its response through an Android Bundle. The request adds a voucher
 * number and an amount, under fixed keys, to the base request fields. Both classes report type 3,
 * and MessageUtils.generateRequest and TransAPIImpl.handleResponse use that number to choose these
 * classes when they decode an intent.
 */
package ru.galtatra.opensdk;

import android.os.Bundle;

public class CancelMsg {
    private CancelMsg() {
    }

    public static class Request extends BaseRequest {
        private int voucherNo;
        private long amount;

        public Request() {

        }

        /**
         * MessageUtils.generateRequest builds a request with this constructor when command_type is
         * 3.
         */
        Request(Bundle bundle) {
            fromBundle(bundle);
        }

        @Override
        void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            // These keys must match the ones toBundle writes. The voucher number travels under
            // "request_receipt_no".
            voucherNo = IntentUtil.getIntExtra(bundle, "request_receipt_no");
            amount = IntentUtil.getLongExtra(bundle, "request_amount");
        }

        @Override
        Bundle toBundle(Bundle bundle) {
            // The base fields are written first into the same bundle, and that bundle is returned
            // so calls can be chained.
            super.toBundle(bundle);
            bundle.putInt("request_receipt_no", voucherNo);
            bundle.putLong("request_amount", amount);
            return bundle;
        }

        public int getVoucherNo() {
            return voucherNo;
        }

        public void setVoucherNo(int voucherNo) {
            this.voucherNo = voucherNo;
        }

        public long getAmount() {
            return amount;
        }

        public void setAmount(long amount) {
            this.amount = amount;
        }

        @Override
        public String toString() {
            // Only voucherNo is added to the base text, so a base string "X" with voucher 42 gives
            // "X 42".
            return super.toString() + " " + voucherNo;
        }

        @Override
        boolean checkArgs() {
            // Returning true means doTrans never rejects this request on its arguments.
            return true;
        }

        @Override
        int getType() {
            // This must equal the case 3 branch in both dispatchers, or intents would be decoded
            // into the wrong class.
            return 3;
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
            return 3;
        }
    }
}
