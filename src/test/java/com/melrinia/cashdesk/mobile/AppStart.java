package com.melrinia.cashdesk.mobile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.melrinia.cashdesk.stub.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The host's part of starting the app (README, "Start the app"): starts the back-end stand-in,
 * launches StartActivity under Robolectric with the manifest's App, and prints the visible texts of
 * the screen that comes up and of the screen it routes to. Not a test: run it by name.
 */
@RunWith(AppStart.WithBackend.class)
public class AppStart {

    /** Starts the back-end stand-in and points the app at it before the app is loaded. */
    public static class WithBackend extends RobolectricTestRunner {
        public WithBackend(Class<?> testClass) throws Exception {
            super(testClass);
            if (System.getProperty("cashdesk.server") == null) {
                BackendServer server = new BackendServer().start(0);
                System.setProperty("cashdesk.server", server.getUrl());
                System.out.println("Back-end stand-in at " + server.getUrl());
            }
        }
    }

    @Test
    public void start() throws Exception {
        // the person using the device has allowed storage and camera
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        print("StartActivity", start);
        Intent next = null;
        // the start screen routes once its status task has answered
        for (int i = 0; i < 200 && next == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            next = Shadows.shadowOf(start).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(50);
            }
        }
        if (next == null) {
            System.out.println("(no next screen)");
            return;
        }
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity routed = Robolectric.buildActivity(screen, next).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        print(screen.getSimpleName(), routed);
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
