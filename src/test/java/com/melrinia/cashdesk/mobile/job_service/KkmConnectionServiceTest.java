/*
 * Checks the button of the KKT-unavailable notification: showing the notification through App's
 * data sync, reading the intent behind its first action, confirming it targets
 * KkmConnectionService, then creating that service and handing it the intent, after which the
 * settings screen must start and notification 0 be gone.
 */
package com.melrinia.cashdesk.mobile.job_service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.views.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The KKT state notification's button reaches KkmConnectionService, which does what the button says.
 */
@RunWith(RobolectricTestRunner.class)
public class KkmConnectionServiceTest {

    @After
    public void dropAppStatics() {
        StandInAccount.dropAppStatics();
    }

    @Test
    public void settingsButtonOfAnUnavailableKktOpensTheSettingsAndClearsTheNotification() {
        // opening the main database, as the start does, sets up the KKT notifier
        App.getInstance().getMainDatabase();
        // The notification can only be shown once the main database has been opened above.
        App.getDataSync().showUnavailable("Нет связи с ККТ", false);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(0);
        // getSavedIntent reads the intent wrapped in the action's PendingIntent.
        Intent button = shadowOf(shown.actions[0].actionIntent).getSavedIntent();
        assertEquals(KkmConnectionService.class.getName(), button.getComponent().getClassName());

        // onHandleIntent is called directly on the test thread, so its effects can be checked as
        // soon as it returns.
        Robolectric.buildService(KkmConnectionService.class, button).create().get().onHandleIntent(button);
        assertEquals(SettingsActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(manager).getNotification(0));
    }
}
