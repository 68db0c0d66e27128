/*
 * Runs the screen for one table in a hall: one frame holds the guest (visitor) receipt list and a
 * second frame holds the dish catalogue, a guest's order, payment or card payment. Fragments
 * report back through the listener interfaces the activity implements, and the activity finds its
 * partner fragments again by tag to pass the change on. Edits to the table's open order follow one
 * pattern: load the open order, decode its JSON content into a receipt, change guests or foods,
 * encode it back, reset the open timestamp and update the row. The card payment fragment is chosen
 * from the pay system type and kept in a field, so that results from external payment apps can be
 * routed back to it.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.PlaceDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.card_payment.smartsky.SmartSkyCardPayment;
import com.melrinia.cashdesk.mobile.db.dao.PlaceDao;
import com.melrinia.cashdesk.mobile.db.dao.PlaceOrderDao;
import com.melrinia.cashdesk.mobile.db.dao.CardPaySystemDao;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.models.Food;
import com.melrinia.cashdesk.mobile.models.PlaceOrder;
import com.melrinia.cashdesk.mobile.models.PlaceReceipt;
import com.melrinia.cashdesk.mobile.models.Visitor;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.VisitorContactDialog;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.ReceiptDiscountDialog;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.EditFoodItemDialog;
import com.melrinia.cashdesk.mobile.views.fragments.AbstractCardPaymentFragment;
import com.melrinia.cashdesk.mobile.views.fragments.AzurPosCardPaymentFragment;
import com.melrinia.cashdesk.mobile.views.fragments.BaseToolbarFragment;
import com.melrinia.cashdesk.mobile.views.fragments.CardPaymentCancelFragment;
import com.melrinia.cashdesk.mobile.views.fragments.DataphoneCardPaymentFragment;
import com.melrinia.cashdesk.mobile.views.fragments.FoodEditFragment;
import com.melrinia.cashdesk.mobile.views.fragments.IBoxProCardPaymentFragment;
import com.melrinia.cashdesk.mobile.views.fragments.IngenicoPaymentFragment;
import com.melrinia.cashdesk.mobile.views.fragments.GaltatraPaymentFragment;
import com.melrinia.cashdesk.mobile.views.fragments.MercuriusPaymentFragment;
import com.melrinia.cashdesk.mobile.views.fragments.NomenclaturesFragment;
import com.melrinia.cashdesk.mobile.views.fragments.PayMeFragment;
import com.melrinia.cashdesk.mobile.views.fragments.PaymentFragment;
import com.melrinia.cashdesk.mobile.views.fragments.RaiffeisenPaymentFragment;
import com.melrinia.cashdesk.mobile.views.fragments.SberbankPaymentFragment;
import com.melrinia.cashdesk.mobile.views.fragments.ElnoDexPaymentFragment;
import com.melrinia.cashdesk.mobile.views.fragments.VisitorNomenclaturesFragment;
import com.melrinia.cashdesk.mobile.views.fragments.VisitorsFragment;
import com.melrinia.cashdesk.mobile.views.tasks.PlaceOrderSyncTask;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

/**
 * Each interface is a callback contract with one of the hosted fragments or dialogs, which is how
 * those fragments reach each other only through this activity.
 */
public class PlaceActivity extends BaseActivity implements
        VisitorContactDialog.VisitorContactDialogListener,
        ReceiptDiscountDialog.DiscountListener,
        EditFoodItemDialog.OnFoodItemEditListener,
        AbstractCardPaymentFragment.DoneListener,
        VisitorNomenclaturesFragment.NomenclatureHost,
        NomenclaturesFragment.NomenclatureListener,
        PaymentFragment.PaymentCallbacks,
        FoodEditFragment.FoodEditListener,
        VisitorsFragment.VisitorsListener {

    /**
     * Header views bound in onCreate; the edit button is hidden while the order or payment views
     * are open and shown again when they close.
     */
    private RelativeLayout headerLayout;
    private TextView placeNameView;
    private TextView orderNumberView;
    private ImageView editButton;
    private ImageView settingsButton;
    private ImageView updateButton;
    /**
     * Table identity taken from the launching intent; placeId keys every open-order lookup below.
     */
    private Long hallId;
    private Long placeId;
    private String hallName;
    /**
     * Used only once, in onCreate, to read the table name for the header.
     */
    private PlaceDao placeCache = new PlaceDao();
    /**
     * The last card payment fragment built by startCardPayment; onActivityResult checks its
     * runtime type before forwarding a result, so it must stay assigned while an external payment
     * app is open.
     */
    private BaseToolbarFragment cardPaymentFragment;

    /**
     * The three extra keys must match the ones read in onCreate, or the ids fall back to 0 and the
     * name to null.
     */
    public static Intent createIntent(Context context, Long hallId, Long placeId, String hallName) {
        return new Intent(context, PlaceActivity.class).putExtra("HALL_ID", hallId).putExtra("PLACE_ID", placeId).putExtra("HALL_NAME", hallName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_place);
        headerLayout = findViewById(R.id.layout_left_header);
        placeNameView = findViewById(R.id.text_place_name);
        orderNumberView = findViewById(R.id.text_order_number);
        editButton = findViewById(R.id.button_edit);
        settingsButton = findViewById(R.id.button_settings);
        updateButton = findViewById(R.id.button_update);

        // getLongExtra returns 0 when the extra is missing, so a launch without createIntent looks
        // up place "0".
        hallId = getIntent().getLongExtra("HALL_ID", 0L);
        placeId = getIntent().getLongExtra("PLACE_ID", 0L);
        hallName = getIntent().getStringExtra("HALL_NAME");

        // The left frame starts with the guest list and the right frame with the catalogue; the
        // null argument means no guest is chosen yet.
        showFragment(VisitorsFragment.newInstance(hallId, placeId, hallName), R.id.frame);
        showFragment(NomenclaturesFragment.newInstance(null), R.id.frame_right);

        // The cache is keyed by the string form of the id, for example 12L becomes "12".
        final PlaceDto place = placeCache.findById(String.valueOf(placeId));

        placeNameView.setText("СТОЛ " + place.getName());
        headerLayout.setOnClickListener(this::onHeaderClick);
        editButton.setOnClickListener(this::onEditClick);
        settingsButton.setOnClickListener(this::onSettingsClick);
        updateButton.setOnClickListener(this::onUpdateClick);
    }

    /**
     * Tapping the header closes the table and returns to the previous screen.
     */
    private void onHeaderClick(View v) {
        finish();
    }

    /**
     * Hides the receipt's payment and edit controls and the edit button, then swaps the right
     * frame to the order of the guest selected in the receipt list; nothing happens when the
     * receipt fragment is not attached.
     */
    private void onEditClick(View v) {
        final VisitorsFragment receiptFragment = findReceiptFragment();

        if (receiptFragment != null) {
            receiptFragment.setPaymentControlsVisible(false);
            receiptFragment.setEditControlsVisible(false);
            editButton.setVisibility(View.GONE);
            showFragment(VisitorNomenclaturesFragment.newInstance(placeId, receiptFragment.getSelectedPosition()), R.id.frame_right);
        }
    }

    private void onSettingsClick(View v) {
        startActivity(new Intent(App.getInstance(), SettingsActivity.class));
    }

    private void onUpdateClick(View v) {
        // Starts an asynchronous sync of this table's orders for the current trade object; the
        // result reaches the fragments through their own refresh paths, not through this method.
        new PlaceOrderSyncTask(true, App.getInstance().getCurrentTradeObject().getId(), hallId, placeId).executeAsync();
    }

    /**
     * Restores the receipt controls before the back action runs; the edit button is shown again
     * only when no guest order fragment is attached, and this lookup runs before super pops the
     * back stack.
     */
    @Override
    public void onBackPressed() {
        final VisitorsFragment receiptFragment = findReceiptFragment();

        if (receiptFragment != null) {
            receiptFragment.setPaymentControlsVisible(true);
            receiptFragment.setEditControlsVisible(true);
        }

        if (findOrderFragment() == null) {
            editButton.setVisibility(View.VISIBLE);
        }

        super.onBackPressed();
    }

    @Override
    public void onNomenclatureSelected(NomenclatureDto selected) {
        final VisitorsFragment receiptFragment = findReceiptFragment();

        if (receiptFragment != null) {
            receiptFragment.addNomenclature(selected);
        }
    }

    /**
     * Shows the order number in the header, for example id 42 gives a label ending in "№42".
     */
    @Override
    public void openPlaceOrder(Long placeOrderId) {
        final String orderText = "ЗАКАЗ №" + placeOrderId;

        orderNumberView.setText(orderText);
    }

    /**
     * On a tablet the payment view goes to the right frame beside the guest list; on a phone it
     * replaces the guest list in the main frame. Either way the receipt controls and the edit
     * button are then hidden.
     */
    @Override
    public void openPayment(Long orderId, Integer position) {
        if (getResources().getBoolean(R.bool.isTablet)) {
            showFragment(PaymentFragment.newInstance(hallId, placeId, position), R.id.frame_right);
        } else {
            showFragment(PaymentFragment.newInstance(hallId, placeId, position), R.id.frame);
        }

        final VisitorsFragment receiptFragment = findReceiptFragment();

        if (receiptFragment != null) {
            receiptFragment.setPaymentControlsVisible(false);
            receiptFragment.setEditControlsVisible(false);
        }

        editButton.setVisibility(View.GONE);
    }

    /**
     * With a payment view open, only the guest's position is passed on, or null for a null
     * visitor. Otherwise the guest is shown in the order fragment, and only when both that
     * fragment and the receipt fragment are attached.
     */
    @Override
    public void openVisitor(Visitor visitor) {
        final PaymentFragment paymentFragment = findVisitorOrderFragment();

        if (paymentFragment == null) {
            final VisitorsFragment receiptFragment = findReceiptFragment();
            final VisitorNomenclaturesFragment orderFragment = findOrderFragment();

            if (orderFragment != null && receiptFragment != null) {
                receiptFragment.setPaymentControlsVisible(false);
                receiptFragment.setEditControlsVisible(false);
                orderFragment.showVisitor(visitor);
            }
        } else {
            paymentFragment.selectVisitor(visitor != null ? visitor.getPosition() : null);
        }
    }

    /**
     * Opens the guest order using the receipt fragment's own selected position, in the main frame.
     */
    @Override
    public void selectVisitor(Integer position) {
        final VisitorsFragment receiptFragment = findReceiptFragment();

        if (receiptFragment != null) {
            showFragment(VisitorNomenclaturesFragment.newInstance(placeId, receiptFragment.getSelectedPosition()), R.id.frame);
        }
    }

    /**
     * Reads the current open order to check the guest; a guest who already has a pre-receipt or is
     * paid gets a message and no dialog. A null position means the whole order, which skips the
     * check.
     */
    @Override
    public void applyDiscount(Integer selectedPosition) {
        final PlaceOrder placeOrder = new PlaceOrderDao().findOpenOrder(placeId);
        final PlaceReceipt placeReceipt = JsonUtils.fromJson(placeOrder.getContent(), PlaceReceipt.class);

        if (selectedPosition != null) {
            final Visitor visitor = placeReceipt.getVisitors().get(selectedPosition);

            if (visitor.isPreReceipted() || visitor.isPaid()) {
                SnackbarUtils.showSnackbar(this, "Вы больше не можете добавлять скидку в выбранный заказ, так как ранее по нему был создан предчек");
                return;
            }
        }

        final FragmentManager fm = getSupportFragmentManager();
        ReceiptDiscountDialog.newInstance(placeId, selectedPosition).show(fm, ReceiptDiscountDialog.class.getName());
    }

    /**
     * An order without guests only shows a prompt to add one. With no position, the first unpaid
     * guest is used; if every guest is paid, nothing is opened. A paid guest is refused with a
     * message. The dialog gets the guest's own position field, not the list index.
     */
    @Override
    public void changeVisitor(Integer visitorPosition) {
        final PlaceOrder placeOrder = new PlaceOrderDao().findOpenOrder(placeId);
        final PlaceReceipt placeReceipt = JsonUtils.fromJson(placeOrder.getContent(), PlaceReceipt.class);

        if (CommonUtils.isCollectionEmpty(placeReceipt.getVisitors())) {
            SnackbarUtils.showSnackbar(this, "Добавьте гостя");
            return;
        }

        Visitor selectedVisitor = null;

        if (visitorPosition == null) {
            // Without a position, the first visitor that has not paid yet is taken
            for (Visitor visitor : placeReceipt.getVisitors()) {
                if (!visitor.isPaid()) {
                    selectedVisitor = visitor;
                    break;
                }
            }
        } else {
            selectedVisitor = placeReceipt.getVisitors().get(visitorPosition);
        }

        if (selectedVisitor != null) {
            if (selectedVisitor.isPaid()) {
                SnackbarUtils.showSnackbar(this, "Вы больше не можете изменять адрес клиента, так как ранее по нему был пробит чек");
                return;
            }

            final FragmentManager fm = getSupportFragmentManager();
            VisitorContactDialog.newInstance(placeId, selectedVisitor.getPosition()).show(fm, VisitorContactDialog.class.getName());
        }
    }

    @Override
    public void openFoodPicker(Visitor visitor) {
        showFragment(NomenclaturesFragment.newInstance(visitor), R.id.frame);
    }

    /**
     * Read-modify-write of the open order: visitorPosition is used as a list index here, and the
     * open timestamp is reset to now on every save.
     */
    @Override
    public void onVisitorContactSaved(Long placeId, Integer visitorPosition, String address, String phone) {
        final PlaceOrderDao placeOrderDao = new PlaceOrderDao();
        final PlaceOrder placeOrder = placeOrderDao.findOpenOrder(placeId);
        final PlaceReceipt placeReceipt = JsonUtils.fromJson(placeOrder.getContent(), PlaceReceipt.class);
        final Visitor visitor = placeReceipt.getVisitors().get(visitorPosition);

        visitor.setAddress(address);
        visitor.setPhone(phone);

        placeOrder.setContent(JsonUtils.toJson(placeReceipt));
        placeOrder.setOpenTs(Calendar.getInstance().getTimeInMillis());

        placeOrderDao.update(placeOrder);
    }

    /**
     * Pushes a saved order to whichever of the receipt and order fragments are attached;
     * exitVisitor is handed to the receipt list reload unchanged.
     */
    @Override
    public void saveOrder(PlaceOrder placeOrder, boolean exitVisitor) {
        final VisitorsFragment receiptFragment = findReceiptFragment();

        if (receiptFragment != null) {
            receiptFragment.loadPlaceOrder(exitVisitor);
        }

        final VisitorNomenclaturesFragment orderFragment = findOrderFragment();

        if (orderFragment != null) {
            orderFragment.onOrderUpdated(placeOrder);
        }
    }

    /**
     * Opens the editor for the chosen food in the main frame, tied to the guest selected in the
     * receipt list.
     */
    @Override
    public void onFoodSelected(Food food) {
        final VisitorsFragment receiptFragment = findReceiptFragment();

        if (receiptFragment != null) {
            showFragment(FoodEditFragment.newInstance(food, placeId, receiptFragment.getSelectedPosition()), R.id.frame);
        }
    }

    /**
     * Sets the sent quantity of the deleted food to zero with its current comment, returns the
     * food to the order fragment, and then always pops the editor from the back stack, even when
     * no order fragment is attached.
     */
    @Override
    public void onFoodDeleted(Food foodItem) {
        final VisitorNomenclaturesFragment orderFragment = findOrderFragment();

        if (orderFragment != null) {
            if (findReceiptFragment() != null) {
                findReceiptFragment().changeSentFoodQuantity(foodItem, BigDecimal.ZERO, foodItem.getComment());
            }

            orderFragment.addFood(foodItem);
        }

        getSupportFragmentManager().popBackStack();
    }

    /**
     * Pops the editor first, then looks in the stored order for the first food with the same
     * nomenclature id. That stored food and the new quantity and comment go to the receipt list,
     * and the edited food replaces its counterpart in the order fragment.
     */
    @Override
    public void onFoodEdited(Food foodItem, Integer visitorPosition) {
        getSupportFragmentManager().popBackStack();

        final PlaceOrder placeOrder = new PlaceOrderDao().findOpenOrder(placeId);
        final PlaceReceipt placeReceipt = JsonUtils.fromJson(placeOrder.getContent(), PlaceReceipt.class);
        final Visitor visitor = placeReceipt.getVisitors().get(visitorPosition);
        Food matchingFood = null;

        for (Food food : visitor.getFoods()) {
            if (foodItem.getNomenclatureId().equals(food.getNomenclatureId())) {
                matchingFood = food;
                break;
            }
        }

        final VisitorNomenclaturesFragment orderFragment = findOrderFragment();

        if (orderFragment != null) {
            if (findReceiptFragment() != null) {
                findReceiptFragment().changeSentFoodQuantity(matchingFood, foodItem.getQuantity(), foodItem.getComment());
            }

            orderFragment.replaceFood(foodItem);
        }
    }

    /**
     * Closes the top fragment and shows the edit button and the receipt controls again.
     */
    @Override
    public void close() {
        getSupportFragmentManager().popBackStack();

        editButton.setVisibility(View.VISIBLE);

        final VisitorsFragment receiptFragment = findReceiptFragment();

        if (receiptFragment != null) {
            receiptFragment.setPaymentControlsVisible(true);
            receiptFragment.setEditControlsVisible(true);
        }
    }

    /**
     * On a phone the payment view covers the guest list, so it is popped; on a tablet the list is
     * already visible beside it. Either way the list is refreshed.
     */
    @Override
    public void returnToOrder() {
        if (!getResources().getBoolean(R.bool.isTablet)) {
            getSupportFragmentManager().popBackStack();
        }

        final VisitorsFragment receiptFragment = findReceiptFragment();

        if (receiptFragment != null) {
            receiptFragment.refresh(true);
        }
    }

    @Override
    public void finishOrder() {
        finish();
    }

    /**
     * These lookups expect each fragment to be tagged with its class name and return null when no
     * fragment has that tag.
     */
    private PaymentFragment findVisitorOrderFragment() {
        return (PaymentFragment) getSupportFragmentManager().findFragmentByTag(PaymentFragment.class.getName());
    }

    private VisitorNomenclaturesFragment findOrderFragment() {
        return (VisitorNomenclaturesFragment) getSupportFragmentManager().findFragmentByTag(VisitorNomenclaturesFragment.class.getName());
    }

    private VisitorsFragment findReceiptFragment() {
        return (VisitorsFragment) getSupportFragmentManager().findFragmentByTag(VisitorsFragment.class.getName());
    }

    /**
     * Applies an edit by index within the guest's food list, first to the receipt list if it is
     * attached and then to the order fragment; nothing changes when the order fragment is missing.
     */
    @Override
    public void onFoodItemEdited(Integer foodIndex, BigDecimal quantity, String comment) {
        final VisitorNomenclaturesFragment orderFragment = findOrderFragment();

        if (orderFragment != null) {
            if (findReceiptFragment() != null) {
                findReceiptFragment().changeVisitorFoodQuantity(foodIndex, quantity, comment);
            }

            orderFragment.updateFood(foodIndex, quantity, comment);
        }
    }

    /**
     * There are three scopes. With a food, every item of that nomenclature is changed for each
     * open guest whose position matches. With only a position, all foods of the first open
     * matching guest are changed. With neither, all open guests are changed. isDelete stores null
     * instead of the discount.
     */
    @Override
    public void onDiscountApplied(Long placeId, Integer visitorPosition, Food food, boolean isDelete, BigDecimal discount) {
        final PlaceOrderDao placeOrderDao = new PlaceOrderDao();
        final PlaceOrder placeOrder = placeOrderDao.findOpenOrder(placeId);
        final PlaceReceipt placeReceipt = JsonUtils.fromJson(placeOrder.getContent(), PlaceReceipt.class);

        if (food != null) {
            for (Visitor visitor : placeReceipt.getVisitors()) {
                if (!visitor.isPreReceipted() && !visitor.isPaid() && visitor.getPosition().equals(visitorPosition)) {
                    for (Food item : visitor.getFoods()) {
                        if (item.getNomenclatureId().equals(food.getNomenclatureId())) {
                            item.setDiscountPrice(isDelete ? null : discount);
                        }
                    }
                }
            }
        } else if (visitorPosition != null) {
            for (Visitor visitor : placeReceipt.getVisitors()) {
                if (!visitor.isPreReceipted() && !visitor.isPaid() && visitor.getPosition().equals(visitorPosition)) {
                    for (Food item : visitor.getFoods()) {
                        item.setDiscountPrice(isDelete ? null : discount);
                    }
                    break;
                }
            }
        } else {
            // Only this whole-order path turns a zero discount into null; for example 0.00 becomes
            // null here, while the two per-guest paths store 0.00 as given.
            applyDiscountToVisitors(placeReceipt.getVisitors(), isDelete ? null : discount);
        }

        placeOrder.setContent(JsonUtils.toJson(placeReceipt));
        placeOrder.setOpenTs(Calendar.getInstance().getTimeInMillis());

        placeOrderDao.update(placeOrder);

        // The receipt list reload is told to leave the guest only when the discount targeted one
        // guest.
        saveOrder(placeOrder, visitorPosition != null);
    }

    /**
     * Guests who have a pre-receipt or are paid keep their prices; for every other guest, each
     * food gets the same discount price.
     */
    private void applyDiscountToVisitors(List<Visitor> visitors, BigDecimal discount) {
        // A zero discount clears the discount price
        if (discount != null && discount.stripTrailingZeros().compareTo(BigDecimal.ZERO) == 0) {
            discount = null;
        }

        for (Visitor visitor : visitors) {
            if (!visitor.isPreReceipted() && !visitor.isPaid()) {
                for (Food food : visitor.getFoods()) {
                    food.setDiscountPrice(discount);
                }
            }
        }
    }

    /**
     * A result is forwarded only when both the request code and the runtime type of
     * cardPaymentFragment match; any other result goes to the base class. The two
     * SmartSkyCardPayment codes go to ElnoDexPaymentFragment, which startCardPayment builds for
     * SKY_TECH.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for request code 100 are passed on to the GALTATRA payment fragment, 155 and 199 to
        // the SMART_SKY one, 1004 and 1005 to the MERCURIUS one
        if (requestCode == 100 && cardPaymentFragment instanceof GaltatraPaymentFragment) {
            ((GaltatraPaymentFragment) cardPaymentFragment).forwardActivityResult(requestCode, resultCode, data);
        } else if ((requestCode == SmartSkyCardPayment.REQUEST_PAYMENT_CODE || requestCode == SmartSkyCardPayment.REQUEST_CANCEL_CODE)
                && cardPaymentFragment instanceof ElnoDexPaymentFragment) {
            ((ElnoDexPaymentFragment) cardPaymentFragment).forwardActivityResult(requestCode, resultCode, data);
        } else if ((requestCode == 1004 || requestCode == 1005) && cardPaymentFragment instanceof MercuriusPaymentFragment) {
            // the Mercurius payment application's login (1004) and operation (1005)
            ((MercuriusPaymentFragment) cardPaymentFragment).forwardActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Loads the pay system by the string form of its id. A missing type is saved as NONE on the
     * loaded object, which leads to the cancel fragment, the only branch built without the pay
     * system id.
     */
    @Override
    public void startCardPayment(String placeOrderId, Long visitorNumber, Integer visitorPosition, int cardPaySystemId) {
        final CardPaySystem cardPaySystem = (CardPaySystem) new CardPaySystemDao().findById(String.valueOf(cardPaySystemId));

        if (cardPaySystem.getType() == null) {
            cardPaySystem.setType(CardPaySystemType.NONE);
        }

        switch (cardPaySystem.getType()) {
            case DATAPHONE:
                cardPaymentFragment = DataphoneCardPaymentFragment.newInstance(placeOrderId, visitorNumber, visitorPosition, cardPaySystem.getId());
                break;
            case MERCURIUS:
                cardPaymentFragment = MercuriusPaymentFragment.newInstance(placeOrderId, visitorNumber, visitorPosition, cardPaySystem.getId());
                break;
            case SKY_TECH:
                cardPaymentFragment = ElnoDexPaymentFragment.newInstance(placeOrderId, visitorNumber, visitorPosition, cardPaySystem.getId());
                break;
            case SBERBANK:
                cardPaymentFragment = SberbankPaymentFragment.newInstance(placeOrderId, visitorNumber, visitorPosition, cardPaySystem.getId());
                break;
            case AZUR:
                cardPaymentFragment = AzurPosCardPaymentFragment.newInstance(placeOrderId, visitorNumber, visitorPosition, cardPaySystem.getId());
                break;
            case INGENICO:
                cardPaymentFragment = IngenicoPaymentFragment.newInstance(placeOrderId, visitorNumber, visitorPosition, cardPaySystem.getId());
                break;
            case RAIFFEISEN:
                cardPaymentFragment = RaiffeisenPaymentFragment.newInstance(placeOrderId, visitorNumber, visitorPosition, cardPaySystem.getId());
                break;
            case PAY_ME:
                cardPaymentFragment = PayMeFragment.newInstance(placeOrderId, visitorNumber, visitorPosition, cardPaySystem.getId());
                break;
            case IBOX_PRO:
                cardPaymentFragment = IBoxProCardPaymentFragment.newInstance(placeOrderId, visitorNumber, visitorPosition, cardPaySystem.getId());
                break;
            case GALTATRA:
                cardPaymentFragment = GaltatraPaymentFragment.newInstance(placeOrderId, visitorNumber, visitorPosition, cardPaySystem.getId());
                break;
            case NONE:
                cardPaymentFragment = CardPaymentCancelFragment.newInstance(placeOrderId, visitorNumber, visitorPosition);
                break;
            // A type not listed returns without showing anything and leaves cardPaymentFragment as
            // it was.
            default:
                return;
        }

        // Uses the same layout rule as openPayment: the right frame on a tablet, the main frame on
        // a phone.
        if (getResources().getBoolean(R.bool.isTablet)) {
            showFragment(cardPaymentFragment, R.id.frame_right);
        } else {
            showFragment(cardPaymentFragment, R.id.frame);
        }
    }

    /**
     * A finished card payment fragment removes itself by popping the back stack; the receipt
     * controls are not restored here.
     */
    @Override
    public void onDone() {
        getSupportFragmentManager().popBackStack();
    }
}
