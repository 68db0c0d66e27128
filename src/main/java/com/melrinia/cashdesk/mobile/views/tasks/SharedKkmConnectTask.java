/*
 * Connects the app to a shared KKT: it looks up the shared receiver for the current trade object's
 * organization and the current KKT, stores its token and connector id in the app and starts
 * SharedKkmService. Errors are logged, and the method returns null in every case.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import android.content.Intent;

import com.melrinia.cashdesk.client.bean.SharedKkmReceiver;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.kkt.KktConnectionInfo;
import com.melrinia.cashdesk.mobile.kkt.api.emulator.EmulatorKkt;
import com.melrinia.cashdesk.mobile.api.sharedkkm.GetSharedKkmReceiverTask;
import com.melrinia.cashdesk.mobile.services.SharedKkmService;
import com.melrinia.cashdesk.mobile.util.Logger2;

public class SharedKkmConnectTask extends BackgroundTask {

    private KktConnectionInfo kktDevice;

    public SharedKkmConnectTask(KktConnectionInfo device) {
        super(false);
        this.kktDevice = device;
    }

    @Override
    public Object execute() {
        return connectSharedKkm();
    }

    public Void connectSharedKkm() {
        // A device with this one model name, or with an emulator connection, skips the shared
        // connection entirely.
        if (!kktDevice.getKkmInfo().getModel().equals("Фискальный процессинг") && !(kktDevice.getConnection() instanceof EmulatorKkt))
            // подключимся к общей ккт
            try {
                // The lookup uses the app's current KKT and trade object, not the device passed to
                // this task, which serves only the check above.
                SharedKkmReceiver sharedKkmReceiver = new GetSharedKkmReceiverTask(App.getInstance().getCurrentTradeObject().getOrganizationId(), App.getCurrentKkt().getKkmInfo().getId()).execute();
                // A null receiver leaves the app state unchanged and starts no service.
                if (sharedKkmReceiver != null) {
                    App.getInstance().setSharedKkmToken(sharedKkmReceiver.getToken());
                    App.getInstance().setConnectorId(String.valueOf(sharedKkmReceiver.getConnectorId()));
                    Intent intent = new Intent(App.getInstance(), SharedKkmService.class);
                    App.getInstance().startService(intent);
                }
            } catch (Exception e) {
                Logger2.logError(e);
            }
        return null;
    }


}
