/*
 * Shows a message passed in through newInstance and asks for a yes or no answer. Yes calls the
 * host activity's onYesConfirmed and closes the dialog; no only closes it.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.ClickObservables;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class WrongDateDialog extends BaseDialogFragment {

    /**
     * The message is stored under MSG and read back in onViewCreated, so it travels with the
     * fragment's arguments when the fragment is recreated.
     */
    public static WrongDateDialog newInstance(String msg) {

        WrongDateDialog fragment = new WrongDateDialog();

        Bundle args = new Bundle();
        args.putString("MSG", msg);
        fragment.setArguments(args);

        return fragment;
    }

    private TextView messageView;
    private Button yesButton;
    private Button noButton;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Outside touches cannot close the dialog, so the answer comes from a button or the back
        // key.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_wrong_date, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        messageView = view.findViewById(R.id.text_msg);
        messageView.setText(getArguments().getString("MSG"));

        yesButton = view.findViewById(R.id.button_yes);

        // The host activity must implement WrongDateListener, because it is cast without a check.
        // The callback runs before the dialog is dismissed.
        addDisposable(ClickObservables.clicksThrottled(yesButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                ((WrongDateListener) getActivity()).onYesConfirmed();
                dismiss();
            }
        }));

        noButton = view.findViewById(R.id.button_no);

        addDisposable(ClickObservables.clicksThrottled(noButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object object) {
                dismiss();
            }
        }));
    }

    public interface WrongDateListener {

        void onYesConfirmed();
    }
}
