/*
 * Reads barcodes either from a hardware scan engine through ScanManager, whose results arrive as
 * broadcasts, or from a CaptureDialog camera view whose results arrive through onDecodeComplete.
 * Either way the listener gets a Hashtable holding a "barcode" or an "errorMessage" entry.
 * PortalHandler runs on the main looper and handles the overall timeout, the periodic decode
 * restart, opening the dialog and stopping. The hardware path needs the system property to be
 * something other than "false" and a scanner type of 4, 6 or 8. The mWorkLonely flag blocks a
 * second start until a result, timeout, cancel or stop clears it.
 */
package com.selderix.i9000s.api.InnerScanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.device.ScanManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.google.zxing.Result;
import com.dallafen.client.CaptureDialog;
import com.selderix.i9000s.api.R;
import com.selderix.i9000s.api.SelderixDeviceController;
import com.selderix.i9000s.api.device.SystemProperties;
import com.selderix.i9000s.api.utils.LogUtils;

import java.util.Hashtable;

public class InnerScannerApi implements CaptureDialog.DecodeCallback {
    /**
     * Static, so constructing another instance replaces the listener that every instance reports
     * to.
     */
    private static InnerScannerListtener mInnerScannerListtener = null;
    private static final String SCAN_ACTION = "android.intent.ACTION_DECODE_DATA";

    public static final String SCAN_RESULT = "android.intent.UMS_SCAN_RESULT";

    public static final String SCAN_TIMEOUT = "android.intent.UMS_SCAN_TIMEOUT";

    public static final String SCAN_STOP = "android.intent.UMS_SCAN_STOP";
    /**
     * Busy flag. startScan sets it, and results, timeouts, cancel and stop clear it; startScan
     * returns early while it is true.
     */
    private boolean mWorkLonely = false;
    private String data_tag = "barcode";
    private String data_length = "length";
    String project = "";
    boolean blinkMode = false;
    private ScanManager mScanManager;
    private boolean blSucessFlag = false;
    /**
     * Stays FRONT here; startScan tests this field, not its local scannerType.
     */
    private int scannerType = CameraID.FRONT;
    private Context mContext;
    private PortalHandler mHandler;
    /**
     * Message codes that PortalHandler handles.
     */
    private static final int MEG_INNER_TIMEOUT = 0x01;
    private static final int MSG_SCAN_TIMEOUT = 0x02;
    private static final int MSG_SCAN_START = 0x03;
    private static final int MSG_SCAN_STOP = 0x04;
    private static final String PWV_SCANNER = "pwv.have.scanner";
    private int iPayType = 0;
    private CaptureDialog captureDialog;

    private static String strBarResult = "";
    /**
     * When true, the timeout, stop and broadcast paths write a parameter value to the ids in id.
     * All three default to false.
     */
    boolean beepEnable, hwScanner, outKeyType;
    private static int[] id = new int[]{0x11170, 0x6};


    public interface CameraID {
        int FRONT = 0;
        int BACK = 1;
    }

    public InnerScannerApi(Context context, InnerScannerListtener innerScanner) {
        mContext = context;
        mInnerScannerListtener = innerScanner;

        project = SystemProperties.getSystemProperty(PWV_SCANNER, "false");
        mHandler = new PortalHandler(mContext.getMainLooper());
        // Any property value other than "false" sets up the hardware scanner and its broadcast
        // receiver.
        if (!project.equals("false") && mScanManager == null) {
            mScanManager = new ScanManager();
            int iScannerType = mScanManager.getScannerType();
            if (iScannerType == 4 || iScannerType == 6 || iScannerType == 8
            ) {
                hwScanner = true;
            }
            IntentFilter filter = new IntentFilter();
            int[] idbuf = new int[]{200000, 200002};
            // The first returned string, when present and non-empty, is used as the broadcast
            // action; otherwise SCAN_ACTION is used.
            String[] value_buf = mScanManager.getParameterString(idbuf);
            if (value_buf != null && value_buf[0] != null && !value_buf[0].equals("")) {
                filter.addAction(value_buf[0]);//添加接收条码的"意图（广播）"
                LogUtils.d("  filter.addAction=" + value_buf[0]);
            } else {
                filter.addAction(SCAN_ACTION);//添加接收条码的"意图（广播）"
                LogUtils.d("   filter.addAction(SCAN_ACTION); =" + SCAN_ACTION);
            }
            mContext.registerReceiver(mScanReceiver, filter);
            LogUtils.d("  registerReceiver ");
        }

    }


    void showScanDialog() {
        LogUtils.d("showScanDialog");
        Bundle args = new Bundle();
        // The dialog gets the scannerType field and the hwScanner flag, so it knows whether a
        // hardware engine is present.
        args.putInt("cameraId", 1);
        args.putInt("scannerType", scannerType);
        args.putBoolean("hwScanner", hwScanner);
        captureDialog = new CaptureDialog(mContext, this, args);

        final Window window = captureDialog.getWindow();
        window.setType(2003);
        window.setFlags(0x00020000, 0x00020000);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND |
                WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        window.setGravity(Gravity.BOTTOM);

        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.pinAnimationstyle);
        captureDialog.setCanceledOnTouchOutside(false);

        // Cancelling clears the busy flag, drops the pending timeout and posts MSG_SCAN_STOP so
        // the scanner state is restored on the main looper.
        captureDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                mWorkLonely = false;
                captureDialog.dismiss();
                mHandler.removeMessages(MSG_SCAN_TIMEOUT);
                mHandler.sendEmptyMessage(MSG_SCAN_STOP);
            }
        });
        captureDialog.show();

        // The immersive flag exists from API 19, hence the SDK check.
        if (Build.VERSION.SDK_INT > 18) {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    // hide status bar
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE; // hide nav bar
            window.getDecorView().setSystemUiVisibility(uiOptions);
        }

        LayoutParams params = window.getAttributes();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // The local named width holds the display height, and the window's y offset is set to it.
        int width = wm.getDefaultDisplay().getHeight();
        params.x = 0;
        params.y = width;
        window.setAttributes(params);

    }

    /**
     * Clears the busy flag and the timeout before reporting. The dialog stays open in blinkMode. A
     * null result is reported as a failure with an error message.
     */
    @Override
    public void onDecodeComplete(int imgTime, Result rawResult) {

        mWorkLonely = false;
        mHandler.removeMessages(MSG_SCAN_TIMEOUT);
        if (captureDialog != null && captureDialog.isShowing() && !blinkMode)
            captureDialog.dismiss();
        if (mInnerScannerListtener != null) {
            final Hashtable<String, String> MapScannerResult = new Hashtable<String, String>();

            if (rawResult != null) {

                MapScannerResult.put("barcode", rawResult.getText());
                mInnerScannerListtener.onReturnBarcode(true, MapScannerResult);
                blSucessFlag = true;
            } else {
                MapScannerResult.put("errorMessage", "init scan module err");
                mInnerScannerListtener.onReturnBarcode(false, MapScannerResult);
            }
        }

    }

    private BroadcastReceiver mScanReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            LogUtils.d("  BroadcastReceiver ");
            String action = intent.getAction();
            // Every action other than SCAN_TIMEOUT is handled as a barcode broadcast.
            if (action.equals(SCAN_TIMEOUT)) {
                LogUtils.d("  action !=  SCAN_TIMEOUT");
            } else {
                LogUtils.d("  action !=  SCAN_TIMEOUT");
                mHandler.removeMessages(MEG_INNER_TIMEOUT);
                mHandler.removeMessages(MSG_SCAN_TIMEOUT);
                mWorkLonely = false;
                byte[] barcode = intent.getByteArrayExtra(data_tag);
                int barcodeLen = intent.getIntExtra(data_length, 0);
                if (mInnerScannerListtener != null && barcode != null) {
                    // Clamps the reported length to the array. For example, length 20 with a
                    // 12-byte array gives 12, and a negative length gives 0.
                    barcodeLen = Math.max(0, Math.min(barcodeLen, barcode.length));
                    String barcodeStr = new String(barcode, 0, barcodeLen);
                    LogUtils.d("  barcodeStr=" + barcodeStr);
                    final Hashtable<String, String> MapScannerResult = new Hashtable<String, String>();

                    MapScannerResult.put("barcode", barcodeStr);
                    mInnerScannerListtener.onReturnBarcode(true, MapScannerResult);
                }
            }
            // Runs after every broadcast, SCAN_TIMEOUT included, to stop decoding and restore
            // parameters unless blinkMode keeps the engine running.
            if (mScanManager != null && hwScanner) {
                if (!blinkMode) {
                    mScanManager.stopDecode();
                    if (outKeyType) {
                        int[] keystate = new int[]{1};
                        mScanManager.setParameterInts(id, keystate);
                    }
                    if (beepEnable) {
                        int[] beep = new int[]{0};
                        mScanManager.setParameterInts(id, beep);
                    }
                }
            }
        }

    };

    public void stopScan() {
        LogUtils.d("stopScan " + scannerType + hwScanner);
        mWorkLonely = false;
        if (hwScanner && mScanManager != null) {
            LogUtils.d("hwScanner && mScanManager ");
            mScanManager.stopDecode();
            mHandler.removeMessages(MEG_INNER_TIMEOUT);

        }
        // Restoring the parameters and closing the dialog happen in the MSG_SCAN_STOP handler on
        // the main looper.
        mHandler.removeMessages(MSG_SCAN_TIMEOUT);
        mHandler.sendEmptyMessage(MSG_SCAN_STOP);
    }

    private void startScan(Bundle extras) {
        // The timeout is in seconds; a missing key reads as 0, which means no timeout.
        long iIimeOut = extras.getLong("timeout");
        int scannerType = mScanManager != null ? mScanManager.getScannerType() : -1;
        if (scannerType == 4 || scannerType == 6 || scannerType == 8
        ) {
            hwScanner = true;
        }
        // Reads as (dialog showing) || busy. Either one makes the call a no-op.
        if (captureDialog != null && captureDialog.isShowing() || mWorkLonely) {
            LogUtils.d("startScan working");
            return;
        }
        blSucessFlag = false;
        mWorkLonely = true;
        LogUtils.d("startScan scannerType = " + this.scannerType);
        LogUtils.d("startScan hwScanner =" + hwScanner);
        LogUtils.d("startScan mScanManager =" + mScanManager);
        LogUtils.d("startScan CameraID.FRONT =" + CameraID.FRONT);
        if (mScanManager != null && this.scannerType == CameraID.FRONT
                && hwScanner) {
            mScanManager.stopDecode();
            LogUtils.d("startScan  mScanManager.stopDecode ");
            try {
                // Pauses the calling thread for 100 ms between stopDecode and startDecode.
                Thread.sleep(100);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            mScanManager.startDecode();
            mHandler.removeMessages(MSG_SCAN_TIMEOUT);
            if (iIimeOut > 0 && !blinkMode) {

                // For example, a timeout of 60 schedules MSG_SCAN_TIMEOUT after 60000 ms.
                mHandler.sendEmptyMessageDelayed(MSG_SCAN_TIMEOUT, iIimeOut * 1000);
            }
            // Timeouts above 5 s, or no timeout, also start the 10 s restart loop. A timeout of 1
            // to 5 s does not.
            if (iIimeOut > 5 || iIimeOut <= 0) {
                mHandler.sendEmptyMessageDelayed(MEG_INNER_TIMEOUT, 10000);
            }

        } else {
            // Camera path: the timeout goes to the handler in arg1 as an int so the dialog opens
            // on the main looper.
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_SCAN_START;
            msg.arg1 = (int) iIimeOut;

            LogUtils.d("startScan obtainMessage(MSG_SCAN_START)");
            mHandler.sendMessage(msg);
        }

    }

    private class PortalHandler extends Handler {
        public PortalHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msgs) {
            switch (msgs.what) {
                // Ends the restart loop, clears busy, stops and restores the hardware engine,
                // closes the dialog and reports "timeOut...".
                case MSG_SCAN_TIMEOUT:
                    LogUtils.d("MEG_INNER_TIMEOUT");
                    mHandler.removeMessages(MEG_INNER_TIMEOUT);

                    mWorkLonely = false;
                    if (mScanManager != null && hwScanner) {
                        mScanManager.stopDecode();

                        //recover key status
                        if (outKeyType) {
                            int[] keystate = new int[]{1};
                            mScanManager.setParameterInts(id, keystate);

                        }
                        //recover beep
                        if (beepEnable) {
                            int[] beep = new int[]{0};
                            mScanManager.setParameterInts(id, beep);
                        }
                    }
                    if (captureDialog != null && captureDialog.isShowing()) {
                        captureDialog.dismiss();
                    }
                    if (mInnerScannerListtener != null) {
                        Hashtable<String, String> MapScannerResult = new Hashtable<String, String>();
                        MapScannerResult.put("errorMessage", "timeOut...");
                        mInnerScannerListtener.onReturnBarcode(false, MapScannerResult);
                    }

                    break;

                // Restarts decoding and schedules itself again, so it repeats about every 10 s
                // until a result, timeout or stop removes it. It checks only for a non-null
                // mScanManager, not hwScanner.
                case MEG_INNER_TIMEOUT:
                    LogUtils.d("MEG_INNER_TIMEOUT");
                    if (mScanManager != null) {
                        mScanManager.stopDecode();
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mScanManager.startDecode();
                        mHandler.sendEmptyMessageDelayed(MEG_INNER_TIMEOUT, 10000);
                    }


                    break;
                case MSG_SCAN_START:
                    LogUtils.d("MSG_SCAN_START -- ");
                    // A dialog that is already showing is dismissed before a new one is created.
                    if (captureDialog != null && captureDialog.isShowing()) {
                        captureDialog.dismiss();
                    }
                    showScanDialog();
                    int iIimeOut = msgs.arg1;
                    mHandler.removeMessages(MSG_SCAN_TIMEOUT);
                    if (iIimeOut > 0 && !blinkMode) {

                        mHandler.sendEmptyMessageDelayed(MSG_SCAN_TIMEOUT, iIimeOut * 1000);

                    }

                    break;
                // Does nothing unless a listener is set, and it never calls the listener.
                case MSG_SCAN_STOP:
                    LogUtils.d("MSG_SCAN_STOP");
                    if (mInnerScannerListtener != null) {
                        if (mScanManager != null && hwScanner) {
                            mScanManager.stopDecode();
                            LogUtils.d("outKeyType=" + outKeyType);
                            LogUtils.d("beepEnable=" + beepEnable);
                            if (outKeyType) {
                                int[] keystate = new int[]{1};
                                mScanManager.setParameterInts(id, keystate);

                            }
                            //recover beep
                            if (beepEnable) {
                                int[] beep = new int[]{0};
                                mScanManager.setParameterInts(id, beep);
                            }
                        }
                        if (captureDialog != null && captureDialog.isShowing()) {
                            captureDialog.dismiss();
                        }
                    }

                    break;
            }
        }
    }

    /**
     * start camera scan
     */
    public void startBarcodeReader(SelderixDeviceController.CameraType cameraType) {
        // Uses a fixed 60-second timeout. Camera types other than FRONT are ignored.
        Bundle extras = new Bundle();
        extras.putLong("timeout", 60);
        if (cameraType == SelderixDeviceController.CameraType.FRONT) {
            startScan(extras);
        }

    }

    /**
     * Stop scanning
     */
    public void stopBarcodeReader(SelderixDeviceController.CameraType cameraType) {
        // Stopping, like starting, only acts for the FRONT camera type.
        if (cameraType == SelderixDeviceController.CameraType.FRONT) {
            stopScan();
        }
    }

}
