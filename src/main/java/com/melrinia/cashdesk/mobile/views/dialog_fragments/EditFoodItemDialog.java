/*
 * Lets the user change one order line's quantity and comment, then hands the result to the host
 * activity. newInstance packs position, name, quantity text and comment into the arguments.
 * onCreateView binds the views and reads those arguments back, and onViewCreated wires the
 * buttons. Plus, minus and the keyboard Done action all end in applyQuantity, which keeps the
 * field at a non-zero value. Confirming sends position, parsed quantity and comment text to
 * OnFoodItemEditListener and then dismisses.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.AppUtils;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;
import com.google.android.material.textfield.TextInputLayout;

import java.math.BigDecimal;

public class EditFoodItemDialog extends BaseDialogFragment {

    private TextInputLayout commentInput;
    private TextView foodNameView;
    private TextInputLayout quantityInput;
    private Button addButton;
    private Button subButton;
    private Button doneButton;
    private Button cancelButton;
    private String comment;

    /**
     * Read from the arguments and returned unchanged in onFoodItemEdited, so the receiver knows
     * which item was edited.
     */
    private Integer foodPosition;
    private OnFoodItemEditListener listener;

    /**
     * putInt unboxes foodPosition, so a null position throws a NullPointerException here.
     */
    public static EditFoodItemDialog newInstance(Integer foodPosition, String foodName,
                                                 String foodQuantity, String comment) {
        EditFoodItemDialog fragment = new EditFoodItemDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("FOOD_POSITION", foodPosition);
        bundle.putString("FOOD_NAME", foodName);
        bundle.putString("FOOD_QUANTITY", foodQuantity);
        bundle.putString("COMMENT", comment);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_edit_visitor_food_item, container, false);

        commentInput = (TextInputLayout) view.findViewById(R.id.text_input_comment);
        cancelButton = (Button) view.findViewById(R.id.button_cancel);
        doneButton = (Button) view.findViewById(R.id.button_done);
        foodNameView = (TextView) view.findViewById(R.id.text_food_name);
        quantityInput = (TextInputLayout) view.findViewById(R.id.text_input_quantity);
        addButton = (Button) view.findViewById(R.id.button_add);
        subButton = (Button) view.findViewById(R.id.button_sub);

        // Reads the keys written by newInstance, so the dialog must be created through it: without
        // arguments getArguments() returns null and these calls throw.
        foodPosition = getArguments().getInt("FOOD_POSITION");
        comment = getArguments().getString("COMMENT");
        foodNameView.setText(getArguments().getString("FOOD_NAME"));
        quantityInput.getEditText().setText(getArguments().getString("FOOD_QUANTITY"));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity must implement OnFoodItemEditListener, or this cast throws
        // ClassCastException.
        listener = (OnFoodItemEditListener) getActivity();

        if (!CommonUtils.isEmpty3(comment)) {
            commentInput.getEditText().setText(comment);
        }

        addDisposable(ClickObservables.clicksThrottled(doneButton).subscribe(this::confirm));

        addDisposable(ClickObservables.clicksThrottled(cancelButton).subscribe(this::cancel));

        quantityInput.getEditText().setOnEditorActionListener(this::onEditorAction);

        addButton.setOnClickListener(this::onAddClicked);

        subButton.setOnClickListener(this::onSubClicked);
    }

    /**
     * An empty field is treated as quantity 1, so confirming without typing never passes an empty
     * string to parseDecimal.
     */
    private void confirm(Object click) {
        String quantity = quantityInput.getEditText().getText().toString();
        if (quantity.isEmpty()) {
            quantity = "1";
        }
        listener.onFoodItemEdited(foodPosition, MoneyUtils.parseDecimal(quantity),
                commentInput.getEditText().getText().toString());
        dismiss();
    }

    private void cancel(Object click) {
        dismiss();
    }
    /**
     * Only the Done action applies the typed quantity. Returning false leaves the event
     * unconsumed, so the system's default Done handling, such as hiding the keyboard, still runs.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_DONE){
            applyQuantity(MoneyUtils.parseDecimal(v.getText().toString()));
        }
        return false;
    }

    private void onAddClicked(View v) {
        changeQuantity(BigDecimal.ONE);
    }

    private void onSubClicked(View v) {
        changeQuantity(BigDecimal.ONE.negate());
    }

    /**
     * Steps the field by delta through adjustQuantity, then normalizes the result and writes it
     * back through applyQuantity.
     */
    private void changeQuantity(BigDecimal delta) {
        BigDecimal quantity = adjustQuantity(quantityInput, delta);
        applyQuantity(quantity);
    }

    /**
     * Clears focus and hides the keyboard before writing the value. A null value, or any value
     * equal to zero at any scale, becomes "1". For example, 0.000 compares equal to ZERO and is
     * replaced, so the field never shows zero.
     */
    private void applyQuantity(BigDecimal quantity) {
        quantityInput.clearFocus();
        AppUtils.hideKeyboardFromActivity(getActivity());
        if ((quantity == null) || (quantity.compareTo(BigDecimal.ZERO) == 0)) {
            quantityInput.getEditText().setText("1");
        } else {
            quantityInput.getEditText().setText(quantity.toString());
        }
    }

    /**
     * An empty field starts from 0.000. Otherwise the text is parsed with parseAmount, combined
     * with value through MoneyUtils.sum, and the formatted result is written back. A result of
     * zero or less is replaced by 1 in both the field and the return value. For example, if the
     * field holds "1", minus is pressed and sum yields 0, the field is reset to "1".
     */
    private BigDecimal adjustQuantity(TextInputLayout quantityInput, BigDecimal value) {
        BigDecimal defaultValue = BigDecimal.ZERO.setScale(3, BigDecimal.ROUND_HALF_UP);
        BigDecimal newValue = null;
        if (quantityInput.getEditText().getText().toString().length() > 0) {
            newValue = MoneyUtils.parseAmount(quantityInput.getEditText().getText().toString());
        } else {
            newValue = defaultValue;
        }
        newValue = MoneyUtils.sum(0, newValue, value);
        if (newValue.compareTo(BigDecimal.ZERO) > 0) {
            quantityInput.getEditText().setText(MoneyFormat.formatQuantity(newValue));
        } else {
            newValue = BigDecimal.ONE;
            quantityInput.getEditText().setText("1");
        }
        return newValue;
    }

    /**
     * Receives the position from the arguments, the quantity parsed from the field, and the
     * comment exactly as typed.
     */
    public interface OnFoodItemEditListener {
        void onFoodItemEdited(Integer foodPosition, BigDecimal quantity, String comment);
    }
}
