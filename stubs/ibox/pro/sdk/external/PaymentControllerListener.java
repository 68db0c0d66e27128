// Stand-in for the iBox Pro payment SDK (not shipped with the app; its acquiring service and card readers
// are not rebuilt here).
package ibox.pro.sdk.external;

import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public interface PaymentControllerListener {
    void onTransactionStarted(String apiLogId);

    void onFinished(PaymentResultContext context);

    void onError(PaymentController.PaymentError error, String errorDescription);

    void onReaderEvent(PaymentController.ReaderEvent event, Map<String, String> info);

    void onAutoConfigUpdate(double prc);

    boolean onConfirmSchedule(List<Map.Entry<Date, Double>> schedule, double totalAmount);

    void onPinRequest();

    void onPinEntered();

    void onBatteryState(double prc);

    void onReadMifareCard(Hashtable<String, String> card);

    void onReturnPowerOnNFCResult(boolean retval);

    void onReturnNFCApduResult(boolean result, String message, int length);

    void onReturnPowerOffNFCResult(boolean retval);

    void onAutoConfigFinished(boolean result, String operator, boolean showReceipt);

    boolean onScheduleCreationFailed(PaymentController.PaymentError error, String errorDescription);

    void onSearchMifareCard(Hashtable<String, String> card);

    boolean onCancellationTimeout();

    PaymentController.PaymentInputType onSelectInputType(List<PaymentController.PaymentInputType> types);

    void onOperateMifareCard(Hashtable<String, String> respond);

    void onTransferMifareData(String sector_4_data);

    void onWriteMifareCard(boolean writeSuccess);

    void onVerifyMifareCard(boolean verifySuccess);

    void onFinishMifareCard(boolean finishSuccess);

    int onSelectApplication(List<String> applications);

    void onSwitchedToCNP();
}
