/*
 * Handles KKM connection actions delivered by Intent on the IntentService worker thread. Without
 * an App instance or data sync it only cancels the notification. A CONFIGURE_ACTION opens
 * SettingsActivity, and any other action name becomes a DefaultKkmConnectTask.Action that runs
 * asynchronously.
 */
package com.melrinia.cashdesk.mobile.job_service;

import android.app.IntentService;
import android.content.Intent;

import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.notifications.KkmNotifier;
import com.melrinia.cashdesk.mobile.views.SettingsActivity;
import com.melrinia.cashdesk.mobile.views.tasks.DefaultKkmConnectTask;

public class KkmConnectionService extends IntentService {


    public KkmConnectionService() {
        super("KkmConnectionService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // KkmNotifier cancels the notification in this branch because App.getDataSync(), which the
        // other branch uses for that, is not available.
        if (App.getInstance() == null || App.getDataSync() == null) {
            new KkmNotifier().cancelNotification();
        } else {
            if (intent.getAction().equals("CONFIGURE_ACTION")) {
                Intent settings = new Intent(App.getInstance(), SettingsActivity.class);
                // NEW_TASK is required to start an activity from a service context, and CLEAR_TASK
                // replaces any task already open for it.
                settings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(settings);
                App.getDataSync().cancelNotification();
            } else
                new DefaultKkmConnectTask(DefaultKkmConnectTask.Action.valueOf(intent.getAction())).executeAsync();
        }
    }
}
