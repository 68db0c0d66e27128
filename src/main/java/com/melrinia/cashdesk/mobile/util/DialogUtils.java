/*
 * Shows alert dialogs in the app's custom style: yes/no confirmations, cancel/ok and plain ok
 * messages. Each method builds the dialog and shows it at once without returning it, so callers
 * react only through the click listeners they pass. The context must be able to host a dialog
 * window, such as an Activity.
 */
package com.melrinia.cashdesk.mobile.util;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.melrinia.cashdesk.mobile.horeca.R;

public class DialogUtils {

    public static void showYesNo(Context context, int resId, DialogInterface.OnClickListener yesClickListener) {
        // A null negative listener means No only dismisses the dialog; only the yes listener runs
        // code.
        new AlertDialog.Builder(context, R.style.CustomAlertDialogStyle)
                .setMessage(resId)
                .setNegativeButton(R.string.no, null)
                .setPositiveButton(R.string.yes, yesClickListener)
                .create()
                .show();
    }

    /**
     * Same as the resource variant, but takes ready-made text for messages built at run time.
     */
    public static void showYesNo(Context context, String message, DialogInterface.OnClickListener yesClickListener) {
        new AlertDialog.Builder(context, R.style.CustomAlertDialogStyle)
                .setMessage(message)
                .setNegativeButton(R.string.no, null)
                .setPositiveButton(R.string.yes, yesClickListener)
                .create()
                .show();
    }

    /**
     * Both answers can run code here, and either listener may be null.
     */
    public static void showYesNoWithListeners(Context context, int resId,
                                              DialogInterface.OnClickListener noClickLister,
                                              DialogInterface.OnClickListener yesClickListener) {
        new AlertDialog.Builder(context, R.style.CustomAlertDialogStyle)
                .setMessage(resId)
                .setNegativeButton(R.string.no, noClickLister)
                .setPositiveButton(R.string.yes, yesClickListener)
                .create()
                .show();
    }

    /**
     * Cancel only dismisses; Ok runs the listener.
     */
    public static void showCancelOk(Context context, int resId, DialogInterface.OnClickListener okClickListener) {
        new AlertDialog.Builder(context, R.style.CustomAlertDialogStyle)
                .setMessage(resId)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, okClickListener)
                .create()
                .show();
    }

    /**
     * Single button; a null listener only dismisses the dialog.
     */
    public static void showOk(Context context, String message, DialogInterface.OnClickListener okClickListener) {
        new AlertDialog.Builder(context, R.style.CustomAlertDialogStyle)
                .setMessage(message)
                .setPositiveButton(R.string.ok, okClickListener)
                .create()
                .show();

    }

    /**
     * Informational only; there is no callback, so callers cannot tell when it closes.
     */
    public static void showMessage(Context context, int resId) {
        new AlertDialog.Builder(context, R.style.CustomAlertDialogStyle)
                .setMessage(resId)
                .setPositiveButton(R.string.ok, null)
                .create()
                .show();
    }

    /**
     * Both the title and the message come from string resources.
     */
    public static void showTitledMessage(Context context, int titleResId, int messageResId) {
        new AlertDialog.Builder(context, R.style.CustomAlertDialogStyle)
                .setTitle(titleResId)
                .setMessage(messageResId)
                .setPositiveButton(R.string.ok, null)
                .create()
                .show();
    }
}
