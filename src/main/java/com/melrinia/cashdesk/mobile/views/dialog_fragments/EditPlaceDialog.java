/*
 * Shows a dialog that creates or edits a table in a hall, with a name, a shape chosen from
 * PlaceForm, and a seat count. In onViewCreated the shape selector is built from every PlaceForm
 * value. Edit mode then fills the name, capacity and form from the stored place, while create mode
 * preselects SQUARE. Plus and minus buttons step the seat count and never let it go below 1. Done
 * sends the hall id, the place id, the name, the count and the chosen form to the hosting
 * activity.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.melrinia.cashdesk.client.bean.PlaceDto;
import com.melrinia.cashdesk.mobile.common.ItemPopupSelector;
import com.melrinia.cashdesk.mobile.db.dao.PlaceDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.PlaceForm;
import com.melrinia.cashdesk.mobile.util.AppUtils;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;
import com.google.android.material.textfield.TextInputLayout;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class EditPlaceDialog extends BaseDialogFragment {

    private TextInputLayout nameLayout;
    private TextInputLayout styleLayout;
    private Button cancelButton;
    private Button doneButton;
    private TextInputLayout quantityLayout;
    private Button addButton;
    private Button subButton;
    private ItemPopupSelector<PlaceForm> formSelector;
    private TextView titleView;

    private OnPlaceSaveListener listener;

    public interface OnPlaceSaveListener {
        void savePlace(Long hallId, String placeId, String placeName, Integer quantity, PlaceForm form);
    }

    /**
     * hallId is unboxed by putLong, so it must not be null. placeId is kept as a nullable String,
     * so null marks create mode.
     */
    public static EditPlaceDialog newInstance(Long hallId, Long placeId) {
        EditPlaceDialog f = new EditPlaceDialog();
        Bundle args = new Bundle();
        args.putLong("EDIT_PLACE_FRAGMENT_HALL_ID", hallId);
        String placeIdString = null;
        if (placeId != null) {
            placeIdString = String.valueOf(placeId);
        }
        args.putString("SELECTED_PLACE_ID", placeIdString);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_edit_place, container, false);
        nameLayout = v.findViewById(R.id.text_input_name);
        styleLayout = v.findViewById(R.id.text_input_style);
        cancelButton = v.findViewById(R.id.button_cancel);
        doneButton = v.findViewById(R.id.button_done);
        quantityLayout = v.findViewById(R.id.text_input_quantity);
        addButton = v.findViewById(R.id.button_add);
        subButton = v.findViewById(R.id.button_sub);
        titleView = v.findViewById(R.id.text_title);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listener = (OnPlaceSaveListener) getActivity();
        // The selector gets every PlaceForm value and shows each one through getDescription.
        formSelector = new ItemPopupSelector<>(PlaceForm.values(), styleLayout, PlaceForm::getDescription);
        String placeId = getArguments().getString("SELECTED_PLACE_ID");
        long hallId = getArguments().getLong("EDIT_PLACE_FRAGMENT_HALL_ID");
        if (placeId == null) {
            // This is create new table screen
            titleView.setText(R.string.create_place);
            // New tables default to the SQUARE form, so formSelector.getSelected() has a value
            // even if the user never opens the selector.
            formSelector.setSelected(PlaceForm.SQUARE);
        } else {
            PlaceDao placeDaoInstance = new PlaceDao();
            PlaceDto currentTablePlace = placeDaoInstance.findById(placeId);
            nameLayout.getEditText().setText(currentTablePlace.getName());
            quantityLayout.getEditText().setText(String.valueOf(currentTablePlace.getCapacity()));
            titleView.setText(R.string.edit_place);
            // The stored form code is mapped back to its enum through PlaceForm.fromCode before it
            // is selected.
            formSelector.setSelected(PlaceForm.fromCode(currentTablePlace.getForm()));
        }
        FormValidator.clearErrorOnType(nameLayout);
        addDisposable(ClickObservables.clicksThrottled(doneButton)
                .subscribe(o -> savePlace(hallId, placeId, o)));
        addDisposable(ClickObservables.clicksThrottled(cancelButton).subscribe(o -> onCancelClicked(o)));
        addButton.setOnClickListener(v -> incrementQuantity(v));
        subButton.setOnClickListener(v -> decrementQuantity(v));
    }

    private void savePlace(long hallId, String placeId, Object o) {
        // The save goes ahead only when validateRequired returns false, meaning the name is filled
        // in. An empty seat count falls back to "1" before Integer.valueOf parses it.
        if (!FormValidator.validateRequired(nameLayout, getString(R.string.field_name_empty_error, "Наименование стола"))) {
            String quantityLayoutText = quantityLayout.getEditText().getText().toString();
            if (quantityLayoutText.isEmpty()) {
                quantityLayoutText = "1";
            }
            listener.savePlace(hallId,
                               placeId,
                               nameLayout.getEditText().getText().toString(),
                               Integer.valueOf(quantityLayoutText),
                               formSelector.getSelected()
            );
            dismiss();
        }
    }

    private void onCancelClicked(Object o) {
        dismiss();
    }


    private void incrementQuantity(View v) {
        changeQuantity(BigDecimal.ONE);
    }

    private void decrementQuantity(View v) {
        changeQuantity(BigDecimal.ONE.negate());
    }

    /**
     * clampValue writes the stepped text and returns the value, which setQuantity then writes
     * again after clearing focus and hiding the keyboard.
     */
    private void changeQuantity(BigDecimal stepValue) {
        setQuantity(clampValue(quantityLayout, stepValue));
    }

    private void setQuantity(BigDecimal value) {
        quantityLayout.clearFocus();
        AppUtils.hideKeyboardFromActivity(getActivity());
        // A null or zero value is shown as "1".
        if (value == null || value.compareTo(BigDecimal.ZERO) == 0) {
            quantityLayout.getEditText().setText("1");
        } else {
            quantityLayout.getEditText().setText(value.toString());
        }
    }

    /**
     * The field's text, or zero when it is empty, is added to the step, and any sum of zero or
     * less becomes 1. For example "2" with a step of +1 gives 3, and "1" with a step of -1 gives
     * 0, which becomes 1.
     */
    private BigDecimal clampValue(TextInputLayout quantityLayout, BigDecimal stepValue) {
        BigDecimal zero = BigDecimal.ZERO.setScale(3, RoundingMode.HALF_UP);
        String currentStringValue = quantityLayout.getEditText().getText().toString();
        BigDecimal big = MoneyUtils.sum(0,
                             new BigDecimal[]{(currentStringValue.length() > 0 ? MoneyUtils.parseAmount(currentStringValue) : zero),
                             stepValue});
        if (big.compareTo(BigDecimal.ZERO) > 0) {
            final String bigStringValue = MoneyFormat.formatQuantity(big);
            quantityLayout.getEditText().setText(bigStringValue);
        } else {
            big = BigDecimal.ONE;
            quantityLayout.getEditText().setText("1");
        }
        return big;
    }

}
