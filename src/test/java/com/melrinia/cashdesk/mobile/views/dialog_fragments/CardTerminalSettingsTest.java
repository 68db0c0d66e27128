package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.melrinia.cashdesk.mobile.db.dao.CardPaySystemDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.views.CpsListActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A card terminal chosen in the card pay system list opens its settings screen; saving it stores
 * the terminal and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CardTerminalSettingsTest {

    @After
    public void dropAppStatics() {
        StandInAccount.dropAppStatics();
    }

    @Test
    public void raiffeisenSettingsAreSavedFromTheList() throws Exception {
        new StandInAccount();
        CpsListActivity activity = Robolectric.buildActivity(CpsListActivity.class).setup().get();
        activity.onSystemSelected(CardPaySystemType.RAIFFEISEN);
        shadowOf(Looper.getMainLooper()).idle();

        Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.frame_dialog);
        assertTrue(screen instanceof RaiffeisenSettingsFragment);
        View view = screen.getView();
        ((TextInputLayout) view.findViewById(R.id.text_input_legal_account)).getEditText().setText("40702810000000000001");
        ((TextInputLayout) view.findViewById(R.id.text_input_access_code)).getEditText().setText("merchant-key");
        view.findViewById(R.id.button_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<CardPaySystem> saved = new CardPaySystemDao().loadCache();
        assertEquals(1, saved.size());
        assertEquals(CardPaySystemType.RAIFFEISEN, saved.get(0).getType());
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.frame_dialog));
    }
}
