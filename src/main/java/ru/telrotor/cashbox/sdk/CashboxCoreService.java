/*
 * Runs an Android service that, when created, binds to the single external service answering the
 * fiscal AIDL action, then forwards cash register commands to it. Each command method checks that
 * the remote interface is connected, serialises its arguments to JSON with Gson, calls the remote
 * method, and reads the returned string as an error reply, throwing CommandExecutionException when
 * the reply carries a code or message. Commands that produce a fiscal document then make a second
 * remote call for device info and return the fiscal data of the last document. Callers must have a
 * connected interface before sending commands: init() waits on a worker thread for the connection
 * callback, which sets the shared interface field and signals through a one-slot queue.
 */
package ru.telrotor.cashbox.sdk;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import common.logging.LogFactory;

import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import lombok.SneakyThrows;
import ru.telrotor.cashbox.core.fiscal.aidl.service.ICashboxAidlInterface;
import ru.telrotor.cashbox.sdk.domain.CashBoxSettings;
import ru.telrotor.cashbox.sdk.domain.CheckData;
import ru.telrotor.cashbox.sdk.domain.CheckItem;
import ru.telrotor.cashbox.sdk.domain.CorrectionInfo;
import ru.telrotor.cashbox.sdk.domain.CorrectionMoney;
import ru.telrotor.cashbox.sdk.domain.DeviceInfo;
import ru.telrotor.cashbox.sdk.domain.ErrorResult;
import ru.telrotor.cashbox.sdk.domain.FiscalData;
import ru.telrotor.cashbox.sdk.domain.PrintFrag;
import ru.telrotor.cashbox.sdk.domain.RegisterData;
import ru.telrotor.cashbox.sdk.exception.CommandExecutionException;

public class CashboxCoreService extends Service {
    /**
     * Action that onCreate uses to find the remote service; it must resolve to exactly one
     * installed service, or no binding is made.
     */
    public static final String ACTION_AIDL = "ru.telrotor.cashbox.core.fiscal.aidl.service.ICashboxAidlInterface";
    /**
     * One Gson instance serialises all command arguments and parses every reply, including error
     * replies.
     */
    private Gson gson = new Gson();

    /**
     * Set on the main thread by the connection callback and cleared on disconnect; every command
     * method throws CommandExecutionException with code -1 while it is null.
     */
    private ICashboxAidlInterface aidlInterface;
    /**
     * True when bindService returned true in onCreate. It is written on the main thread and read
     * by init() on a worker thread, hence volatile; while it is false, init() returns false
     * without waiting.
     */
    private volatile boolean bound;
    /**
     * Capacity-one hand-off: onServiceConnected puts one token, true after remote init succeeds or
     * false when it fails, and init() takes it. onServiceDisconnected clears it, so a later init() waits for the next
     * connection.
     */
    BlockingQueue<Boolean> queue = new ArrayBlockingQueue<>(1);


    /**
     * Gives in-process clients the service object itself, so commands are plain method calls
     * rather than IPC.
     */
    public class LocalBinder extends Binder {
        public CashboxCoreService getService() {
            // Return this instance so clients can call public methods
            return CashboxCoreService.this;
        }
    }

    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {

        // The default result is false, so onRebind is not called when clients bind again; onBind
        // simply hands out the same LocalBinder each time.
        return super.onUnbind(intent);
    }

    public static void start(Context context) {
        // The intent is sent only when isRunning finds no instance, so repeated calls do not issue
        // duplicate start requests.
        if (!CashboxCoreService.isRunning(context)) {
            context.startService(new Intent(context.getApplicationContext(), CashboxCoreService.class));
        }
    }

    public static void stop(Context context) {
        if (CashboxCoreService.isRunning(context)) {
            context.stopService(new Intent(context.getApplicationContext(), CashboxCoreService.class));
        }
    }

    /**
     * Scans the running services for an entry whose class name and package both match, so a
     * service with the same class name in another app does not count. A null list counts as not
     * running.
     */
    public static boolean isRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(Integer.MAX_VALUE);
        if (runningServices == null) return false;
        for (ActivityManager.RunningServiceInfo service : runningServices) {
            if (CashboxCoreService.class.getName().equals(service.service.getClassName())) {
                if (context.getPackageName().equals(service.service.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The remote service is looked up by action and then turned into an explicit intent,
        // because bindService does not accept implicit service intents.
        Intent intent = new Intent(ACTION_AIDL);
        final Intent toast = createExplicitIntent(this, intent);
        if (toast != null) {
            // When createExplicitIntent returns null, bindService is never called, bound stays
            // false, and every later init() returns false at once. BIND_AUTO_CREATE makes the
            // system create the remote service if it is not already running.
            bound = bindService(toast, serviceConnection, BIND_AUTO_CREATE);
        }
    }

    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // aidlInterface is set only after the remote init call succeeds. If that call throws,
            // the error is logged and a false token is put, so a waiting init() returns false.
            ICashboxAidlInterface remote = ICashboxAidlInterface.Stub.asInterface(service);
            // Emptying the one-slot queue first ensures that put below finds a free slot, so it
            // cannot block the main thread on a token left over from an earlier connection.
            queue.clear();
            try {
                // This is a synchronous binder call made on the main thread, where connection
                // callbacks are delivered.
                remote.init();
                aidlInterface = remote;
                queue.put(true);
            } catch (Exception e) {
                LogFactory.logError(e);
                queue.offer(false);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // After a disconnect, every command fails with code -1 until the system reconnects and
            // onServiceConnected completes remote init again.
            aidlInterface = null;
            queue.clear();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogFactory.log("onDestroy");
        // unbindService is called whenever bindService succeeded in onCreate, whether or not the
        // connection is currently live.
        if (bound) {
            // Clearing the flag first makes any later init() return false at once instead of
            // waiting on a connection that is being torn down.
            bound = false;
            unbindService(serviceConnection);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, and the new
        // instance binds again in onCreate.
        return START_STICKY;
    }

    // Resolves the implicit intent to the single matching service, or null
    private Intent createExplicitIntent(Context context, Intent implicitIntent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
        // Both zero matches and several matches are rejected, so an ambiguous install leaves the
        // service unbound rather than picking one of them.
        if (resolveInfo == null || resolveInfo.size() != 1) {
            return null;
        }
        ResolveInfo serviceInfo = resolveInfo.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);
        // The copy keeps the action and any extras of the implicit intent and only adds the
        // resolved component.
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(component);
        return explicitIntent;
    }


    // Blocks until the remote service has been connected
    public boolean init() {
        // Fast path for an existing connection. Clearing drops the true token that
        // onServiceConnected left behind, so a later wait cannot consume a stale token.
        if (aidlInterface != null) {
            queue.clear();
            return true;
        }
        // Connection callbacks arrive on the main thread, so waiting there would block the very
        // thread that must deliver the token, and the call would never finish; main-thread callers
        // get false instead.
        if (!bound || Looper.myLooper() == Looper.getMainLooper()) {
            return false;
        }
        try {
            // take() has no timeout, so the thread waits until a connection attempt reports its
            // result or the thread is interrupted.
            Boolean connected = queue.take();
            if (!connected) {
                // Trace: after a failed remote init the queue holds false; thread A takes it, puts
                // it back, and thread B also gets false. A true token is consumed once, and later
                // calls return through the fast path because aidlInterface is set.
                queue.offer(false);
            }
            return connected;
        } catch (InterruptedException e) {
            // An interrupt ends the wait and is reported the same way as a failed connection.
            return false;
        }
    }

    public void processRegister(RegisterData registerData) throws RemoteException, CommandExecutionException {
        if (aidlInterface == null) {
            // Code -1 marks failures found locally before any remote call is made, as opposed to
            // codes taken from a remote error reply.
            throw new CommandExecutionException(-1, getString(R.string.not_remote_service_connect_message));
        }
        // registerData is not null-checked, so a null value is sent as Gson's serialisation of
        // null.
        ErrorResult errorResult = parseResult(aidlInterface.processRegister(gson.toJson(registerData)));
        if (errorResult != null) {
            throw new CommandExecutionException(errorResult.getCode(), errorResult.getMessage());
        }
    }

    /**
     * SneakyThrows lets this method throw the checked RemoteException and
     * CommandExecutionException without declaring them, so the compiler does not force callers to
     * catch them.
     */
    @SneakyThrows
    public FiscalData processOpenSession(String operatorName, String operatorInn) {
        if (aidlInterface == null) {
            throw new CommandExecutionException(-1, getString(R.string.not_remote_service_connect_message));
        }
        ErrorResult errorResult = parseResult(aidlInterface.processOpenSession(operatorName, operatorInn));
        if (errorResult != null) {
            throw new CommandExecutionException(errorResult.getCode(), errorResult.getMessage());
        }
        // The result comes from a second remote call made after the session was opened, so this
        // method can still throw, or return null on an empty device-info reply, even though the
        // open itself succeeded.
        DeviceInfo deviceInfo = getDeviceInfo();
        return deviceInfo != null ? deviceInfo.getLastDocumentFiscalData() : null;
    }

    public FiscalData processCloseSession(String operatorName, String operatorInn) throws RemoteException, CommandExecutionException {
        if (aidlInterface == null) {
            throw new CommandExecutionException(-1, getString(R.string.not_remote_service_connect_message));
        }
        ErrorResult errorResult = parseResult(aidlInterface.processCloseSession(operatorName, operatorInn));
        if (errorResult != null) {
            throw new CommandExecutionException(errorResult.getCode(), errorResult.getMessage());
        }
        DeviceInfo deviceInfo = getDeviceInfo();
        return deviceInfo != null ? deviceInfo.getLastDocumentFiscalData() : null;
    }

    public FiscalData processPrintCheck(CheckData checkData, List<CheckItem> checkItems) throws RemoteException, CommandExecutionException {
        if (aidlInterface == null) {
            throw new CommandExecutionException(-1, getString(R.string.not_remote_service_connect_message));
        }
        // Only null is rejected; an empty item list passes these checks and is sent to the remote
        // side.
        if (checkData == null) {
            throw new CommandExecutionException(-1, getString(R.string.check_data_empty_message));
        }
        if (checkItems == null) {
            throw new CommandExecutionException(-1, getString(R.string.check_item_empty_message));
        }
        ErrorResult errorResult = parseResult(aidlInterface.processPrintCheck(gson.toJson(checkData),
                gson.toJson(checkItems)));
        if (errorResult != null) {
            throw new CommandExecutionException(errorResult.getCode(), errorResult.getMessage());
        }
        DeviceInfo deviceInfo = getDeviceInfo();
        return deviceInfo != null ? deviceInfo.getLastDocumentFiscalData() : null;
    }

    public void processCalculationReport() throws RemoteException, CommandExecutionException {
        if (aidlInterface == null) {
            throw new CommandExecutionException(-1, getString(R.string.not_remote_service_connect_message));
        }
        ErrorResult errorResult = parseResult(aidlInterface.processCalculationReport());
        if (errorResult != null) {
            throw new CommandExecutionException(errorResult.getCode(), errorResult.getMessage());
        }
    }

    public FiscalData processPrintCheckCorrection(CheckData checkData, List<CheckItem> checkItems,
                                                  CorrectionInfo correctionInfo) throws RemoteException, CommandExecutionException {
        if (aidlInterface == null) {
            throw new CommandExecutionException(-1, getString(R.string.not_remote_service_connect_message));
        }
        // The checks run in the order connection, check data, items, correction info, so the first
        // missing value decides the error message.
        if (checkData == null) {
            throw new CommandExecutionException(-1, getString(R.string.check_data_empty_message));
        }
        if (checkItems == null) {
            throw new CommandExecutionException(-1, getString(R.string.check_item_empty_message));
        }
        if (correctionInfo == null) {
            throw new CommandExecutionException(-1, getString(R.string.correction_data_empty_message));
        }
        ErrorResult errorResult = parseResult(aidlInterface.processPrintCheckCorrection(
                gson.toJson(checkData),
                gson.toJson(checkItems),
                gson.toJson(correctionInfo)));
        if (errorResult != null) {
            throw new CommandExecutionException(errorResult.getCode(), errorResult.getMessage());
        }
        DeviceInfo deviceInfo = getDeviceInfo();
        return deviceInfo != null ? deviceInfo.getLastDocumentFiscalData() : null;
    }


    @SneakyThrows
    public FiscalData processCorrection(String date,
                                        String number,
                                        int documentNumber,
                                        int taxModel,
                                        CorrectionInfo correctionInfo,
                                        CorrectionMoney correctionMoney) {
        if (aidlInterface == null) {
            throw new CommandExecutionException(-1, getString(R.string.not_remote_service_connect_message));
        }
        // correctionMoney is checked before correctionInfo, while date and number are passed to
        // the remote call without any check.
        if (correctionMoney == null) {
            throw new CommandExecutionException(-1, getString(R.string.correction_money_empty_message));
        }
        if (correctionInfo == null) {
            throw new CommandExecutionException(-1, getString(R.string.correction_data_empty_message));
        }
        ErrorResult errorResult = parseResult(aidlInterface.processCorrection(date, number,
                documentNumber, taxModel,
                gson.toJson(correctionInfo),
                gson.toJson(correctionMoney)));
        if (errorResult != null) {
            throw new CommandExecutionException(errorResult.getCode(), errorResult.getMessage());
        }
        DeviceInfo deviceInfo = getDeviceInfo();
        return deviceInfo != null ? deviceInfo.getLastDocumentFiscalData() : null;
    }

    @SneakyThrows
    public DeviceInfo getDeviceInfo() {
        if (aidlInterface == null) {
            throw new CommandExecutionException(-1, getString(R.string.not_remote_service_connect_message));
        }
        String json = aidlInterface.getDeviceInfo();
        // An empty reply is returned as null device info rather than reported as an error.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // The same JSON is read first as an error reply and then as DeviceInfo, so device info
        // counts as success only when it fills neither the error code nor the message.
        ErrorResult errorResult = parseResult(json);
        if (errorResult != null) {
            throw new CommandExecutionException(errorResult.getCode(), errorResult.getMessage());
        }
        return gson.fromJson(json, DeviceInfo.class);
    }

    @SneakyThrows
    public RegisterData getRegisterData() {
        if (aidlInterface == null) {
            throw new CommandExecutionException(-1, getString(R.string.not_remote_service_connect_message));
        }
        String json = aidlInterface.getRegisterData();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Follows the same two-pass parse as getDeviceInfo, with the same JSON read both as an
        // error reply and as RegisterData.
        ErrorResult errorResult = parseResult(json);
        if (errorResult != null) {
            throw new CommandExecutionException(errorResult.getCode(), errorResult.getMessage());
        }
        return gson.fromJson(json, RegisterData.class);
    }


    public void processCloseFiscalReport(String date, String number) throws RemoteException,
            CommandExecutionException {
        if (aidlInterface == null) {
            throw new CommandExecutionException(-1, getString(R.string.not_remote_service_connect_message));
        }
        // Sends the remote processCloseFiscalDocument command.
        ErrorResult errorResult = parseResult(aidlInterface.processCloseFiscalDocument(
                date, number));
        if (errorResult != null) {
            throw new CommandExecutionException(errorResult.getCode(), errorResult.getMessage());
        }
    }

    public void processOfdTicketFiscalReport(Long number) throws RemoteException,
            CommandExecutionException {
        if (aidlInterface == null) {
            throw new CommandExecutionException(-1, getString(R.string.not_remote_service_connect_message));
        }
        ErrorResult errorResult = parseResult(aidlInterface.processOfdTicketFiscalDocument(number));
        if (errorResult != null) {
            throw new CommandExecutionException(errorResult.getCode(), errorResult.getMessage());
        }
    }

    public void processAnyReportFiscalDocument(Long number, boolean isSent) throws RemoteException,
            CommandExecutionException {
        if (aidlInterface == null) {
            throw new CommandExecutionException(-1, getString(R.string.not_remote_service_connect_message));
        }
        ErrorResult errorResult = parseResult(aidlInterface.processAnyReportFiscalDocument(number,
                isSent));
        if (errorResult != null) {
            throw new CommandExecutionException(errorResult.getCode(), errorResult.getMessage());
        }
    }

    public CashBoxSettings readSettings() throws RemoteException, CommandExecutionException {
        if (aidlInterface == null) {
            throw new CommandExecutionException(-1, getString(R.string.not_remote_service_connect_message));
        }
        String json = aidlInterface.readSettings();
        // Unlike getDeviceInfo, this method has no empty-reply check, so the reply goes straight
        // to parseResult and then to Gson.
        ErrorResult errorResult = parseResult(json);
        if (errorResult != null) {
            throw new CommandExecutionException(errorResult.getCode(), errorResult.getMessage());
        }
        return gson.fromJson(json, CashBoxSettings.class);
    }

    public void saveSettings(CashBoxSettings settings) throws RemoteException,
            CommandExecutionException {
        if (aidlInterface == null) {
            throw new CommandExecutionException(-1, getString(R.string.not_remote_service_connect_message));
        }
        // The whole settings object is sent as one JSON string; a null settings value is not
        // checked before serialisation.
        ErrorResult errorResult = parseResult(aidlInterface.saveSettings(gson.toJson(settings)));
        if (errorResult != null) {
            throw new CommandExecutionException(errorResult.getCode(), errorResult.getMessage());
        }
    }

    public void resetFn() throws RemoteException, CommandExecutionException {
        if (aidlInterface == null) {
            throw new CommandExecutionException(-1, getString(R.string.not_remote_service_connect_message));
        }
        // Sends the remote processClearFiscal command.
        ErrorResult errorResult = parseResult(aidlInterface.processClearFiscal());
        if (errorResult != null) {
            throw new CommandExecutionException(errorResult.getCode(), errorResult.getMessage());
        }
    }

    public void diagnosticReport() throws RemoteException, CommandExecutionException {
        if (aidlInterface == null) {
            throw new CommandExecutionException(-1, getString(R.string.not_remote_service_connect_message));
        }
        ErrorResult errorResult = parseResult(aidlInterface.diagnosticReport());
        if (errorResult != null) {
            throw new CommandExecutionException(errorResult.getCode(), errorResult.getMessage());
        }
    }

    public void continuePrinting() throws RemoteException, CommandExecutionException {
        if (aidlInterface == null) {
            throw new CommandExecutionException(-1, getString(R.string.not_remote_service_connect_message));
        }
        ErrorResult errorResult = parseResult(aidlInterface.continuePrinting());
        if (errorResult != null) {
            throw new CommandExecutionException(errorResult.getCode(), errorResult.getMessage());
        }
    }

    @SneakyThrows
    public void printFragments(List<PrintFrag> printFrags) {
        if (aidlInterface == null) {
            throw new CommandExecutionException(-1, getString(R.string.not_remote_service_connect_message));
        }

        // The whole fragment list is sent in a single remote call as one JSON array.
        ErrorResult errorResult = parseResult(aidlInterface.printFragments(gson.toJson(printFrags)));
        if (errorResult != null) {
            throw new CommandExecutionException(errorResult.getCode(), errorResult.getMessage());
        }
    }

    /**
     * Returns null to mean success, either for a null or empty reply or for JSON that fills
     * neither code nor message. For example, a reply filling code 5 and a message yields an
     * ErrorResult, and callers turn it into CommandExecutionException(5, message).
     */
    private ErrorResult parseResult(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        ErrorResult errorResult = gson.fromJson(str, ErrorResult.class);
        // A reply that fills only one of code and message still counts as an error.
        if (errorResult.getCode() == null && errorResult.getMessage() == null) {
            return null;
        }
        return errorResult;
    }

}
