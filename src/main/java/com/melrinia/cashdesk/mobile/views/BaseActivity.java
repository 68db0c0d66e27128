/*
 * Shared base for the app's screens: it installs a crash handler in debug builds, locks phones to
 * portrait, and offers toolbar and fragment-transaction helpers. It shows or hides one progress
 * dialog in response to EventBus events. Hardware key events that reach the activity while no text
 * field has focus are typed into a private buffer through a TextKeyListener, and an Enter key
 * posts the buffered text as a scanner BarcodeEvent. The activity registers on the default
 * EventBus in onStart and onResume and unregisters in onPause, each only when showsHomeButton
 * returns true. RxJava subscriptions added through addDisposable are cleared in onDestroy.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.TextKeyListener;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.melrinia.cashdesk.mobile.application.CrashHandler;
import com.melrinia.cashdesk.mobile.barcode.BarcodeEvent;
import com.melrinia.cashdesk.mobile.common.dialogs.ProgressDialogFragment;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.Logger2;
import com.melrinia.cashdesk.mobile.util.AppUtils;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.views.fragments.BaseToolbarFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.util.ThrowableFailureEvent;

public abstract class BaseActivity
        extends AppCompatActivity {

    /**
     * Null means no dialog is shown; onCreate recovers it by tag after recreation, so
     * hideProgressDialog can still remove a dialog that was added before a configuration change.
     */
    private ProgressDialogFragment progressDialog;
    /**
     * Turns raw key events into edits on barcodeBuffer, with no capitalization and no auto-text,
     * so scanned characters stay as sent.
     */
    private KeyListener textKeyListener;
    /**
     * Characters collected from a hardware scanner between Enter presses; cleared each time its
     * text is posted.
     */
    private Editable barcodeBuffer;
    /**
     * Sends each key event to the TextKeyListener method that matches its action; dispatchKeyEvent
     * calls it directly with a null view.
     */
    private View.OnKeyListener keyListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //configure crash reporter
        if (getResources().getBoolean(R.bool.isDebug)) {
            // Only debug builds replace the process-wide uncaught exception handler.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        //enable portrait orientation for smartphones
        if (!getResources().getBoolean(R.bool.isTablet)) {
            //noinspection ResourceType
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The tag must match the one showProgressDialog uses, or a restored dialog would not be
        // found and could not be hidden.
        this.progressDialog = (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag("RETAINED_PROGRESS_DIALOG_FRAGMENT_TAG");

        //configure listening of hard keyboard keystrokes (to handle barcode scanner input)
        textKeyListener = new TextKeyListener(TextKeyListener.Capitalize.NONE, false);
        barcodeBuffer = Editable.Factory.getInstance().newEditable("");
        keyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // No view is passed, so the typed text lands only in barcodeBuffer.
                    textKeyListener.onKeyDown(null, barcodeBuffer, keyCode, event);
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    textKeyListener.onKeyUp(null, barcodeBuffer, keyCode, event);
                } else {
                    // Actions other than down and up, such as ACTION_MULTIPLE, go through
                    // onKeyOther.
                    textKeyListener.onKeyOther(null, barcodeBuffer, event);
                }
                // Every event is reported as consumed, so keys that reach this listener get no
                // default handling.
                return true;
            }
        };
    }

    /**
     * Call after setContentView, since the layout's R.id.toolbar becomes the action bar; a null
     * title leaves the current title as it is.
     */
    protected Toolbar setupToolbar(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        if (title != null) {
            getSupportActionBar().setTitle(title);
        }

        return toolbar;
    }

    /**
     * Same as setupToolbar, plus an optional subtitle and a back-arrow navigation icon; null title
     * or subtitle leaves that text unchanged.
     */
    protected Toolbar setupToolbarWithSubtitle(String title, String subtitle, boolean showBackButton) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        if (title != null) {
            getSupportActionBar().setTitle(title);
        }

        if (subtitle != null) {
            getSupportActionBar().setSubtitle(subtitle);
        }

        if (showBackButton) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24_px);
        }

        return toolbar;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home/up item behaves like the back key, so any onBackPressed rules in a subclass
        // also apply to it.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void replaceFragment(Fragment fragment, int resId) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Tagged with the fragment's class name so it can be found later with
        // findFragmentByTag(SomeFragment.class.getName()); no back-stack entry is made.
        fragmentTransaction.replace(resId, fragment, fragment.getClass().getName());
        fragmentTransaction.commit();
    }

    public void replaceFragmentWithAnimation(BaseToolbarFragment fragment, int resId) {
        AppUtils.hideKeyboard(getCurrentFocus());
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // Fragments with an icon slide in from the bottom, and those without slide in from the
        // right; for example getIconRes() of 0 gives enter_from_right and exit_to_right.
        int animIn = fragment.getIconRes() != 0
                ? R.anim.enter_from_bottom
                : R.anim.enter_from_right;

        int animOut = fragment.getIconRes() != 0
                ? R.anim.exit_to_bottom
                : R.anim.exit_to_right;

        // The enter animation serves both enter and popEnter, and the exit animation serves both
        // exit and popExit.
        fragmentTransaction.setCustomAnimations(animIn, animIn, animOut, animOut);
        // Added on top rather than replaced, so the earlier fragment stays underneath and back
        // pops this one.
        fragmentTransaction.add(resId, fragment, fragment.getClass().getName());
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        fragmentTransaction.commit();
    }

    public void showFragment(BaseToolbarFragment fragment, int resId) {
        showFragmentOptional(fragment, resId, true);
    }

    /**
     * Always slides in from the right; without a back-stack entry, back does not remove the
     * fragment.
     */
    public void showFragmentOptional(BaseToolbarFragment fragment, int resId, boolean addToBackstack) {
        AppUtils.hideKeyboard(getCurrentFocus());
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.enter_from_right, R.anim.exit_to_right, R.anim.exit_to_right);
        fragmentTransaction.add(resId, fragment, fragment.getClass().getName());
        if (addToBackstack) {
            fragmentTransaction.addToBackStack(fragment.getClass().getName());
        }
        fragmentTransaction.commit();
    }

    public void removeFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.remove(fragment);
        fragmentTransaction.commit();
    }

    public void addFragmentWithTag(Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Adds a fragment without a container view, as used for the progress dialog.
        fragmentTransaction.add(fragment, tag);
        fragmentTransaction.commit();
    }

    /**
     * Sticky, so Options posted while this activity was unregistered arrive on the next register;
     * they are removed first so they are not replayed. A second show before a hide throws.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showProgressDialog(ProgressDialogFragment.Options options) {
        EventBus.getDefault().removeStickyEvent(options);

        if (progressDialog != null) {
            throw new RuntimeException("Progress Dialog is already running");
        }

        progressDialog = ProgressDialogFragment.newInstance(options.getText(), options.getEnabled());
        addFragmentWithTag(progressDialog, "RETAINED_PROGRESS_DIALOG_FRAGMENT_TAG");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnProgressDialog(ProgressDialogFragment.Progress progress) {
        if (progressDialog != null) {
            progressDialog.setProgress(progress.getCurrent(), progress.getTotal());
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void hideProgressDialog(ProgressDialogFragment.Holder holder) {
        EventBus.getDefault().removeStickyEvent(holder);

        // A hide without a matching show throws.
        if (progressDialog == null) {
            throw new RuntimeException("Progress Dialog is not active");
        }

        removeFragment(progressDialog);
        progressDialog = null;
    }

    /**
     * All exceptions, that occured in the EventBus threads,
     * catched by EventBus and can be handled by this type of @Subscribe method.  
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFailureEvent(ThrowableFailureEvent event) {
        Logger2.logError(event.getThrowable());
        // Logs the throwable, then shows its localized message in a snackbar.
        SnackbarUtils.showPersistentSnackbar(this, event.getThrowable().getLocalizedMessage());
    }

    @Override
    public void onStart() {
        super.onStart();
        // isRegistered guards against registering twice, since onResume registers as well and
        // EventBus throws on a second register of the same object.
        if (showsHomeButton() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (showsHomeButton() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // After this, sticky events wait until onResume or onStart registers the activity again.
        if (showsHomeButton()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key always gets the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // do not handle keypresses on hardware "back" button
            return super.dispatchKeyEvent(event);
        }

        // A focused text field receives the keys instead of the barcode buffer.
        if (AppUtils.isKeyboardAccepting(getCurrentFocus())) {
            // if current focus accepts text input - allow base implementation
            return super.dispatchKeyEvent(event);
        }

        // For example, a scanner sending 4, 6, 0 and Enter posts a BarcodeEvent with "460" and
        // empties the buffer; Enter with an empty buffer falls through to keyListener.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            // if RETURN detected - need to "deliver" barcodeBuffer to EventBus and clear it
            if (!CommonUtils.isEmpty3(barcodeBuffer)) {
                BarcodeEvent evt = new BarcodeEvent(barcodeBuffer.toString(), BarcodeEvent.Source.SCANNER, null);
                EventBus.getDefault().post(evt);
                barcodeBuffer.clear();
                return true;
            }
        }

        // all other: pass to keyListener
        if (keyListener.onKey(null, event.getKeyCode(), event)) {
            // keyListener returns true for every event, so each remaining key is consumed here
            // after being typed into the buffer.
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The composite is created only by the first addDisposable call, so it can still be null
        // here.
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * Subclasses that return false opt out of EventBus registration, and so get no progress,
     * failure or other events.
     */
    protected boolean showsHomeButton() {
        return true;
    }

    protected boolean isRegisteredOnEventBus() {
        return EventBus.getDefault().isRegistered(this);
    }

    /**
     * Created lazily in addDisposable and cleared in onDestroy.
     */
    private CompositeDisposable disposables;

    protected void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    /** A click on the view (throttled) opens the screen. */
    protected void openOnClick(int viewId, final Class<?> screen) {
        // The subscription is kept in disposables, so onDestroy stops later clicks from starting
        // activities.
        addDisposable(ClickObservables.clicksThrottled(findViewById(viewId)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object ignored) {
                startActivity(new Intent(BaseActivity.this, screen));
            }
        }));
    }

}
