/*
 * Drives the create-then-edit path of the nomenclature reference against the server held by
 * StandInAccount. The references screen records a start of NomenclaturesActivity, whose list
 * fragment's add button opens the creation form; the form is filled, submitted and polled for
 * until it leaves the fragment manager, and only then is the server store read. The
 * server-assigned id of that row is then used to check a rename made by tapping the listed item,
 * both on the server and in the local NomenclatureDao. form() looks the form up by tag on every
 * call rather than keeping a reference, and it returns null once the form is removed, which the
 * waits rely on.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import static com.melrinia.cashdesk.mobile.views.fragments.EmployeesScreenTest.choose;
import static com.melrinia.cashdesk.mobile.views.tasks.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.melrinia.cashdesk.mobile.db.dao.NomenclatureDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.views.NomenclaturesActivity;
import com.melrinia.cashdesk.mobile.views.ReferencesActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The nomenclature reference opened from the references screen: an item added from the list's
 * menu is created on the back-end stand-in and listed, and a tap on it edits it there.
 */
@RunWith(RobolectricTestRunner.class)
public class NomenclaturesFragment2Test {

    @After
    public void dropAppStatics() {
        // Clears the app statics through StandInAccount after each test, so the next test starts
        // without them.
        StandInAccount.dropAppStatics();
    }

    /**
     * Returns null when no fragment has this tag. The waits after each submit use that null to
     * tell that the form has closed.
     */
    private static NomenclatureCreateFragment form(FragmentManager fm) {
        return (NomenclatureCreateFragment) fm.findFragmentByTag(NomenclatureCreateFragment.class.getName());
    }

    /**
     * The id must name a TextInputLayout that holds an EditText; otherwise the cast fails or
     * getEditText returns null.
     */
    private static void setText(NomenclatureCreateFragment form, int id, String text) {
        ((TextInputLayout) form.getView().findViewById(id)).getEditText().setText(text);
    }

    @Test
    public void itemIsCreatedListedAndEdited() throws Exception {
        // Its organization id filters the server rows checked below, and its server store is read
        // to see what the screens sent.
        StandInAccount account = new StandInAccount();
        ReferencesActivity references = Robolectric.buildActivity(ReferencesActivity.class).setup().get();
        references.findViewById(R.id.linear_nomenclature).performClick();
        // The click only records the start intent; Robolectric does not launch it, so the test
        // builds NomenclaturesActivity from that same intent.
        Intent opened = shadowOf(references).getNextStartedActivity();
        assertEquals(NomenclaturesActivity.class.getName(), opened.getComponent().getClassName());

        NomenclaturesActivity activity = Robolectric.buildActivity(NomenclaturesActivity.class, opened).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        NomenclaturesFragment2 list = (NomenclaturesFragment2) fm.findFragmentByTag(NomenclaturesFragment2.class.getName());
        list.getView().findViewById(R.id.fab_add_nomenclature).performClick();
        // Runs the pending transaction so that the creation form exists before its fields are
        // filled.
        shadowOf(Looper.getMainLooper()).idle();
        setText(form(fm), R.id.text_name, "Latte");
        setText(form(fm), R.id.text_selling_price, "150");
        // Selects the first VAT option, at position 0, through the shared helper from
        // EmployeesScreenTest.
        choose(form(fm).getView().findViewById(R.id.text_input_vat), 0);
        form(fm).getView().findViewById(R.id.button_create_nomenclature).performClick();

        // Polls until the form is gone from the fragment manager before reading the server,
        // instead of idling the looper only once.
        waitFor(() -> form(fm) == null);
        // Only rows of this account's organization are counted, so a size of 1 means the save
        // produced exactly one record there.
        List<JsonObject> stored = account.server.store().select("nomenclatures",
                n -> account.organization.getId().equals(n.get("organizationId").getAsString()));
        assertEquals(1, stored.size());
        assertEquals("Latte", stored.get(0).get("name").getAsString());
        // This id ties the later edit to the same record on the server and in the local database.
        String id = stored.get(0).get("id").getAsString();

        RecyclerView items = list.getView().findViewById(R.id.recycler);
        waitFor(() -> items.getAdapter().getItemCount() == 1);
        // RecyclerView creates no row views until it is measured and laid out. A forced 1000×1000
        // px pass makes the view holder at position 0 exist so that it can be clicked.
        items.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 1000, 1000);
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the row opens the same form class for editing, and only the name is changed
        // here.
        setText(form(fm), R.id.text_name, "Latte XL");
        form(fm).getView().findViewById(R.id.button_create_nomenclature).performClick();

        waitFor(() -> form(fm) == null);
        // Both lookups use the id of the created row, so they show that the edit reached the
        // existing record on the server and in the local database.
        assertEquals("Latte XL", account.server.store().get("nomenclatures", id).get("name").getAsString());
        assertEquals("Latte XL", new NomenclatureDao().findById(id).getName());
    }
}
