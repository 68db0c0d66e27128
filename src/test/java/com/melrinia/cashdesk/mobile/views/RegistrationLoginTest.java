/*
 * Runs the account flows end to end against the server that BackendServer.startShared() gives.
 * These cover registration with the SMS code read back from the server, login, setting and
 * entering a PIN, and the trade object choice. They also cover password restore, demo mode, and
 * registration and restore resumed after the process is killed. Each step clicks a button and then
 * polls: the helpers sleep and idle the main looper until a view appears, the activity finishes,
 * or a started intent shows up. That intent is then used to build the next screen. Each test
 * instance draws its own random phone number for the shared server.
 */
package com.melrinia.cashdesk.mobile.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.rest.AuthRequest;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.views.fragments.TradeObjectsFragment;
import com.melrinia.cashdesk.mobile.views.tasks.Screens;
import com.melrinia.cashdesk.stub.server.BackendServer;

import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A new user registers on the registration screen (the SMS code from the back-end stand-in), then
 * logs in with that account on the login screen and sets a PIN: the organization he is a member of
 * offers its trade objects to choose from; so does the entry screen's account with its PIN. An
 * empty field stops the form before any call.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationLoginTest {

    /**
     * "7911" is followed by a number from 1000000 to 9999998, since nextInt(8999999) gives 0 to
     * 8999998, which makes eleven digits in all. The forms get the number with a leading plus,
     * while calls to the server use it without one.
     */
    private final String phone = "7911" + (1000000 + new Random().nextInt(8999999));

    @After
    public void dropAppStatics() {
        StandInAccount.dropAppStatics();
    }

    /**
     * Sleeping gives background threads time to work, and idling then runs what they posted to the
     * main looper.
     */
    private static void idle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 100 times, 50 ms apart, about five seconds in all, for the next activity the
     * screen started. getNextStartedActivity removes the intent it returns, so each started screen
     * is returned only once.
     */
    private static Intent nextScreen(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            idle(50);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        throw new AssertionError("no screen started");
    }

    /**
     * The id must name a TextInputLayout with an EditText. The layout is returned so a caller can
     * read its error.
     */
    private static TextInputLayout type(Activity activity, int layout, String text) {
        TextInputLayout field = activity.findViewById(layout);
        field.getEditText().setText(text);
        return field;
    }

    /**
     * Fills every registration field, accepts the agreement and presses next, without waiting for
     * any result. An empty first name is what makes the form refuse to go on.
     */
    private ActivityController<RegistrationActivity> fillRegistration(String firstName) {
        ActivityController<RegistrationActivity> controller = Robolectric.buildActivity(RegistrationActivity.class).setup();
        RegistrationActivity registration = controller.get();
        type(registration, R.id.phone_number_layout, "+" + phone);
        type(registration, R.id.first_name_layout, firstName);
        type(registration, R.id.last_name_layout, "Ivanova");
        type(registration, R.id.password_layout, "secret12");
        ((CheckBox) registration.findViewById(R.id.accept_agreement)).setChecked(true);
        registration.findViewById(R.id.next_button).performClick();
        return controller;
    }

    @Test
    public void registeredUserLogsInAndChoosesATradeObject() throws Exception {
        BackendServer server = BackendServer.startShared();
        ActivityController<RegistrationActivity> controller = fillRegistration("Maria");
        RegistrationActivity registration = controller.get();
        // Waits up to 600 rounds of 50 ms, about 30 seconds, for the code field, which appears
        // once the code has been requested.
        for (int i = 0; i < 600 && registration.findViewById(R.id.confirmation_code_layout) == null; i++) {
            idle(50);
        }
        // The code the server sent to the phone is looked up by the number without the plus.
        type(registration, R.id.confirmation_code_layout, server.smsCode(phone));
        // The wait lets the second press of the same next button count as a new click.
        idle(450); // past the click throttle
        registration.findViewById(R.id.next_button).performClick();
        assertEquals(PinSetActivity.class.getName(), nextScreen(registration).getComponent().getClassName());
        // The registration screen is paused and stopped, as it would be behind the screens that
        // follow.
        controller.pause().stop();
        // The organization and its two trade objects are stored before login, so the choice later
        // has something to offer.
        memberOfTwoCafes(server, phone);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phone_input_layout, "+" + phone);
        type(login, R.id.password_input_layout, "secret12");
        login.findViewById(R.id.button_login).performClick();
        // The intent is kept because the PIN screen is built from it.
        Intent next = nextScreen(login);
        assertEquals(PinSetActivity.class.getName(), next.getComponent().getClassName());

        PinSetActivity pin = Robolectric.buildActivity(PinSetActivity.class, next).setup().get();
        // The same four keys are pressed in two rounds, so the PIN typed in the second round
        // matches the first.
        for (int round = 0; round < 2; round++) {
            for (int key : new int[]{R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4}) {
                pin.findViewById(key).performClick();
            }
        }
        next = nextScreen(pin);
        assertEquals(OrganizationInfoActivity.class.getName(), next.getComponent().getClassName());
        // The PIN screen is finished before the organization screen is built from its intent.
        pin.finish();
        // Two rows are expected, one for each trade object memberOfTwoCafes stored.
        assertEquals(2, tradeObjectChoice(next));

        // the next start offers the account; its PIN leads to the same choice
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
        RecyclerView accounts = enter.findViewById(R.id.recycler);
        // The account list is polled until its adapter has at least one row.
        for (int i = 0; i < 600 && accounts.getAdapter().getItemCount() == 0; i++) {
            idle(50);
        }
        // The RecyclerView is measured and laid out by hand, because it only creates the child
        // rows that getChildAt reads once it has been laid out.
        accounts.measure(0, 0);
        accounts.layout(0, 0, 480, 800);
        View row = accounts.getChildAt(0);
        // The row shows the first and last names typed at registration.
        assertEquals("Maria Ivanova", ((TextView) row.findViewById(R.id.text_name)).getText().toString());
        row.performClick();
        next = nextScreen(enter);
        assertEquals(PinEnterActivity.class.getName(), next.getComponent().getClassName());
        PinEnterActivity pinEnter = Robolectric.buildActivity(PinEnterActivity.class, next).setup().get();
        // One round of the same four keys, matching the PIN set earlier.
        for (int key : new int[]{R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4}) {
            pinEnter.findViewById(key).performClick();
        }
        next = nextScreen(pinEnter);
        assertEquals(OrganizationInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, tradeObjectChoice(next));
    }

    @Test
    public void registrationIsConfirmedThoughTheAppWasKilledOnTheCodeStep() throws Exception {
        BackendServer server = BackendServer.startShared();
        ActivityController<RegistrationActivity> controller = fillRegistration("Maria");
        for (int i = 0; i < 600 && controller.get().findViewById(R.id.confirmation_code_layout) == null; i++) {
            idle(50);
        }
        // The returned controller replaces the old one, so the code is typed into the rebuilt
        // screen, which must still accept it.
        controller = Screens.reopenedAfterProcessDeath(controller);
        RegistrationActivity registration = controller.get();
        type(registration, R.id.confirmation_code_layout, server.smsCode(phone));
        registration.findViewById(R.id.next_button).performClick();
        assertEquals(PinSetActivity.class.getName(), nextScreen(registration).getComponent().getClassName());
    }

    /** The organization screen opened by the intent: the trade objects it offers to choose from. */
    private static int tradeObjectChoice(Intent intent) throws InterruptedException {
        // Polls for the fragment tagged with TradeObjectsFragment's class name and its list until
        // the list holds two rows, then returns the row count.
        OrganizationInfoActivity organizations = Robolectric.buildActivity(OrganizationInfoActivity.class, intent).setup().get();
        RecyclerView list = null;
        for (int i = 0; i < 600 && (list == null || list.getAdapter().getItemCount() < 2); i++) {
            idle(50);
            Fragment choice = organizations.getSupportFragmentManager().findFragmentByTag(TradeObjectsFragment.class.getName());
            list = choice == null ? null : choice.getView().findViewById(R.id.recycler);
        }
        return list.getAdapter().getItemCount();
    }

    /** The back office has made the phone's user a member of an organization with two cafés. */
    private static void memberOfTwoCafes(BackendServer server, String phone) {
        JsonObject organization = new JsonObject();
        organization.addProperty("name", "Cafés " + phone);
        // The stored organization comes back with its id, which the member and the trade objects
        // refer to.
        String organizationId = server.store().insert("organizations", organization, true).get("id").getAsString();
        JsonObject member = new JsonObject();
        // The member's id joins the organization id and the phone with '/', and its login is the
        // same phone the user registered with.
        member.addProperty("id", organizationId + "/" + phone);
        member.addProperty("organizationId", organizationId);
        member.addProperty("login", phone);
        server.store().put("members", member);
        for (String name : new String[]{"North", "South"}) {
            JsonObject tradeObject = new JsonObject();
            tradeObject.addProperty("organizationId", organizationId);
            tradeObject.addProperty("name", name);
            server.store().insert("tradeObjects", tradeObject, true);
        }
    }

    @Test
    public void emptyFieldIsRefusedBeforeAnyCall() throws Exception {
        BackendServer server = BackendServer.startShared();
        RegistrationActivity registration = fillRegistration("").get();
        // A short wait gives any request time to be made, so finding none afterwards means
        // something.
        idle(200);

        TextInputLayout firstName = registration.findViewById(R.id.first_name_layout);
        assertEquals(registration.getString(R.string.field_empty_error), String.valueOf(firstName.getError()));
        // No code field and no SMS code stored on the server show that the form stopped before the
        // server was called.
        assertTrue(registration.findViewById(R.id.confirmation_code_layout) == null);
        assertNull(server.smsCode(phone));
    }

    /**
     * A user whose password is "staryi2023" asks on the login screen to restore it; the restore screen
     * once it has sent the SMS code and asks for it.
     */
    private ActivityController<RestorePasswordActivity> restoreCodeSent() throws Exception {
        BackendServer server = BackendServer.startShared();
        JsonObject user = new JsonObject();
        user.addProperty("login", phone);
        // The password is stored in the form CommonUtils.sha256Base64 makes, under the phone
        // without a plus.
        user.addProperty("password", CommonUtils.sha256Base64("staryi2023"));
        server.store().insert("users", user, false);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phone_input_layout, "+" + phone);
        // Only the phone is typed before forgot_password, and the restore screen is built from the
        // intent that login starts.
        login.findViewById(R.id.forgot_password).performClick();
        ActivityController<RestorePasswordActivity> restore = Robolectric.buildActivity(RestorePasswordActivity.class, nextScreen(login)).setup();
        restore.get().findViewById(R.id.button_next).performClick();
        for (int i = 0; i < 600 && restore.get().findViewById(R.id.text_input_code) == null; i++) {
            idle(50);
        }
        return restore;
    }

    @Test
    public void forgottenPasswordIsReplacedThroughTheSmsCode() throws Exception {
        BackendServer server = BackendServer.startShared();
        RestorePasswordActivity restore = restoreCodeSent().get();
        type(restore, R.id.text_input_code, server.smsCode(phone));
        idle(450); // past the click throttle
        restore.findViewById(R.id.button_next).performClick();
        // Waits for the password field, which appears once the code has been accepted.
        for (int i = 0; i < 600 && restore.findViewById(R.id.text_input_password) == null; i++) {
            idle(50);
        }
        type(restore, R.id.text_input_password, "novyi2024");
        idle(450);
        restore.findViewById(R.id.button_next).performClick();
        for (int i = 0; i < 600 && !restore.isFinishing(); i++) {
            idle(50);
        }
        assertTrue(restore.isFinishing());
        assertTrue(new AuthRequest(phone, "novyi2024").execute());
        // With assertThrows, a leading string is only the failure message, so any Exception from
        // the old password passes.
        assertThrows("Неверный логин или пароль", Exception.class, () -> new AuthRequest(phone, "staryi2023").execute());
    }

    @Test
    public void passwordIsReplacedThoughTheAppWasKilledOnTheCodeAndPasswordSteps() throws Exception {
        BackendServer server = BackendServer.startShared();
        // The restore screen is rebuilt on the code step here and rebuilt again on the password
        // step below, and each rebuilt instance has to finish the flow.
        ActivityController<RestorePasswordActivity> restore = Screens.reopenedAfterProcessDeath(restoreCodeSent());
        type(restore.get(), R.id.text_input_code, server.smsCode(phone));
        restore.get().findViewById(R.id.button_next).performClick();
        for (int i = 0; i < 600 && restore.get().findViewById(R.id.text_input_password) == null; i++) {
            idle(50);
        }
        restore = Screens.reopenedAfterProcessDeath(restore);
        type(restore.get(), R.id.text_input_password, "novyi2024");
        restore.get().findViewById(R.id.button_next).performClick();
        for (int i = 0; i < 600 && !restore.get().isFinishing(); i++) {
            idle(50);
        }
        // The login with the new password, checked against the server, is what shows the restore
        // finished.
        assertTrue(new AuthRequest(phone, "novyi2024").execute());
    }

    @Test
    public void demoModeLogsInAndLeadsToTheWizard() throws Exception {
        BackendServer.startShared();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The demo button logs in without anything typed, and the current user's login is then
        // checked.
        login.findViewById(R.id.button_demo_mode).performClick();
        Intent next = nextScreen(login);
        assertEquals("70000000000", App.getInstance().getCurrentUser().getLogin());
        OrganizationInfoActivity organizations = Robolectric.buildActivity(OrganizationInfoActivity.class, next).setup().get();
        // The organization screen goes straight on to the wizard.
        next = nextScreen(organizations);
        assertEquals(WizardActivity.class.getName(), next.getComponent().getClassName());
        // Because the default is 0, a missing step extra fails this check.
        assertEquals(1, next.getIntExtra("step", 0));
    }
}
