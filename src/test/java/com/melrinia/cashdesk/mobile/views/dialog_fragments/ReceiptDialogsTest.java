/*
 * Drives the sale screen under Robolectric, with each test starting from the activity built in
 * openSaleScreen and ending with dropAppStatics. Tests pick goods through onNomenclatureSelected,
 * which either fills a receipt or puts a dialog into the frame_dialog container. dialogFrame reads
 * that container after draining the main looper. Each test then looks up the receipt as the first
 * one in ReceiptTable's cache. Results are checked both on screen and in ReceiptItemDao's open
 * items. Where work finishes off the main thread, tests poll with short sleeps between looper
 * drains.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.melrinia.cashdesk.client.bean.CompositeGood;
import com.melrinia.cashdesk.client.bean.CompositeType;
import com.melrinia.cashdesk.client.bean.MarkTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.OrganizationMemberDto;
import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.CompositeGoodDao;
import com.melrinia.cashdesk.mobile.db.dao.NomenclatureDao;
import com.melrinia.cashdesk.mobile.db.dao.OrganizationMemberTable;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptItemDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.ReceiptViewType;
import com.melrinia.cashdesk.mobile.preference.IntPref;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.views.ReceiptsActivity;
import com.melrinia.cashdesk.mobile.views.fragments.ModifiersFragment;
import com.melrinia.cashdesk.mobile.views.fragments.ReceiptListFragment;
import com.melrinia.cashdesk.mobile.views.fragments.ReceiptSaveFragment;
import com.melrinia.cashdesk.mobile.views.tasks.Screens;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The sale screen's dialogs: the quantity dialog of a weighed good adds the weighed quantity to the
 * receipt, which the receipts list shows; a receipt line's dialog changes its quantity; paying for a receipt with an adults-only good asks for the passport first, and its
 * confirmation opens the payment; alcohol outside its sale hours is refused instead.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiptDialogsTest {

    /**
     * Kept so that the process-death test can rebuild the screen from this controller.
     */
    private ActivityController<ReceiptsActivity> sale;
    /**
     * Replaced in the process-death test by the rebuilt instance, so helpers that use it always
     * act on the live screen.
     */
    private ReceiptsActivity activity;

    @Before
    public void openSaleScreen() throws Exception {
        // Creating the account sets up the user and trade object the screen needs; its trade
        // object is then given a single tax system before the app is told to use it.
        StandInAccount account = new StandInAccount();
        account.tradeObject.setTaxSystemList(Collections.singletonList(TaxSystemCodeDto.SIMPLIFIED));
        App.getInstance().setCurrentTradeObject(account.tradeObject);
        // receipts shown as a list rather than the default carousel
        PreferenceStore.setString(StringPref.RECEIPT_VIEW_TYPE, ReceiptViewType.LIST.name());
        // The list preference is written first, so the activity that setup creates, starts and
        // resumes already sees it.
        sale = Robolectric.buildActivity(ReceiptsActivity.class).setup();
        activity = sale.get();
        // Runs the work the screen posted while starting, so tests begin from a settled screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void dropAppStatics() {
        // Clears the app-wide statics so the next test builds its own App state.
        StandInAccount.dropAppStatics();
    }

    private static NomenclatureDto good(long id, String name, boolean weighted, boolean adultsOnly) {
        // Goods made here carry no mark type unless the test asks for one.
        return good(id, name, weighted, adultsOnly, MarkTypeDto.UNKNOWN);
    }

    /**
     * Every good costs 400.00 and is visible. The row is stored before anything reads it, so the
     * screen finds it in the local table.
     */
    private static NomenclatureDto good(long id, String name, boolean weighted, boolean adultsOnly, MarkTypeDto markType) {
        NomenclatureDto good = new NomenclatureDto();
        good.setId(id);
        good.setName(name);
        good.setSellingPrice(new BigDecimal("400.00"));
        good.setWeighted(weighted);
        good.setAdultsOnly(adultsOnly);
        good.setVisible(true);
        good.setMarkType(markType);
        new NomenclatureDao().insert(good);
        // as the goods list hands it on: read back from the database
        return (NomenclatureDto) new NomenclatureDao().findById(String.valueOf(id));
    }

    /**
     * Returns whatever fragment sits in the dialog container, or null when nothing is there.
     */
    private Fragment dialogFrame() {
        // Pending fragment transactions commit only when the main looper runs, so it is drained
        // before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_dialog);
    }

    @Test
    public void quantityDialogAddsTheWeighedQuantity() throws Exception {
        // A weighted good opens the quantity dialog instead of going straight into the receipt.
        activity.onNomenclatureSelected(good(11, "Cheese", true, false));
        Fragment dialog = dialogFrame();
        assertTrue(dialog instanceof WeightDialogFragment);

        View view = dialog.getView();
        ((TextInputLayout) view.findViewById(R.id.quantity)).getEditText().setText("0.250");
        view.findViewById(R.id.button_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<ReceiptItemDto> items = new ReceiptItemDao().listOpenItems(
                String.valueOf(new ReceiptTable().loadCache().get(0).getId()));
        assertEquals(1, items.size());
        // compareTo ignores scale, so 0.25 stored with a different scale still equals 0.250.
        assertEquals(0, new BigDecimal("0.250").compareTo(items.get(0).getQuantity()));

        // the receipts list shows the receipt with its total in its row
        RecyclerView receipts = activity.getSupportFragmentManager()
                .findFragmentByTag(ReceiptListFragment.class.getName()).getView().findViewById(R.id.recycler);
        // Polls at most 600 times with 50 ms sleeps, about 30 seconds, until the list has a
        // receipt. Each round drains the looper so results posted from other threads reach the
        // adapter.
        for (int i = 0; i < 600 && receipts.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Binds row 0 straight through the adapter, so no layout of the RecyclerView is needed to
        // read it.
        RecyclerView.ViewHolder row = receipts.getAdapter().createViewHolder(receipts, receipts.getAdapter().getItemViewType(0));
        receipts.getAdapter().bindViewHolder(row, 0);
        // 0.250 at 400.00 gives 100, so the row's price text begins with "100" whatever formatting
        // follows.
        assertTrue(((TextView) row.itemView.findViewById(R.id.text_price)).getText().toString().startsWith("100"));
    }

    @Test
    public void passportCheckConfirmedOpensThePayment() throws Exception {
        // An adults-only good, so paying for the receipt must ask for the passport first.
        activity.onNomenclatureSelected(good(12, "Cider", false, true));
        activity.onReceiptClick(String.valueOf(new ReceiptTable().loadCache().get(0).getId()));
        shadowOf(Looper.getMainLooper()).idle();
        // Continue on the opened receipt is the step that would lead to payment.
        activity.findViewById(R.id.button_continue).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        PassportCheckDialog passport = (PassportCheckDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(PassportCheckDialog.class.getName());
        // The passport check is shown as a dialog window, so its button is looked up on
        // getDialog() rather than on a fragment view.
        passport.getDialog().findViewById(R.id.button_confirm).performClick();
        assertTrue(dialogFrame() instanceof ReceiptSaveFragment);
    }

    @Test
    public void alcoholOutsideItsHoursIsRefusedInsteadOfPaid() throws Exception {
        // alcohol is sold from the next hour on only
        int start = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1) % 24;
        PreferenceStore.setInt(IntPref.START_ALCO, start);
        // With start one hour past the current hour and end one hour later, the current hour is
        // outside the window. For example, at 14:30 start is 15 and end is 16. At 23:xx the modulo
        // gives start 0 and end 1.
        PreferenceStore.setInt(IntPref.END_ALCO, start + 1);
        // The good is flagged only by its ALCOHOL mark type, not as adults-only, so the refusal
        // comes from the sale hours.
        activity.onNomenclatureSelected(good(14, "Wine", false, false, MarkTypeDto.ALCOHOL));
        activity.onReceiptClick(String.valueOf(new ReceiptTable().loadCache().get(0).getId()));
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.button_continue).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        InterdictionDialog refusal = (InterdictionDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(InterdictionDialog.class.getName());
        refusal.getView().findViewById(R.id.button_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling removes the refusal, and the dialog container stays empty, so no payment
        // screen was opened.
        assertTrue(!refusal.isAdded() && dialogFrame() == null);
    }

    /** A pizza whose modifier is a cheese crust, as the back office links them. */
    private static NomenclatureDto pizzaWithCrust() {
        // The crust row is stored first, and the link below names it as a modifier of good 16 with
        // a quantity of one.
        good(17, "Cheese crust", false, false);
        CompositeGood crust = new CompositeGood();
        crust.setNomenclatureId(17L);
        crust.setParentId(16L);
        crust.setCompositeType(CompositeType.MODIFIER);
        crust.setQuantity(BigDecimal.ONE);
        new CompositeGoodDao().insert(crust);
        // The pizza is stored last and returned, so selecting it finds the modifier link already
        // in place.
        return good(16, "Pizza", false, false);
    }

    /** The modifiers screen's first row, laid out on the screen. */
    private static View firstModifierRow(Fragment modifiers) {
        // Until it is measured and laid out, the RecyclerView has no child views to click.
        RecyclerView rows = modifiers.getView().findViewById(R.id.recycler_view_modifiers);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        // Children are created only by this layout pass. getChildAt(0) is null if the list has no
        // rows.
        rows.layout(0, 0, 1000, 1600);
        return rows.getChildAt(0);
    }

    @Test
    public void modifierRowCountsItsTaps() throws Exception {
        activity.onNomenclatureSelected(pizzaWithCrust());
        Fragment dialog = dialogFrame();
        assertTrue(dialog instanceof ModifiersFragment);

        View crust = firstModifierRow(dialog);
        // Each tap adds one to the row's count, so two taps show " x 2" below.
        crust.performClick();
        crust.performClick();
        assertEquals("Cheese crust", ((TextView) crust.findViewById(R.id.text_nomenclature_name)).getText().toString());
        assertEquals(" x 2", ((TextView) crust.findViewById(R.id.text_nomenclature_count)).getText().toString());
    }

    @Test
    public void modifiersChosenAfterTheAppWasKilledGoIntoTheReceipt() throws Exception {
        activity.onNomenclatureSelected(pizzaWithCrust());
        // Lets the modifiers screen open before the process is killed, so the restored screen must
        // bring it back.
        shadowOf(Looper.getMainLooper()).idle();
        // The old activity is gone after the rebuild, so the field is pointed at the new one and
        // later helpers use it.
        activity = Screens.reopenedAfterProcessDeath(sale).get();

        // The restored modifiers screen sits in the dialog container again. One tap picks the
        // crust, and fab_done closes the screen and writes the order.
        firstModifierRow(dialogFrame()).performClick();
        dialogFrame().getView().findViewById(R.id.fab_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<ReceiptItemDto> items = new ReceiptItemDao().listOpenItems(
                String.valueOf(new ReceiptTable().loadCache().get(0).getId()));
        // The pizza and its chosen modifier each get a receipt line, with the pizza listed first.
        assertEquals(2, items.size());
        assertEquals(Long.valueOf(16), items.get(0).getNomenclatureId());
        assertEquals(Long.valueOf(17), items.get(1).getNomenclatureId());
    }

    /** Opens the receipt and taps its first line, which opens the item dialog. */
    private void openFirstLine(String receiptId) throws InterruptedException {
        // The receipt's lines load asynchronously, so the list view and its adapter may not exist
        // right away.
        activity.onReceiptClick(receiptId);
        ListView lines = null;
        // Polls until the list view exists, has an adapter and shows at least one line, for at
        // most 600 rounds of 50 ms.
        for (int i = 0; i < 600 && (lines == null || lines.getAdapter() == null || lines.getAdapter().getCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            lines = activity.findViewById(R.id.list_receipt_items);
        }
        // Passes a freshly made row view, since the list has not laid out its own children.
        lines.performItemClick(lines.getAdapter().getView(0, null, lines), 0, lines.getAdapter().getItemId(0));
    }

    @Test
    public void itemDialogFromTheReceiptChangesTheQuantity() throws Exception {
        // A plain good goes straight into the receipt with a quantity of one.
        activity.onNomenclatureSelected(good(13, "Tea", false, false));
        String receiptId = String.valueOf(new ReceiptTable().loadCache().get(0).getId());
        openFirstLine(receiptId);
        Fragment dialog = dialogFrame();
        assertTrue(dialog instanceof ReceiptItemEditDialogFragment);

        // One tap on add raises the quantity from 1 to 2, and done writes it to the line.
        dialog.getView().findViewById(R.id.button_add).performClick();
        dialog.getView().findViewById(R.id.button_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<ReceiptItemDto> items = new ReceiptItemDao().listOpenItems(receiptId);
        assertEquals(1, items.size());
        assertEquals(0, new BigDecimal("2").compareTo(items.get(0).getQuantity()));
    }

    @Test
    public void itemDialogWithoutTheQuantityRightHidesBothQuantityButtons() throws Exception {
        activity.onNomenclatureSelected(good(15, "Juice", false, false));
        String receiptId = String.valueOf(new ReceiptTable().loadCache().get(0).getId());
        // the cashier loses the right to change quantities
        OrganizationMemberTable members = new OrganizationMemberTable();
        // Looks up the current user's membership in the trade object's organization.
        OrganizationMemberDto me = members.findMember(App.getInstance().getCurrentUser().getId(),
                App.getInstance().getCurrentTradeObject().getOrganizationId());
        // The member row is deleted and inserted again with every field copied, except the
        // permissions value, which has the quantity-edit bit cleared.
        members.deleteByUserAndOrg(me.getUserId(), me.getOrganizationId());
        members.insertMember(String.valueOf(me.getUserId()), me.getOrganizationId(), me.getInvitationStatus(), me.getUserRole(),
                me.getPermissions().clearBit(Permission.RECEIPTS_ITEM_QUANTITY_EDIT.getCode()),
                me.getFirstName(), me.getLastName(), me.getPatronymic(), me.getInn());
        // The permission change is in place before the dialog opens, so the dialog builds its
        // buttons from the reduced rights.
        openFirstLine(receiptId);

        View dialog = dialogFrame().getView();
        assertEquals(View.GONE, dialog.findViewById(R.id.button_add).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.button_sub).getVisibility());
    }
}
