/*
 * Edits a percentage discount for a place, for one visitor at a place, or for one dish, and
 * reports the result to the host activity through DiscountListener. The factories put into the
 * arguments the place id, the visitor index as a string and, optionally, the dish as JSON.
 * buildTitle reads them to pick the title and, for a dish, sets the food field that both callbacks
 * later pass on. Saving sends the typed percentage with remove false; the remove icon asks for
 * confirmation and then sends remove true with no percentage. Both paths dismiss before calling
 * the listener.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.melrinia.cashdesk.client.bean.PlaceDto;
import com.melrinia.cashdesk.mobile.db.dao.PlaceDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.Food;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.DecimalInputFilter;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;
import com.melrinia.cashdesk.mobile.util.RangeAmountFilter;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.views.custom_views.DiscountInputView;
import com.google.android.material.textfield.TextInputLayout;

import java.math.BigDecimal;

public class ReceiptDiscountDialog extends BaseDialogFragment {

    /**
     * The visitor index is kept as a string so that a null value can mean that no visitor is
     * selected.
     */
    private static final String PLACE_ID_DISCOUNT = "PLACE_ID_DISCOUNT";
    private static final String SELECTED_VISITOR_DISCOUNT = "SELECTED_VISITOR_DISCOUNT";
    private static final String SELECTED_FOOD_DISCOUNT = "SELECTED_FOOD_DISCOUNT";
    /**
     * Set only by buildTitle when a dish was passed; otherwise it stays null and the callbacks
     * send no dish.
     */
    private Food food;

    private ImageView removeButton;
    private DiscountInputView discountInput;
    private EditText percentageInput;
    private TextInputLayout percentageLayout;
    private TextView titleView;
    private Button saveButton;
    private DiscountListener listener;

    public static ReceiptDiscountDialog newInstance(Long placeId, Integer selectedVisitorDiscount) {
        ReceiptDiscountDialog fragment = new ReceiptDiscountDialog();
        Bundle args = new Bundle();
        // putLong unboxes placeId, so it must not be null.
        args.putLong(PLACE_ID_DISCOUNT, placeId);
        args.putString(
                SELECTED_VISITOR_DISCOUNT,
                selectedVisitorDiscount != null ? String.valueOf(selectedVisitorDiscount) : null);
        fragment.setArguments(args);
        return fragment;
    }

    public static ReceiptDiscountDialog newInstanceWithFood(Long placeId, Integer selectedVisitorDiscount, Food selectedFood) {
        ReceiptDiscountDialog fragment = new ReceiptDiscountDialog();
        Bundle args = new Bundle();
        args.putLong(PLACE_ID_DISCOUNT, placeId);
        args.putString(SELECTED_VISITOR_DISCOUNT, String.valueOf(selectedVisitorDiscount));
        args.putString(SELECTED_FOOD_DISCOUNT, JsonUtils.toJson(selectedFood));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Chooses by priority: dish first, then place when no visitor index is stored, else visitor.
     * The visitor title shows the index plus one, so a stored "0" is shown as 1.
     */
    private String buildTitle() {
        String selectedFoodJson = getArguments().getString(SELECTED_FOOD_DISCOUNT);
        // Если скидка на блюдо
        if (selectedFoodJson != null) {
            food = JsonUtils.fromJson(selectedFoodJson, Food.class);
            return getString(R.string.food_discount_title, food.getName());
        }

        String selectedVisitorDiscount = getArguments().getString(SELECTED_VISITOR_DISCOUNT);
        // Если скидка на место
        if (selectedVisitorDiscount == null) {
            PlaceDao placeDao = new PlaceDao();
            // The place id is turned back into a string for the lookup, and the place must exist,
            // since its name is read without a null check.
            PlaceDto place = placeDao.findById(String.valueOf(getArguments().getLong(PLACE_ID_DISCOUNT)));
            return getString(R.string.place_discount_title, place.getName());
        }

        // Если скидка на посетителя
        return getString(R.string.visitor_discount_title, Integer.valueOf(selectedVisitorDiscount) + 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_receipt_discount, container, false);
        bindViews(root);
        return root;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity must implement DiscountListener, or this cast fails.
        listener = (DiscountListener) getActivity();
        setupInput();
    }

    private void bindViews(View root) {
        percentageLayout = root.findViewById(R.id.text_input_discount_percentage);
        percentageInput = root.findViewById(R.id.edit_discount_percentage);
        discountInput = root.findViewById(R.id.discount_input);
        discountInput.setEditText(percentageInput);
        saveButton = root.findViewById(R.id.button_save);
        removeButton = root.findViewById(R.id.image_view_remove_discount);
        titleView = root.findViewById(R.id.text_title);
        // The title is built during onCreateView, so food is already set before any click can
        // reach the callbacks.
        titleView.setText(buildTitle());
    }

    private void setupInput() {
        FormValidator.clearErrorOnType(percentageLayout);
        // setFilters replaces any filters set from the layout, so the range and decimal filters
        // given here are the only ones applied.
        percentageInput.setFilters(new InputFilter[]{
                new RangeAmountFilter(BigDecimal.ZERO, new BigDecimal("100")),
                new DecimalInputFilter(null, 5)});
        // Save uses throttled clicks, but the remove icon uses a plain listener, so each tap on it
        // opens a confirmation.
        addDisposable(ClickObservables.clicksThrottled(saveButton).subscribe(o -> submitDiscount(o)));
        removeButton.setOnClickListener(view -> showClearDialog(view));
    }

    private void submitDiscount(Object o) {
        // The listener gets the place id, the visitor index parsed back to Integer or null, the
        // dish if there is one, remove false, and the text parsed by MoneyUtils.parseAmountOrZero.
        String selectedVisitorDiscount = getArguments().getString(SELECTED_VISITOR_DISCOUNT);
        dismiss();
        listener.onDiscountApplied(
                getArguments().getLong(PLACE_ID_DISCOUNT),
                selectedVisitorDiscount != null ? Integer.valueOf(selectedVisitorDiscount): null,
                food,
                false,
                MoneyUtils.parseAmountOrZero(5, percentageInput.getText().toString()));
    }

    private void showClearDialog(View view) {
        AlertDialog alertDialog = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme)
                .setTitle(getString(R.string.ask_clear_data_title))
                .setMessage(getString(R.string.ask_clear_discounts))
                .setNegativeButton(getString(R.string.no), null)
                .setPositiveButton(getString(R.string.yes), (dialog, which) -> onClearConfirmed(dialog, which))
                .create();
        // Button colours are set in the show listener because AlertDialog creates its buttons only
        // when it is shown, and getButton returns null before that.
        alertDialog.setOnShowListener(dialog -> colorDialogButtons(alertDialog, dialog));
        alertDialog.show();
    }

    private void onClearConfirmed(DialogInterface dialog, int which) {
        // Removal sends remove true and a null percentage, with the same place, visitor and dish
        // values as a save.
        dismiss();
        String selectedVisitorDiscount = getArguments().getString(SELECTED_VISITOR_DISCOUNT);
        listener.onDiscountApplied(getArguments().getLong(PLACE_ID_DISCOUNT),
                selectedVisitorDiscount != null ? Integer.valueOf(selectedVisitorDiscount) : null,
                food,
                true,
                null);
    }

    private void colorDialogButtons(AlertDialog alertDialog, DialogInterface dialog) {
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(com.selderix.i9000s.api.R.color.red));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(com.selderix.i9000s.api.R.color.gray));
    }

    /**
     * Implemented by the host activity; the remove flag tells a cleared discount apart from a
     * saved one.
     */
    public interface DiscountListener {

        void onDiscountApplied(
                Long placeId,
                Integer selectedVisitorDiscount,
                Food selectedFood,
                boolean remove,
                BigDecimal percentage);
    }
}
