/*
 * Runs the employees screen under Robolectric against a StandInAccount whose organizations are
 * first synced into the local tables. The single test walks the whole flow: the invitation form,
 * the employee record in the server store, the reloaded list, and the details form. Each step
 * finishes off the main thread, so the test polls with waitFor before checking the next screen.
 * choose is public so that other tests can pick popup items the same way.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import static com.melrinia.cashdesk.mobile.views.tasks.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.views.EmployeesActivity;
import com.melrinia.cashdesk.mobile.views.tasks.OrganizationSyncTask;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

/**
 * The employees screen: the invitation form refuses an empty phone, a filled one is sent to the
 * back-end stand-in, the list shows the invited employee and his details form saves a change.
 */
@RunWith(RobolectricTestRunner.class)
public class EmployeesScreenTest {

    @After
    public void dropAppStatics() {
        StandInAccount.dropAppStatics();
    }

    /** Picks an item of the popup list an ItemPopupSelector opens on its field. */
    public static void choose(TextInputLayout layout, int item) {
        // An ACTION_UP at 0,0 on the field is what opens the popup. The popup shown last is then
        // read back through ShadowPopupMenu.
        layout.getEditText().dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowPopupMenu popup = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        // Calls the click listener directly with the menu item at the given index, so no popup
        // view has to be laid out.
        popup.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(item));
    }

    private static void fill(TextInputLayout layout, String text) {
        // Sets the text on the layout's inner EditText, where the form reads it.
        layout.getEditText().setText(text);
    }

    @Test
    public void employeeIsInvitedListedAndEdited() throws Exception {
        StandInAccount account = new StandInAccount();
        // As the login does: the user's organizations and trade objects come to the local tables.
        new OrganizationSyncTask(false, String.valueOf(account.user.getId())).execute();
        EmployeesActivity activity = Robolectric.buildActivity(EmployeesActivity.class).setup().get();
        // The activity loads the roles asynchronously into a private field. The role popup needs
        // them, so the test waits for that field.
        waitFor(() -> ReflectionHelpers.getField(activity, "roles") != null);

        activity.findViewById(R.id.fab_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EmployeeInvitationFragment form = (EmployeeInvitationFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(EmployeeInvitationFragment.class.getName());
        assertNotNull(form);
        TextInputLayout phone = form.getView().findViewById(R.id.text_input_phone);
        form.getView().findViewById(R.id.button_invite).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With the phone empty, invite only sets the empty-field error and sends nothing.
        assertEquals(activity.getString(R.string.error_empty_field), String.valueOf(phone.getError()));

        fill(phone, "+79123456789");
        fill(form.getView().findViewById(R.id.text_input_last_name), "Petrova");
        fill(form.getView().findViewById(R.id.text_input_first_name), "Anna");
        fill(form.getView().findViewById(R.id.text_input_inn), "7707083893");
        fill(form.getView().findViewById(R.id.text_input_position), "Waiter");
        TextInputLayout role = form.getView().findViewById(R.id.text_input_role);
        // Picks the first role the popup offers.
        choose(role, 0);
        Thread.sleep(450); // past the click throttle
        form.getView().findViewById(R.id.button_invite).performClick();

        String organizationId = account.organization.getId();
        // Polls the server store until an employee with the account's organization id appears.
        waitFor(() -> !account.server.store().select("employees", e -> organizationId.equals(e.get("organizationId").getAsString())).isEmpty());
        List<JsonObject> employees = account.server.store().select("employees", e -> organizationId.equals(e.get("organizationId").getAsString()));
        JsonObject employee = employees.get(0);
        // The phone was entered as "+79123456789", and the server stores it without the plus sign.
        assertEquals("79123456789", employee.get("phoneNumber").getAsString());
        assertEquals("Anna", employee.get("firstName").getAsString());
        assertEquals("Petrova", employee.get("lastName").getAsString());
        assertEquals("7707083893", employee.get("inn").getAsString());
        assertEquals("Waiter", employee.get("position").getAsString());
        // The invited employee is linked to the account's trade object by its id.
        assertTrue(employee.getAsJsonObject("tradeObjects").has(account.tradeObject.getId()));

        // The form closes and the list is loaded again.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(
                EmployeeInvitationFragment.class.getName()) == null);
        RecyclerView list = activity.getSupportFragmentManager().findFragmentByTag(EmployeesFragment.class.getName())
                .getView().findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Measures with zero specs and then lays out at 1000 by 1000 px, so the list creates a
        // view holder for position 0.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        TextView name = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_phone);
        // The row shows the first name, then the last name, then a space.
        assertEquals("Anna Petrova ", name.getText().toString());

        // The listed employee opens in the details form, whose save goes back to the stand-in.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EmployeeDetailsFragment details = (EmployeeDetailsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(EmployeeDetailsFragment.class.getName());
        fill(details.getView().findViewById(R.id.text_input_position), "Manager");
        details.getView().findViewById(R.id.button_invite).performClick();
        String employeeId = employee.get("id").getAsString();
        // The changed position reaches the server, and then the details form closes.
        waitFor(() -> "Manager".equals(account.server.store().get("employees", employeeId).get("position").getAsString()));
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(EmployeeDetailsFragment.class.getName()) == null);
    }
}
