/*
 * Launches StartActivity under Robolectric and asserts which screen it starts next. That screen is
 * LoginActivity when no user is stored and EnterActivity once UserTable holds one. It is
 * PinEnterActivity only when integration extras arrive and the enable_app_integration setting is
 * checked. nextScreen polls the main looper for the started intent, and the After method clears
 * two static fields so that one test's App objects do not reach the next.
 */
package com.melrinia.cashdesk.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;

import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.db.dao.UserTable;
import com.melrinia.cashdesk.mobile.views.CustomPreferenceActivity;
import com.melrinia.cashdesk.mobile.views.EnterActivity;
import com.melrinia.cashdesk.mobile.views.LoginActivity;
import com.melrinia.cashdesk.mobile.views.PinEnterActivity;
import com.melrinia.cashdesk.mobile.views.fragments.PreferencesFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher screen routes by what the device holds. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /** Robolectric keeps classes loaded between tests: the bus and the preferences belong to this test's App. */
    @org.junit.After
    public void dropAppStatics() {
        // With EventBus.defaultInstance set to null, the next EventBus.getDefault builds a new
        // bus.
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.melrinia.cashdesk.mobile.preference.PreferenceStore.class, "prefs", null);
    }

    @Before
    public void grantPermissions() {
        // Robolectric's application shadow treats permissions as held only once they are granted,
        // so both are granted before every test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * Idles the main looper and takes the next started intent up to 100 times, sleeping 50 ms
     * between tries, so it waits about 5 seconds before failing.
     */
    static Intent nextScreen(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no screen started");
    }

    private Intent start(Intent intent) throws InterruptedException {
        // setup() creates, starts and resumes the activity; a null intent is passed where the
        // launch carries no extras.
        return nextScreen(Robolectric.buildActivity(StartActivity.class, intent).setup().get());
    }

    /**
     * Stores user 7 in UserTable; in the tests below, a stored user is what sends StartActivity to
     * EnterActivity.
     */
    private UserInfoDto storedUser() {
        UserInfoDto user = new UserInfoDto();
        user.setId(7L);
        user.setFirstName("Anna");
        user.setLastName("Petrova");
        user.setLogin("79001234567");
        new UserTable().insert(user);
        return user;
    }

    @Test
    public void freshDeviceGoesToLogin() throws Exception {
        assertEquals(LoginActivity.class.getName(), start(null).getComponent().getClassName());
    }

    @Test
    public void registeredDeviceGoesToEnter() throws Exception {
        storedUser();
        assertEquals(EnterActivity.class.getName(), start(null).getComponent().getClassName());
    }

    @Test
    public void integrationExtrasGoToPinEntryOnlyWhenEnabled() throws Exception {
        storedUser();
        // The token's text after the colon, TO-1, is expected back as KEY_TRADE_OBJECT; the 7
        // before it equals the id storedUser gives.
        Intent integration = new Intent().putExtra("pin", "1234").putExtra("token", "7:TO-1")
                .putExtra("receipt_bundle", "{}");
        // With the setting still off, the same extras lead to EnterActivity.
        assertEquals(EnterActivity.class.getName(), start(integration).getComponent().getClassName());

        // turned on in the app's settings screen
        CustomPreferenceActivity settings = Robolectric.buildActivity(CustomPreferenceActivity.class).setup().get();
        PreferenceFragment screen = (PreferenceFragment) settings.getFragmentManager().findFragmentByTag(PreferencesFragment.class.getName());
        CheckBoxPreference setting = (CheckBoxPreference) screen.findPreference("enable_app_integration");
        assertFalse(setting.isChecked());
        // A CheckBoxPreference persists its new value, so the next StartActivity sees the setting
        // as on.
        setting.setChecked(true);
        Intent next = start(integration);
        assertEquals(PinEnterActivity.class.getName(), next.getComponent().getClassName());
        // The user name is the stored first and last name joined by a space.
        assertEquals("Anna Petrova", next.getStringExtra("KEY_USER_NAME"));
        assertEquals("TO-1", next.getStringExtra("KEY_TRADE_OBJECT"));
        assertNotNull(next.getStringExtra("KEY_EXTERNAL_RECEIPT"));
    }
}
