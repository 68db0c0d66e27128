/*
 * Edits one food line of a visitor's order and reports the result through the presenter callbacks.
 * newInstance packs the food as JSON with the place id and visitor index, and onViewCreated
 * unpacks them, wires the views and fills the fields. The typed value (on IME done) and the
 * plus/minus buttons all end in applyQuantity, which never leaves a zero or empty quantity. A
 * throttled save copies quantity, discount and comment into the deserialized Food and passes it on
 * with the visitor index. Delete from the toolbar is forwarded only when the stored open order
 * shows the visitor as neither pre-receipted nor paid.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.melrinia.cashdesk.mobile.db.dao.PlaceOrderDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.Food;
import com.melrinia.cashdesk.mobile.models.PlaceReceipt;
import com.melrinia.cashdesk.mobile.models.Visitor;
import com.melrinia.cashdesk.mobile.util.AppUtils;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.DecimalInputFilter;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;
import com.melrinia.cashdesk.mobile.util.RangeAmountFilter;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.google.android.material.textfield.TextInputLayout;

import java.math.BigDecimal;

public class FoodEditFragment extends BaseFragment<FoodEditFragment.FoodEditListener> {

    private static final String FOOD_EXTRA = "FOOD_EXTRA";
    private static final String PLACE_ID_EXTRA = "PLACE_ID_EXTRA";
    private static final String SELECTED_VISITOR_EXTRA = "SELECTED_VISITOR_EXTRA";

    private Toolbar toolbar;

    private TextView nameView;
    private TextInputLayout quantityLayout;
    private Button addButton;
    private Button subButton;

    private TextInputLayout commentLayout;

    private TextInputLayout discountLayout;

    private Button saveButton;

    private Long placeId;
    private Integer visitorIndex;
    /**
     * A copy deserialized from the arguments; saveFood mutates it and the presenter receives it,
     * so edits leave this fragment only through FoodEditListener.
     */
    private Food food;

    /**
     * placeId and visitorIndex must be non-null, because putLong and putInt take primitives and
     * unboxing a null throws.
     */
    public static FoodEditFragment newInstance(Food food, Long placeId, Integer visitorIndex) {
        FoodEditFragment fragment = new FoodEditFragment();
        Bundle args = new Bundle();
        args.putString(FOOD_EXTRA, JsonUtils.toJson(food));
        args.putLong(PLACE_ID_EXTRA, placeId);
        args.putInt(SELECTED_VISITOR_EXTRA, visitorIndex);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_portrait_edit_food, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The arguments are read again on every view creation, so a recreated view starts from the
        // food as first passed in, not from unsaved edits.
        food = JsonUtils.fromJson(getArguments().getString(FOOD_EXTRA), Food.class);
        placeId = getArguments().getLong(PLACE_ID_EXTRA);
        visitorIndex = getArguments().getInt(SELECTED_VISITOR_EXTRA);

        toolbar = view.findViewById(R.id.toolbar);

        nameView = view.findViewById(R.id.text_name);
        quantityLayout = view.findViewById(R.id.text_input_quantity);
        addButton = view.findViewById(R.id.button_add);
        subButton = view.findViewById(R.id.button_sub);

        commentLayout = view.findViewById(R.id.text_input_comment);

        discountLayout = view.findViewById(R.id.text_input_discount);

        saveButton = view.findViewById(R.id.button_save);

        toolbar.setTitle("Редактирование");
        toolbar.inflateMenu(R.menu.menu_portrait_food_edit);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // The menu click is consumed (returns true) whether or not deletion is allowed.
                if (menuItem.getItemId() == R.id.menu_item_delete) {
                    if(canDeleteFood()){
                        presenter.onFoodDeleted(food);
                    }
                }
                return true;
            }
        });

        quantityLayout.getEditText().setOnEditorActionListener(this::onEditorAction);

        addButton.setOnClickListener(this::onAddClicked);
        subButton.setOnClickListener(this::onSubClicked);

        discountLayout.getEditText().setFilters(new InputFilter[] {
                new RangeAmountFilter(BigDecimal.ZERO, new BigDecimal("100")),
                new DecimalInputFilter(null, 5)
        });

        addDisposable(ClickObservables.clicksThrottled(saveButton).subscribe(this::saveFood));

        nameView.setText(food.getName());

        // Shows only the integer part, so a stored quantity of 2.5 appears as "2" and is saved as
        // 2 unless edited.
        quantityLayout.getEditText().setText(String.valueOf(food.getQuantity().intValue()));

        // BigDecimal.equals also compares scale, so only a zero of scale 0 blanks the field; a
        // stored 0.00 is formatted and shown.
        if (food.getDiscountPrice() != null) {
            discountLayout.getEditText().setText(
                    !food.getDiscountPrice().equals(BigDecimal.ZERO)
                            ? MoneyFormat.formatPlainRate(food.getDiscountPrice()) : null);
        }
        else {
            discountLayout.getEditText().setText(MoneyFormat.formatPlainRate(food.getDiscountPrice()));
        }

        commentLayout.getEditText().setText(food.getComment());
    }

    /*
     * Handlers
     */

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            applyQuantity(MoneyUtils.parseDecimal(v.getText().toString()));
        }

        // Returning false leaves the action unconsumed, so the default IME handling still runs
        // after the quantity is applied.
        return false;
    }

    private void onAddClicked(View view) {
        adjustQuantity(BigDecimal.ONE);
    }

    private void onSubClicked(View view) {
        adjustQuantity(BigDecimal.ONE.negate());
    }

    private void saveFood(Object obj) {
        String quantityText = quantityLayout.getEditText().getText().toString();

        // An empty quantity field is saved as 1.
        if (CommonUtils.isEmpty(quantityText)) {
            quantityText = "1";
        }

        food.setQuantity(new BigDecimal(quantityText));

        String discountText = discountLayout.getEditText().getText().toString();
        if (!CommonUtils.isEmpty(discountText)) {
            BigDecimal compare = new BigDecimal(discountText);
            // compareTo ignores scale, so "0" and "0.00" both clear the discount to null, just as
            // an empty field does.
            if (compare.compareTo(BigDecimal.ZERO) != 0){
                food.setDiscountPrice(MoneyUtils.parseAmountOrZero(5, discountText));
            } else {
                food.setDiscountPrice(null);
            }
        }
        else {
            food.setDiscountPrice(null);
        }

        String commentText = commentLayout.getEditText().getText().toString();
        // An empty comment is stored as null, not as an empty string.
        if (CommonUtils.isEmpty(commentText)) {
            commentText = null;
        }
        food.setComment(commentText);

        presenter.onFoodEdited(food, visitorIndex);
    }

    /**
     * sumQuantity writes its result into the field, and applyQuantity then writes it again via
     * toString. Example: field "1" with minus gives 0, which is not above zero, so it becomes 1.
     * The buttons therefore never go below 1.
     */
    private void adjustQuantity(BigDecimal adjustment) {
        applyQuantity(sumQuantity(quantityLayout, adjustment));
    }

    /**
     * Clears focus and hides the keyboard first, so the text set here is not overwritten by
     * further typing. A null or zero q shows "1"; any other value is written as q.toString().
     */
    private void applyQuantity(BigDecimal q) {
        quantityLayout.clearFocus();
        AppUtils.hideKeyboardFromActivity(getActivity());

        if (q != null && q.compareTo(BigDecimal.ZERO) != 0) {
            quantityLayout.getEditText().setText(q.toString());
        }
        else {
            quantityLayout.getEditText().setText("1");
        }
    }

    private BigDecimal sumQuantity(TextInputLayout inputLayout, BigDecimal term) {
        BigDecimal zero = BigDecimal.ZERO.setScale(3, BigDecimal.ROUND_HALF_UP);
        // An empty field counts as zero, so plus on an empty field yields 1.
        BigDecimal current = (inputLayout.getEditText().getText().toString().length() > 0)?
                MoneyUtils.parseAmount(inputLayout.getEditText().getText().toString()) : zero;

        BigDecimal result = MoneyUtils.sum(0, new BigDecimal[] { current, term });
        if (result.compareTo(BigDecimal.ZERO) > 0) {
            inputLayout.getEditText().setText(MoneyFormat.formatQuantity(result));
        }
        else {
            result = BigDecimal.ONE;
            inputLayout.getEditText().setText("1");
        }

        return result;
    }

    /**
     * Loads the place's open order from PlaceOrderDao, deserializes it as PlaceReceipt and looks
     * up the visitor at visitorIndex. It returns false after showing a snackbar when that visitor
     * is pre-receipted or paid.
     */
    private boolean canDeleteFood(){
        PlaceOrderDao orderDao = new PlaceOrderDao();
        PlaceReceipt order = JsonUtils.fromJson(orderDao.findOpenOrder(placeId).getContent(), PlaceReceipt.class);

        Visitor selectedVisitor = order.getVisitors().get(visitorIndex);

        if(selectedVisitor.isPreReceipted() || selectedVisitor.isPaid()){
            SnackbarUtils.showSnackbar(getActivity(), "Вы больше не можете изменять выбранный заказ," +
                    " так как ранее по нему был создан предчек");
            return false;
        }
        else return true;
    }

    /**
     * Implemented by the presenter; onFoodEdited receives the mutated copy together with the
     * visitor index it belongs to.
     */
    public interface FoodEditListener {
        void onFoodEdited(Food food, Integer visitorIndex);
        void onFoodDeleted(Food food);
    }
}
