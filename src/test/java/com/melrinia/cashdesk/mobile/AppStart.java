package com.melrinia.cashdesk.mobile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.views.LoginActivity;
import com.melrinia.cashdesk.stub.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part of starting the app (README, "Start the app"): starts the back-end stand-in,
 * launches StartActivity under Robolectric with the manifest's App and walks it as a new user
 * would (register; log in with no password, a wrong one, then the right one for that account,
 * which an employer's back office has meanwhile made a member of its organization, and set a PIN;
 * start again and enter with the PIN), printing the visible texts of each screen it reaches. Not a
 * test: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // the person using the device has allowed storage and camera
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        BackendServer server = BackendServer.startShared();
        String phone = "7912" + (1000000 + new java.util.Random().nextInt(8999999));

        // a fresh start: the login screen; the new user opens the registration
        Activity login = open(next(open(new Intent(RuntimeEnvironment.getApplication(), StartActivity.class))));
        click(login, R.id.button_registration);
        Activity registration = open(next(login));
        type(registration, R.id.phone_number_layout, "+" + phone);
        type(registration, R.id.first_name_layout, "Maria");
        type(registration, R.id.last_name_layout, "Ivanova");
        type(registration, R.id.password_layout, "secret12");
        ((CheckBox) registration.findViewById(R.id.accept_agreement)).setChecked(true);
        click(registration, R.id.next_button);
        print("RegistrationActivity (SMS code asked)", registration);
        type(registration, R.id.confirmation_code_layout, server.smsCode(phone));
        click(registration, R.id.next_button);
        open(next(registration));

        // meanwhile the employer's back office has added the new user to its organization of two cafés
        JsonObject organization = new JsonObject();
        organization.addProperty("name", "Two Cafés");
        String organizationId = server.store().insert("organizations", organization, true).get("id").getAsString();
        JsonObject member = new JsonObject();
        member.addProperty("id", organizationId + "/" + phone);
        member.addProperty("organizationId", organizationId);
        member.addProperty("login", phone);
        server.store().put("members", member);
        for (String name : new String[]{"North", "South"}) {
            JsonObject tradeObject = new JsonObject();
            tradeObject.addProperty("organizationId", organizationId);
            tradeObject.addProperty("name", "Café " + name);
            server.store().insert("tradeObjects", tradeObject, true);
        }

        // back on the login screen, logging in with that account and setting a PIN: the trade-object choice
        login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.phone_input_layout, "+" + phone);
        click(login, R.id.button_login);
        print("LoginActivity (no password)", login);
        type(login, R.id.password_input_layout, "wrong-1");
        click(login, R.id.button_login);
        print("LoginActivity (wrong password)", login);
        type(login, R.id.password_input_layout, "secret12");
        click(login, R.id.button_login);
        Activity pin = open(next(login));
        pinKeys(pin, 8);
        open(next(pin));

        // the next start offers the account on the entry screen; its PIN leads to the trade-object choice
        Activity enter = open(next(open(new Intent(RuntimeEnvironment.getApplication(), StartActivity.class))));
        RecyclerView accounts = enter.findViewById(R.id.recycler);
        accounts.measure(0, 0);
        accounts.layout(0, 0, 480, 800);
        accounts.getChildAt(0).performClick();
        pin = open(next(enter));
        pinKeys(pin, 4);
        open(next(pin));
    }

    private static void pinKeys(Activity pin, int count) {
        int[] keys = {R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4};
        for (int i = 0; i < count; i++) {
            pin.findViewById(keys[i % 4]).performClick();
        }
    }

    private static void type(Activity activity, int id, String text) {
        ((TextInputLayout) activity.findViewById(id)).getEditText().setText(text);
    }

    /** Clicks and lets the screen and its tasks answer (the app's clicks are throttled to one in 400 ms). */
    private static void click(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static ActivityController<? extends Activity> shown;

    /** Opens the screen; the one shown before goes to the background, as on a device. */
    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (shown != null) {
            shown.pause().stop();
        }
        shown = Robolectric.buildActivity(screen, intent).setup();
        Activity activity = shown.get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        print(screen.getSimpleName(), activity);
        return activity;
    }

    /** The screen the activity starts next, once its tasks have answered. */
    private static Intent next(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no next screen after " + activity.getClass().getSimpleName());
    }

    private static void print(String name, Activity activity) {
        System.out.println("== " + name);
        printTexts(activity.getWindow().getDecorView(), "  ");
    }

    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextInputLayout && ((TextInputLayout) view).getHint() != null) {
            System.out.println(indent + "[" + ((TextInputLayout) view).getHint() + "]");
        } else if (view instanceof TextView && !(view.getParent() instanceof android.widget.FrameLayout
                && ((View) view.getParent()).getParent() instanceof TextInputLayout)) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = view instanceof EditText ? ((EditText) view).getHint() : null;
            if (text != null && text.length() > 0) {
                System.out.println(indent + text);
            } else if (hint != null && hint.length() > 0) {
                System.out.println(indent + "[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
