/*
 * Opens HallsActivity before each test and checks two exit paths: the drawer's Exit item confirmed
 * in ExitConfirmDialog, and two presses of BACK. Both must end with LoginActivity being started.
 * nextScreen reads the started intent from the activity's shadow, where Robolectric records starts
 * without launching the next activity.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.views.AbstractActivityWithDrawer.NavigationItem;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.views.HallsActivity;
import com.melrinia.cashdesk.mobile.views.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Leaving the app from a drawer screen: Exit in the drawer asks in the confirmation dialog, whose
 * yes runs the exit task and hands its result to the screen, which goes to the login screen; two
 * presses of BACK run the same exit.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitConfirmDialogTest {

    private HallsActivity activity;

    @Before
    public void openHalls() throws Exception {
        new StandInAccount();
        activity = Robolectric.buildActivity(HallsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void dropAppStatics() {
        StandInAccount.dropAppStatics();
    }

    /**
     * Polls up to 100 times, 50 ms apart, idling first, because the exit result comes back later.
     * getNextStartedActivity consumes the intent it returns. A null on timeout makes the caller's
     * assertEquals show the mismatch.
     */
    private String nextScreen() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next.getComponent().getClassName();
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void exitConfirmedInTheDialogLeavesForTheLoginScreen() throws Exception {
        // Passing true makes the drawer fire its selection listener as a tap would; idling then
        // lets the dialog be shown.
        activity.getDrawer().setSelection(NavigationItem.EXIT.id, true);
        shadowOf(Looper.getMainLooper()).idle();
        ExitConfirmDialog dialog = (ExitConfirmDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(ExitConfirmDialog.class.getName());
        dialog.getView().findViewById(R.id.button_yes).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen());
    }

    @Test
    public void backPressedTwiceLeavesForTheLoginScreen() throws Exception {
        // The two presses are made back to back, with nothing run on the looper between them.
        activity.onBackPressed();
        activity.onBackPressed();
        assertEquals(LoginActivity.class.getName(), nextScreen());
    }
}
