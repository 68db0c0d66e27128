/*
 * Shows a small dialog that creates or renames a hall. In onCreateView it reads an optional hall
 * id from the arguments, and when the id is present it loads that hall's name and shows the edit
 * title. Done validates that the name is filled in, passes the id and name to the hosting
 * activity's listener, and then closes the dialog.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.melrinia.cashdesk.client.bean.HallDto;
import com.melrinia.cashdesk.mobile.db.dao.HallDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.google.android.material.textfield.TextInputLayout;

public class EditHallDialog extends BaseDialogFragment {

    private TextInputLayout nameLayout;
    private Button cancelButton;
    private Button doneButton;
    private TextView titleView;

    private OnHallSaveListener listener;

    public interface OnHallSaveListener {
        void saveHall(Long hallid, String hallName);
    }

    /**
     * The hall id is stored as a nullable String, so null means "create" both here and in
     * onDoneClicked.
     */
    public static EditHallDialog newInstance(Long hallId) {
        EditHallDialog f = new EditHallDialog();
        Bundle args = new Bundle();
        String hallIdString = null;
        if (hallId != null) {
            hallIdString = String.valueOf(hallId);
        }
        args.putString("HALL_ID", hallIdString);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_edit_hall, container, false);
        nameLayout = v.findViewById(R.id.text_input_name);
        cancelButton = v.findViewById(R.id.button_cancel);
        doneButton = v.findViewById(R.id.button_done);
        titleView = v.findViewById(R.id.text_title);
        // The hall is loaded in onCreateView, right after the views are bound, so the name field
        // is filled before onViewCreated attaches the clear-on-type hook.
        String hallId = getArguments().getString("HALL_ID");
        if (hallId != null) {
            HallDao hallDao = new HallDao();
            HallDto hall = (HallDto) hallDao.findById(hallId);
            nameLayout.getEditText().setText(hall.getName());
            titleView.setText(R.string.edit_hall);
        } else {
            titleView.setText(R.string.create_hall);
        }
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FormValidator.clearErrorOnType(nameLayout);
        // The hosting activity must implement OnHallSaveListener, otherwise this cast throws.
        listener = (OnHallSaveListener) getActivity();
        addDisposable(ClickObservables.clicksThrottled(cancelButton).subscribe(o -> onCancelClicked(o)));
        addDisposable(ClickObservables.clicksThrottled(doneButton).subscribe(o -> onDoneClicked(o)));
    }

    private void onCancelClicked(Object o) {
        dismiss();
    }

    private void onDoneClicked(Object o) {
        // validateRequired's result is negated, so the save runs only when it returns false, that
        // is when the name is not empty. With an empty name the dialog stays open and shows the
        // error.
        if (!FormValidator.validateRequired(nameLayout, getString(R.string.field_name_empty_error, "Наименование зала"))) {
            String hallName = nameLayout.getEditText().getText().toString();
            String stringHallId = getArguments().getString("HALL_ID");
            // A null id is passed through so the listener can tell a new hall from an edit.
            Long hallId = stringHallId != null ? Long.valueOf(stringHallId) : null;
            listener.saveHall(hallId, hallName);
            dismiss();
        }
    }
}
