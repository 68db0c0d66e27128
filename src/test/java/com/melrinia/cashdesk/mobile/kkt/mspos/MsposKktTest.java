/*
 * Drives one register end to end through the app's own screens under Robolectric.
 * installHostProgram makes binding the fiscal-core intent return an in-process MsposFiscalCore,
 * setUp registers that core for one tax system, and the test then adds the register, connects it
 * and works a shift on it. Each step asserts on the app's stored data and on the core's state or
 * printed text. tearDown waits for background tasks before clearing static app state.
 */
package com.melrinia.cashdesk.mobile.kkt.mspos;

import static com.melrinia.cashdesk.mobile.views.tasks.Screens.waitFor;
import static com.melrinia.cashdesk.mobile.views.tasks.Screens.waitForSnackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.job_service.KkmConnectionService;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.views.CashActivity;
import com.melrinia.cashdesk.mobile.views.KktListActivity;
import com.melrinia.cashdesk.mobile.views.ReceiptsActivity;
import com.melrinia.cashdesk.mobile.views.ReportsActivity;
import com.melrinia.cashdesk.mobile.views.tasks.Screens;
import com.melrinia.cashdesk.stub.device.MsposFiscalCore;
import com.multisoft.drivers.fiscalcore.IExceptionCallback;

import java.math.BigDecimal;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * The MSPOS register built into a Sunmi terminal, run from the app: added in the KKT list, connected from
 * the KKT notification, its shift opened, cash put in, goods sold, X and Z reports, on the fiscal-core host
 * program's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MsposKktTest {

    private StandInAccount account;
    /**
     * The service the driver binds to; the test reads its cash(), isDayOpen() and printed list to
     * see what the driver did.
     */
    private MsposFiscalCore core;

    /** The terminal: a Sunmi V2 whose fiscal-core host program answers the action the driver binds. */
    public static MsposFiscalCore installHostProgram() {
        // Manufacturer and model are set before the app reads them; the model string reappears in
        // the stored model the test checks.
        ShadowBuild.setManufacturer("SUNMI");
        ShadowBuild.setModel("V2");
        // The first string comes back as the stored KKT number once the register is added.
        MsposFiscalCore core = new MsposFiscalCore("V210201234567", "9999078900004321");
        Intent intent = new Intent("com.multisoft.drivers.fiscalcore.IFiscalCore").setPackage("com.multisoft.drivers.fiscalcore");
        // Robolectric hands back core only for a bind with an intent matching this action and
        // package, so the driver must bind with this same action and package to reach it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.multisoft.drivers.fiscalcore", "com.multisoft.drivers.fiscalcore.FiscalCoreService"), core);
        return core;
    }

    /** Picks an item of a field's popup selector as a person does: a tap, then the item. */
    public static void choose(TextInputLayout field, String label) {
        // One ACTION_UP at 0,0 is all that is sent; the field opens its popup on it, so
        // getLatestPopupMenu then returns that popup.
        field.getEditText().dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        android.view.Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        // Each item whose title equals the label is clicked; when none matches, nothing is clicked
        // and the assertion below fails, showing the field's current text.
        for (int i = 0; i < menu.size(); i++)
            if (label.equals(String.valueOf(menu.getItem(i).getTitle())))
                shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(i));
        assertEquals(label, field.getEditText().getText().toString());
    }

    /** The terminal's register, added in the KKT list: it has no settings, the app reads it. */
    public static KktListActivity addFromTheList() throws Exception {
        KktListActivity list = Robolectric.buildActivity(KktListActivity.class).setup().get();
        list.showAddKktDialog();
        // Idling lets the dialog's fragment transaction commit; until then findFragmentById
        // returns null.
        shadowOf(Looper.getMainLooper()).idle();
        View create = list.getSupportFragmentManager().findFragmentById(R.id.frame_dialog).getView();
        choose(create.findViewById(R.id.text_input_vendor), list.getString(KktType.MSPOS.nameResId));
        create.findViewById(R.id.button_next).performClick();
        // The register is saved in the background, so the DAO cache is polled instead of read
        // right after the click.
        waitFor(() -> new KkmInfoDao().loadCache() != null);
        return list;
    }

    @Before
    public void setUp() throws Exception {
        account = new StandInAccount();
        Screens.dropSnackbars();
        core = installHostProgram();
        // registered on the device beforehand, for the simplified tax system
        core.Register("Иванов", "7701234567", "0000000001012345", 1 << TaxSystemCodeDto.SIMPLIFIED.getCode(), 0, false, false, 0,
                new IExceptionCallback.Stub() {
                    @Override
                    public void HandleException(int exceptionCode, String errorMessage, int errorCode, String function) {
                        // Any error the core reports fails setUp at once.
                        throw new AssertionError(errorMessage);
                    }
                });
    }

    @After
    public void tearDown() throws Exception {
        Screens.awaitTasks();
        StandInAccount.dropAppStatics();
    }


    @Test
    public void addedConnectedAndAShiftWorkedThrough() throws Exception {
        addFromTheList();
        KkmInfoDto added = new KkmInfoDao().loadCache();
        // These three values match what the core was built and registered with in setUp.
        assertEquals("MSPOS-K (V2)", added.getModel());
        assertEquals("V210201234567", added.getKkmNumber());
        assertEquals("0000000001012345", added.getRegNumber());

        // the connection notification's "connect"
        Intent connect = new Intent(RuntimeEnvironment.getApplication(), KkmConnectionService.class).setAction("CONNECT");
        // onHandleIntent runs on the test thread, as the notification would deliver it; connecting
        // completes asynchronously, hence the wait.
        Robolectric.buildIntentService(KkmConnectionService.class, connect).create().get().onHandleIntent(connect);
        waitFor(() -> App.getCurrentKkt() != null);
        assertTrue(App.getKktDevice() instanceof MsposKktDriver);

        // the shift opened from Reports, then cash put in when asked
        ReportsActivity reports = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        Screens.runConfirmed(reports, R.id.linear_open_shift, R.string.open_shift_dialog);
        AlertDialog askEntryCash = Screens.shown(reports.getString(R.string.ask_entry_cash));
        // The cash question is awaited first, so the core must already report an open day by the
        // time that dialog shows.
        assertTrue(core.isDayOpen());
        askEntryCash.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the click's queued work so the CashActivity intent is recorded as the next
        // started activity.
        shadowOf(Looper.getMainLooper()).idle();
        CashActivity cash = Robolectric.buildActivity(CashActivity.class, shadowOf(reports).getNextStartedActivity()).setup().get();
        ((TextInputLayout) cash.findViewById(R.id.text_input_amount)).getEditText().setText("200");
        cash.findViewById(R.id.action_button).performClick();
        waitFor(cash::isFinishing);
        // compareTo ignores scale, so 200 matches 200.00 as held by the core.
        assertEquals(0, new BigDecimal("200").compareTo(core.cash()));

        // two goods sold on the cash desk, paid in cash with change
        account.tradeObject.setTaxSystemList(Collections.singletonList(TaxSystemCodeDto.SIMPLIFIED));
        App.getInstance().setCurrentTradeObject(account.tradeObject);
        ReceiptsActivity sale = Robolectric.buildActivity(ReceiptsActivity.class).setup().get();
        sale.onNomenclatureSelected(StandInAccount.good(7L, "Coffee", "120.00"));
        sale.onNomenclatureSelected(StandInAccount.good(8L, "Tea", "80.00"));
        String receiptId = Screens.payInCash(sale, "250");
        assertEquals(0, new BigDecimal("50.00").compareTo(new ReceiptTable().findById(receiptId).getChange()));
        // Worked through: 120.00 + 80.00 = 200.00 total, 250 handed over gives 50.00 change, and
        // cash goes from 200 to 400 because only the total stays in the drawer.
        assertEquals(0, new BigDecimal("400").compareTo(core.cash()));
        String receipt = core.printed.get(core.printed.size() - 1);
        assertTrue(receipt, receipt.startsWith("КАССОВЫЙ ЧЕК ПРИХОД") && receipt.contains("Coffee 1 x 120.00 = 120.00")
                && receipt.contains("Tea 1 x 80.00 = 80.00") && receipt.contains("ИТОГ 200.00") && receipt.contains("ЧЕК 1 СМЕНА 1"));

        Screens.runConfirmed(reports, R.id.linear_x_report, R.string.x_dialog);
        waitFor(() -> core.printed.get(core.printed.size() - 1).startsWith("X-ОТЧЕТ"));
        // The success snackbar marks the report task as finished before closing the shift is
        // started.
        waitForSnackbar(reports, reports.getString(R.string.operation_successful));
        assertTrue(core.printed.get(core.printed.size() - 1).contains("НАЛИЧНЫХ В КАССЕ 400.00"));

        Screens.runConfirmed(reports, R.id.linear_close_shift, R.string.close_shift_dialog);
        waitFor(() -> !core.isDayOpen());
        assertTrue(core.printed.get(core.printed.size() - 1).startsWith("ОТЧЕТ О ЗАКРЫТИИ СМЕНЫ 1"));
        // Z shows 200.00 in cash sales, the receipt total, while the drawer count in the X report
        // was 400.00, which also includes the 200 put in.
        assertTrue(core.printed.get(core.printed.size() - 1).contains("НАЛИЧНЫМИ 200.00"));
    }
}
