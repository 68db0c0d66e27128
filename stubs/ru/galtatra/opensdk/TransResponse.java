// Stand-in for the payment application's open SDK (not shipped with the app): requests and
// responses travel to and from the payment application as intent extras.
package ru.galtatra.opensdk;

import android.os.Bundle;

/** The transaction result every response carries: code, message, card and slip data. */
public abstract class TransResponse extends BaseResponse {
    /**
     * Every response type shares these fields, which fromBundle reads from response_* keys and
     * toBundle writes back under the same keys. Reading a null bundle leaves rspCode, amount and
     * voucherNo at 0 and the string fields null, so a missing result cannot be told apart from
     * code 0.
     */
    private int rspCode;
    private String rspMsg;
    private String terminalId;
    private String cardNo;
    private long amount;
    private String authCode;
    private String refNo;
    private long voucherNo;
    private String transTime;
    private String reportTextData;

    @Override
    void fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
        rspCode = IntentUtil.getIntExtra(bundle, "response_code");
        rspMsg = IntentUtil.getStringExtra(bundle, "response_message");
        terminalId = IntentUtil.getStringExtra(bundle, "response_terminal_id");
        cardNo = IntentUtil.getStringExtra(bundle, "response_card_no");
        amount = IntentUtil.getLongExtra(bundle, "response_amount");
        authCode = IntentUtil.getStringExtra(bundle, "response_auth_code");
        refNo = IntentUtil.getStringExtra(bundle, "response_ref_no");
        voucherNo = IntentUtil.getLongExtra(bundle, "response_voucher_no");
        transTime = IntentUtil.getStringExtra(bundle, "response_trans_time");
        reportTextData = IntentUtil.getStringExtra(bundle, "response_report_text");
    }

    @Override
    Bundle toBundle(Bundle bundle) {
        super.toBundle(bundle);
        bundle.putInt("response_code", rspCode);
        bundle.putString("response_message", rspMsg);
        bundle.putString("response_terminal_id", terminalId);
        bundle.putString("response_card_no", cardNo);
        bundle.putLong("response_amount", amount);
        bundle.putString("response_auth_code", authCode);
        bundle.putString("response_ref_no", refNo);
        bundle.putLong("response_voucher_no", voucherNo);
        bundle.putString("response_trans_time", transTime);
        bundle.putString("response_report_text", reportTextData);
        return bundle;
    }

    public int getRspCode() {
        return rspCode;
    }

    public String getRspMsg() {
        return rspMsg;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public long getAmount() {
        return amount;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getRefNo() {
        return refNo;
    }

    public long getVoucherNo() {
        return voucherNo;
    }

    public String getTransTime() {
        return transTime;
    }

    public String getReportTextData() {
        return reportTextData;
    }
}
