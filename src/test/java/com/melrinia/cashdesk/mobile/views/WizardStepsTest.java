/*
 * Drives WizardActivity from its "step" 3 through the register choice and then the card payment
 * system choice, the way a user would, under Robolectric. Each test checks what was stored in
 * KkmInfoDao or CardPaySystemDao and which screen or activity comes next. chooseAndGoOn pairs a
 * popup choice with the screen's Next and then idles the main looper. kktIndex and cardIndex turn
 * an enum constant into the position the test picks in a popup. Tests that need a device start
 * GaltatraTerminal or MescheraCore on a local port and stop it at the end. Every test creates a
 * StandInAccount first, and the @After hook drops its statics again.
 */
package com.melrinia.cashdesk.mobile.views;

import static com.melrinia.cashdesk.mobile.views.tasks.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.mobile.card_payment.GaltatraPaymentProvider;
import com.melrinia.cashdesk.mobile.card_payment.dataphone.DataphoneConnectionType;
import com.melrinia.cashdesk.mobile.db.dao.CardPaySystemDao;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.models.GaltatraSettings;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.views.fragments.CardPaySystemCreateFragment;
import com.melrinia.cashdesk.mobile.views.fragments.EmployeesScreenTest;
import com.melrinia.cashdesk.mobile.views.fragments.ObnolorKktFragment;
import com.melrinia.cashdesk.stub.device.GaltatraTerminal;
import com.melrinia.cashdesk.stub.device.MescheraCore;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The setup wizard's register and card-terminal steps, as a new user goes through them. */
@RunWith(RobolectricTestRunner.class)
public class WizardStepsTest {

    /**
     * Background work is awaited before the statics are dropped, so no task left over from the
     * test runs against state that has already been cleared.
     */
    @After
    public void dropAppStatics() throws InterruptedException {
        DrawerNavigationTest.awaitBackgroundWork();
        StandInAccount.dropAppStatics();
    }

    /** Picks the item in the popup of a selector field, then presses the screen's Next. */
    private static void chooseAndGoOn(Fragment screen, int field, int item) throws InterruptedException {
        // EmployeesScreenTest.choose picks the popup entry at position item, so item must be a
        // position in the list as offered, as kktIndex and cardIndex work it out.
        EmployeesScreenTest.choose(screen.getView().findViewById(field), item);
        Thread.sleep(450); // past the click throttle
        screen.getView().findViewById(R.id.button_next).performClick();
        // Idling runs the fragment transaction that Next posted, so a caller can look up the
        // following screen in R.id.frame right after this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The register types the wizard's chooser lists on this device. */
    private static int kktIndex(KktType type) {
        // Starts from every KktType in declaration order. OBNOLOR is always removed, MSPOS is kept
        // only when CommonUtils.isSunmi() is true, and AZUR_POS only when isKs8223() is true. For
        // example, if values() were [A, OBNOLOR, B], B would be at index 1.
        List<KktType> offered = new ArrayList<>(Arrays.asList(KktType.values()));
        offered.remove(KktType.OBNOLOR);
        if (!CommonUtils.isSunmi()) offered.remove(KktType.MSPOS);
        if (!CommonUtils.isKs8223()) offered.remove(KktType.AZUR_POS);
        // indexOf gives -1 for a type that was filtered out, for instance MSPOS when isSunmi() is
        // false.
        return offered.indexOf(type);
    }

    /** The card payment systems the wizard's chooser lists on this device. */
    private static int cardIndex(CardPaySystemType type) {
        // Only AZUR depends on the device here. Every other CardPaySystemType keeps its
        // declaration position.
        List<CardPaySystemType> offered = new ArrayList<>(Arrays.asList(CardPaySystemType.values()));
        if (!CommonUtils.isKs8223()) offered.remove(CardPaySystemType.AZUR);
        return offered.indexOf(type);
    }

    @Test
    public void registerAndCardTerminalSetUpInTheWizard() throws Exception {
        // The account is created before the activity is built; its statics are dropped in the
        // @After hook.
        new StandInAccount();
        // start() returns the terminal itself, and its port is typed into the Galtatra settings
        // form below.
        GaltatraTerminal terminal = new GaltatraTerminal().start();
        // The extra "step" = 3 opens the wizard on the screen that holds R.id.text_input_vendor in
        // R.id.frame, which is the first screen used here.
        WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class, new Intent().putExtra("step", 3)).setup().get();

        // Obnolor-M asks for its model first
        chooseAndGoOn(wizard.getSupportFragmentManager().findFragmentById(R.id.frame), R.id.text_input_vendor, kktIndex(KktType.OBNOLOR_M));
        // OBNOLOR_M does not move the wizard on. It opens ObnolorKktFragment in R.id.frame_dialog,
        // and popping the back stack and idling closes it so the vendor chooser can be used again.
        assertTrue(wizard.getSupportFragmentManager().findFragmentById(R.id.frame_dialog) instanceof ObnolorKktFragment);
        wizard.getSupportFragmentManager().popBackStack();
        shadowOf(Looper.getMainLooper()).idle();

        // the emulator is added at once and the wizard moves on to the card step
        chooseAndGoOn(wizard.getSupportFragmentManager().findFragmentById(R.id.frame), R.id.text_input_vendor, kktIndex(KktType.EMULATOR));
        // The first KkmInfoDao row holds a KktProfile as JSON. Its type being EMULATOR at get(0)
        // also shows that the OBNOLOR_M detour stored no row ahead of it.
        assertEquals(KktType.EMULATOR, JsonUtils.fromJson(new KkmInfoDao().getAll().get(0).getProfile(), KktProfile.class).getKktType());
        Fragment cardStep = wizard.getSupportFragmentManager().findFragmentById(R.id.frame);
        assertTrue(cardStep instanceof CardPaySystemCreateFragment);

        // a Galtatra terminal on Wi-Fi
        chooseAndGoOn(cardStep, R.id.text_input_types, cardIndex(CardPaySystemType.GALTATRA));
        // Next on the card step replaces cardStep in R.id.frame, so the settings screen is looked
        // up fresh.
        View settings = wizard.getSupportFragmentManager().findFragmentById(R.id.frame).getView();
        // The position passed is the enum ordinal, which assumes the popup lists
        // GaltatraSettings.ConnectionType in declaration order.
        EmployeesScreenTest.choose(settings.findViewById(R.id.galtatra_text_input_connection_type), GaltatraSettings.ConnectionType.WI_FI.ordinal());
        ((TextInputLayout) settings.findViewById(R.id.galtatra_text_input_ip)).getEditText().setText("127.0.0.1");
        ((TextInputLayout) settings.findViewById(R.id.galtatra_text_input_port)).getEditText().setText(String.valueOf(terminal.getPort()));
        ((TextInputLayout) settings.findViewById(R.id.galtatra_text_input_terminal_id)).getEditText().setText("00012345");
        settings.findViewById(R.id.button_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // kept among the card payment systems, and it pays through the terminal
        CardPaySystem kept = new CardPaySystemDao().findDefault();
        assertEquals(CardPaySystemType.GALTATRA, kept.getType());
        List<CardPayAction> actions = new ArrayList<>();
        // attach takes the wizard and a consumer that collects each CardPayAction into actions,
        // with the other five arguments null. pay asks for 12.50.
        new GaltatraPaymentProvider(kept).attach(wizard, actions::add, null, null, null, null, null)
                .pay(new BigDecimal("12.50"), "1");
        // The result is not expected to be there synchronously, so waitFor polls until the first
        // action has been added.
        waitFor(() -> !actions.isEmpty());
        assertNotNull(actions.get(0));
        // getAmount is compared as a float with a tolerance of 0.001. 12.50 is exact in binary, so
        // the tolerance only covers the conversion.
        assertEquals(12.50f, actions.get(0).getSlip().getAmount(), 0.001);
        terminal.stop();
    }

    @Test
    public void networkRegisterSetUpInTheWizardIsAdded() throws Exception {
        new StandInAccount();
        // The login and password given to MescheraCore, "99" and "99", are the same pair that is
        // typed into the form below.
        MescheraCore core = new MescheraCore("99", "99").start();
        WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class, new Intent().putExtra("step", 3)).setup().get();
        chooseAndGoOn(wizard.getSupportFragmentManager().findFragmentById(R.id.frame), R.id.text_input_vendor, kktIndex(KktType.MESCHERA));
        View settings = wizard.getSupportFragmentManager().findFragmentById(R.id.frame).getView();
        ((TextInputLayout) settings.findViewById(R.id.text_input_host)).getEditText().setText("127.0.0.1");
        ((TextInputLayout) settings.findViewById(R.id.text_input_port)).getEditText().setText(String.valueOf(core.getPort()));
        ((TextInputLayout) settings.findViewById(R.id.text_input_login)).getEditText().setText("99");
        ((TextInputLayout) settings.findViewById(R.id.text_input_password)).getEditText().setText("99");
        // No single idle follows this click. waitFor keeps polling until
        // CardPaySystemCreateFragment replaces the settings screen, and its arrival marks that the
        // save has finished.
        settings.findViewById(R.id.button_save).performClick();

        waitFor(() -> wizard.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof CardPaySystemCreateFragment);
        assertEquals(KktType.MESCHERA, JsonUtils.fromJson(new KkmInfoDao().getAll().get(0).getProfile(), KktProfile.class).getKktType());
        core.stop();
    }

    @Test
    public void dataphoneSetUpInTheWizardIsKeptAndTheWizardGoesOn() throws Exception {
        new StandInAccount();
        WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class, new Intent().putExtra("step", 3)).setup().get();
        // Skipping the register step goes straight to the card step, so no KkmInfoDao row exists
        // in this test.
        wizard.onSkipClicked();
        shadowOf(Looper.getMainLooper()).idle();
        chooseAndGoOn(wizard.getSupportFragmentManager().findFragmentById(R.id.frame), R.id.text_input_types, cardIndex(CardPaySystemType.DATAPHONE));
        View settings = wizard.getSupportFragmentManager().findFragmentById(R.id.frame).getView();
        // AIDL_VTB is chosen by ordinal, like the Galtatra connection type above.
        EmployeesScreenTest.choose(settings.findViewById(R.id.text_input_connection_type), DataphoneConnectionType.AIDL_VTB.ordinal());
        settings.findViewById(R.id.button_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(CardPaySystemType.DATAPHONE, new CardPaySystemDao().findDefault().getType());
        // Saving a card system on the last step ends the wizard. The next started activity must be
        // HallsActivity.
        assertEquals(HallsActivity.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cardStepSkippedAfterRotationOpensTheHalls() throws Exception {
        new StandInAccount();
        ActivityController<WizardActivity> controller =
                Robolectric.buildActivity(WizardActivity.class, new Intent().putExtra("step", 3)).setup();
        // The first skip leaves the register step; idling lets the card step replace it.
        controller.get().onSkipClicked();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() rebuilds the activity as a rotation would. The restored wizard must still
        // know it is on the card step, or the second skip would not finish the wizard.
        WizardActivity wizard = controller.recreate().get();
        wizard.onSkipClicked();
        shadowOf(Looper.getMainLooper()).idle();

        // getNextStartedActivity returns null if nothing was started, hence the assertNotNull
        // before the class name is read.
        Intent next = shadowOf(wizard).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(HallsActivity.class.getName(), next.getComponent().getClassName());
    }
}
