/*
 * Drives the app's KKT screens in Robolectric against a network fiscal core stub started on a
 * local port, with a register profile pointing at it stored as the default. Each test builds its
 * screen, clicks a command and answers the confirmation through the Screens helpers. It then polls
 * until the core's printed lines, shift state or kept documents, the local receipt table, a
 * snackbar or a notification show the outcome. The tear-down waits for the app's worker pool
 * before the core stops and the app's statics are dropped.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import static com.melrinia.cashdesk.mobile.views.tasks.Screens.confirm;
import static com.melrinia.cashdesk.mobile.views.tasks.Screens.waitFor;
import static com.melrinia.cashdesk.mobile.views.tasks.Screens.waitForSnackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.client.bean.MarkTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.PaymentSubjectDto;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.db.dao.NomenclatureDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.kkt.KktConnectionFactory;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.meschera.MescheraConnectionSettings;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.job_service.KkmConnectionService;
import com.melrinia.cashdesk.mobile.views.CashActivity;
import com.melrinia.cashdesk.mobile.views.KktListActivity;
import com.melrinia.cashdesk.mobile.views.MsposRegistrationActivity;
import com.melrinia.cashdesk.mobile.views.ReceiptsActivity;
import com.melrinia.cashdesk.mobile.views.ReportsActivity;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.PrintReceiptByFdDialog;
import com.melrinia.cashdesk.stub.device.MescheraCore;

import java.math.BigDecimal;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * KKT tasks run from their screens on the register the trade object keeps (a network fiscal
 * core): the reports screen's commands, each asked first, then their outcome or the register's
 * refusal shows; the cash put in after opening the shift; the register read and saved from the
 * KKT list, then connected; the archive close of the registration screen; a sale paid on the
 * payment screen and registered.
 */
@RunWith(RobolectricTestRunner.class)
public class KkmTasksTest {

    private StandInAccount account;
    private MescheraCore core;
    private ReportsActivity screen;

    @Before
    public void setUp() throws Exception {
        account = new StandInAccount();
        // The core takes the same login and password that settings() writes into the connection
        // profile, so a connection made from the stored register is accepted.
        core = new MescheraCore("99", "99").start();
        // Runs before any screen is built, so the first snackbar of this test is not queued behind
        // one from an earlier test.
        Screens.dropSnackbars();
    }

    /**
     * Host is loopback and the port is the one the started core reports, so this can only be built
     * after setUp.
     */
    private MescheraConnectionSettings settings() {
        MescheraConnectionSettings settings = new MescheraConnectionSettings();
        settings.setHost("127.0.0.1");
        settings.setPort(core.getPort());
        settings.setLogin("99");
        settings.setPassword("99");
        settings.setPrint(true);
        return settings;
    }

    /** The trade object keeps the register. */
    private void addRegister() {
        KkmInfoDto kkm = new KkmInfoDto();
        kkm.setId("kkm-1");
        kkm.setModel("Meschera");
        // The profile is JSON twice over: the settings are serialized, wrapped with the register
        // type in a KktProfile, and that is serialized again into the single profile field.
        kkm.setProfile(JsonUtils.toJson(new KktProfile(KktType.MESCHERA, JsonUtils.toJson(settings()))));
        // Marked default so screens that use the default register find this one without a choice.
        kkm.setDefault(true);
        new KkmInfoDao().insertKkmInfo(kkm);
    }

    private void openReports() {
        addRegister();
        // setup() takes the activity through create, start and resume, so its views exist for
        // findViewById right after.
        screen = Robolectric.buildActivity(ReportsActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Waits for the pool to go idle before stopping the core and dropping statics, so no task
        // still running finds either gone.
        Screens.awaitTasks();
        core.stop();
        StandInAccount.dropAppStatics();
    }

    /**
     * Clicks the item, then confirm() idles the main looper and presses the positive button of the
     * latest dialog, which must be an AlertDialog or the cast fails.
     */
    private void run(int item) {
        screen.findViewById(item).performClick();
        confirm();
    }

    @Test
    public void openXReportAndCloseTheShift() throws Exception {
        openReports();
        run(R.id.linear_open_shift);
        // an opened shift offers to put cash in
        String askEntryCash = screen.getString(R.string.ask_entry_cash);
        // Polls up to about 30 seconds (600 rounds of 50 ms) until the latest dialog shows and its
        // message equals the entry-cash question.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && askEntryCash.equals(String.valueOf(((TextView) ShadowDialog.getLatestDialog()
                        .findViewById(android.R.id.message)).getText())));
        assertTrue(core.isShiftOpen());
        // yes: cash is put in on the cash screen, printed on the register
        confirm();
        // The positive answer starts the cash screen. getNextStartedActivity takes that intent off
        // the queue, and it is then used to build the CashActivity.
        Intent entry = shadowOf(screen).getNextStartedActivity();
        CashActivity cash = Robolectric.buildActivity(CashActivity.class, entry).setup().get();
        ((TextInputLayout) cash.findViewById(R.id.text_input_amount)).getEditText().setText("200");
        cash.findViewById(R.id.action_button).performClick();
        // The cash screen finishes only after its task ends, so the receipt is read after this
        // wait.
        waitFor(cash::isFinishing);
        // Takes the first closed receipt over the whole time range, which here is expected to be
        // the cash-in.
        ReceiptDto cashIn = new ReceiptTable().findClosedBetween(0L, Long.MAX_VALUE).get(0);
        assertEquals(ReceiptDtoType.ENTRY_CASH, cashIn.getReceiptType());
        // compareTo ignores scale, so the stored amount matches "200" whether it is kept as 200 or
        // 200.00. equals would not.
        assertEquals(0, new BigDecimal("200").compareTo(cashIn.getTotalAmount()));
        assertTrue(core.printed.contains("ВНЕСЕНИЕ 200.00"));

        run(R.id.linear_x_report);
        waitFor(() -> core.printed.stream().anyMatch(line -> line.startsWith("X-ОТЧЕТ")));
        waitForSnackbar(screen, screen.getString(R.string.operation_successful));

        run(R.id.linear_close_shift);
        waitFor(() -> !core.isShiftOpen());
        // The close-shift report must be the very last printed line, after the cash-in and
        // X-report lines printed earlier.
        assertTrue(core.printed.get(core.printed.size() - 1).startsWith("ОТЧЕТ О ЗАКРЫТИИ СМЕНЫ"));
    }

    @Test
    public void theRegistersRefusalReachesTheScreen() throws Exception {
        openReports();
        // a copy of document 3 asked of a register that has printed none
        screen.findViewById(R.id.linear_print_receipt).performClick();
        // Idling lets the dialog fragment's transaction commit, so the tag lookup below finds it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fdDialog = (DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(PrintReceiptByFdDialog.class.getName());
        ((TextInputLayout) fdDialog.getView().findViewById(R.id.text_layout_fd_number)).getEditText().setText("3");
        fdDialog.getView().findViewById(R.id.button_done).performClick();
        // The snackbar carries the register's error code and text as returned.
        waitForSnackbar(screen, "5: Нет документа для печати");
    }

    @Test
    public void aRegisterAddedFromTheListIsReadAndConnectedFromTheNotification() throws Exception {
        KktListActivity list = Robolectric.buildActivity(KktListActivity.class).setup().get();
        // Choosing the type opens its settings form in frame_dialog, which exists once the looper
        // is idled.
        list.onKktTypeChosen(KktType.MESCHERA);
        shadowOf(Looper.getMainLooper()).idle();
        View settings = list.getSupportFragmentManager().findFragmentById(R.id.frame_dialog).getView();
        String[][] fields = {{"host", "127.0.0.1"}, {"port", String.valueOf(core.getPort())}, {"login", "99"}, {"password", "99"}};
        for (String[] field : fields)
            ((TextInputLayout) settings.findViewById(list.getResources().getIdentifier(
                    "text_input_" + field[0], "id", list.getPackageName()))).getEditText().setText(field[1]);
        settings.findViewById(R.id.button_save).performClick();

        // Saving reads the register over the connection and stores it, so the cache stays null
        // until that task ends.
        waitFor(() -> new KkmInfoDao().loadCache() != null);
        KkmInfoDto added = new KkmInfoDao().loadCache();
        assertEquals("0491000001", added.getKkmNumber());
        assertEquals("0000000001023456", added.getRegNumber());

        // the connection notification's "connect"
        Intent connect = new Intent(RuntimeEnvironment.getApplication(), KkmConnectionService.class).setAction("CONNECT");
        // onHandleIntent is called directly on the created service, so the connect request runs on
        // the test thread.
        Robolectric.buildIntentService(KkmConnectionService.class, connect).create().get().onHandleIntent(connect);
        waitFor(() -> App.getCurrentKkt() != null);
        assertEquals(added.getId(), App.getKkmInfo().getId());
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        String connected = list.getString(R.string.notification_connection_active);
        // Polls until the first notification's text switches to the active-connection string. Its
        // title must be the saved register's model.
        waitFor(() -> connected.equals(String.valueOf(shadowOf(notifications).getAllNotifications().get(0)
                .extras.getCharSequence(Notification.EXTRA_TEXT))));
        assertEquals(added.getModel(), shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void closingTheArchiveIsAskedFirstAndGoesToTheRegister() throws Exception {
        addRegister();
        MsposRegistrationActivity registration = Robolectric.buildActivity(MsposRegistrationActivity.class).setup().get();
        registration.findViewById(R.id.button_close_archive).performClick();
        confirm();
        // the network core keeps its archive: the driver refuses
        waitForSnackbar(registration, "Операция не поддерживается");
    }

    @Test
    public void aSalePaidInCashIsRegisteredOnTheRegister() throws Exception {
        addRegister();
        // Connects by the id stored in addRegister, so that row must already exist.
        KktConnectionFactory.createConnection("kkm-1").connect();   // the shift is open
        account.tradeObject.setTaxSystemList(Collections.singletonList(TaxSystemCodeDto.SIMPLIFIED));
        App.getInstance().setCurrentTradeObject(account.tradeObject);
        NomenclatureDto coffee = new NomenclatureDto();
        coffee.setId(7L);
        coffee.setName("Coffee");
        coffee.setSellingPrice(new BigDecimal("120.00"));
        coffee.setVatValue(new BigDecimal("20"));
        // Takes the first declared payment subject.
        coffee.setPaymentSubject(PaymentSubjectDto.values()[0]);
        coffee.setVisible(true);
        coffee.setMarkType(MarkTypeDto.UNKNOWN);
        new NomenclatureDao().insert(coffee);

        ReceiptsActivity sale = Robolectric.buildActivity(ReceiptsActivity.class).setup().get();
        // The item stored with id 7L is looked up here by the string "7".
        sale.onNomenclatureSelected((NomenclatureDto) new NomenclatureDao().findById("7"));
        String receiptId = Screens.payInCash(sale, "150");
        // The core keeps exactly one document, the sale, since connecting only opened the shift.
        assertEquals(1, core.documents.size());
        // Change is the cash given minus the price: 150 − 120.00 = 30.00.
        assertEquals(0, new BigDecimal("30.00").compareTo(new ReceiptTable().findById(receiptId).getChange()));
    }
}
