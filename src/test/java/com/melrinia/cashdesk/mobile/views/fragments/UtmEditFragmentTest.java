/*
 * Opens the UTM form from SettingsActivity and checks that the INN field is prefilled from the
 * organization. With full usage chosen and the host and FSRAR id filled but the KPP empty, saving
 * puts the empty-field error on the KPP, and the trade object's stored UTM keeps usage NONE. After
 * the click throttle the KPP is entered, and saving then stores every field, makes
 * App.isUtmEnabled true, and removes the form.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import static com.melrinia.cashdesk.mobile.views.fragments.EmployeesScreenTest.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.UtmDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.Utm;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.views.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The UTM settings opened from the settings menu: full use refuses an empty KPP for a ten-digit
 * INN, and a complete form is stored as the trade object's UTM.
 */
@RunWith(RobolectricTestRunner.class)
public class UtmEditFragmentTest {

    @After
    public void dropAppStatics() {
        StandInAccount.dropAppStatics();
    }

    /**
     * The result is cast to TextInputLayout by assignment, so an id naming another view type
     * throws ClassCastException here.
     */
    private static TextInputLayout field(View form, int id) {
        return form.findViewById(id);
    }

    @Test
    public void fullUseNeedsKppAndIsStored() throws Exception {
        // The account's organization supplies the INN that the form prefills and the stored UTM
        // must keep.
        StandInAccount account = new StandInAccount();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.button_settings_utm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        UtmEditFragment fragment = (UtmEditFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(UtmEditFragment.class.getName());
        View form = fragment.getView();
        // Prefilled from the organization.
        assertEquals(account.organization.getInn(), field(form, R.id.text_input_inn).getEditText().getText().toString());

        // The helper is given the enum ordinal, which assumes that the dropdown lists the usages
        // in enum order.
        choose(field(form, R.id.text_input_usage), Utm.Usage.FULLY.ordinal());
        field(form, R.id.text_input_host_address).getEditText().setText("http://127.0.0.1:8080");
        field(form, R.id.text_input_fsrar_id).getEditText().setText("030000123456");
        form.findViewById(R.id.button_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.field_empty_error),
                String.valueOf(field(form, R.id.text_input_kpp).getError()));
        String tradeObjectId = account.tradeObject.getId();
        // A UTM row for the trade object already exists before any save. The refused save is
        // therefore shown by its usage still being NONE, not by a missing row.
        assertEquals(Utm.Usage.NONE, new UtmDao().findByTradeObjectId(tradeObjectId).getUsage());

        Thread.sleep(450); // past the click throttle
        field(form, R.id.text_input_kpp).getEditText().setText("770101001");
        form.findViewById(R.id.button_save).performClick();
        // One idle is enough here: the stored values are read right after, without polling.
        shadowOf(Looper.getMainLooper()).idle();

        Utm stored = new UtmDao().findByTradeObjectId(tradeObjectId);
        assertEquals(Utm.Usage.FULLY, stored.getUsage());
        assertEquals("http://127.0.0.1:8080", stored.getHostAddress());
        assertEquals("030000123456", stored.getFsrarId());
        assertEquals("770101001", stored.getKpp());
        // The INN was never typed; it reaches storage only through the prefill.
        assertEquals(account.organization.getInn(), stored.getInn());
        assertTrue(App.isUtmEnabled());
        // A successful save also closes the form, so its tag no longer resolves.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(UtmEditFragment.class.getName()));
    }
}
