package com.melrinia.cashdesk.mobile.views.tasks;

import static com.melrinia.cashdesk.mobile.views.tasks.Screens.confirm;
import static com.melrinia.cashdesk.mobile.views.tasks.Screens.waitFor;
import static com.melrinia.cashdesk.mobile.views.tasks.Screens.waitForSnackbar;
import static org.junit.Assert.assertTrue;


import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.meschera.MescheraConnectionSettings;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.views.ReportsActivity;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.PrintReceiptByFdDialog;
import com.melrinia.cashdesk.stub.device.MescheraCore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * KKT tasks run from the reports screen on the register the trade object keeps (a network
 * fiscal core): each command is asked first, then its outcome or the register's refusal shows.
 */
@RunWith(RobolectricTestRunner.class)
public class KkmTasksTest {

    private MescheraCore core;
    private ReportsActivity screen;

    @Before
    public void setUp() throws Exception {
        new StandInAccount();
        core = new MescheraCore("99", "99").start();
        MescheraConnectionSettings settings = new MescheraConnectionSettings();
        settings.setHost("127.0.0.1");
        settings.setPort(core.getPort());
        settings.setLogin("99");
        settings.setPassword("99");
        settings.setPrint(true);
        KkmInfoDto kkm = new KkmInfoDto();
        kkm.setId("kkm-1");
        kkm.setModel("Meschera");
        kkm.setProfile(JsonUtils.toJson(new KktProfile(KktType.MESCHERA, JsonUtils.toJson(settings))));
        kkm.setDefault(true);
        new KkmInfoDao().insertKkmInfo(kkm);
        screen = Robolectric.buildActivity(ReportsActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        Screens.awaitTasks();
        core.stop();
        StandInAccount.dropAppStatics();
    }

    private void run(int item) {
        screen.findViewById(item).performClick();
        confirm();
    }

    @Test
    public void openXReportAndCloseTheShift() throws Exception {
        run(R.id.linear_open_shift);
        // an opened shift offers to put cash in
        String askEntryCash = screen.getString(R.string.ask_entry_cash);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && askEntryCash.equals(String.valueOf(((TextView) ShadowDialog.getLatestDialog()
                        .findViewById(android.R.id.message)).getText())));
        assertTrue(core.isShiftOpen());
        ShadowDialog.getLatestDialog().dismiss();

        run(R.id.linear_x_report);
        waitForSnackbar(screen, screen.getString(R.string.operation_successful));
        assertTrue(core.printed.stream().anyMatch(line -> line.startsWith("X-ОТЧЕТ")));

        run(R.id.linear_close_shift);
        waitFor(() -> !core.isShiftOpen());
        assertTrue(core.printed.get(core.printed.size() - 1).startsWith("ОТЧЕТ О ЗАКРЫТИИ СМЕНЫ"));
    }

    @Test
    public void theRegistersRefusalReachesTheScreen() throws Exception {
        // a copy of document 3 asked of a register that has printed none
        screen.findViewById(R.id.linear_print_receipt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fdDialog = (DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(PrintReceiptByFdDialog.class.getName());
        ((TextInputLayout) fdDialog.getView().findViewById(R.id.text_layout_fd_number)).getEditText().setText("3");
        fdDialog.getView().findViewById(R.id.button_done).performClick();
        waitForSnackbar(screen, "5: Нет документа для печати");
    }
}
