/*
 * Makes a test account, saves its credentials with PIN 1234, and checks both phone and sw600dp
 * tablet layouts. In each, a tap on the lock must start PinChangeUserActivity, and pressing 1, 2,
 * 3 and 4 must make it finish. DrawerNavigationTest's follow builds the PIN screen from its start
 * intent, and its awaitBackgroundWork runs in teardown before the App statics are cleared.
 */
package com.melrinia.cashdesk.mobile.views;

import static com.melrinia.cashdesk.mobile.views.tasks.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.views.tasks.SaveCredentialsTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A user who set a PIN taps the lock on the tables screen (in the drawer's header on phones, on the
 * screen on tablets): the change-user PIN screen opens, and the right PIN closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeUserLockTest {

    private StandInAccount account;

    @Before
    public void logInWithAPin() throws Exception {
        account = new StandInAccount();
        UserInfoDto user = account.user;
        user.setPassword(account.password);
        // The PIN keys pressed later must give these same four digits.
        new SaveCredentialsTask(user, "1234".toCharArray()).saveCredentials();
    }

    @After
    public void dropAppStatics() throws InterruptedException {
        // Waits for the screens' background tasks first, so none of them runs after the statics
        // they use are cleared.
        DrawerNavigationTest.awaitBackgroundWork();
        StandInAccount.dropAppStatics();
    }

    private static void lockOpensThePinScreen(HallsActivity halls, View lock) throws Exception {
        lock.performClick();
        // follow fails unless the tap started PinChangeUserActivity, then builds that screen from
        // the intent.
        PinChangeUserActivity pin = DrawerNavigationTest.follow(halls, PinChangeUserActivity.class).get();
        assertFalse(pin.isFinishing());
        for (int key : new int[]{R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4}) {
            pin.findViewById(key).performClick();
        }
        // The screen finishing is the sign that the PIN was accepted.
        waitFor(pin::isFinishing);
    }

    @Test
    public void lockInTheDrawerHeaderOnAPhone() throws Exception {
        HallsActivity halls = Robolectric.buildActivity(HallsActivity.class).setup().get();
        View lock = halls.getDrawer().getHeader().findViewById(R.id.image_lock);
        // Default qualifiers give the phone layout, where the lock is in the drawer header.
        assertEquals(View.VISIBLE, lock.getVisibility());
        lockOpensThePinScreen(halls, lock);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void lockOnTheScreenOnATablet() throws Exception {
        // With sw600dp the lock is found in the activity's own layout.
        HallsActivity halls = Robolectric.buildActivity(HallsActivity.class).setup().get();
        lockOpensThePinScreen(halls, halls.findViewById(R.id.image_lock));
    }
}
