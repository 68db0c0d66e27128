/*
 * Picks a KKM from the locally stored list and makes it the app's current KKT connection, or
 * disconnects it, as a background task. connect() runs the KKT configuration step, chooses a KKM
 * and opens a driver through KktConnectionFactory. It reports the device's INN to the server when
 * one is returned and stores the connection in App. Connection states and errors go to App's
 * data-sync notifications; progress messages appear only when the keep-connection preference is
 * set. The result tells the caller whether a KKM is now in use.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import android.util.Log;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.client.bean.KkmInnInfo;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.KktConnectionFactory;
import com.melrinia.cashdesk.mobile.kkt.KktConnectionInfo;
import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
import com.melrinia.cashdesk.mobile.kkt.bean.KktInfo;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.rest.kkm.AddKkmInnRequest;
import com.melrinia.cashdesk.mobile.util.CommonUtils;

import java.util.List;
import java.util.Random;

public class DefaultKkmConnectTask extends BackgroundTask<DefaultKkmConnectTask.ConnectResult> {

    /**
     * Static, so one generator serves every instance; it is used only when the random-KKM
     * preference picks an entry.
     */
    private static Random random = new Random();

    private Action action;
    /**
     * Read once in the constructor, so a task already built ignores later preference changes. It
     * gates showProgress and chooses between the disconnected and cancelled notification.
     */
    private boolean keepConnection;

    public DefaultKkmConnectTask(Action action) {
        super(false);
        this.action = action;
        keepConnection = PreferenceStore.getBool(BoolPref.KEEP_KKT_CONNECTION_TYPE);
    }

    /**
     * A task built without an action connects, and it skips the reconnect when the chosen KKM is
     * already the current one.
     */
    public DefaultKkmConnectTask() {
        this(Action.CONNECT);
    }

    @Override
    public ConnectResult execute() {
        return connect();
    }

    public ConnectResult connect() {

        try {
            // DISCONNECT returns null rather than a ConnectResult, so a caller using this action
            // gets no success flag. The 0 passed to showProgress means no message text.
            if (action == Action.DISCONNECT) {
                resetConnection();
                App.closeKkt();
                showProgress(0, true);
                return null;
            }

            new ConfigureKktTask().configureKkt();


            KkmInfoDao kkmInfoDao = new KkmInfoDao();
            List<KkmInfoDto> kkmList = kkmInfoDao.getAll();
            KkmInfoDto kkmInfo;
            // Choice order: a random entry when the preference is on and the list is not empty;
            // otherwise the only entry; otherwise the cached default, which may be null. Example:
            // three KKMs with the preference off fall through to loadCache().
            if (PreferenceStore.getBool(BoolPref.USE_RANDOM_KKM) && !kkmList.isEmpty()) {
                kkmInfo = kkmList.get(random.nextInt(kkmList.size()));
            } else {
                if (kkmList.size() == 1) {
                    kkmInfo = kkmList.get(0);
                } else {
                    kkmInfo = kkmInfoDao.loadCache();
                }
            }

            if (kkmInfo != null) {
                // reconnect unless already connected to the same KKM
                if (!(action == Action.CONNECT &&
                        App.getKkmInfo() != null && App.getKkmInfo().getId().equals(kkmInfo.getId()))) {
                    // FORCE_CONNECT always reaches this point, so it closes and reopens even a
                    // connection to the same KKM.
                    App.closeKkt();
                    showStatus(kkmInfo.getModel());
                    KktDriver kktDriver = KktConnectionFactory.createConnection(kkmInfo.getId());
                    // The INN lookup and upload are best effort. Any failure is swallowed so that
                    // the driver is still stored as the current connection.
                    try {
                        KktInfo kktInfo = kktDriver.getKktInfo();
                        if (kktInfo != null && !CommonUtils.isNullOrBlank(kktInfo.getInn())) {
                            new AddKkmInnRequest(new KkmInnInfo(App.getInstance().getCurrentTradeObject().getOrganizationId(), kktInfo.getInn())).executeSilently();
                        }
                    } catch (Exception ignored) {
                    }
                    App.setCurrentKkt(new KktConnectionInfo(kkmInfo, kktDriver));
                    showWarning(kkmInfo.getModel());
                }
                // Success is reported whether or not a reconnect happened.
                return new ConnectResult(true);
            } else {
                // No KKM could be chosen, so any existing connection is closed. The message
                // separates an empty list from several KKMs with no cached default.
                App.closeKkt();
                if (kkmList.isEmpty()) {
                    showProgress(R.string.notification_kkm_not_configured, false);
                } else {
                    showProgress(R.string.notification_kkm_default_not_configured, false);
                }
            }

        } catch (Exception e) {
            // Unlike showProgress, this shows the error even when keepConnection is off.
            showError(e.getMessage(), true);
            Log.e("KkmConnectTask", "Невозможно подключится к кассе", e);
        }
        return new ConnectResult(false);
    }

    private void showProgress(int messageRes, boolean error) {
        // A messageRes of 0 becomes a null message, and nothing is shown unless keepConnection is
        // set.
        if (keepConnection) {
            App.getDataSync().showUnavailable(messageRes == 0 ? null : App.getInstance().getString(messageRes), error);
        }
    }

    private void showError(String message, boolean userError) {
        App.getDataSync().showUnavailable(message, userError);
    }

    private void resetConnection() {
        if (keepConnection) {
            App.getDataSync().showDisconnected();
        } else {
            App.getDataSync().cancelNotification();
        }
    }

    private void showStatus(String message) {
        App.getDataSync().showConnecting(message);
    }

    private void showWarning(String message) {
        App.getDataSync().showConnected(message);
    }

    public enum Action {
        CONNECT, FORCE_CONNECT, DISCONNECT
    }

    public static class ConnectResult {
        public final boolean success;

        public ConnectResult(boolean success) {
            this.success = success;
        }
    }
}
