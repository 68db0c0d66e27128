/*
 * Shows a message in a Snackbar over the activity's content view, first hiding the soft keyboard.
 * The long-duration variant sets its action with a null listener. The persistent variant stays
 * until its "OK" action is used. Both paint the message white and allow up to 10 lines.
 */
package com.melrinia.cashdesk.mobile.util;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.mikepenz.materialize.R;

public class SnackbarUtils {

    public static void showSnackbar(Activity activity, String text) {
        AppUtils.hideKeyboardFromActivity(activity);
        // Passing a null listener to setAction leaves the action button hidden, so only the
        // message is shown.
        Snackbar snackbar = Snackbar.make(
            activity
                .getWindow()
                .getDecorView()
                .findViewById(android.R.id.content),
            text,
            Snackbar.LENGTH_LONG)
            .setAction("Action", null);

        View snackbarView = snackbar.getView();
        // The message TextView is fetched by id so its color and line limit can be changed after
        // make.
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(activity.getResources().getColor(com.melrinia.cashdesk.mobile.horeca.R.color.white));
        textView.setMaxLines(10);
        snackbar.show();
    }

    public static void showPersistentSnackbar(Activity activity, String text) {
        AppUtils.hideKeyboardFromActivity(activity);
        Snackbar snackbar = Snackbar.make(
                activity
                        .getWindow()
                        .getDecorView()
                        .findViewById(android.R.id.content),
                text,
                Snackbar.LENGTH_INDEFINITE);
        snackbar.setActionTextColor(activity.getResources().getColor(com.melrinia.cashdesk.mobile.horeca.R.color.colorButton));
        // The empty listener still makes the "OK" button appear, and tapping it dismisses the
        // indefinite snackbar.
        snackbar.setAction("OK", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        View snackbarView = snackbar.getView();
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(activity.getResources().getColor(com.melrinia.cashdesk.mobile.horeca.R.color.white));
        textView.setMaxLines(10);
        snackbar.show();
    }
}
