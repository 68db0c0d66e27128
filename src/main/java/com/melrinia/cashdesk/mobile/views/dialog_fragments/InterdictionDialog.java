/*
 * A single-button dialog: it inflates its layout without a window title and dismisses when the
 * cancel control is clicked. The click subscription is handed to the base class through
 * addDisposable.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.ClickObservables;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

/**
 * Информационный диалог о запрете, закрывается кнопкой отмены.
 */
public class InterdictionDialog extends BaseDialogFragment {

    /**
     * Kept as a plain View because only its clicks are used.
     */
    private View cancelButton;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dlg = super.onCreateDialog(savedInstanceState);
        Window window = dlg.getWindow();
        // The title is removed before the view becomes the dialog content, since window features
        // cannot be requested after content is set.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        return dlg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_interdiction_of_alc_com, container, false);
        cancelButton = view.findViewById(R.id.button_cancel);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        addDisposable(ClickObservables.clicksThrottled(cancelButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object aVoid) {
                dismiss();
            }
        }));
    }

}
