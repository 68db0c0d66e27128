/*
 * Logs in through the login screen against a server stub held by the test account. After a good
 * password the PIN screen follows, then the organization screen. By then the current user is set,
 * the user row is saved, and a nomenclature put on the server is in the organization's own
 * database. A wrong password must end in the server's refusal shown as a snackbar. nextScreen
 * keeps the first started intent, because each read takes it off the queue.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import static com.melrinia.cashdesk.mobile.views.tasks.Screens.waitFor;
import static com.melrinia.cashdesk.mobile.views.tasks.Screens.waitForSnackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.CashdeskDatabaseHelper;
import com.melrinia.cashdesk.mobile.db.dao.NomenclatureDao;
import com.melrinia.cashdesk.mobile.db.dao.UserTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.views.LoginActivity;
import com.melrinia.cashdesk.mobile.views.OrganizationInfoActivity;
import com.melrinia.cashdesk.mobile.views.PinSetActivity;
import com.melrinia.cashdesk.stub.server.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Logging in from the login screen: the server's answer, then the PIN, after which the
 * organizations and their references are synced from the server; references updated later from
 * their screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTasksTest {

    private StandInAccount account;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        account = new StandInAccount();
        Screens.dropSnackbars();
    }

    @After
    public void dropAppStatics() throws Exception {
        Screens.awaitTasks();
        StandInAccount.dropAppStatics();
    }

    private void logIn(String password) {
        // a new device: nothing of the user is stored yet
        new UserTable().deleteByLogin(account.phone);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextInputLayout) login.findViewById(R.id.phone_input_layout)).getEditText().setText("+" + account.phone);
        ((TextInputLayout) login.findViewById(R.id.password_input_layout)).getEditText().setText(password);
        login.findViewById(R.id.button_login).performClick();
    }

    private static Intent nextScreen(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, and waitFor calls the condition
        // once more after its loop. The array holds the first intent so that last call still sees
        // it.
        waitFor(() -> next[0] != null || (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    private String coffeeOnTheServer() {
        JsonObject coffee = new JsonObject();
        coffee.addProperty("name", "Coffee");
        coffee.addProperty("organizationId", account.organization.getId());
        // The item is inserted directly into the server store with this organization's id, so it
        // can only reach the device through the sync.
        return Store.idOf(account.server.store().insert("nomenclatures", coffee, false));
    }

    @Test
    public void logInSetThePinAndSyncTheOrganizationsReferences() throws Exception {
        String coffeeId = coffeeOnTheServer();

        logIn(account.password);
        Intent pin = nextScreen(login);
        assertEquals(PinSetActivity.class.getName(), pin.getComponent().getClassName());

        PinSetActivity pinScreen = Robolectric.buildActivity(PinSetActivity.class, pin).setup().get();
        // The same digit is pressed eight times to set the PIN.
        for (int i = 0; i < 8; i++)
            pinScreen.findViewById(R.id.button_1).performClick();
        assertEquals(OrganizationInfoActivity.class.getName(), nextScreen(pinScreen).getComponent().getClassName());

        assertEquals(account.phone, App.getInstance().getCurrentUser().getLogin());
        assertNotNull(new UserTable().findUnique("login", account.phone));
        // References of an organization live in a separate database opened by its id, not in the
        // app's default one.
        CashdeskDatabaseHelper organizationDatabase =
                new CashdeskDatabaseHelper(RuntimeEnvironment.getApplication(), account.organization.getId());
        // The synced item is found under the server-assigned id returned by coffeeOnTheServer.
        assertEquals("Coffee", new NomenclatureDao(organizationDatabase).findById2(coffeeId).getName());
    }

    @Test
    public void theServersRefusalIsShown() throws Exception {
        logIn("wrong");
        waitForSnackbar(login, "Неверный логин или пароль");
    }
}
