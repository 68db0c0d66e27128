/*
 * Opens NomenclaturesActivity with a barcode extra, finds the creation form by its class-name tag,
 * presses create with the name left empty, and checks that the name field shows the empty-field
 * error while the nomenclature table stays empty. Before each test a current trade object is set
 * on the App. After each test the EventBus default instance and the PreferenceStore prefs are set
 * back to null, so static state does not carry into the next test.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.material.textfield.TextInputLayout;
import com.melrinia.cashdesk.mobile.db.dao.NomenclatureDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.views.NomenclaturesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The nomenclature form as NomenclaturesActivity opens it for a scanned barcode.
 */
@RunWith(RobolectricTestRunner.class)
public class NomenclatureCreateFragmentTest {

    /** The app opens these screens only once a trade object is chosen: its database holds the records. */
    @org.junit.Before
    public void chooseTradeObject() {
        com.melrinia.cashdesk.client.bean.TradeObjectDto tradeObject = new com.melrinia.cashdesk.client.bean.TradeObjectDto();
        tradeObject.setId("to-1");
        tradeObject.setOrganizationId("org-1");
        com.melrinia.cashdesk.mobile.application.App.getInstance().setCurrentTradeObject(tradeObject);
    }

    /** Robolectric keeps classes loaded between tests: the bus and the preferences belong to this test's App. */
    @org.junit.After
    public void dropAppStatics() {
        // Reflection is needed because these are static fields. EventBus.getDefault() builds a new
        // default bus when this field is null, so subscribers registered by this test's activities
        // are not carried over.
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.melrinia.cashdesk.mobile.preference.PreferenceStore.class, "prefs", null);
    }

    @Test
    public void emptyNameIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NomenclaturesActivity.class)
                .putExtra("EXTRA_BARCODE", "4600000000017");
        NomenclaturesActivity activity = Robolectric.buildActivity(NomenclaturesActivity.class, intent).setup().get();
        // Idling the main looper runs the pending fragment transaction, so the form is attached
        // before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        NomenclatureCreateFragment form = (NomenclatureCreateFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(NomenclatureCreateFragment.class.getName());
        assertNotNull(form);

        // The name field is never filled, so validation has to stop the save.
        form.getView().findViewById(R.id.button_create_nomenclature).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TextInputLayout name = form.getView().findViewById(R.id.text_name);
        // getError returns a CharSequence, and a null error would become the text "null".
        // String.valueOf makes it comparable with the resource string.
        assertEquals(activity.getString(R.string.field_empty_error), String.valueOf(name.getError()));
        // A count of 0 shows that the refused form wrote nothing to the local database.
        assertEquals(0, new NomenclatureDao().count());
    }
}
