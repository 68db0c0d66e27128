// Stand-in for the iBox Pro payment SDK (not shipped with the app; its acquiring service and card readers
// are not rebuilt here).
package ibox.pro.sdk.external;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;
import java.util.Hashtable;

/** The outcome of a payment: the transaction as the acquirer recorded it. */
public class PaymentResultContext {
    private final TransactionItem transactionItem;
    private final String terminalName;
    private final Hashtable<String, Object> emvData;

    PaymentResultContext(TransactionItem transactionItem, String terminalName, Hashtable<String, Object> emvData) {
        this.transactionItem = transactionItem;
        this.terminalName = terminalName;
        this.emvData = emvData;
    }

    public TransactionItem getTransactionItem() {
        return transactionItem;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public Hashtable<String, Object> getEmvData() {
        return emvData;
    }

    public static class Card {
        private final String panMasked;
        private final String iin;

        Card(String panMasked, String iin) {
            this.panMasked = panMasked;
            this.iin = iin;
        }

        public String getPanMasked() {
            return panMasked;
        }

        public String getIin() {
            return iin;
        }
    }

    public static class TransactionItem {
        private final String id;
        private final String operation;
        private final Date date;
        private final double amount;
        private final Card card;
        private final String cardholderName;
        private final String approvalCode;
        private final String rrn;

        TransactionItem(String id, String operation, Date date, double amount, Card card, String cardholderName,
                        String approvalCode, String rrn) {
            this.id = id;
            this.operation = operation;
            this.date = date;
            this.amount = amount;
            this.card = card;
            this.cardholderName = cardholderName;
            this.approvalCode = approvalCode;
            this.rrn = rrn;
        }

        public String getID() {
            return id;
        }

        public String getOperation() {
            return operation;
        }

        public Date getDate() {
            return date;
        }

        public double getAmount() {
            return amount;
        }

        public Card getCard() {
            return card;
        }

        public String getCardholderName() {
            return cardholderName;
        }

        public String getApprovalCode() {
            return approvalCode;
        }

        public JSONObject getJSON() throws JSONException {
            return new JSONObject().put("ID", id).put("RRN", rrn).put("ApprovalCode", approvalCode);
        }
    }
}
