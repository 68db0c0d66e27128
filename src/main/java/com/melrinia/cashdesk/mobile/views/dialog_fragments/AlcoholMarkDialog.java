/*
 * Collects an alcohol mark code for one nomenclature item and hands it to the host presenter. The
 * item id travels in the fragment arguments: onViewCreated reads it to show the item's name, and
 * submitMark reads it again when sending the mark. A code either is typed and confirmed with the
 * done button or is passed to onCodeEntered. Both paths accept only codes longer than 13
 * characters, send them with quantity one and no price, and close the screen by popping the back
 * stack.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.mobile.db.dao.NomenclatureDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.views.fragments.BaseFragment;
import com.melrinia.cashdesk.mobile.views.fragments.DrawableClickListener;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;

public class AlcoholMarkDialog extends BaseFragment<AlcoholMarkDialog.AlcoholMarkListener> {

    private EditText markInput;

    /**
     * Stores the id under NOMENCLATURE_ID, the key that onViewCreated and submitMark read back.
     */
    public static AlcoholMarkDialog newInstance(String nomenclatureId) {
        AlcoholMarkDialog fragment = new AlcoholMarkDialog();
        fragment.setArguments(new Bundle());
        fragment.getArguments().putString("NOMENCLATURE_ID", nomenclatureId);
        return fragment;
    }

    private TextInputLayout markLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The shared dialog frame is inflated first, and the mark form is then inflated into its
        // R.id.frame container, so that id must exist in the frame layout.
        View root = inflater.inflate(R.layout.dialog_fragment_layout, container, false);

        inflater.inflate(R.layout.dialog_fragment_alcohol_mark,
                (ViewGroup) root.findViewById(R.id.frame));

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        markLayout = view.findViewById(R.id.text_input_alcohol_mark);
        markInput = markLayout.getEditText();
        FormValidator.clearErrorOnType(markLayout);
        // A tap on the field's compound drawable is consumed and hands focus to the field through
        // focusInput instead of passing the touch on.
        markInput.setOnTouchListener(new DrawableClickListener(markInput) {
            @Override
            public boolean onDrawableClicked() {
                focusInput(markInput);
                return true;
            }
        });

        String nomenclatureId = getArguments().getString("NOMENCLATURE_ID");
        // The id must match a stored item, since the name is read from the result without a null
        // check.
        NomenclatureDto overrideNomenclature = new NomenclatureDao().findById(nomenclatureId);
        TextView nameView = view.findViewById(R.id.text_nomenclature_name);
        nameView.setText(overrideNomenclature.getName());

        View doneButton = view.findViewById(R.id.button_done);
        addDisposable(ClickObservables.clicksThrottled(doneButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                String markCode = markInput.getText().toString();
                // Same length rule as onCodeEntered: 13 characters are rejected with an error, 14
                // or more are submitted. The text is not trimmed, so spaces count toward the
                // length.
                if (markCode.length() > 13) {
                    submitMark(markCode);
                } else {
                    markLayout.setError(getString(R.string.receipts_scan_ean_code_error));
                }
            }
        }));
    }

    public void submitMark(String markCode) {
        String nomenclatureId = getArguments().getString("NOMENCLATURE_ID");
        // Quantity is always one and price is passed as null. The mark is sent before the back
        // stack is popped, so the listener runs while this fragment is still attached.
        presenter.addAlcoholMark(nomenclatureId, markCode, BigDecimal.ONE, null);
        getSupportFragmentManager().popBackStack();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.dialog_alcohol_mark_title_action_bar);
    }

    /**
     * Entry point for a code supplied from outside the form. A short code is copied into the field
     * before the error is set, so the user sees what was rejected and can edit it.
     */
    public void onCodeEntered(String markCode) {
        if (markCode.length() > 13) {
            submitMark(markCode);
        } else {
            markInput.setText(markCode);
            markLayout.setError(getString(R.string.receipts_scan_ean_code_error));
        }
    }

    @Override
    protected void navigateBack() {
        // Scanning is ended on the presenter before the base class navigates back, on every back
        // navigation, including one where no mark was added.
        presenter.finishScanning();
        super.navigateBack();
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_close_white_24dp;
    }

    /**
     * Contract the presenter must fulfil; this class does not use the value that addAlcoholMark
     * returns.
     */
    public interface AlcoholMarkListener {

        Long addAlcoholMark(String nomenclatureId,
                            String mark,
                            BigDecimal quantity,
                            BigDecimal price);

        void finishScanning();
    }
}
