/*
 * Builds the profile screen for a new test account, types a last name, taps save, and polls the
 * back-end server's users collection until the row whose login is the account's phone has lastName
 * "Sidorov".
 */
package com.melrinia.cashdesk.mobile.views;

import static com.melrinia.cashdesk.mobile.views.tasks.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.stub.server.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The profile screen of the signed-in user: a name edited there is saved on the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CurrentUserProfileActivityTest {

    @After
    public void dropAppStatics() {
        StandInAccount.dropAppStatics();
    }

    @Test
    public void editedLastNameIsSaved() throws Exception {
        StandInAccount account = new StandInAccount();
        CurrentUserProfileActivity profile = Robolectric.buildActivity(CurrentUserProfileActivity.class).setup().get();
        View save = profile.findViewById(R.id.button_save);
        assertEquals(View.VISIBLE, save.getVisibility());
        ((TextInputLayout) profile.findViewById(R.id.text_input_last_name)).getEditText().setText("Sidorov");
        save.performClick();
        // Polls because saving runs off the test thread; the account's phone picks out its own
        // user among the others in the shared server.
        waitFor(() -> "Sidorov".equals(Store.str(account.server.store()
                .select("users", u -> account.phone.equals(Store.str(u, "login"))).get(0), "lastName")));
    }
}
