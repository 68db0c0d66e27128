/*
 * Runs a PIN-entry session and reports the result to a listener. startPinEntry checks for
 * tampering and then posts a bundle to a main-looper handler. The handler locks the home key and
 * status bar, allocates a 12-slot digit buffer and arms a timeout. It then shows a bottom-anchored
 * PinViewHelper dialog, or on one project device writes to /dev/securekey and shows nothing
 * itself. Dialog callbacks and the key-device handling end a session in one of two ways: they
 * encrypt the PIN through JniABCPE, or they pass it on in plain form. Status codes then go through
 * onInputEvent, which maps them to PinEntryResult values. The listener and context are static, so
 * each new instance replaces them for every instance.
 */
package com.selderix.i9000s.api.pinpad;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.device.DeviceManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.selderix.i9000s.api.Encrypt.CryptoUtil;
import com.selderix.i9000s.api.Encrypt.Ped;
import com.selderix.i9000s.api.R;
import com.selderix.i9000s.api.SelderixDeviceController.PinEntryResult;
import com.selderix.i9000s.api.device.SystemProperties;
import com.selderix.i9000s.api.emvkernel.EmvKernelLogic;
import com.selderix.i9000s.api.jni.DukptJni;
import com.selderix.i9000s.api.utils.Funs;
import com.selderix.i9000s.api.utils.LogUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import selderix.jniABCPEExport.JniABCPE;

public class PinPadApi {

    private static final String TAG = "PinPadApi";
    private static PinPadListener mPinPadListener;
    private static Context mContext;

    private String showContent = "Pls input your pin !";

    /**
     * Codes for messages posted to mHandler; each value selects a case in
     * PortalHandler.handleMessage.
     */
    private static final int MEG_PIN_INPUT = 1;

    private static final int MEG_ONLINEPIN_INPUT = 2;

    private static final int MEG_ONLINEPIN_TIMEOUT = 3;

    private static final int MEG_ENTERPIN_ESC_EVENT = 5;

    private static final int MESSAGE_ENTERPIN_EVENT = 6;

    private static final int MSG_ENTERPIN_ERR_LENGTH = 4;

    /**
     * Comma-separated PIN lengths accepted on the key-device path. checkPinLen matches a digit
     * count against each entry as an exact string, and InterceptKeyThread takes the largest entry,
     * 12 here, as its digit cap.
     */
    private String supportPinLen = "0,4,6,8,10,12";

    private List<Byte> mKeyList = null;
    /**
     * Set true when a session opens and false on each path that ends it.
     */
    private boolean isInputting = false;
    private DeviceManager deviceM = new DeviceManager();

    private PortalHandler mHandler;

    /**
     * Read once from the pwv.project system property, with an empty default. The handler compares
     * it with one device value to choose between the key-device path and the dialog.
     */
    private String projectDevice = "";

    /**
     * Single bytes written to /dev/securekey by interceptKeySwitch: 1 turns key interception on
     * and 0 turns it off.
     */
    final	byte[] HANDLER_ON = { 1 };
    final	byte[] HANDLER_OFF = { 0 };

    private Dialog pinDialog;

    public PinPadApi(Context context, PinPadListener listener) {
        mPinPadListener = listener;
        mContext = context;
        // Bound to the main looper, so session steps and dialog changes run on the UI thread even
        // when InterceptKeyThread posts them.
        mHandler = new PortalHandler(mContext.getMainLooper());

        projectDevice = SystemProperties.getSystemProperty("pwv.project", "");
    }

    /**
     * Serialises session start, timeout, cancel and completion on the main thread; every case
     * except start unlocks the UI again.
     */
    private class PortalHandler extends Handler {
        public PortalHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            int arg2 = 0;
            Bundle b = null;
            switch (msg.what) {
                case MEG_ONLINEPIN_INPUT:
                    // A dialog left over from an earlier session is dismissed first. The fresh
                    // 12-slot buffer below replaces the old one, so digits never carry over
                    // between sessions.
                    if (pinDialog != null && pinDialog.isShowing()) {
                        pinDialog.dismiss();
                    }
                    isInputting = true;
                    releaseUILock(false);

                    passwordArr = new String[12];
                    b = (Bundle) msg.obj;
                    int timeout = b.getInt("timeOut");

                    // On the matching device, key interception starts with this bundle and the
                    // String overload is called with the content text. On other devices the full
                    // bundle builds the dialog.
                    if (projectDevice.equals("SQ26B")) {
                        String msgContent = b.getString("showContent");
                        interceptKeySwitch(b, true);
                        showPinDialog(msgContent);
                    } else {
                        showPinDialog(b);
                    }

                    // A timeout of -1 disables the timer; otherwise seconds become milliseconds,
                    // so 30 gives 30000 ms. Every normal exit removes this message, so a stale
                    // timeout cannot end a later session.
                    if (timeout != -1)
                        mHandler.sendEmptyMessageDelayed(MEG_ONLINEPIN_TIMEOUT, timeout * 1000);
                    break;
                //超时信息。
                case MEG_ONLINEPIN_TIMEOUT:
                    // Reported as status -1, which onInputEvent maps to INCORRECT_PIN.
                    isInputting = false;
                    releaseUILock(true);
                    if (interceptKey != null) {
                        interceptKeySwitch(null, false);
                    }
                    if (pinDialog != null && pinDialog.isShowing()) {
                        pinDialog.dismiss();
                    }
                    onInputEvent(-1, 0, null);
                    break;
                case MEG_ENTERPIN_ESC_EVENT:
                    //取消按钮
                    isInputting = false;
                    // Removing the pending timeout first keeps a late MEG_ONLINEPIN_TIMEOUT from
                    // sending a second result.
                    mHandler.removeMessages(MEG_ONLINEPIN_TIMEOUT);
                    releaseUILock(true);
                    interceptKeySwitch(null, false);
                    // Only arg1 equal to 1 is reported, as CANCEL; any other value closes the
                    // session without a listener call.
                    int status = msg.arg1;
                    clearPassword();
                    if (pinDialog != null && pinDialog.isShowing()) {
                        pinDialog.dismiss();
                    }
                    if (status == 1) { //用户取消输入pin
                        onInputEvent(status, 0, null);
                    }
                    break;
                case MESSAGE_ENTERPIN_EVENT:
                    isInputting = false;
                    mHandler.removeMessages(MEG_ONLINEPIN_TIMEOUT);
                    releaseUILock(true);
                    interceptKeySwitch(null, false);
                    // arg1 holds the status and obj holds the block. The digit count is read from
                    // the buffer before clearPassword wipes it, so these two calls must stay in
                    // this order.
                    status = msg.arg1;
                    arg2 = msg.arg2;
                    byte[] pinblock = (byte[]) msg.obj;
                    if (pinDialog != null && pinDialog.isShowing()) {
                        pinDialog.dismiss();
                    }
                    int pinlen = getPINLength();
                    onInputEvent(status, pinlen, pinblock);
                    clearPassword();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Reports DEVICE_ATTACKED and returns when Ped flags tampering. pinEntryTimeout must be a
     * String of decimal digits; a missing or non-numeric value makes parseInt throw. The work is
     * posted rather than done inline, so a caller on any thread still gets the dialog on the main
     * thread.
     */
    public void startPinEntry(Hashtable<String, Object> b) {
        if (Ped.getInstance().IsDeviceAttacked()) {
            mPinPadListener.onReturnPinEntryResult(PinEntryResult.DEVICE_ATTACKED, null);
            return;
        }

        mKeyList = new ArrayList<>();
        int timeout = Integer.parseInt((String) b.get("pinEntryTimeout"));
        Hashtable<String, Object> params = new Hashtable<>();
        // Holds no mKeyIndex, pinKeyIndex, panBlock or onlinePin keys, so InterceptKeyThread falls
        // back to Bundle defaults: 0, null and true.
        Bundle bundle = new Bundle();
        bundle.putInt("timeOut", timeout);
        bundle.putString("supportPinLen", supportPinLen);
        bundle.putInt("mode", 0);

        Message msg = mHandler.obtainMessage(MEG_ONLINEPIN_INPUT);
        msg.obj = bundle;
        mHandler.sendMessage(msg);
    }

    /**
     * false locks the home key and status bar for entry; true restores them.
     */
    private void releaseUILock(boolean b) {
        deviceM.enableHomeKey(b);
        deviceM.enableStatusBar(b);
    }

    /**
     * Nulls each slot instead of reallocating, so entered digits are no longer referenced. Needs
     * passwordArr to exist, which only a start message provides.
     */
    public synchronized void clearPassword() {
        for (int len = 0; len < passwordArr.length; len++) {
            passwordArr[len] = null;
        }
    }

    void showPinDialog(String content) {

    }

    /**
     * Builds a non-cancelable system-alert dialog pinned to the bottom edge around a PinViewHelper
     * view. That view's callbacks end the session directly rather than through the handler.
     */
    void showPinDialog(Bundle b) {

        pinDialog = new Dialog(mContext, R.style.PinDialogStyle);

        // The system-alert window type lets the dialog show from the non-activity Context held in
        // mContext.
        pinDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        pinDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Window w = pinDialog.getWindow();
        w.setGravity(Gravity.BOTTOM);
        w.getDecorView().setPadding(0, 0, 0, 0);
        pinDialog.getWindow().setWindowAnimations(R.style.pinAnimationstyle);

        pinDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int i,
                                 KeyEvent keyEvent) {
                LogUtils.d("keyEvent="+keyEvent);
                LogUtils.d("i="+i);
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    return false;
                } else
                    return true;
            }
        });
        pinDialog.setCancelable(false);
        pinDialog.setCanceledOnTouchOutside(false);

        // setOnKeyListener keeps only the most recent listener, so this one replaces the one
        // above. It consumes a first Back press, with repeat count 0, and passes every other key
        // on.
        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                LogUtils.d("DialogInterface ");
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        };
        pinDialog.setOnKeyListener(keyListener);

        pinDialog.setContentView(new PinViewHelper((LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE), null, b) {

            @Override
            public void onEnter(String pin) {
                // Lengths 0 and 4 to 12 pass checkPinLenEx, and any other length posts the
                // length-error code. For an accepted PIN, the UI is unlocked and the dialog is
                // closed before any result goes out.
                super.onEnter(pin);
                // 判断pin认证的位数
                int pinLen = pin.length();
                if (!checkPinLenEx(pinLen)) {
                    Message m = Message.obtain(mHandler, MSG_ENTERPIN_ERR_LENGTH);
                    m.arg1 = pinLen;
                    mHandler.sendMessage(m);
                } else {
                    isInputting = false;
                    mHandler.removeMessages(MEG_ONLINEPIN_TIMEOUT);
                    releaseUILock(true);
                    pinDialog.dismiss();
                    // When the EMV kernel's isOnlinePin flag is 1, the digits are encrypted.
                    // Otherwise they go to JniABCPE.CCimportPin in plain form, with flag 1 for a
                    // non-empty PIN and 0 for an empty one, and that path makes no listener call.
                    if (EmvKernelLogic.isOnlinePin == 1) {
                        if (!pin.equals("")) {

                            byte[] bsPin = new byte[8];
                            byte[] bsKsn = new byte[10];
                            byte[] pin1 = Funs.StrToHexByte(pin);
                            int ret = enPinBlock(pin1, bsPin, bsKsn);
                            if (ret != 0) {
                                onInputEvent(ret, 0, null);
                            } else {
                                // The 8-byte block and 10-byte KSN are joined into one buffer.
                                // onInputEvent later reads its first 16 hex characters as the
                                // encrypted block and the next 20 as the KSN.
                                String pinblocktemp = Funs.bytesToHexString(bsPin) + Funs.bytesToHexString(bsKsn);

                                onInputEvent(ret, pin.length(),Funs.StrToHexByte(pinblocktemp));
                            }

                        } else {
                            // Status 0 with length 0 is reported as BYPASS.
                            onInputEvent(0, 0, "".getBytes());
                        }
                    } else {
                        if (pinLen > 0) { //pin不为空
                            JniABCPE.CCimportPin(1, pin.getBytes(), pin.length());
                        } else { //pin为空
                            JniABCPE.CCimportPin(0, pin.getBytes(), pin.length());
                        }
                    }
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
                isInputting = false;
                mHandler.removeMessages(MEG_ONLINEPIN_TIMEOUT);
                releaseUILock(true);
                pinDialog.dismiss();
                onInputEvent(1, 0, null);
            }

            @Override
            public void onInput(int pinGotCount, int required, boolean removed) {
                super.onInput(pinGotCount, required, removed);
                byte[] resData = new byte[1];
                resData[0] = (byte) required;
                int status2 = pinGotCount;

                onInputEvent(2, status2, resData);
            }


        }.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (Build.VERSION.SDK_INT > 18)
            w.getDecorView().setSystemUiVisibility(3846);

        // Sets the final layout: full width, wrap-content height, anchored to the bottom at offset
        // 0,0. The height set here to MATCH_PARENT is overwritten below before setAttributes
        // applies it.
        android.view.WindowManager.LayoutParams wl = w.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int screenHeight = wm.getDefaultDisplay().getHeight();
        wl.x = 0;
        wl.y = 0;

        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.format = PixelFormat.RGBA_8888;
        wl.gravity = Gravity.BOTTOM;

        w.setAttributes(wl);
        pinDialog.show();


    }


    /**
     * @param value
     * @param length
     * @return
     * @description: 左对齐，不足长度则在后面填充0
     */
    private String behindFillZero(String value, int length) {
        // Right-pads with '0' up to length, so ("0412", 8) gives "04120000". A value already at or
        // past length comes back unchanged, because len is then zero or negative.
        int len = length - value.length();
        String str = "";
        for (int i = 0; i < len; i++) {
            str += "0";
        }
        return value + str;
    }

    /**
     * @param value
     * @param length
     * @return
     * @description: 右对齐，不足长度则在前面面填充0
     */
    private String preFillZero(String value, int length) {
        // Left-pads with '0' up to length, so ("123", 6) gives "000123"; a value already long
        // enough comes back unchanged.
        int len = length - value.length();
        String str = "";
        for (int i = 0; i < len; i++) {
            str += "0";
        }
        return str + value;
    }

    /**
     * @param hexStr1 16进制字符串1
     * @param hexStr2 16进制字符串2
     * @return
     * @description: 两个16进制字符串的异或
     */
    private String xOrString(String hexStr1, String hexStr2) {

        // Unequal lengths print a stack trace and return null instead of throwing, so a caller
        // must check for null.
        if (hexStr1.length() != hexStr2.length()) {
            new Exception("异或因子长度不一致").printStackTrace();
            return null;
        }

        byte[] byteArr1 = Funs.StrToHexByte(hexStr1);
        byte[] byteArr2 = Funs.StrToHexByte(hexStr2);

        byte[] res = new byte[byteArr1.length];
        for (int i = 0; i < res.length; i++) {
            res[i] = (byte) (byteArr1[i] ^ byteArr2[i]);
        }

        return Funs.bytesToHexString(res);
    }

    private int enPinBlock1(byte[] bsPin, byte[] bsPan, byte[] ksn_in, int mKeyIndex, byte[] pinblock, byte[] ksn_out) {

        String pin = Funs.bytesToHexString(bsPin);

        pin = String.format("%02x", pin.length()) + pin;

        pin = behindFillZero(pin, 16);
        String pan = Funs.bytesToHexString(bsPan);
        pan = pan.substring(pan.length() - 1 - 12, pan.length() - 1);
        pan = preFillZero(pan, 16);

        String pinblockHex = xOrString(pin, pan);

        byte[] bsXorData = Funs.StrToHexByte(pinblockHex);
        byte[] bsEncData = new byte[bsXorData.length];
        byte[] workingKey = new byte[16];
        byte[] ksn = new byte[10];

        int ret = DukptJni.DukptGetKey(3, mKeyIndex, ksn_in, ksn_in.length, workingKey, ksn);
        if (ret != 0) {
            return ret;
        }
        System.arraycopy(ksn, 0, ksn_out, 0, ksn.length);

        pinblockHex = CryptoUtil.UnionEncryptData(Funs.bytesToHexString(workingKey),Funs.bytesToHexString(bsXorData));

        byte[] bsPinblock = Funs.StrToHexByte(pinblockHex);
        System.arraycopy(bsPinblock, 0, pinblock, 0, bsPinblock.length);

        return 0;
    }

    /**
     * @param bsPin
     * @param pinblock
     * @param ksn_out
     * @return
     * @description: 加密pin
     */
    private int enPinBlock(byte[] bsPin, byte[] pinblock, byte[] ksn_out) {
        LogUtils.dHex("bsPin",pinblock);

        JniABCPE.CCenPinBlock(bsPin, bsPin.length, pinblock, ksn_out);


        return 0;
    }

    /**
     * Maps status codes to listener results. Status 0 gives BYPASS when pinlen is 0 and ENTERED
     * with "KSN" and "epb" entries otherwise; 1 gives CANCEL; 2 makes no call; 3 gives BYPASS; -1
     * and every other code give INCORRECT_PIN. It is synchronized because the main thread and
     * InterceptKeyThread both call it.
     */
    private synchronized void onInputEvent(int status, int pinlen, byte[] pinblock) {

        // A null block becomes one zero byte, so the hex conversion below never receives null;
        // only status 0 with a nonzero length reads the block.
        if (pinblock == null)
            pinblock = new byte[1];

        if (mPinPadListener != null) {
            Hashtable<String, String> mPinData = new Hashtable<String, String>();
            switch (status) {
                case 0:
                    if (pinlen == 0) {  //bypass pin
                        mPinPadListener.onReturnPinEntryResult(PinEntryResult.BYPASS, null);

                    } else {

                        String pinblockTemp = Funs.bytesToHexString(pinblock);
                        // Hex characters 0 to 16 are taken as the encrypted PIN block and 16 to 36
                        // as the KSN. A shorter block makes substring throw.
                        String pinBlk = pinblockTemp.substring(0, 16);

                        String pinSerialNo = pinblockTemp.substring(16, 36);

                        mPinData.put("KSN", pinSerialNo);
                        mPinData.put("epb", pinBlk);

                        mPinPadListener.onReturnPinEntryResult(PinEntryResult.ENTERED, mPinData);

                    }

                    break;
                case 1:
                    mPinPadListener.onReturnPinEntryResult(PinEntryResult.CANCEL, null);
                    break;
                case 2:
                    break;
                case -1:
                    mPinPadListener.onReturnPinEntryResult(PinEntryResult.INCORRECT_PIN, null);
                    break;
                case 3:
                    mPinPadListener.onReturnPinEntryResult(PinEntryResult.BYPASS, null);
                    break;
                default:
                    mPinPadListener.onReturnPinEntryResult(PinEntryResult.INCORRECT_PIN, null);
                    break;
            }
        }
    }

    private InterceptKeyThread interceptKey;


    /**
     * 按键拦截开关
     *
     * @param b
     * @param isSwitch true:打开按键拦截；false:关闭按键拦截
     */
    private void interceptKeySwitch(Bundle b, boolean isSwitch) {

        FileOutputStream mFileOutputStream = null;

        try {
            mFileOutputStream = new FileOutputStream("/dev/securekey");
            mFileOutputStream.write(isSwitch ? HANDLER_ON : HANDLER_OFF);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (mFileOutputStream != null) {
                    mFileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (isSwitch) {
            interceptKey = new InterceptKeyThread(b);
            interceptKey.start();
        } else { //关闭按键拦截时，输PIN密码的线程也置为空
            if (interceptKey != null) {
                // interrupt only sets the flag that the read loop checks between reads. A thread
                // blocked in FileInputStream.read stays there until its next key arrives or the
                // read fails.
                interceptKey.interrupt();
            }
            interceptKey = null;
        }
    }

    /**
     * Maps scan codes 2 to 11 to digits through index - 2, so code 2 gives "1" and code 11 gives
     * "0".
     */
    private String[] PINKey = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"};

    int maxPinLen = 0;

    /**
     * 捕捉线程
     *
     * @description: 主要是在SQ26B上用到
     */
    private class InterceptKeyThread extends Thread {

        private int PINKeyNo;
        private byte[] panBlock;
        private int mKeyId;

        private int maxLen = 0;

        boolean onlinePin = true;

        public InterceptKeyThread(Bundle b) {

            mKeyId = b.getInt("mKeyIndex");
            PINKeyNo = b.getInt("pinKeyIndex");
            panBlock = b.getByteArray("panBlock");
            onlinePin = b.getBoolean("onlinePin", true);

            //支持的最大的密码长度
            String acceptPinLen = supportPinLen;
            // Takes the largest parsable entry as the digit cap, so "0,4,6,8,10,12" gives 12. An
            // unparsable entry counts as the running maximum, and a cap of 0 falls back to 6.
            String[] acceptPinLens = acceptPinLen.split(",");
            int pinLen = 0;
            for (String temp : acceptPinLens) {
                try {
                    pinLen = Integer.parseInt(temp);
                } catch (NumberFormatException e) {
                    pinLen = maxLen;
                }
                if (pinLen > maxLen) {
                    maxLen = pinLen;
                }
            }

            if (maxLen == 0) {
                maxLen = 6;
            }

        }

        /**
         * Joins the non-null slots in order. A count missing from supportPinLen posts the
         * length-error code; every result goes through mHandler, so the session closes on the main
         * thread.
         */
        public void endInterceptKey() {
            int pinLen = 0;
            StringBuilder sb = new StringBuilder();
            for (int len = 0; len < passwordArr.length; len++) {
                if (passwordArr[len] != null) {
                    sb.append(passwordArr[len]);
                    pinLen++;
                }
            }
            Message m = null;

            if (!checkPinLen(pinLen)) {
                m = Message.obtain(mHandler, MSG_ENTERPIN_ERR_LENGTH);
                m.arg1 = pinLen;
                mHandler.sendMessage(m);
            } else {
                if (onlinePin) {
                    //输入了密码
                    if (!sb.toString().equals("")) {
                        // Posts the 8-byte encrypted block followed by the 10-byte KSN.
                        byte[] bsPin = new byte[8];
                        byte[] bsKsn = new byte[10];
                        int ret = enPinBlock(Funs.StrToHexByte(sb.toString()), bsPin, bsKsn);
                        byte[] pinblock = Funs.StrToHexByte(Funs.bytesToHexString(bsPin) + Funs.bytesToHexString(bsKsn));
                        m = Message.obtain(mHandler, MESSAGE_ENTERPIN_EVENT);
                        m.arg1 = ret;
                        m.arg2 = pinLen;
                        m.obj = pinblock;
                        mHandler.sendMessage(m);
                    } else {
                        // Posted to the handler; status 0 with length 0 reports BYPASS.
                        m = Message.obtain(mHandler, MESSAGE_ENTERPIN_EVENT);
                        m.arg1 = 0;
                        m.arg2 = 0;
                        m.obj = "".getBytes();
                        mHandler.sendMessage(m);
                    }
                } else {
                    // Offline path: status 0 is posted with the digit count and the digits as
                    // plain bytes instead of an encrypted block. An empty PIN gets count 0, which
                    // onInputEvent reports as BYPASS.
                    m = Message.obtain(mHandler, MESSAGE_ENTERPIN_EVENT);
                    m.arg1 = 0;

                    m.arg2 = pinLen;

                    if (pinLen > 0) {
                        m.obj = sb.toString().getBytes();
                    } else {
                        m.obj = "".getBytes();
                    }
                    mHandler.sendMessage(m);

                }
            }
        }

        @Override
        public void run() {
            Log.i(TAG, "=InterceptKeyThread");

            FileInputStream mFileInputStream = null;
            try {
                // The device node is opened once. A missing node or a read error posts a cancel
                // message with arg1 1 and ends the loop.
                mFileInputStream = new FileInputStream("/dev/securekey");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // Each read fills up to 16 bytes, but only temp[0] is used as the key code.
            byte[] temp = new byte[16];
            while (!isInterrupted()) {
                if (mFileInputStream != null) {
                    int size = 0;
                    try {
                        size = mFileInputStream.read(temp);
                    } catch (IOException e1) {
                        e1.printStackTrace();

                        if (mFileInputStream != null) {
                            try {
                                mFileInputStream.close();
                            } catch (IOException e2) {
                                e2.printStackTrace();
                            }
                        }

                        Message m = Message.obtain(mHandler, MEG_ENTERPIN_ESC_EVENT);
                        m.arg1 = 1;
                        mHandler.sendMessage(m);
                        break;
                    }

                    if (size > 0) {
                        // 键值为设备扫描码：28确认，1取消，14删除，2~11为数字1~9、0
                        int index = temp[0];
                        Message m = null;
                        if (index == 28) {
                            // 结束捕捉，同时封装数据
                            endInterceptKey();
                        } else if (index == 1) {
                            // 退出捕捉
                            m = Message.obtain(mHandler, MEG_ENTERPIN_ESC_EVENT);
                            m.arg1 = 1;
                            mHandler.sendMessage(m);
                        } else if (index == 14) {
                            // Delete acts only when a digit exists, then reports the new count as
                            // a status 2 progress event.
                            int len = getPINLength();

                            if (len > 0) {
                                PINDelete();
                                len = getPINLength();
                                byte[] res = new byte[1];
                                res[0] = 67;
                                onInputEvent(2, len, res);

                            }
                        } else if (index >= 2 && index <= 11) {
                            int len = getPINLength();
                            // Digits past maxLen are dropped without notice; with a cap of 12, a
                            // thirteenth digit leaves the buffer unchanged.
                            if (len < maxLen) {
                                PINChanged(PINKey[index - 2]);
                                len = getPINLength();
                                byte[] res = new byte[1];
                                res[0] = 17;
                                onInputEvent(2, len, res);
                            }
                        }
                    } else {
                        Log.i(TAG, "==================================size > 0==");
                    }
                } else {
                    Log.i(TAG, "====================mFileInputStream == null================");
                    Message m = Message.obtain(mHandler, MEG_ENTERPIN_ESC_EVENT);
                    m.arg1 = 1;
                    mHandler.sendMessage(m);
                    break;
                }
            }

            if (mFileInputStream != null) {
                try {
                    mFileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Exact string match against each entry, so with the default list 0 (an empty PIN) passes and
     * 5 is rejected.
     */
    private boolean checkPinLen(int pinLen) {
        String acceptPinLen = supportPinLen;
        String[] acceptPinLens = acceptPinLen.split(",");
        boolean status = false;
        for (String pn : acceptPinLens) {
            String temp = String.valueOf(pinLen);
            if (pn.equals(temp)) {
                status = true;
                break;
            }
        }
        return status;
    }

    /**
     * Counts leading non-null slots and stops at the first null. PINChanged and PINDelete keep the
     * filled slots contiguous from index 0, so this equals the digit count.
     */
    private synchronized int getPINLength() {
        int lens = 0;
        for (int len = 0; len < passwordArr.length; len++) {
            if (passwordArr[len] != null) {
                lens++;
            } else {
                break;
            }
        }
        return lens;
    }

    /**
     * Puts the key in the first empty slot; when all 12 slots are full, the key is ignored.
     */
    private synchronized void PINChanged(String key) {
        for (int len = 0; len < passwordArr.length; len++) {
            if (passwordArr[len] == null) {
                passwordArr[len] = key;
                break;
            }
        }
    }

    /**
     * Scans from the end and clears the last filled slot, removing the most recent digit.
     */
    private synchronized void PINDelete() {
        for (int len = passwordArr.length - 1; len >= 0; len--) {
            if (passwordArr[len] != null) {
                passwordArr[len] = null;
                break;
            }
        }
    }

    /**
     * PIN长度是否有效（0或4~12位）
     *
     * @param pinLen
     * @return
     */
    private boolean checkPinLenEx(int pinLen) {

        // Used on the dialog path in place of checkPinLen, so odd lengths such as 5 pass here but
        // fail on the key-device path.
        if ((pinLen < 13 && pinLen > 3) || pinLen == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Twelve slots, one digit string each, allocated by each start message. The main thread and
     * InterceptKeyThread share it, mostly through synchronized helpers on this instance.
     */
    private String[] passwordArr;
}
