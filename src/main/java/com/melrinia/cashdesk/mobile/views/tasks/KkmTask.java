/*
 * Base class for background operations that need a KKT driver. The constructors take either the
 * app's current device and KKM, or a given KKM id, and use the current device only when that id is
 * the current one. connectAndExecute() opens a driver through ConnectKktTask when none was
 * supplied, refreshes the connected notification and runs the subclass's execute(KktDriver). It
 * wraps the value in TaskResult and disconnects any driver opened only for this call.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
import com.melrinia.cashdesk.mobile.kkt.api.emulator.EmulatorNotEnabledException;

import java.util.List;

import lombok.SneakyThrows;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.util.ThrowableFailureEvent;

public abstract class KkmTask<Response> extends BackgroundTask<KkmTask.TaskResult<Response>> {

    private KktDriver kktConnection;
    /**
     * True when the driver is the app's current connection. Such a driver is left open after the
     * task, and errors on it are shown in the notification.
     */
    private boolean connected;
    /**
     * May be null at construction; connectKkt() then fills it from the cached or single stored
     * KKM.
     */
    protected String kkmId;

    public KkmTask() {
        this(true);
    }

    public KkmTask(boolean showFullScreenError) {
        this(App.getKktDevice(), App.getKkmInfo() != null ? App.getKkmInfo().getId() : null, App.getKkmInfo() != null, showFullScreenError);
    }

    public KkmTask(String kkmId) {
        // A KKM id that is not current gets a null driver, so connectKkt() opens a separate
        // connection for this task only.
        this(App.isCurrentKkm(kkmId) ? App.getKktDevice() : null, kkmId, App.isCurrentKkm(kkmId), true);
    }

    private KkmTask(KktDriver kktConnection, String kkmId, boolean connected, boolean showFullScreenError) {
        super(showFullScreenError);
        this.kktConnection = kktConnection;
        this.kkmId = kkmId;
        this.connected = connected;
    }

    @Override
    public KkmTask.TaskResult<Response> execute() {
        return connectAndExecute();
    }

    @SneakyThrows
    public KkmTask.TaskResult<Response> connectAndExecute() {

        try {
            connectKkt();

            // Only a task using the app's current connection refreshes the connected notification
            // with the KKM model.
            if (connected) {
                KkmInfoDao dao = new KkmInfoDao();
                KkmInfoDto kkmInfoDto = dao.findById(kkmId);
                App.getDataSync().showConnected(kkmInfoDto.getModel());
            }
            return new KkmTask.TaskResult<Response>(execute(kktConnection));
        } catch (EmulatorNotEnabledException e) {
            throw e;
        } catch (Exception e) {
            reportError(e);
            // @SneakyThrows lets this checked exception pass through without a throws clause.
            throw e;
        } finally {
            // a connection opened only for this task is closed after use (the drivers close it in disconnect)
            if (!connected && kktConnection != null) {
                kktConnection.disconnect();
            }
        }
    }

    public abstract Response execute(KktDriver emulatorConnection) throws EmulatorNotEnabledException;

    void reportError(Exception e) {
        // Only failures on the app's current connection reach the notification. A connection
        // opened just for this task is simply rethrown by the caller.
        if (connected && kkmId != null) {
            KkmInfoDao dao = new KkmInfoDao();
            KkmInfoDto kkmInfoDto = dao.findById(kkmId);
            App.getDataSync().showConnectionError(kkmInfoDto.getModel(), e.getMessage());
        }
    }

    void postFailure(Exception e) {
        // A sticky post keeps the event for EventBus subscribers that register later.
        EventBus.getDefault().postSticky(new ThrowableFailureEvent(e));
    }

    @SneakyThrows
    private void connectKkt() {
        // A supplied driver is used as it is, with no reconnect.
        if (kktConnection != null) {
            return;
        }
        if (kkmId == null) {
            kkmId = findKkmId();
        }
        if (kkmId != null) {
            kktConnection = new ConnectKktTask(kkmId).connect().getConnection();
        }

        // This covers both cases: no KKM id was found, or ConnectKktTask returned no connection.
        if (kktConnection == null) {
            throw new Exception(App.getInstance().getString(R.string.unable_to_connect_to_kkm));
        }
    }

    /**
     * Prefers the cached default; otherwise only a lone stored KKM qualifies. Example: no cache
     * and two KKMs gives null, and connectKkt() then throws.
     */
    private String findKkmId() {
        KkmInfoDao kkmInfoDao = new KkmInfoDao();
        KkmInfoDto kkmInfoDto = kkmInfoDao.loadCache();
        if (kkmInfoDto != null) {
            return kkmInfoDto.getId();
        } else {
            List<KkmInfoDto> list = kkmInfoDao.getAll();
            if (list.size() == 1) {
                return list.get(0).getId();
            }
        }
        return null;
    }

    public static class TaskResult<Response> {
        private Response value;

        public TaskResult(Response value) {
            this.value = value;
        }

        public Response getValue() {
            return value;
        }
    }
}
