/*
 * Walks one MSPOS register through its fiscal life in a single Robolectric test. It goes from the
 * KKT list through the menu's custom operations screen to each operation's screen. Every step is
 * checked both on screen, through snackbars, and in the fiscal core that installHostProgram
 * returns: its FN state, shift flag, cash total and last printed document. The steps build on one
 * another in order: registration, re-registration, opening the shift, a correction, a hand-made
 * receipt, closing the shift and then closing the archive. Because of that order, the cash checks
 * of 500 and then 350 only hold after the earlier steps. The account and the core are fields
 * because both the test and last() use them.
 */
package com.melrinia.cashdesk.mobile.views;

import static com.melrinia.cashdesk.mobile.kkt.mspos.MsposKktTest.choose;
import static com.melrinia.cashdesk.mobile.views.tasks.Screens.confirm;
import static com.melrinia.cashdesk.mobile.views.tasks.Screens.waitFor;
import static com.melrinia.cashdesk.mobile.views.tasks.Screens.waitForSnackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.melrinia.cashdesk.client.bean.PaymentType;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.common.converters.TaxSystemCodeConverter;
import com.melrinia.cashdesk.mobile.enums.CorrRegReasonManual;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.mspos.MsposKktTest;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.views.tasks.Screens;
import com.melrinia.cashdesk.stub.device.MsposFiscalCore;

import java.math.BigDecimal;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The custom operations of the MSPOS register's menu, each screen doing its operation on the fiscal-core
 * host program's stand-in: registration (an empty INN refused by the register) and re-registration,
 * a correction receipt, a receipt made by hand, the shift closed and the FN archive closed.
 */
@RunWith(RobolectricTestRunner.class)
public class MsposMenuScreensTest {

    private StandInAccount account;
    private MsposFiscalCore core;

    @Before
    public void setUp() throws Exception {
        account = new StandInAccount();
        // Snackbars are dropped before the screens open, so waitForSnackbar only looks at the ones
        // this test causes.
        Screens.dropSnackbars();
        core = MsposKktTest.installHostProgram();
    }

    @After
    public void tearDown() throws Exception {
        // Pending screen tasks are awaited before the statics they use are dropped.
        Screens.awaitTasks();
        StandInAccount.dropAppStatics();
    }

    /**
     * Clicks the item on the from screen and returns a controller for the started screen of the
     * given class.
     */
    private static <A extends Activity> ActivityController<A> open(Activity from, int item, Class<A> screen) throws Exception {
        from.findViewById(item).performClick();
        return DrawerNavigationTest.follow(from, screen);
    }

    /**
     * Searches the screen's whole decor view, so the field can be anywhere in the window,
     * including inside a fragment.
     */
    static void type(Activity screen, int field, String text) {
        type(screen.getWindow().getDecorView(), field, text);
    }

    /**
     * The id must name a TextInputLayout that holds an EditText, otherwise the cast or the
     * getEditText() call fails.
     */
    private static void type(View screen, int field, String text) {
        ((TextInputLayout) screen.findViewById(field)).getEditText().setText(text);
    }

    /**
     * Returns the last document the core printed. It is only called after at least one print,
     * because with an empty list the index would be -1.
     */
    private String last() {
        return core.printed.get(core.printed.size() - 1);
    }

    @Test
    public void customOperationsRegisterCorrectSellAndCloseTheArchive() throws Exception {
        // The trade object gets a single simplified tax system and is made current. This matches
        // the simplified switch turned on below and the tax system chosen for the receipt.
        account.tradeObject.setTaxSystemList(Collections.singletonList(TaxSystemCodeDto.SIMPLIFIED));
        App.getInstance().setCurrentTradeObject(account.tradeObject);
        KktListActivity list = MsposKktTest.addFromTheList();
        ListView devices = list.findViewById(R.id.list);
        waitFor(() -> devices.getAdapter() != null && devices.getAdapter().getCount() == 1);
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        KktMenuActivity menu = DrawerNavigationTest.follow(list, KktMenuActivity.class).get();
        Activity operations = open(menu, R.id.layout_custom_operations_item, CustomOperationsMsposActivity.class).get();

        // registration: the register refuses it without the user's INN
        ActivityController<MsposRegistrationActivity> registration = open(operations, R.id.linear_registration_and_reregistration, MsposRegistrationActivity.class);
        MsposRegistrationActivity form = registration.get();
        Screens.awaitTasks();   // the register's information read when the screen opened
        // Idling the main looper then lets the results that were read reach the form before
        // anything is typed into it.
        shadowOf(Looper.getMainLooper()).idle();
        type(form, R.id.text_input_kkt_reg_num, "0000000002012345");
        type(form, R.id.text_input_cashier, "Петров");
        ((SwitchCompat) form.findViewById(R.id.switch_tax_simplified)).setChecked(true);
        form.findViewById(R.id.button_registration).performClick();
        // The form is sent without an INN. The snackbar carries the register's error code and
        // text, and the FN stays ready rather than fiscal.
        waitForSnackbar(form, "9:Неверный ИНН пользователя");
        assertEquals(MsposFiscalCore.FN_READY, core.fnState());
        type(form, R.id.text_input_inn, "7701234567");
        Thread.sleep(450); // past the click throttle
        form.findViewById(R.id.button_registration).performClick();
        // The core's FN state turning fiscal marks the registration as done, and the report
        // checked next is the last thing printed.
        waitFor(() -> core.fnState() == MsposFiscalCore.FN_FISCAL);
        assertTrue(last(), last().startsWith("ОТЧЕТ О РЕГИСТРАЦИИ\nИНН 7701234567\nРН ККТ 0000000002012345\nКАССИР Петров"));
        // The reason is chosen by its description, and the report then shows it as reason 4.
        choose(form.findViewById(R.id.text_input_reregistration_reason_105), CorrRegReasonManual.CHANGE_KKT_SETTINGS.getDescription());
        type(form, R.id.text_input_cashier, "Сидоров");
        form.findViewById(R.id.button_reregistration).performClick();
        waitForSnackbar(form, form.getString(R.string.kkt_reregistration_success));
        assertTrue(last(), last().startsWith("ОТЧЕТ ОБ ИЗМЕНЕНИИ ПАРАМЕТРОВ РЕГИСТРАЦИИ\nПРИЧИНА 4\nИНН 7701234567"));
        registration.pause().stop().destroy();

        // the shift opened from Reports
        ReportsActivity reports = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        // The shift is opened from the Reports screen after a confirmation, and the correction and
        // the receipt below are made in that shift.
        reports.findViewById(R.id.linear_open_shift).performClick();
        confirm();
        waitFor(core::isDayOpen);

        // a correction receipt of cash takings
        ActivityController<MsposCorrectionActivity> correction = open(operations, R.id.linear_correction, MsposCorrectionActivity.class);
        // A correction of 500 in cash takings, after which the core holds 500 in cash.
        type(correction.get(), R.id.text_input_amount, "500");
        correction.get().findViewById(R.id.action_button).performClick();
        // The test first waits for the correction heading to be printed, and only then for the
        // success snackbar.
        waitFor(() -> last().startsWith("ЧЕК КОРРЕКЦИИ"));
        waitForSnackbar(correction.get(), correction.get().getString(R.string.operation_successful));
        assertTrue(last(), last().contains("КАССОВЫЙ ЧЕК ПРИХОД\nОСНОВАНИЕ ПО ПРЕДПИСАНИЮ") && last().contains("ИТОГ 500.00"));
        assertEquals(0, new BigDecimal("500").compareTo(core.cash()));
        correction.pause().stop().destroy();

        // a purchase receipt made by hand, paid in cash
        ActivityController<MsposReceiptActivity> receipt = open(operations, R.id.linear_receipts, MsposReceiptActivity.class);
        MsposReceiptActivity receipts = receipt.get();
        // The frame first holds the item list. After fab_add the same frame holds the item form,
        // so the frame is looked up again, while itemList keeps the list's view for the fields
        // filled after done.
        View itemList = receipts.getSupportFragmentManager().findFragmentById(R.id.frame).getView();
        itemList.findViewById(R.id.fab_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View item = receipts.getSupportFragmentManager().findFragmentById(R.id.frame).getView();
        type(item, R.id.text_input_name, "Доставка");
        type(item, R.id.text_input_price, "150");
        // Done on the item form goes back to the item list, whose receipt fields are filled next.
        item.findViewById(R.id.button_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        choose(itemList.findViewById(R.id.text_input_receipt_type), ReceiptDtoType.PURCHASE.description);
        choose(itemList.findViewById(R.id.text_input_tax_system), new TaxSystemCodeConverter().itemToString(TaxSystemCodeDto.SIMPLIFIED));
        choose(itemList.findViewById(R.id.text_input_payment_type), PaymentType.CASH.getDescription());
        // 200 is paid for a 150 item on a purchase receipt, so the core's cash goes from 500 to
        // 350. It drops by the item's 150, not by the 200 paid.
        type(itemList, R.id.text_input_payment_amount, "200");
        itemList.findViewById(R.id.button_done).performClick();
        waitFor(() -> last().startsWith("КАССОВЫЙ ЧЕК РАСХОД"));
        // The print is checked both for the item line and for being receipt 2 of shift 1.
        assertTrue(last(), last().contains("Доставка 1 x 150.00 = 150.00") && last().contains("ЧЕК 2 СМЕНА 1"));
        assertEquals(0, new BigDecimal("350").compareTo(core.cash()));
        receipt.pause().stop().destroy();

        // the shift closed, then the FN's archive, on the registration screen
        registration = open(operations, R.id.linear_registration_and_reregistration, MsposRegistrationActivity.class);
        Screens.awaitTasks();
        registration.get().findViewById(R.id.button_close_shift).performClick();
        waitFor(() -> !core.isDayOpen());
        assertTrue(last(), last().startsWith("ОТЧЕТ О ЗАКРЫТИИ СМЕНЫ 1"));
        registration.get().findViewById(R.id.button_close_archive).performClick();
        // Closing the archive asks for a confirmation first. Afterwards the FN is closed, and its
        // report names the registration number that was typed at registration.
        confirm();
        waitFor(() -> core.fnState() == MsposFiscalCore.FN_CLOSED);
        assertTrue(last(), last().startsWith("ОТЧЕТ О ЗАКРЫТИИ ФН\nРН ККТ 0000000002012345"));
    }
}
