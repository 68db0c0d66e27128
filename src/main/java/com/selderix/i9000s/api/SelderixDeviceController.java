package com.selderix.i9000s.api;

import android.content.Context;
import android.device.serial.SerialPort;
import android.graphics.Bitmap;

import com.selderix.i9000s.api.Encrypt.EncryptApi;
import com.selderix.i9000s.api.InnerScanner.InnerScannerApi;
import com.selderix.i9000s.api.device.factory.DeviceFactory;
import com.selderix.i9000s.api.emvkernel.EmvKernelApi;
import com.selderix.i9000s.api.nfc.NfcApi;
import com.selderix.i9000s.api.pinpad.PinPadApi;
import com.selderix.i9000s.api.printer.PrinterApi;
import com.selderix.i9000s.api.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * Every handle is static, so all instances share one factory and one set of devices. The first
 * constructor builds them; later constructors change only the context and the listener.
 */
public class SelderixDeviceController{
    private static Context mContext;
    public static DeviceFactory mDeviceFactory;
    public static SelderixDeviceControllerListener mSelderixDeviceControllerListener;
    private static EncryptApi mEncryptApi;
    private static PrinterApi mPrinterApi;
    private static InnerScannerApi mInnerScannerApi;
    private static PinPadApi mPinPadApi;
    private static EmvKernelApi mEmvKernelApi;
    private static NfcApi mNfcApi;
    private static SerialPort mSerialPort;

    public static final int MEG_CMD_STARTPRINT = 1;

    /**
     * Each construction overwrites the shared context and listener. The factory and devices are
     * still built only once, with the first context and listener, and later listeners are not
     * passed to the factory.
     */
    public SelderixDeviceController(Context context,SelderixDeviceControllerListener listener) {
        this.mContext = context;
        mSelderixDeviceControllerListener = listener;
        // The factory is never reset in this class, so createDevices runs at most once per loaded
        // class.
        if (mDeviceFactory == null) {
            mDeviceFactory = new DeviceFactory(mContext,listener);
            createDevices();
        }
    }

    /**
     * These fields are private and set only here. Each is fetched once from the factory, and a
     * handle already present is kept.
     */
    private void createDevices() {
        if (mEncryptApi == null) {
            mEncryptApi = mDeviceFactory.getEncryptDevice();
        }
        if (mPrinterApi == null) {
            mPrinterApi = mDeviceFactory.getPrinterDevice();
        }
        if (mInnerScannerApi == null) {
            mInnerScannerApi = mDeviceFactory.getInnerScannerDevice();
        }
        if (mPinPadApi == null) {
            mPinPadApi = mDeviceFactory.getPinPadDevice();
        }
        if (mEmvKernelApi == null) {
            mEmvKernelApi = mDeviceFactory.getEmvDevice();
        }
        if (mSerialPort == null) {
            mSerialPort = mDeviceFactory.getSerialPortDevice();
        }
    }

    //加密
    public int generateRsaKey() {
        return mEncryptApi.generateRsaKey();
    }

    public void injectSessionKey(Hashtable<String, String> keyMap) {
        mEncryptApi.injectSessionKey(keyMap);
    }

    /**
     * Calls the static EncryptApi method, so it does not go through mEncryptApi.
     */
    public String RsaPkEncrypt(String text) {
        return EncryptApi.RsaPkEncrypt(text);
    }

    public void getRsaPK() {
        mEncryptApi.getRsaPK();
    }

    public void encryptDataWithSettings(Hashtable<String, Object> map) {
        mEncryptApi.encryptDataWithSettings(map);
    }

    //打印
    public void printText(Hashtable<String, Object> map) {
        mPrinterApi.printText(map);
    }

    public void printFeedLine(int feed) {
        mPrinterApi.feedLine(feed);
    }

    public void printBarCode(Hashtable<String, Object> map) {
        mPrinterApi.printBarCode(map);
    }

    public void printImage(Bitmap map) {
        mPrinterApi.printImage(map);
    }

    public void printExcute() {
        mPrinterApi.printExcute();
    }

    //扫码
    public void startBarcodeReader(CameraType type) {
        mInnerScannerApi.startBarcodeReader(type);
    }

    public void stopBarcodeReader(CameraType type) {
        mInnerScannerApi.stopBarcodeReader(type);
    }

    //Pin
    public void startPinEntry(Hashtable<String, Object> map) {
        mPinPadApi.startPinEntry(map);
    }

    //串口
    public int serialOpen(int timeout) {
        // Starts at -1 so that any failure path still returns the failure value.
        int Result = -1;
        try {
            Result = mSerialPort.open(timeout);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e("mSerialPort.open err=" + e.toString());
            // An IOException gives -1. If open itself returns -1, the caller cannot tell the two
            // cases apart; the log line is the only trace.
            Result = -1;
        }
        return Result;
    }

    /**
     * Unlike serialOpen, nothing is caught here, and the port's result is returned unchanged.
     */
    public int serialClose() {
        return mSerialPort.close();
    }


    public InputStream serialGetInputStream() {
        // The stream belongs to the single shared port, so every controller instance reads from
        // the same source.
        return mSerialPort.getInputStream();
    }

    public OutputStream serialGetOutputStream() {
        // The stream belongs to the single shared port, so writes from any instance go to the same
        // device.
        return mSerialPort.getOutputStream();
    }

    //EMVKernel
    public boolean setTSC9F41(String tsc) {
        // The EMV methods below pass their arguments straight to the kernel handle. Their boolean
        // results are the kernel's own, with no check or conversion here.
        return mEmvKernelApi.setTSC9F41(tsc);
    }

    public void checkCard(Hashtable<String, Object> map) {
        mEmvKernelApi.checkCard(map);
    }

    public void cancelCheckCard() {
        mEmvKernelApi.cancelCheckCard();
    }

    public void processEmvKernel(Hashtable<String, Object> map) {
        mEmvKernelApi.processEmvKernel(map);
    }

    public void abortEmvKernel() {
        mEmvKernelApi.abortEmvKernel();
    }

    public boolean importAidSelectRes(int res) {
        return mEmvKernelApi.importAidSelectRes(res);
    }

    public boolean importConfirmCardInfoRes(boolean confirmed) {
        return mEmvKernelApi.importConfirmCardInfoRes(confirmed);
    }

    public boolean importPin(Hashtable<String, Object> value) {
        return mEmvKernelApi.importPin(value);
    }

    public boolean importUserAuthRes(boolean res) {
        return mEmvKernelApi.importUserAuthRes(res);
    }

    /**
     * Passes the online result, the response and the tag list through together in one call.
     */
    public void importOnlineResp(boolean res, String response, String tags) {
        mEmvKernelApi.importOnlineResp(res, response, tags);
    }

    public boolean updateAID(Hashtable<String, Object> value) {
        return mEmvKernelApi.updateAID(value);
    }

    public void clearAID(String AIDs) {
        mEmvKernelApi.clearAID(AIDs);
    }

    public boolean updateCAPK(Hashtable<String, Object> value) {
        return mEmvKernelApi.updateCAPK(value);
    }

    public void clearCapk(String capks) {
        mEmvKernelApi.clearCapk(capks);
    }

    public boolean setTerminalCapabilities9F33ForIc(String tag9f33) {
        return mEmvKernelApi.setTerminalCapabilities9F33ForIc(tag9f33);
    }

    public boolean setTerminalCapabilities9F33ForVisaCard(String tag9F33) {
        return mEmvKernelApi.setTerminalCapabilities9F33ForVisaCard(tag9F33);
    }

    /**
     * A fixed string in this class, not read from any device.
     */
    public String GetApiVersion() { return "1.2.4";}

    public enum NfcCardType {
        MasterCard, VisaCard
    }

    /**
     * Declared order sets each constant's ordinal(), so reordering changes any value stored or
     * compared by position.
     */
    public enum PrintResult {
        /**
         * <p>The function is successfully completed.</p>
         */
        SUCCESS,
        /**
         * <p>The printer has no paper or its cover is opened.</p>
         */
        NO_PAPER_OR_COVER_OPENED,
        /**
         * <p>The battery voltage is too low.</p>
         */
        PRINTER_LOW_POWER,
        /**
         * <p>The print head is overheated.</p>
         */
        OVERHEAT,
        /**
         * <p>Undefined error happened.</p>
         */
        PRINTER_ERROR,
        /**
         * <p>The printer is busy.</p>
         */
        ERROR_BUSY
    }

    public enum PinEntryResult {

        /**
         * <p>The cardholder submitted the PIN.</p>
         */
        ENTERED,
        /**
         * <p>The cardholder bypassed PIN entry.</p>
         */
        BYPASS,
        /**
         * <p>The cardholder cancelled PIN entry.</p>
         */
        CANCEL,
        /**
         * <p>PIN entry time out.</p>
         */
        TIMEOUT,
        /**
         * <p>The PIN length is wrong.</p>
         */
        WRONG_PIN_LENGTH,
        /**
         * <p>The PIN is incorrect.</p>
         */
        INCORRECT_PIN,
        /**
         * <p>The device is under attack. </p>
         */
        DEVICE_ATTACKED
    }

    public enum EncryptionPaddingMethod {

        /**
         * <p>Pad the data with 0.</p>
         */
        ZERO_PADDING,
        /**
         * <p>Using the padding method defined in PKCS7 to pad the raw data.</p>
         */
        PKCS7
    }

    public enum EncryptionMethod {
        /**
         * <p>DUKPT.</p>
         */
        DUKPT_EN,
        /**
         * <p>MAC Algorithm 3, ANSI X9.19.</p>
         */
        MAC_ANSI_X9_19,
        /**
         * <p>MAC in CBC mode.</p>
         */
        MAC_CBC
    }

    /**
     * <p>指定密钥的用途</p>
     */
    public enum EncryptionKeyUsage {
        /**
         * <p>For MSR.</p>
         */
        MSR,
        /**
         * <p>For PIN.</p>
         */
        PIN,
        /**
         * <p>For EMV.</p>
         */
        EMV
    }

    /**
     * <p>选择扫码头的类型</p>
     */
    public enum CameraType {
        /**
         * <p>Open the front camera.</p>
         */
        FRONT,
        /**
         * <p>Open the behind camera.</p>
         */
        BEHIND
    }

    /**
     * <p> 支持的条码类型</p>
     */
    public enum BarcodeType {
        Type128,
        Type39
    }

    public enum FrontalignType {
        ALIGN_LEFT,
        ALIGN_CENTER,
        ALIGN_RIGHT
    }

    public enum FrontSizeType {
        FONT_SIZE_LARGE,
        FONT_SIZE_MIDDLE,
        FONT_SIZE_SMALL
    }

    public enum FrontBoldType {
        FONT_SIZE_1,
        FONT_SIZE_0
    }



    /**
     * This MANUAL_PAN_ENTRY is a different constant from CheckCardResult.MANUAL_PAN_ENTRY, and the
     * two never compare equal.
     */
    public enum CheckCardMode {

        /**
         * <p>启动磁条卡刷卡。</p>
         */
        SWIPE,
        /**
         * <p>启动IC卡插卡。</p>
         */
        INSERT,
        /**
         * <p>启动非接触卡感应。</p>
         */
        TAP,
        /**
         * <p>启动磁条卡刷卡和IC卡插卡，用户可以从这两种方式中任选一种。</p>
         */
        SWIPE_OR_INSERT,
        /**
         * <p>启动磁条卡刷卡和非接触卡感应，用户可以从这两种方式中任选一种。</p>
         */
        SWIPE_OR_TAP,
        /**
         * <p>启动IC卡插卡和非接触卡感应，用户可以从这两种方式中任选一种。</p>
         */
        INSERT_OR_TAP,
        /**
         * <p>启动所有3种卡片的刷卡选项。</p>
         */
        SWIPE_OR_INSERT_OR_TAP,
        /**
         * <p>不启动刷卡模式，启动手工账号输入</p>
         */
        MANUAL_PAN_ENTRY
    }

    public enum TransactionType {
        /**
         * <p> Goods </p>
         */
        GOODS,
        /**
         * <p> Services </p>
         */
        SERVICES,
        /**
         * <p> Cashback </p>
         */
        CASHBACK,
        /**
         * <p> Inquiry </p>
         */
        INQUIRY,
        /**
         * <p> Transfer </p>
         */
        TRANSFER,
        /**
         * <p> Payment </p>
         */
        PAYMENT,
        /**
         * <p> Refund.</p>
         */
        REFUND,
        /**
         * <p> VOID.</p>
         */
        VOID,
        /**
         * <p> Reversal.</p>
         */
        REVERSAL
    }

    public enum CurrencyCharacter {
        ;
    }

    public enum AmountInputType {
        /**
         * <p>Get the Amount only, there are no cash back input from user</p>
         */
        AMOUNT_ONLY,
        /**
         * <p>Get the cashback amount only</p>
         */
        CASHBACK_ONLY,
        /**
         * <p>Get the total amount including cashback amount</p>
         */
        AMOUNT_AND_CASHBACK
    }

    public enum CardScheme {
        VISA,
        MASTER,
        UNIONPAY
    }

    /**
     * NOT_ICC also exists in TransactionResult, and TIMEOUT exists in several enums here. Each is
     * a separate constant of its own type, so compare only within the same enum.
     */
    public enum CheckCardResult {

        /**
         * <p>没发现卡片</p>
         */
        NO_CARD,
        /**
         * <p>发现可以的IC卡</p>
         */
        INSERTED_CARD,
        /**
         * <p>发现不可以的IC卡</p>
         */
        NOT_ICC,
        /**
         * <p>刷卡失败</p>
         */
        BAD_SWIPE,
        /**
         * <p>一张有效的磁条卡</p>
         */
        MSR,
        /**
         * <p>磁头错误, 不能读磁条卡， 请使用IC卡</p>
         */
        MAG_HEAD_FAIL,
        /**
         * <p>请使用IC卡</p>
         */
        USE_ICC_CARD,
        /**
         * <p>检测到非接触式IC卡</p>
         */
        TAP_CARD_DETECTED,
        /**
         * <p>终端进入手动输入卡号状态</p>
         */
        MANUAL_PAN_ENTRY
    }

    /**
     * Cancellation and timeout have three values: CANCELED, TIMEOUT and CANCELED_OR_TIMEOUT. A
     * check for either case must also include CANCELED_OR_TIMEOUT.
     */
    public enum TransactionResult {

        /**
         * <p>交易成功</p>
         */
        APPROVED,

        /**
         * <p>交易终止</p>
         */
        TERMINATED,

        /**
         * <p>交易被拒绝</p>
         */
        DECLINED,

        /**
         * <p>交易被取消</p>
         */
        CANCELED,

        /**
         * <p>交易超时</p>
         */
        TIMEOUT,

        /**
         * <p>交易被取消或者交易超时. </p>
         */
        CANCELED_OR_TIMEOUT,
        /**
         * <p>CA 公钥失败 </p>
         */
        CAPK_FAIL,

        /**
         * <p>不是IC 卡</p>
         */
        NOT_ICC,

        /**
         * <p>卡被锁定。不能交易。 </p>
         */
        CARD_BLOCKED,

        /**
         * <p>设备失败. </p>
         */
        DEVICE_ERROR,

        /**
         * <p>卡上没有支持的APP.。</p>
         */
        NO_EMV_APPS,

        /**
         * <p>在IC 卡交易进行的过程中， IC 卡被取出</p>
         */
        ICC_CARD_REMOVED,

        /**
         * <p>卡品牌不匹配。</p>
         */
        CARD_SCHEME_NOT_MATCHED,

        /**
         * <p>卡不被支持。</p>
         */
        CARD_NOT_SUPPORTED,

        /**
         * <p>强制信息缺失</p>
         */
        MISSING_MANDATORY_DATA,

        /**
         * <p>选择APP失败</p>
         */
        SELECT_APP_FAIL,

        /**
         * <p>无效的ICC 数据</p>
         */
        INVALID_ICC_DATA,

        /**
         * <p>条件不满足</p>
         */
        CONDITION_NOT_SATISFIED,

        /**
         * <p>应用被锁定。</p>
         */
        APPLICATION_BLOCKED,
    }

    /**
     * Each constant's comment gives its text, and the name does not always match it. For example,
     * SHOW_THANK_YOU reads "THANK YOU".
     */
    public enum DisplayText {
        /**
         * <p>"Approved"</p>
         */
        APPROVED,
        /**
         * <p>"CALL YOUR BANK"</p>
         */
        CALL_YOUR_BANK,
        /**
         * <p>"Declined"</p>
         */
        DECLINED,
        /**
         * <p>"Enter Amount"</p>
         */
        ENTER_AMOUNT,
        /**
         * <p>"Enter PIN"</p>
         */
        ENTER_PIN,
        /**
         * <p>"Incorrect PIN"</p>
         */
        INCORRECT_PIN,
        /**
         * <p>"Insert Card"</p>
         */
        INSERT_CARD,
        /**
         * <p>"Not Accepted"</p>
         */
        NOT_ACCEPTED,
        /**
         * <p>"PIN OK"</p>
         */
        PIN_OK,
        /**
         * <p>"Please Wait..."</p>
         */
        PLEASE_WAIT,
        /**
         * <p>"Remove Card"</p>
         */
        REMOVE_CARD,
        /**
         * <p>"USE MAG STRIPE"</p>
         */
        USE_MAG_STRIPE,
        /**
         * <p>"TRY AGAIN"</p>
         */
        TRY_AGAIN,
        /**
         * <p>"Present Card"</p>
         */
        PRESENT_CARD,
        /**
         * <p>"PROCESSING"</p>
         */
        PROCESSING,
        /**
         * <p>"Insert or Swipe Card"</p>
         */
        INSERT_OR_SWIPE_CARD,
        /**
         * <p>"Multiple Cards Detected"</p>
         */
        MULTIPLE_CARDS_DETECTED,
        /**
         * <p>"Approved, Please Sign"</p>
         */
        APPROVED_PLEASE_SIGN,
        /**
         * <p>"AUTHORISING..."</p>
         */
        AUTHORISING,
        /**
         * <p>"INSERT SWIPE OR TRY ANOTHER CARD"</p>
         */
        INSERT_SWIPE_OR_TRY_ANOTHER_CARD,
        /**
         * <p>"REFER TO YOUR PAYMENT DEVICE"</p>
         */
        REFER_TO_YOUR_PAYMENT_DEVICE,
        /**
         * <p>"PRESENT CARD AGAIN"</p>
         */
        PRESENT_CARD_AGAIN,
        /**
         * <p>"LAST PIN TRY"</p>
         */
        LAST_PIN_TRY,
        /**
         * <p>"TRANSACTION TERMINATED"</p>
         */
        TRANSACTION_TERMINATED,
        /**
         * <p>"SELECT ACCOUNT"</p>
         */
        SELECT_ACCOUNT,
        /**
         * <p>"TIMEOUT"</p>
         */
        TIMEOUT,
        /**
         * <p>"APPLICATION EXPIRED"</p>
         */
        APPLICATION_EXPIRED,
        /**
         * <p>"FINAL CONFIRM"</p>
         */
        FINAL_CONFIRM,
        /**
         * <p>"THANK YOU"</p>
         */
        SHOW_THANK_YOU,
        /**
         * <p>"PIN try limit exceeded"</p>
         */
        PIN_TRY_LIMIT_EXCEEDED,
        /**
         * <p>"Not ICC card"</p>
         */
        NOT_ICC_CARD,
        /**
         * <p>"Card Inserted"</p>
         */
        CARD_INSERTED,
        /**
         * <p>"Card Removed"</p>
         */
        CARD_REMOVED,
        /**
         * <p>"No EMV Apps"</p>
         */
        NO_EMV_APPS
    }

    /**
     * <p>交易过程</p>
     */
    public enum EmvOption {

        /**
         * <p>交易开始.</p>
         */
        START,

        /**
         * <p>交易开始并强制联机.</p>
         */
        START_WITH_FORCE_ONLINE
    }

    /**
     * <p>错误码</p>
     */
    public static enum Error {
        /**
         * Inside this class the simple name Error means this enum, so java.lang.Error must be
         * written out in full here.
         */
        INPUT_INVALID,// 输入参数无效
        INPUT_OUT_OF_RANGE,// 输入超出范围
        INPUT_INVALID_FORMAT,// 输入格式无效
        CASHBACK_NOT_SUPPORTED,// 不支持返现
        COMM_ERROR,// 通信错误
        CRC_ERROR,// CRC校验失败
        TIMEOUT,// 超时
        CMD_NOT_AVAILABLE,// 当前状态无此功能
        DEVICE_BUSY,// 设备繁忙
        COMM_LINK_UNINITIALIZED,// 通信未被初始化
        INVALID_FUNCTION_IN_CURRENT_CONNECTION_MODE,// 此通信模式下不支持该功能
        FAIL_TO_START_AUDIO,// 音频启动失败
        VOLUME_WARNING_NOT_ACCEPTED,// 音量警告未被接受
        BTV4_NOT_SUPPORTED,// 不支持蓝牙4.0
        FAIL_TO_START_BT,// 蓝牙启动失败
        AUDIO_PERMISSION_DENIED,// 音频权限拒绝
        BLUETOOTH_PERMISSION_DENIED,// 蓝牙权限拒绝
        BLUETOOTH_LOCATION_PERMISSION_DENIED,// 蓝牙位置权限拒绝
        SERIAL_PERMISSION_DENIED,// 串口权限拒绝
        USB_DEVICE_PERMISSION_DENIED,// USB设备权限拒绝
        USB_DEVICE_NOT_FOUND,// 找不到USB设备
        USB_NOT_SUPPORTED,// 不支持USB
        FAIL_TO_START_SERIAL,// 串口启动失败
        HARDWARE_NOT_SUPPORTED,// 硬件不支持
        PCI_ERROR,//  Pci相关错误。
        UNKNOWN// 未知错误
    }
}
