package com.melrinia.cashdesk.mobile.views.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.views.ReceiptsActivity;

import com.melrinia.cashdesk.mobile.application.App;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** What a person sees of a task run from a screen: snackbars, the confirmation asked, waiting. */
public class Screens {

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /** Lets the tasks still running end (they post to the bus of this test's App) and their results reach the screen. */
    public static void awaitTasks() throws Exception {
        ThreadPoolExecutor pool = ReflectionHelpers.getStaticField(App.class, "threadPool");
        waitFor(() -> pool == null || pool.getActiveCount() == 0);
    }

    /**
     * The app's process killed while the screen was in the background, and the screen opened again: a new activity
     * from the state the system kept for it (written to a parcel and read back), its fragments made anew.
     */
    public static <A extends Activity> ActivityController<A> reopenedAfterProcessDeath(ActivityController<A> controller) {
        Bundle saved = new Bundle();
        controller.pause().stop().saveInstanceState(saved).destroy();
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle kept = Bundle.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        kept.setClassLoader(controller.get().getClassLoader());
        @SuppressWarnings("unchecked")
        Class<A> screen = (Class<A>) controller.get().getClass();
        return Robolectric.buildActivity(screen, controller.get().getIntent()).setup(kept);
    }

    /**
     * The snackbar queue is one per process and waits for the bar shown last to go; a bar left on
     * an earlier test's screen would hold back the ones of this test.
     */
    public static void dropSnackbars() throws Exception {
        ReflectionHelpers.setStaticField(Class.forName("com.google.android.material.snackbar.SnackbarManager"),
                "snackbarManager", null);
    }

    /** The texts of the snackbars shown on the activity. */
    public static List<String> snackbars(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getId() == com.google.android.material.R.id.snackbar_text)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }

    public static void waitForSnackbar(Activity activity, String text) throws Exception {
        for (int i = 0; i < 600 && !snackbars(activity).contains(text); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, snackbars(activity).contains(text) ? text : String.valueOf(snackbars(activity)));
    }

    /** The question shown with this message, once it shows (a progress dialog may come up after it). */
    public static AlertDialog shown(String message) throws Exception {
        AlertDialog[] found = new AlertDialog[1];
        waitFor(() -> (found[0] = (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog && d.isShowing() && d.findViewById(android.R.id.message) != null
                        && message.equals(String.valueOf(((TextView) d.findViewById(android.R.id.message)).getText())))
                .findFirst().orElse(null)) != null);
        return found[0];
    }

    /**
     * The cash desk's receipt paid in cash on its payment screen: its id, once the register has closed it and,
     * as the cashier sees it, the sale's progress has gone and its screen has taken the result (which lets the
     * register go unless the connection is kept).
     */
    public static String payInCash(ReceiptsActivity sale, String cash) throws Exception {
        String receiptId = String.valueOf(new ReceiptTable().loadCache().get(0).getId());
        sale.onReceiptClick(receiptId);
        shadowOf(Looper.getMainLooper()).idle();
        sale.findViewById(R.id.button_continue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View payment = sale.getSupportFragmentManager().findFragmentById(R.id.frame_dialog).getView();
        ((TextInputLayout) payment.findViewById(R.id.text_input_cash)).getEditText().setText(cash);
        payment.findViewById(R.id.button_pay).performClick();
        waitFor(() -> new ReceiptTable().findById(receiptId).getStatus() == ReceiptDtoStatus.CLOSED);
        awaitTasks();                                   // the sale's task ends,
        shadowOf(Looper.getMainLooper()).idle();        // its screen takes the result
        awaitTasks();                                   // and the register is let go
        return receiptId;
    }

    /** A command of the screen, its own question answered yes. */
    public static void runConfirmed(Activity screen, int item, int question) throws Exception {
        screen.findViewById(item).performClick();
        shown(screen.getString(question)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers yes to the confirmation the screen asked. */
    public static void confirm() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
