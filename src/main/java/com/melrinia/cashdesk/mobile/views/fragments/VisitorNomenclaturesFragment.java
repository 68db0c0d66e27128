/*
 * Shows and edits the food list of one visitor in a place's open order. onViewCreated loads the
 * order through PlaceOrderDao and parses its JSON content into a PlaceReceipt, which stays in
 * memory as the working copy. Each edit (an adapter change, updateFood or replaceFood) changes
 * that copy and writes it back as JSON with a fresh open timestamp. It then updates the local row
 * and passes the order to the host's saveOrder. Back clicks and food selections are forwarded to
 * the NomenclatureHost.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.mobile.db.dao.PlaceOrderDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.Food;
import com.melrinia.cashdesk.mobile.models.PlaceOrder;
import com.melrinia.cashdesk.mobile.models.PlaceReceipt;
import com.melrinia.cashdesk.mobile.models.Visitor;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.views.adapters.EditVisitorFoodAdapter;
import com.melrinia.cashdesk.mobile.views.online_orders.callbacks.FoodSelectListener;
import com.melrinia.cashdesk.mobile.views.online_orders.callbacks.Refreshable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class VisitorNomenclaturesFragment extends BaseFragment<VisitorNomenclaturesFragment.NomenclatureHost> {

    private ImageView backButton;
    private EditVisitorFoodAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * placeReceipt and placeOrder are the parsed and stored forms of the same order, and the edit
     * methods keep them in step.
     */
    private Long placeId;
    private PlaceReceipt placeReceipt;
    private PlaceOrder placeOrder;
    private Integer selectedVisitorPosition;

    private PlaceOrderDao placeOrderDao = new PlaceOrderDao();

    /**
     * placeId must not be null, because putLong unboxes it. The position is stored as a string and
     * only when given; its absence is how onViewCreated tells that no visitor is selected.
     */
    public static VisitorNomenclaturesFragment newInstance(Long placeId, Integer selectedVisitorPosition) {
        VisitorNomenclaturesFragment fragment = new VisitorNomenclaturesFragment();
        Bundle args = new Bundle();
        args.putLong("PLACE_ID", placeId);
        if (selectedVisitorPosition != null) {
            args.putString("SELECTED_VISITOR", String.valueOf(selectedVisitorPosition));
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_edit_visitor_nomenclatures, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        placeId = getArguments().getLong("PLACE_ID");
        String visitorString = getArguments().getString("SELECTED_VISITOR");
        if (visitorString != null) {
            // Parses the digits written by newInstance; for example "2" becomes 2.
            selectedVisitorPosition = Integer.valueOf(visitorString);
        }
        // The code expects an open order for this place; its content is the JSON of a
        // PlaceReceipt.
        placeOrder = placeOrderDao.findOpenOrder(placeId);
        placeReceipt = JsonUtils.fromJson(placeOrder.getContent(), PlaceReceipt.class);
        backButton = view.findViewById(R.id.icon_arrow_back);
        recyclerView = view.findViewById(R.id.recycler);

        // The title is set only on non-tablet layouts; tablets keep the toolbar as the layout
        // defines it.
        if (!getResources().getBoolean(R.bool.isTablet)) {
            Toolbar toolbar = view.findViewById(R.id.toolbar);
            toolbar.setTitle("Выбор позиции");
        }

        adapter = new EditVisitorFoodAdapter(getActivity(), placeId, selectedVisitorPosition);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        if (selectedVisitorPosition != null) {
            // The position is used as an index into the visitors list here and in updateFood and
            // replaceFood, so it must match the visitor's place in that list.
            adapter.setFoods(placeReceipt.getVisitors().get(selectedVisitorPosition).getFoods());
        }
        // Content and timestamp are set before the dao update so that the stored row holds the
        // edit. The host then saves the same order.
        adapter.setChangeListener(new Refreshable() {
            @Override
            public void refresh() {
                placeOrder.setContent(JsonUtils.toJson(placeReceipt));
                placeOrder.setOpenTs(Calendar.getInstance().getTimeInMillis());
                placeOrderDao.update(placeOrder);
                presenter.saveOrder(placeOrder, true);
            }
        });
        adapter.setFoodClickListener(new FoodSelectListener() {
            @Override
            public void onFoodSelected(Food food) {
                presenter.onFoodSelected(food);
            }
        });
        adapter.notifyDataSetChanged();

        backButton.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        presenter.close();
    }

    /**
     * Forwards the food to the adapter's removeFood. Nothing is written to the order here.
     */
    public void addFood(Food food) {
        adapter.removeFood(food);
    }

    /**
     * Re-parses the given order and shows the foods of the visitor whose position equals the
     * selected one; the last match wins. If no visitor matches, or none is selected, the list
     * becomes empty.
     */
    public void onOrderUpdated(PlaceOrder placeOrder) {
        this.placeReceipt = JsonUtils.fromJson(placeOrder.getContent(), PlaceReceipt.class);
        List<Food> foods = new ArrayList<>();
        for (Visitor visitor : placeReceipt.getVisitors()) {
            if (visitor.getPosition().equals(selectedVisitorPosition)) {
                foods = visitor.getFoods();
            }
        }
        adapter.setFoods(foods);
        adapter.notifyDataSetChanged();
    }

    /**
     * A null visitor empties the list but keeps the previously selected position.
     */
    public void showVisitor(Visitor visitor) {
        if (visitor != null) {
            adapter.setFoods(visitor.getFoods());
            selectedVisitorPosition = visitor.getPosition();
            adapter.setVisitorIndex(visitor.getPosition());
        } else {
            adapter.setFoods(new ArrayList<>());
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * foodIndex indexes the selected visitor's food list, and only that row is redrawn.
     */
    public void updateFood(Integer foodIndex, BigDecimal count, String comment) {
        Visitor visitor = placeReceipt.getVisitors().get(selectedVisitorPosition);
        List<Food> foods = visitor.getFoods();
        Food food = foods.get(foodIndex);

        // A comment that CommonUtils.isEmpty reports as empty is stored as null.
        food.setComment(CommonUtils.isEmpty((Object) comment) ? null : comment);
        food.setQuantity(count);

        placeOrder.setOpenTs(Calendar.getInstance().getTimeInMillis());
        placeOrder.setContent(JsonUtils.toJson(placeReceipt));
        placeOrderDao.update(placeOrder);

        adapter.notifyItemChanged(foodIndex);
        presenter.saveOrder(placeOrder, true);
    }

    /**
     * Replaces the first food with the same nomenclature id, so newFood must match one. Example:
     * with ids 7, 9, 9 and a new food with id 9, only index 1 is replaced.
     */
    public void replaceFood(Food newFood) {
        List<Food> foods = placeReceipt.getVisitors().get(selectedVisitorPosition).getFoods();
        Integer foodIndex = null;
        for (int i = 0; i < foods.size(); i++) {
            if (newFood.getNomenclatureId().equals(foods.get(i).getNomenclatureId())) {
                foodIndex = i;
                break;
            }
        }
        placeReceipt.getVisitors().get(selectedVisitorPosition).getFoods().set(foodIndex, newFood);
        placeOrder.setOpenTs(Calendar.getInstance().getTimeInMillis());
        placeOrder.setContent(JsonUtils.toJson(placeReceipt));

        placeOrderDao.update(placeOrder);
        adapter.notifyItemChanged(foodIndex);
        presenter.saveOrder(placeOrder, true);
    }

    /**
     * Calls the fragment makes on its host: close on back, saveOrder after each stored edit
     * (always passing true), and onFoodSelected on a food click.
     */
    public interface NomenclatureHost {

        void close();

        void saveOrder(PlaceOrder placeOrder, boolean isNewVisitor);

        void onFoodSelected(Food food);
    }

}
