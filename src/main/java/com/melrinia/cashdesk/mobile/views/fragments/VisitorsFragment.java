/*
 * Shows and edits the open order of one table, split by guests (visitors), each holding a list of
 * dishes. loadPlaceOrder reads the open order from PlaceOrderDao and parses its JSON content into
 * placeReceipt, which the adapter, the button handlers and the EventBus handlers then all share
 * and change in place. Every change is written back through saveOrderAsync, which stores the order
 * again as JSON. Printing, syncing and saving run as tasks whose results come back as sticky
 * EventBus events, handled on the main thread. Each handler consumes its event and then saves,
 * syncs or reloads as needed.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.PlaceDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.logging.ServerLog;
import com.melrinia.cashdesk.mobile.db.dao.PlaceDao;
import com.melrinia.cashdesk.mobile.db.dao.PlaceOrderDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.models.Food;
import com.melrinia.cashdesk.mobile.models.PlaceOrder;
import com.melrinia.cashdesk.mobile.models.PlaceReceipt;
import com.melrinia.cashdesk.mobile.models.Visitor;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.views.adapters.VisitorAdapter;
import com.melrinia.cashdesk.mobile.views.tasks.PlaceOrderSaveTask;
import com.melrinia.cashdesk.mobile.views.tasks.PlaceOrderSyncTask;
import com.melrinia.cashdesk.mobile.views.tasks.PrintFoodTask;
import com.melrinia.cashdesk.mobile.views.tasks.PrintKitchenOrdersTask;
import com.melrinia.cashdesk.mobile.views.tasks.PrintVisitorsTask;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VisitorsFragment extends BaseFragment<VisitorsFragment.VisitorsListener> {

    /**
     * The adapter holds the selected visitor index; null means no visitor is selected, and several
     * actions then fall back to all visitors or to the first unpaid one.
     */
    private VisitorAdapter visitorsAdapter;
    private TextView totalAmountValue;
    private TextView totalAmountLabel;
    private RecyclerView visitorsRecycler;
    private View separator;
    private Button payButton;
    private ImageView checkButton;
    private ImageView kitchenCheckButton;
    private ImageView deleteButton;
    private ImageView discountButton;
    private ImageView personButton;
    private ImageView updateButton;
    private Button addNomenclatureButton;
    private FloatingActionButton addButton;
    private ImageView editButton;

    private String hallName;
    private Long hallId;
    private Long placeId;

    /**
     * Both fields stay null until loadPlaceOrder runs. The handlers that read them depend on it
     * having been called first.
     */
    private PlaceOrder placeOrder;
    private PlaceReceipt placeReceipt;
    private PlaceOrderDao placeOrderDao = new PlaceOrderDao();
    private PlaceDao placeDao = new PlaceDao();

    /**
     * Sum of the dishes of unpaid visitors. loadPlaceOrder recomputes it from scratch, while
     * addNomenclature only adds the selling price to it.
     */
    private BigDecimal total = BigDecimal.ZERO;

    /**
     * The three values are stored as fragment arguments so they survive recreation. A null hallId
     * or placeId fails on unboxing here.
     */
    public static VisitorsFragment newInstance(Long hallId, Long placeId, String hallName) {
        VisitorsFragment fragment = new VisitorsFragment();
        Bundle args = new Bundle();
        args.putLong("HALL_ID", hallId);
        args.putLong("PLACE_ID", placeId);
        args.putString("HALL_NAME", hallName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_visitors, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visitorsRecycler = (RecyclerView) view.findViewById(R.id.recycler);
        addButton = (FloatingActionButton) view.findViewById(R.id.fab_add);
        totalAmountLabel = (TextView) view.findViewById(R.id.text_total_amount);
        totalAmountValue = (TextView) view.findViewById(R.id.text_total_amount_value);
        separator = view.findViewById(R.id.visitors_separator);
        payButton = (Button) view.findViewById(R.id.button_pay);
        checkButton = (ImageView) view.findViewById(R.id.button_check);
        kitchenCheckButton = (ImageView) view.findViewById(R.id.button_check_kitchen);
        deleteButton = (ImageView) view.findViewById(R.id.button_delete);
        discountButton = (ImageView) view.findViewById(R.id.button_discount);
        personButton = (ImageView) view.findViewById(R.id.button_person);
        updateButton = (ImageView) view.findViewById(R.id.button_update);
        addNomenclatureButton = (Button) view.findViewById(R.id.button_add_nomenclature);

        editButton = (ImageView) view.findViewById(R.id.button_edit);

        // The sync starts as soon as the view exists. Its result arrives later in
        // onPlaceOrderReceived.
        hallId = getArguments().getLong("HALL_ID");
        placeId = getArguments().getLong("PLACE_ID");
        hallName = getArguments().getString("HALL_NAME");
        new PlaceOrderSyncTask(true,
                App.getInstance().getCurrentTradeObject().getId(),
                hallId, placeId).executeAsync();

        visitorsAdapter = new VisitorAdapter();
        // Tapping a row opens that visitor through the presenter.
        visitorsAdapter.setListener(this::openVisitor);

        visitorsRecycler.setNestedScrollingEnabled(false);
        visitorsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        visitorsRecycler.setAdapter(visitorsAdapter);

        addDisposable(ClickObservables.clicksThrottled(payButton)
            .subscribe(this::onPayClicked));
        addDisposable(ClickObservables.clicksThrottled(addButton)
            .subscribe(this::onAddVisitorClicked));
        addDisposable(ClickObservables.clicksThrottled(checkButton)
            .subscribe(this::onPrintPreReceiptClicked));
        addDisposable(ClickObservables.clicksThrottled(kitchenCheckButton)
            .subscribe(this::onPrintKitchenClicked));
        addDisposable(ClickObservables.clicksThrottled(discountButton)
            .subscribe(this::onDiscountClicked));
        addDisposable(ClickObservables.clicksThrottled(personButton)
            .subscribe(this::onPersonClicked));
        addDisposable(ClickObservables.clicksThrottled(addNomenclatureButton)
            .subscribe(this::onAddNomenclatureClicked));
        addDisposable(ClickObservables.clicksThrottled(deleteButton)
            .subscribe(this::onDeleteClicked));

        // The edit and update buttons are wired only on non-tablet layouts.
        if(!getResources().getBoolean(R.bool.isTablet)) {
            addDisposable(ClickObservables.clicksThrottled(editButton)
                    .subscribe(this::onEditClicked));
            addDisposable(ClickObservables.clicksThrottled(updateButton)
                    .subscribe(this::onUpdateClicked));
        }
    }

    private void openVisitor(Visitor item) {
        presenter.openVisitor(item);
    }

    /**
     * Payment opens only when something is owed. Because total skips paid visitors, an order whose
     * visitors have all paid cannot be reopened for payment.
     */
    private void onPayClicked(Object vo) {
        if (total.compareTo(BigDecimal.ZERO) > 0) {
            presenter.openPayment(placeId, visitorsAdapter.getSelectedPosition());
        }
    }

    /**
     * The new Visitor goes at the end, so its adapter index is the new size minus one. For
     * example, with two visitors the insert is reported at index 2.
     */
    private void onAddVisitorClicked(Object vo) {
        if (checkNoUnfinishedPayments()) {
            placeReceipt.getVisitors().add(new Visitor());
            visitorsAdapter.notifyItemInserted(placeReceipt.getVisitors().size() - 1);
            saveOrderAsync();
        }
    }

    /**
     * With a visitor selected, only that one is printed; otherwise every visitor is printed. The
     * result returns in onPreReceiptPrinted.
     */
    private void onPrintPreReceiptClicked(Object vo) {
        if (checkNoUnfinishedPayments()) {
            new PrintVisitorsTask(
                    visitorsAdapter.getSelectedPosition() != null
                            ? Collections.singletonList(placeReceipt.getVisitors().get(visitorsAdapter.getSelectedPosition()))
                            : placeReceipt.getVisitors(),
                    String.valueOf(placeOrder.getId()),
                    hallName,
                    placeDao.findById((String.valueOf(placeId))).getName()).executeAsync();
        }
    }

    /**
     * Uses the same choice of visitors as the pre-receipt. The result returns in onKitchenPrinted,
     * which stamps the printed dishes.
     */
    private void onPrintKitchenClicked(Object vo) {
        if (checkNoUnfinishedPayments()) {
            new PrintKitchenOrdersTask(
                    visitorsAdapter.getSelectedPosition() != null
                            ? Collections.singletonList(placeReceipt.getVisitors().get(visitorsAdapter.getSelectedPosition()))
                            : placeReceipt.getVisitors(),
                    String.valueOf(placeOrder.getId()),
                    hallName,
                    placeDao.findById((String.valueOf(placeId))).getName()).executeAsync();
        }
    }

    private void onDiscountClicked(Object vo) {
        if (checkNoUnfinishedPayments()) {
            presenter.applyDiscount(visitorsAdapter.getSelectedPosition());
        }
    }

    private void onPersonClicked(Object vo) {
        if (checkNoUnfinishedPayments()) {
            presenter.changeVisitor(visitorsAdapter.getSelectedPosition());
        }
    }



    /**
     * A visitor is created first when the order has none, so getSelectedVisitor has something to
     * return. With no selection it picks the first unpaid visitor.
     */
    private void onAddNomenclatureClicked(Object vo) {
        if (checkNoUnfinishedPayments()) {
            if (placeReceipt.getVisitors().isEmpty()) {
                placeReceipt.getVisitors().add(new Visitor());
                visitorsAdapter.notifyItemInserted(placeReceipt.getVisitors().size() - 1);
                saveOrderAsync();
            }

            Visitor visitor = getSelectedVisitor();
            if (visitor != null) {
                presenter.openFoodPicker(visitor);
            }
        }
    }

    /**
     * Only a selected visitor with no dishes is removed. The selection is then cleared because the
     * stored index no longer points at the same visitor.
     */
    private void onDeleteClicked(Object vo) {
        if (checkNoUnfinishedPayments()) {
            if (visitorsAdapter.getSelectedPosition() != null) {
                if (placeReceipt.getVisitors().get(visitorsAdapter.getSelectedPosition()).getFoods().isEmpty()) {
                    placeReceipt.getVisitors().remove(visitorsAdapter.getSelectedPosition().intValue());
                    visitorsAdapter.notifyDataSetChanged();
                    visitorsAdapter.setSelectedPosition(null);
                    saveOrderAsync();
                } else {
                    SnackbarUtils.showSnackbar(getActivity(),
                        "У гостя есть блюда");
                }
            }
        }
    }

    private void onEditClicked(Object vo) {
        if (checkNoUnfinishedPayments()) {
            if (visitorsAdapter.getSelectedPosition() != null) {
                presenter.selectVisitor(visitorsAdapter.getSelectedPosition());
            } else {
                SnackbarUtils.showSnackbar(getActivity(),
                        "Выберите гостя");
            }
        }
    }

    /**
     * Runs the same sync as opening the screen, on request.
     */
    private void onUpdateClicked(Object vo) {
        if (checkNoUnfinishedPayments()) {
            new PlaceOrderSyncTask(true, App.getInstance().
                    getCurrentTradeObject().getId(),
                    hallId,
                    placeId).executeAsync();
        }
    }

    /**
     * Registration is guarded because registering the same subscriber twice throws. Sticky events
     * posted while detached are delivered right after this call.
     */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * Tablets keep the base title. Phones show the place name, looked up by the PLACE_ID argument.
     */
    @Override
    protected String getTitle() {
        if (getResources().getBoolean(R.bool.isTablet)) {
            return super.getTitle();
        }
        return placeDao.findById(String.valueOf(getArguments().getLong("PLACE_ID"))).getName();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * For each printed dish, finds dishes with the same nomenclature id and no kitchen time and
     * stamps them with the current time. This is the selected visitor only when one is selected,
     * otherwise every visitor. Dishes already stamped keep their first time, and addNomenclature
     * then starts a new line for any repeat order. The event is removed in finally, so a failure
     * is logged and not replayed on the next registration.
     */
    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onKitchenPrinted(PrintKitchenOrdersTask.PrintResult result) {
        try {
            Long now = Calendar.getInstance().getTimeInMillis();
            if (visitorsAdapter.getSelectedPosition() != null) {
                for (Food food: placeReceipt.getVisitors().get(visitorsAdapter.getSelectedPosition()).getFoods()) {
                    for (Food kitchenFood: result.getFoods()) {
                        if (food.getNomenclatureId().equals(kitchenFood.getNomenclatureId())
                                && food.getKitchenTime() == null) {
                            food.setKitchenTime(now);
                        }
                    }
                }
                visitorsAdapter.notifyItemChanged(visitorsAdapter.getSelectedPosition().intValue());
            }
            else {
                for (Visitor visitor: placeReceipt.getVisitors()) {
                    for (Food food: visitor.getFoods()) {
                        for (Food kitchenFood: result.getFoods()) {
                            if (food.getNomenclatureId().equals(kitchenFood.getNomenclatureId())
                                    && food.getKitchenTime() == null) {
                                food.setKitchenTime(now);
                            }
                        }
                    }
                }
                visitorsAdapter.notifyDataSetChanged();
            }

            saveOrderAsync();
            new PlaceOrderSyncTask(true, App.getInstance().
                    getCurrentTradeObject().getId(),
                    hallId,
                    placeId).executeAsync();
        } catch (final Throwable t) {
            ServerLog.INSTANCE.log(t);
        } finally {
            EventBus.getDefault().removeStickyEvent(result);
        }
    }

    /**
     * Marks the visitors named in the result as pre-receipted, matching them by their position
     * value and also using that value as the adapter index to refresh. A failed print changes
     * nothing, but the event is still removed.
     */
    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPreReceiptPrinted(PrintVisitorsTask.Result2 result) {
        try {
            if (result.isSuccess()) {
                for (Visitor source: result.getUnpaidVisitors()) {
                    for (Visitor target: placeReceipt.getVisitors()) {
                        if (target.getPosition().equals(source.getPosition())) {
                            target.setPreReceipted(true);
                            visitorsAdapter.notifyItemChanged(target.getPosition().intValue());
                        }
                    }
                }
                saveOrderAsync();
                new PlaceOrderSyncTask(true, App.getInstance().
                        getCurrentTradeObject().getId(),
                        hallId,
                        placeId).executeAsync();
            }
        } catch (final Throwable t) {
            ServerLog.INSTANCE.log(t);
        } finally {
            EventBus.getDefault().removeStickyEvent(result);
        }
    }

    /**
     * The event is removed before reloading so the sticky copy is not delivered again on the next
     * registration.
     */
    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPlaceOrderCreated(PlaceOrderSaveTask.Result2 result) {
        EventBus.getDefault().removeStickyEvent(result);
        loadPlaceOrder(false);
    }

    /**
     * On success the handler returns at once and leaves the sticky event in place. Otherwise it
     * removes the event, reloads the open order and asks the presenter to open it by id.
     */
    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPlaceOrderReceived(PlaceOrderSyncTask.Result2 result) {
        if (result.isSuccess()) {
            return;
        }
        EventBus.getDefault().removeStickyEvent(result);
        loadPlaceOrder(false);
        presenter.openPlaceOrder(placeOrder.getId());
    }

    /**
     * Adds one unit of the picked dish to the selected visitor, or to the first unpaid one when
     * none is selected. A visitor who has already paid is refused with a snackbar.
     */
    public void addNomenclature(NomenclatureDto nomenclature) {
        if (placeReceipt.getVisitors().isEmpty()) {
            placeReceipt.getVisitors().add(new Visitor());
            visitorsAdapter.notifyItemInserted(placeReceipt.getVisitors().size() - 1);
            saveOrderAsync();
        }

        Visitor selectedVisitor = getSelectedVisitor();
        if (selectedVisitor != null) {
            if (selectedVisitor.isPaid()) {
                SnackbarUtils.showSnackbar(getActivity(),
                    "Вы больше не можете добавлять позиции в выбранный заказ, так как ранее по нему есть оплата");
            } else {
                Food f = null;
                Integer index = null;
                // Only a line not yet sent to the kitchen (no kitchen time) is merged. For
                // example, picking the same dish twice before a kitchen print gives one line of
                // quantity 2, while a pick after the print starts a new line of quantity 1.
                for (int i = 0; i < selectedVisitor.getFoods().size(); i++) {
                    Food item = selectedVisitor.getFoods().get(i);
                    if (item.getNomenclatureId().equals(nomenclature.getId()) && item.getKitchenTime() == null) {
                        // We found the same item
                        f = item;
                        index = i;
                        break;
                    }
                }
                if (f == null) {
                    f = new Food();
                    f.setNomenclatureId(nomenclature.getId());
                    f.setName(nomenclature.getName());
                    f.setPrice(nomenclature.getSellingPrice());
                    f.setQuantity(BigDecimal.ONE);
                    // The line is attributed to the user currently logged in through App.
                    f.setUserId(App.getInstance().getCurrentUser().getId());
                } else {
                    f.setQuantity(MoneyUtils.sum(f.getQuantity(), BigDecimal.ONE));
                }
                if (index == null) {
                    selectedVisitor.getFoods().add(f);
                } else {
                    selectedVisitor.getFoods().set(index, f);
                }
                // The total grows by the plain selling price, without any discount. The next
                // loadPlaceOrder recomputes the exact figure.
                total = MoneyUtils.sum(total, nomenclature.getSellingPrice());
                updateTotal();
                saveOrderAsync();
                visitorsAdapter.notifyItemChanged(selectedVisitor.getPosition().intValue());
            }
        }
    }

    /**
     * The selection is cleared after loading, so loadPlaceOrder still refreshes the row that was
     * selected before.
     */
    public void refresh(boolean isFood) {
        loadPlaceOrder(isFood);
        visitorsAdapter.setSelectedPosition(null);
        presenter.openVisitor(null);
    }

    public void loadPlaceOrder(boolean isFood) {
        // Replaces both the order and its parsed receipt, so any unsaved in-memory edits are
        // dropped.
        placeOrder = placeOrderDao.findOpenOrder(placeId);
        placeReceipt = JsonUtils.fromJson(placeOrder.getContent(), PlaceReceipt.class);
        visitorsAdapter.setVisitors(placeReceipt.getVisitors());

        total = BigDecimal.ZERO;
        for (Visitor visitor : placeReceipt.getVisitors()) {
            if (!visitor.isPaid()) {
                for (Food food : visitor.getFoods()) {
                    // Worked example: quantity 2 at price 150 with a discount value of 10 gives
                    // 300 times (1 − 10/100) = 270. Visitors who have paid add nothing.
                    BigDecimal amount = MoneyUtils.multiply(2, food.getQuantity(), food.getPrice());
                    if (food.getDiscountPrice() != null) {
                        // the discount is given in percent
                        BigDecimal discount = MoneyUtils.divide(5, food.getDiscountPrice(), BigDecimal.valueOf(100L));
                        BigDecimal multi = MoneyUtils.subtract(5, BigDecimal.ONE, discount);
                        amount = amount.multiply(multi);
                    }

                    total = MoneyUtils.sum(total, amount);
                }
            }
        }
        updateTotal();

        // Without a food change and with no selection the whole list is redrawn. Otherwise only
        // the selected visitor's row, or the fallback from getSelectedVisitor, is refreshed.
        if (!isFood && visitorsAdapter.getSelectedPosition() == null) {
            visitorsAdapter.notifyDataSetChanged();
        } else {
            Visitor visitor = getSelectedVisitor();
            if (visitor != null) {
                visitorsAdapter.notifyItemChanged(visitor.getPosition().intValue());
            }
        }
    }

    /**
     * Serializes on the calling thread, writes on the io scheduler and logs any error. The
     * disposable is tracked with the fragment's other subscriptions.
     */
    private void saveOrderAsync() {
        // The open timestamp is reset to now on every save.
        placeOrder.setOpenTs(Calendar.getInstance().getTimeInMillis());
        placeOrder.setContent(JsonUtils.toJson(placeReceipt));
        addDisposable(Single.fromCallable(this::saveOrder)
            .subscribeOn(Schedulers.io())
            .subscribe(saved -> { }, t -> ServerLog.INSTANCE.log(t)));
    }

    /**
     * The value is discarded. Returning true only satisfies Single.fromCallable, which does not
     * accept a null result.
     */
    private Boolean saveOrder() {
        placeOrderDao.update(placeOrder);
        return true;
    }

    private void updateTotal() {
        totalAmountValue.setText(MoneyFormat.formatRubles(total));
    }

    /**
     * A visitor that is not paid but already has a transaction id means a card payment has been
     * started and not finished. Every editing action is blocked while any visitor is in that
     * state, and a persistent snackbar says why.
     */
    private boolean checkNoUnfinishedPayments() {
        for (Visitor v: placeReceipt.getVisitors()) {
            if (!v.isPaid() && v.getTransactionId() != null) {
                SnackbarUtils.showPersistentSnackbar(getActivity(),
                    "У заказа есть незавершенная карточная оплата");
                return false;
            }
        }
        return true;
    }

    /**
     * Host callbacks, reached through the inherited presenter. Positions are adapter indexes and
     * may be null when no visitor is selected.
     */
    public interface VisitorsListener {
        void openVisitor(Visitor visitor);
        void selectVisitor(Integer position);
        void openPlaceOrder(Long placeOrderId);
        void openPayment(Long placeId, Integer visitorPosition);
        void openFoodPicker(Visitor visitor);
        void applyDiscount(Integer visitorPosition);
        void changeVisitor(Integer visitorPosition);
    }

    /**
     * A visitor must be selected, because the selected position is unboxed. Only a kitchen slip
     * for the new quantity is printed here; the food entry itself is not changed.
     */
    public void changeVisitorFoodQuantity(final Integer footIndex,
                                          final BigDecimal newQuantity,
                                          final String comment) {
        final Visitor selectedVisitor =
            placeReceipt.getVisitors().get(visitorsAdapter.getSelectedPosition().intValue());
        final Food food = selectedVisitor.getFoods().get(footIndex);
        // compareTo ignores scale, so for example 2.0 and 2.00 count as equal and nothing is
        // printed.
        if (food.getNomenclatureId() != null
                && newQuantity.compareTo(food.getQuantity()) != 0 /*not zero-sacle compare*/) {
            new PrintFoodTask(
                    food,
                    newQuantity, comment,
                    String.valueOf(placeOrder.getId()),
                    hallName,
                    placeDao.findById((String.valueOf(placeId))).getName()).executeAsync();
        }
    }

    /**
     * Same as above, but only for a dish that has already been sent to the kitchen, meaning it has
     * a kitchen time.
     */
    public void changeSentFoodQuantity(final Food food,
                                       final BigDecimal newQuantity,
                                       final String comment) {
        if (food.getNomenclatureId() != null
                && newQuantity.compareTo(food.getQuantity()) != 0 /*not zero-sacle compare*/
                && food.getKitchenTime() != null) {
            new PrintFoodTask(
                    food,
                    newQuantity,
                    comment,
                    String.valueOf(placeOrder.getId()),
                    hallName,
                    placeDao.findById((String.valueOf(placeId))).getName()).executeAsync();
        }
    }

    @SuppressLint("RestrictedApi")
    public void setPaymentControlsVisible(final boolean visible) {
        addButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        totalAmountValue.setVisibility(visible ? View.VISIBLE : View.GONE);
        totalAmountLabel.setVisibility(visible ? View.VISIBLE : View.GONE);
        separator.setVisibility(visible ? View.VISIBLE : View.GONE);
        payButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows or hides the print, kitchen-print, discount and delete buttons together.
     */
    public void setEditControlsVisible(final boolean visible) {
        checkButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        kitchenCheckButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        discountButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        deleteButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the selected visitor or, with no selection, the first unpaid one. The result is null
     * when every visitor has paid or there are none.
     */
    private Visitor getSelectedVisitor() {
        Visitor selectedVisitor = null;

        if (visitorsAdapter.getSelectedPosition() == null) {
            for (Visitor visitor : placeReceipt.getVisitors()) {
                if (!visitor.isPaid()) {
                    selectedVisitor = visitor;
                    break;
                }
            }
        } else {
            selectedVisitor = placeReceipt.getVisitors().get(visitorsAdapter.getSelectedPosition());
        }
        return selectedVisitor;
    }

    public Integer getSelectedPosition() {
        return visitorsAdapter.getSelectedPosition();
    }
}
