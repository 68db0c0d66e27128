// Stand-in for the iBox Pro payment SDK (not shipped with the app; its acquiring service and card readers
// are not rebuilt here).
package ibox.pro.sdk.external.hardware.reader;

import ibox.pro.sdk.external.AttachCardContext;
import ibox.pro.sdk.external.PaymentContext;
import ibox.pro.sdk.external.ReversePaymentContext;

/** A reader that is another application, reached by intents. */
public interface IExternalAppReaderHandler {

    class OperationResult {
        private boolean success;
        private String resultTranID;
        private String errorMsg;

        public boolean isSuccess() {
            return success;
        }

        public OperationResult setSuccess(boolean success) {
            this.success = success;
            return this;
        }

        public String getResultTranID() {
            return resultTranID;
        }

        public OperationResult setResultTranID(String resultTranID) {
            this.resultTranID = resultTranID;
            return this;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public OperationResult setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
            return this;
        }
    }

    class PaymentOperationResult extends OperationResult {
    }

    void start();

    void stop();

    boolean isConnected();

    void setListener(ReaderListener readerListener);

    boolean setSettings(ISettings settings);

    ISettings getSettings();

    PaymentOperationResult sale(PaymentContext paymentContext);

    PaymentOperationResult void_(ReversePaymentContext reversePaymentContext);

    PaymentOperationResult refund(ReversePaymentContext reversePaymentContext);

    PaymentOperationResult createLinkedCard(AttachCardContext attachCardContext);
}
