/*
 * Robolectric tests that each use one screen, reached from the settings screen, the reports screen
 * or the drawer, or built directly. Each checks what the screen shows and what reaches the back
 * end server's store or the app's database. A StandInAccount created before each test gives the
 * server, organization and trade object the tests read; after each test, background work is
 * awaited and the app statics are dropped. fromSettings and DrawerNavigationTest.follow walk from
 * one activity to the one its click started, pausing the activity left first. addRegister stores a
 * network register profile as the default KKT for the tests that take money, sentReceipts reads
 * back what the app uploaded for the organization, and tableFiveWithLatte is also used by the card
 * payment tests.
 */
package com.melrinia.cashdesk.mobile.views;

import static com.melrinia.cashdesk.mobile.views.KktMenuScreensTest.texts;
import static com.melrinia.cashdesk.mobile.views.tasks.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.melrinia.cashdesk.client.bean.HallDto;
import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.client.bean.MarkTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.PlaceDto;
import com.melrinia.cashdesk.client.bean.PurchaseOrderDocument;
import com.melrinia.cashdesk.client.bean.PurchaseOrderDocumentStatus;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.HallDao;
import com.melrinia.cashdesk.mobile.api.registration.RegisterDeviceTask;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.db.dao.NomenclatureDao;
import com.melrinia.cashdesk.mobile.db.dao.PlaceDao;
import com.melrinia.cashdesk.mobile.db.dao.PlaceOrderDao;
import com.melrinia.cashdesk.mobile.db.dao.PurchaseOrderDocumentDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolConnectionSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolConnectionType;
import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolProtocolType;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.scales_driver.ScalesType;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.EditBookingDialog;
import com.melrinia.cashdesk.mobile.views.fragments.ReceiptHistoryFragment;
import com.melrinia.cashdesk.mobile.views.fragments.TradeObjectFragment;
import com.melrinia.cashdesk.mobile.views.tasks.HallLoadTask;
import com.melrinia.cashdesk.mobile.views.tasks.PlaceReadTask;
import com.melrinia.cashdesk.hardware.atol.AtolModel;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Each screen of the settings menu and the drawer, used once against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ScreensUsedOnceTest {

    /**
     * Set anew before each test; its server, organization and trade object are read by the tests
     * and helpers.
     */
    private StandInAccount account;

    @Before
    public void logIn() throws Exception {
        account = new StandInAccount();
    }

    @After
    public void dropAppStatics() throws InterruptedException {
        DrawerNavigationTest.awaitBackgroundWork();
        StandInAccount.dropAppStatics();
    }

    private List<JsonObject> sentReceipts() {
        // Reads the server's receipts collection each time it is called, keeping only records
        // whose organizationId equals the account's organization id, so the result grows as
        // uploads arrive and tests can wait on its size.
        return account.server.store().select("receipts", r -> account.organization.getId().equals(r.get("organizationId").getAsString()));
    }

    private static <A extends Activity> ActivityController<A> fromSettings(int button, Class<A> screen) throws Exception {
        // Settings is built and set up, the given button is clicked, and settings is then paused
        // as an activity left behind would be, before follow builds the screen the click started.
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        settings.get().findViewById(button).performClick();
        settings.pause();
        return DrawerNavigationTest.follow(settings.get(), screen);
    }

    /** The Atol register stand-in, set up as the trade object's default KKT. */
    private static void addRegister() {
        // The connection settings are turned to JSON and wrapped in a KktProfile, which is turned
        // to JSON again as the KKM's profile, so the settings travel as a JSON string nested
        // inside the profile JSON.
        AtolConnectionSettings settings = new AtolConnectionSettings();
        settings.setModel(AtolModel.ATOL_11F);
        settings.setConnectionType(AtolConnectionType.TCP_IP);
        settings.setIp("127.0.0.1");
        settings.setPort("5555");
        settings.setProtocolType(AtolProtocolType.DEFAULT);
        KkmInfoDto kkm = new KkmInfoDto();
        kkm.setId("kkt-1");
        kkm.setModel(AtolModel.ATOL_11F.getName());
        kkm.setProfile(JsonUtils.toJson(new KktProfile(KktType.ATOL, JsonUtils.toJson(settings))));
        kkm.setDefault(true);
        new KkmInfoDao().insertKkmInfo(kkm);
    }

    @Test
    public void cashDeskPutsCashIntoTheRegister() throws Exception {
        addRegister();

        // Reports, then the pay entry choice, then the cash screen: each click starts the next
        // activity, and the screen clicked on is paused before follow builds the next.
        ActivityController<ReportsActivity> reports = Robolectric.buildActivity(ReportsActivity.class).setup();
        reports.get().findViewById(R.id.linear_entry_pay_cash).performClick();
        reports.pause();
        ActivityController<PayEntryCashActivity> choice = DrawerNavigationTest.follow(reports.get(), PayEntryCashActivity.class);
        choice.get().findViewById(R.id.linear_entry_cash).performClick();
        choice.pause();
        CashActivity cash = DrawerNavigationTest.follow(choice.get(), CashActivity.class).get();

        TextInputLayout amount = cash.findViewById(R.id.text_input_amount);
        // 150 is entered and the action button pressed; once the done text shows, the amount field
        // has been emptied for the next entry.
        amount.getEditText().setText("150");
        cash.findViewById(R.id.action_button).performClick();
        waitFor(() -> texts(cash.getWindow().getDecorView()).contains(cash.getString(R.string.cash_done)));
        assertEquals("", amount.getEditText().getText().toString());
        // and the cash receipt goes to the back end
        waitFor(() -> sentReceipts().size() == 1);
        JsonObject sent = sentReceipts().get(0).getAsJsonObject("receipt");
        assertEquals("ENTRY_CASH", sent.get("receiptType").getAsString());
        // compareTo rather than equals, because BigDecimal.equals also compares scale, so 150.00
        // would not equal 150.
        assertEquals(0, new BigDecimal("150").compareTo(sent.get("cashAmount").getAsBigDecimal()));
    }

    @Test
    public void purchaseOrdersAddANewOrder() throws Exception {
        ActivityController<PurchaseOrdersActivity> orders = fromSettings(R.id.button_settings_purchase_orders, PurchaseOrdersActivity.class);
        // The add button stores a new draft and opens the order screen titled as a new order.
        orders.get().findViewById(R.id.fab_add).performClick();
        orders.pause();
        PurchaseOrderActivity order = DrawerNavigationTest.follow(orders.get(), PurchaseOrderActivity.class).get();
        assertEquals("Новый заказ", ((Toolbar) order.findViewById(R.id.toolbar)).getTitle().toString());
        // a draft of the trade object, with nothing in it yet
        List<PurchaseOrderDocument> drafts = new PurchaseOrderDocumentDao().getAll();
        // Exactly one document is in the database: the single draft the add created, tied to the
        // account's trade object id.
        assertEquals(1, drafts.size());
        assertEquals(PurchaseOrderDocumentStatus.DRAFT, drafts.get(0).getStatus());
        assertEquals(account.tradeObject.getId(), drafts.get(0).getTradeObjectId());
    }

    @Test
    public void helpDialsSupport() throws Exception {
        ActivityController<HelpActivity> help = fromSettings(R.id.button_settings_help, HelpActivity.class);
        // Tapping the phone row; idling the main looper lets the dialog with the support number
        // come up before ShadowDialog is asked for the latest one.
        help.get().findViewById(R.id.layout_call_phone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // no dialer here: the number is shown instead
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(help.get().getString(R.string.support_phone)));
    }

    @Test
    public void bookingShowsTheTradeObjectsPlaces() throws Exception {
        HallDto hall = new HallDto();
        // The place's hall id 11 matches the hall's id, and both are visible, so the booking
        // screen can list the place under its hall.
        hall.setId(11L);
        hall.setName("Terrace");
        hall.setTradeObjectId(account.tradeObject.getId());
        hall.setVisible(true);
        new HallDao().insert(hall);
        PlaceDto place = new PlaceDto();
        place.setId(12L);
        place.setHallId(11L);
        place.setName("Table 5");
        place.setVisible(true);
        new PlaceDao().insert(place);

        ActivityController<HallsActivity> halls = Robolectric.buildActivity(HallsActivity.class).setup();
        // The drawer item is chosen by its id with the listener fired (true), which starts
        // BookingActivity as a tap would; halls is paused before follow builds it.
        halls.get().getDrawer().setSelection(AbstractActivityWithDrawer.NavigationItem.BOOKING_TABLE_PORTRAIT.id, true);
        halls.pause();
        BookingActivity booking = DrawerNavigationTest.follow(halls.get(), BookingActivity.class).get();
        // The hall's name and then the place's name appear as adjacent texts in the window.
        assertTrue(texts(booking.getWindow().getDecorView()).contains("|Terrace|Table 5|"));
        booking.findViewById(R.id.button_book_place).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Booking a place opens EditBookingDialog, found by its class name as tag after idling the
        // looper.
        assertTrue(booking.getSupportFragmentManager().findFragmentByTag(EditBookingDialog.class.getName()) instanceof EditBookingDialog);
    }

    @Test
    public void wizardCreatesTheOrganization() throws Exception {
        // the registry the INN is looked up in
        JsonObject registered = new JsonObject();
        // A record in the server's organizations store for the INN lookup to find; its name is
        // what the form should fill in.
        registered.addProperty("inn", "7707083893");
        registered.addProperty("name", "Bistro");
        registered.addProperty("address", "Moscow");
        account.server.store().insert("organizations", registered, false);

        // The extra step=1 opens the wizard at its first step; idling shows its form.
        WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class, new Intent().putExtra("step", 1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextInputLayout) wizard.findViewById(R.id.text_input_inn)).getEditText().setText("7707083893");
        // the name comes from the lookup
        TextInputLayout name = wizard.findViewById(R.id.text_input_name);
        // Typing the INN starts the lookup in the background, so the name field is polled until it
        // holds the found name.
        waitFor(() -> "Bistro".equals(name.getEditText().getText().toString()));
        ((TextInputLayout) wizard.findViewById(R.id.text_input_email)).getEditText().setText("a@b.ru");
        wizard.findViewById(R.id.button_create).performClick();
        // step 2, the trade object of the organization now kept by the back end
        waitFor(() -> wizard.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof TradeObjectFragment);
        // Exactly one organization record on the server carries the entered email; has is checked
        // first because the registry record inserted above has no email field.
        assertEquals(1, account.server.store().select("organizations", o -> o.has("email") && "a@b.ru".equals(o.get("email").getAsString())).size());
    }
    /** Table 5 of the hall Patio, kept by the back end and the app, and a latte (id 31) on the menu. */
    static PlaceDto tableFiveWithLatte(StandInAccount account) {
        // The hall is sent through HallLoadTask and the hall it returns is inserted into the local
        // database. The place then takes that hall's id, goes through PlaceReadTask the same way
        // and is stored too. The place returned is the one loaded back, so its id and hall id are
        // the ones the tests open the table with.
        HallDto hall = new HallDto();
        hall.setName("Patio");
        hall.setTradeObjectId(account.tradeObject.getId());
        hall.setVisible(true);
        hall = new HallLoadTask(hall).loadHall().getHall();
        new HallDao().insert(hall);
        PlaceDto place = new PlaceDto();
        place.setHallId(hall.getId());
        place.setName("5");
        place.setForm(0);
        place.setVisible(true);
        place = new PlaceReadTask(place).loadPlace().getPlace();
        new PlaceDao().insert(place);
        NomenclatureDto latte = new NomenclatureDto();
        // The fixed id 31 is how the tests find the latte again, through
        // NomenclatureDao.findById("31").
        latte.setId(31L);
        latte.setName("Latte");
        latte.setSellingPrice(new BigDecimal("150.00"));
        latte.setVatValue(new BigDecimal("20"));
        latte.setMarkType(MarkTypeDto.UNKNOWN);
        new NomenclatureDao().insert(latte);
        return place;
    }

    @Test
    public void tableOrderTakesTheChosenDish() throws Exception {
        PlaceDto place = tableFiveWithLatte(account);
        // The table screen for the place's hall and id, opened from createIntent; the order header
        // text appears once its order is loaded.
        PlaceActivity table = Robolectric.buildActivity(PlaceActivity.class,
                PlaceActivity.createIntent(RuntimeEnvironment.getApplication(), place.getHallId(), place.getId(), "Patio")).setup().get();
        waitFor(() -> texts(table.getWindow().getDecorView()).contains("ЗАКАЗ №"));
        // the guests' rows on screen
        View screen = table.getWindow().getDecorView();
        // Measuring and laying out the window at an exact 1000 × 1600 gives its views a size, so
        // the order's rows are laid out before the dish is added.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1000, 1600);
        // as the dish list hands on the dish tapped
        table.onNomenclatureSelected((NomenclatureDto) new NomenclatureDao().findById("31"));
        shadowOf(Looper.getMainLooper()).idle();
        // The latte's 150.00 price shows with a decimal comma once the looper has run.
        assertTrue(texts(screen).contains("|150,00|"));
        long placeId = place.getId();
        // The order is saved in the background, so the place's open order is polled until its JSON
        // content names the latte.
        waitFor(() -> new PlaceOrderDao().findOpenOrder(placeId).getContent().contains("\"name\":\"Latte\""));
    }

    @Test
    public void receiptIsPaidOnTheRegisterAndKeptInTheHistory() throws Exception {
        // the device registered as the app's login does: the receipt's history names it
        App.getInstance().setDeviceToken(new RegisterDeviceTask().execute().getDeviceToken());
        addRegister();
        // the trade object's tax system, as its form sets it
        account.tradeObject.setTaxSystemList(Collections.singletonList(TaxSystemCodeDto.COMMON));
        // Set as current again so the app works with the trade object that now has the tax system.
        App.getInstance().setCurrentTradeObject(account.tradeObject);
        // The same latte as in tableFiveWithLatte, with the same id, but without a hall or place.
        NomenclatureDto latte = new NomenclatureDto();
        latte.setId(31L);
        latte.setName("Latte");
        latte.setSellingPrice(new BigDecimal("150.00"));
        latte.setVatValue(new BigDecimal("20"));
        latte.setMarkType(MarkTypeDto.UNKNOWN);
        new NomenclatureDao().insert(latte);

        ActivityController<ReceiptsActivity> sale = Robolectric.buildActivity(ReceiptsActivity.class).setup();
        ReceiptsActivity receipts = sale.get();
        // as the goods list hands on the item tapped
        receipts.onNomenclatureSelected(latte);
        // The receipt row: name, price and quantity 1.
        waitFor(() -> texts(receipts.getWindow().getDecorView()).contains("|Latte|150,00| x 1|"));
        receipts.findViewById(R.id.button_continue).performClick();
        // The payment form appears after continue, so its cash field is polled for before typing
        // into it.
        waitFor(() -> receipts.findViewById(R.id.text_input_cash) != null);
        ((TextInputLayout) receipts.findViewById(R.id.text_input_cash)).getEditText().setText("200");
        receipts.findViewById(R.id.button_pay).performClick();

        // printed on the register and sent to the back end
        waitFor(() -> sentReceipts().size() == 1);
        JsonObject sent = sentReceipts().get(0).getAsJsonObject("receipt");
        assertEquals("CLOSED", sent.get("status").getAsString());
        assertEquals(9999078900012345L, sent.get("fiscalDriveNumber").getAsLong());
        assertEquals(0, new BigDecimal("50").compareTo(sent.get("change").getAsBigDecimal()));

        // The sale screen is paused before the history screen is built, as leaving it would.
        sale.pause();
        ReceiptsHistoryActivity history = Robolectric.buildActivity(ReceiptsHistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.list);
        // The history list fills in the background; it must reach exactly the one receipt just
        // paid.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The row view comes from the adapter itself for position 0, and the click opens that
        // receipt in the right frame.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(history.getSupportFragmentManager().findFragmentById(R.id.frame_right) instanceof ReceiptHistoryFragment);
    }

    @Test
    public void scalesThatDoNotAnswerAreNotSaved() throws Exception {
        // A USB device with one configuration holding one CDC data interface with two 64-byte bulk
        // endpoints, and a serial reader answering "1". It is added to the shadow UsbManager with
        // permission granted, so the scales screen can list it.
        UsbInterface serial = new UsbInterface(0, 0, "serial", UsbConstants.USB_CLASS_CDC_DATA, 0, 0);
        serial.setEndpoints(new UsbEndpoint[]{
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "scale", 0, 50);
        configuration.setInterfaces(new UsbInterface[]{serial});
        // The manufacturer and product strings and the two ids given here make up the device label
        // chosen below.
        UsbDevice scale = new UsbDevice.Builder("/dev/bus/usb/001/002", 6790, 29987, 0, 0, 0,
                "CAS", "Scale", "1.0", new UsbConfiguration[]{configuration}, "1", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "1";
                    }
                });
        shadowOf((UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE))
                .addOrUpdateUsbDevice(scale, true);

        ScalesSettingsActivity settings = fromSettings(R.id.button_settings_scales, ScalesSettingsActivity.class).get();
        View save = settings.findViewById(R.id.button_save);
        // as the screen's lists hand on the device and type chosen
        settings.onDeviceSelected("CAS. Scale (6790:29987)");
        settings.onScalesTypeSelected(ScalesType.CAS);
        // With both a device and a type chosen, the save button is shown.
        assertEquals(View.VISIBLE, save.getVisibility());

        save.performClick();
        // nothing answers on the line: after the wait the settings stay unsaved
        Thread.sleep(5000);
        // After the real-time wait, the connecting error text is polled for on screen.
        waitFor(() -> texts(settings.getWindow().getDecorView()).contains(settings.getString(R.string.scales_connecting_error)));
        // The scales device preference is still unset, so the failed connection saved nothing.
        assertNull(PreferenceStore.getString(StringPref.SCALES_DEVICE));
    }

    @Test
    public void openingTheShiftOffersTheCashEntry() throws Exception {
        addRegister();
        ActivityController<ReportsActivity> reports = Robolectric.buildActivity(ReportsActivity.class).setup();
        // Opening the shift asks for confirmation first; idling shows that dialog, and its
        // positive button confirms.
        reports.get().findViewById(R.id.linear_open_shift).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the shift is open on the register: the cash for the day is asked for
        // (the progress shown meanwhile is a dialog of its own, and may come up after it)
        AlertDialog[] asked = new AlertDialog[1];
        waitFor(() -> (asked[0] = (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog && d != confirm).findFirst().orElse(null)) != null);
        AlertDialog askCash = asked[0];
        assertTrue(texts(askCash.getWindow().getDecorView()).contains(reports.get().getString(R.string.ask_entry_cash)));
        // Agreeing to enter cash starts CashActivity; reports is paused before follow builds it.
        askCash.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        reports.pause();
        CashActivity cash = DrawerNavigationTest.follow(reports.get(), CashActivity.class).get();

        ((TextInputLayout) cash.findViewById(R.id.text_input_amount)).getEditText().setText("500");
        // 500 is entered and sent, after which the cash screen finishes by itself.
        cash.findViewById(R.id.action_button).performClick();
        // entered: back to the reports
        waitFor(cash::isFinishing);
    }
}
