/*
 * Shows the QR code for one receipt and decides what to encode by polling the stored receipt once
 * a second on a Timer thread. Each tick reads the receipt and the QR output preference. In link
 * mode it stops polling at once and encodes a receipts URL. In QR mode it waits for the receipt to
 * close or be rejected, and falls back to the URL when the network is down or the timeout has
 * passed. In any other mode it only enables OK. Every path that ends the wait calls cancelPolling,
 * view changes are posted to the UI thread through the activity, and OK stays disabled until a
 * result appears.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.fiscalprocessing.FiscalProcessingKkt;
import com.melrinia.cashdesk.mobile.models.TypeOfOutputQr;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.views.tasks.PrintIncomeReceiptTask;
import com.melrinia.cashdesk.mobile.views.tasks.ReceiptPrintTask;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.util.AsyncExecutor;

public class ReceiptQrDialog extends BaseDialogFragment {

    private ReceiptQrDialogListener listener;
    private String receiptId;
    private Button okButton;
    private TextView statusInfo;
    private TextView generatingLabel;
    private ImageView qrImage;
    private Timer pollTimer;
    /**
     * Chooses the test base URL instead of the production one for the fallback link.
     */
    private boolean debugMode = App.getInstance().getResources().getBoolean(R.bool.isDebug);
    /**
     * With one-second ticks, the QR mode waits roughly ten ticks for a final status before giving
     * up.
     */
    private long timeoutMillis = 10_000;
    /**
     * Captured when the instance is constructed, not when polling starts, so the timeout counts
     * from dialog creation.
     */
    private long startTime = Calendar.getInstance().getTimeInMillis();

    public static ReceiptQrDialog newInstance(String receiptId) {
        ReceiptQrDialog dialogFragment = new ReceiptQrDialog();
        Bundle arguments = new Bundle();
        arguments.putString("receipt_id", receiptId);
        dialogFragment.setArguments(arguments);
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Neither a back press nor a touch outside closes the dialog, so the shown code closes it
        // only through the OK button.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The no-title feature has to be requested before the dialog gets its content, which is
        // why it is set while the dialog is being created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.dialog_fragment_qr,
                container, false);

        qrImage = (ImageView) rootView.findViewById(R.id.receipt_qr_code);
        generatingLabel = (TextView) rootView.findViewById(R.id.generating_qr);
        // The id is read once here and then used by every polling tick.
        receiptId = getArguments().getString("receipt_id");
        okButton = (Button) rootView.findViewById(R.id.button_ok);
        statusInfo = (TextView)rootView.findViewById(R.id.status_info);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // OK stays disabled until a QR is drawn, the rejected state is shown, or a non-QR mode
        // re-enables it.
        setLoading(true);

        addDisposable(ClickObservables.clicksThrottled(okButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                // The dialog is dismissed before notifying; listener is the context stored in
                // onAttach.
                ReceiptQrDialog.this.dismiss();
                listener.onOkClicked();
            }
        }));
        final ReceiptTable receiptTable = new ReceiptTable();

        // A new Timer is created for each view; cancelPolling nulls it, so later calls do nothing.
        pollTimer = new Timer();
        // Runs on the Timer's own thread with no delay and a 1000 ms period, so the first check
        // happens immediately.
        pollTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                try {
                    // The receipt is re-read on every tick, so status changes stored in the
                    // meantime are seen; a null result makes the getters below throw, and the
                    // catch then ends polling.
                    ReceiptDto receiptDto = receiptTable.findById(receiptId);

                    // Any mode other than SHOW_QR is settled on the first tick, without waiting
                    // for the receipt to close.
                    if (!PreferenceStore.getString(StringPref.TYPE_OF_OUTPUT_RECEIPT_QR)
                            .equals(TypeOfOutputQr.SHOW_QR.getValue())) {
                        if (PreferenceStore.getString(StringPref.TYPE_OF_OUTPUT_RECEIPT_QR)
                                .equals(TypeOfOutputQr.SHOW_LINK.getValue())) {
                            // Polling stops before the QR is built, so no later tick can start
                            // another print task or another QR.
                            cancelPolling();
                            new PrintIncomeReceiptTask(receiptId).executeAsync();
                            // The link is the chosen base URL followed by "receipts/" and the
                            // receipt's external id.
                            generateAndShowQr((debugMode
                                    ? FiscalProcessingKkt.testUrl
                                    : FiscalProcessingKkt.productionUrl)
                                    + "receipts/" + receiptDto.getExternalId(),
                                    R.string.qr_info_later);
                        } else {
                            // In neither link nor QR mode, no code is drawn and only the OK button
                            // is re-enabled.
                            Activity activity = getActivity();
                            // The fragment may already be detached, so getActivity can be null;
                            // the UI update is then skipped.
                            if (activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setLoading(false);
                                    }
                                });
                            }
                            cancelPolling();
                        }
                    } else {
                        // Elapsed time since startTime is compared with timeoutMillis: after
                        // 10,001 ms without a final status, or at once when offline, the link
                        // fallback is used.
                        if (!App.getInstance().isNetworkAvailable()
                                || Calendar.getInstance().getTimeInMillis() - startTime > timeoutMillis) {
                                cancelPolling();
                                new PrintIncomeReceiptTask(receiptId).executeAsync();
                                generateAndShowQr(((debugMode ?
                                                FiscalProcessingKkt.testUrl :
                                                FiscalProcessingKkt.productionUrl))
                                                + "receipts/" + receiptDto.getExternalId(),
                                R.string.qr_info_later);
                        } else{
                            // A closed receipt carries its fiscal data, so ReceiptPrintTask runs
                            // and the QR encodes those fields as a query string. Any status other
                            // than CLOSED or REJECTED leaves the timer running for the next tick.
                            if (receiptDto.getStatus() == ReceiptDtoStatus.CLOSED) {
                                cancelPolling();
                                new ReceiptPrintTask(receiptId).executeAsync();
                                // n is the receipt type code plus one, so a type with code 0 is
                                // encoded as n=1. t is the fiscal time formatted as date, 'T',
                                // hours and minutes in the device's default time zone.
                                generateAndShowQr("t=" + new SimpleDateFormat("yyyyMMdd'T'HHmm")
                                                        .format(new Date(receiptDto.getFiscalReceiptTime())) +
                                                        "&s="
                                                        + receiptDto.getTotalAmount() +
                                                        "&fn=" + receiptDto.getFiscalDriveNumber() +
                                                        "&i=" + receiptDto.getFiscalDocumentNumber() +
                                                        "&fp=" + receiptDto.getFiscalSign() +
                                                        "&n=" + (receiptDto.getReceiptType().code +
                                                        1),
                                            R.string.qr_info_closed);
                            } else if (receiptDto.getStatus() == ReceiptDtoStatus.REJECTED) {
                                // A rejected receipt shows the cancel icon and the rejected text
                                // instead of a QR, hides the generating label and re-enables OK.
                                Activity activity = getActivity();
                                if (activity != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            qrImage.setImageResource(R.drawable.ic_cancel);
                                            statusInfo.setText(R.string.qr_info_rejected);
                                            generatingLabel.setVisibility(View.GONE);
                                            setLoading(false);
                                        }
                                    });
                                }
                                cancelPolling();
                            }
                        }

                    }
                } catch (Exception e) {
                    // Any exception in a tick stops polling, so the same failure does not repeat
                    // every second.
                    cancelPolling();
                }
            }
        }, 0, 1000);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Stretches the window to full screen width and fits its height to the content; this is
        // applied on every resume, once the dialog window exists.
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();

        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // The cast holds because a Window's attributes are WindowManager.LayoutParams.
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
    }

    /**
     * A disabled OK button gets the light orange background, and an enabled one gets the normal
     * button color.
     */
    private void setLoading(boolean loading) {
        if (loading) {
            okButton.setEnabled(false);
            okButton.setBackgroundColor(getResources().getColor(R.color.orange_light));
        } else {
            okButton.setEnabled(true);
            okButton.setBackgroundColor(getResources().getColor(R.color.colorButton));
        }
    }

    private void generateAndShowQr(String text, int message) {
        // The encoding and the pixel copy are handed to App.executeAsync, and the finished bitmap
        // is posted back with runOnUiThread.
        App.executeAsync(new AsyncExecutor.RunnableEx() {
            @Override
            public void run() {
                QRCodeWriter writer = new QRCodeWriter();
                try {
                    // Requests a 350 by 350 matrix; the actual size is read back from the matrix
                    // below rather than assumed.
                    BitMatrix bitMatrix = writer.encode(text, BarcodeFormat.QR_CODE, 350, 350);

                    int width = bitMatrix.getWidth();
                    int height = bitMatrix.getHeight();
                    // RGB_565 is enough because only black and white pixels are written.
                    final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

                    for (int x = 0; x < width; x++) {
                        for (int y = 0; y < height; y++) {
                            // Each set module becomes a black pixel and each unset one becomes
                            // white.
                            bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                        }
                    }
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                qrImage.setImageBitmap(bitmap);
                                statusInfo.setText(message);
                                // Clears the generating text once the image is in place.
                                generatingLabel.setText(null);
                                setLoading(false);
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Synchronized because both the Timer thread and onDetach on the main thread call it; the null
     * check makes repeat calls harmless.
     */
    private synchronized void cancelPolling(){
        if (pollTimer != null){
            // Cancelling from inside a running task is allowed: the current tick finishes and no
            // further ticks run.
            pollTimer.cancel();
            pollTimer=null;
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The host context must implement ReceiptQrDialogListener, or this cast throws
        // ClassCastException.
        listener = (ReceiptQrDialogListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // Stops the timer so that no tick touches the views or the listener after the fragment
        // leaves its activity.
        cancelPolling();
    }

    public interface ReceiptQrDialogListener {
        void onOkClicked();
    }
}
