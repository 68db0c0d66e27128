/*
 * Base fragment that configures an optional in-layout toolbar and the host activity's action bar
 * from overridable hooks: title, subtitle, navigation icon, menu and drawer. When the view is
 * created it stores the root view and sets up the toolbar. On resume it pushes the same title and
 * navigation settings to the activity's action bar. Subclasses override the hooks rather than the
 * lifecycle methods. EventBus registration follows resume and pause when usesEventBus is true, and
 * Rx subscriptions passed to addDisposable are cleared on detach.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.AppUtils;
import com.melrinia.cashdesk.mobile.views.AbstractActivityWithDrawer;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseToolbarFragment extends androidx.fragment.app.Fragment {

    private Toolbar toolbar;
    private CompositeDisposable disposables;

    /**
     * Zero means no custom navigation icon, so setupToolbar falls back to getDefaultIconRes.
     */
    public int getIconRes() {
        return 0;
    }

    public View rootView;
    /**
     * Written by setStatusBarColor just before it replaces the color; it stays 0 until the first
     * call.
     */
    protected int statusBarColor; // Цвет статус бара до изменения

    /**
     * Returns null until onViewCreated has stored rootView; the generic return lets callers assign
     * the result without a cast.
     */
    protected <T extends View> T findView(int viewId) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(viewId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A no-op listener makes the root clickable, so taps on its empty areas are consumed
        // instead of reaching views behind this fragment.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rootView = view;
        // Runs after rootView is set, so hooks called from setupToolbar can already use findView.
        setupToolbar(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration here pairs with the unregister in onPause, so the subscriber only receives
        // events while resumed.
        if (usesEventBus())
            EventBus.getDefault().register(this);
        // The cast assumes the host is an AppCompatActivity; a null title or subtitle leaves the
        // action bar's current text as it is.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        if (getTitle() != null) {
            actionBar.setTitle(getTitle());
        }
        if (getSubtitle() != null) {
            actionBar.setSubtitle(getSubtitle());
        }
        actionBar.setDisplayHomeAsUpEnabled(isNavigationEnabled());
    }

    private void setupToolbar(View view, Bundle savedInstanceState) {
        // Layouts without a view of this id skip all toolbar setup, and getToolbar then returns
        // null.
        toolbar = view.findViewById(R.id.toolbar);

        if (toolbar == null) {
            return;
        }

        toolbar.getMenu().clear();
        // Toolbar menu clicks go through onOptionsItemSelected, the same path as activity menus,
        // so subclasses handle both in one place.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                return BaseToolbarFragment.this.onOptionsItemSelected(menuItem);
            }
        });

        if (getTitle() != null) {
            toolbar.setTitle(getTitle());
        }
        if (getSubtitle() != null) {
            toolbar.setSubtitle(getSubtitle());
        }

        if (isNavigationEnabled()) {
            // A zero from getIconRes selects the default back arrow.
            if (getIconRes() == 0) {
                toolbar.setNavigationIcon(getDefaultIconRes());
            } else {
                toolbar.setNavigationIcon(getIconRes());
            }
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateBack();
                }
            });
        }
        toolbar.getMenu().clear();
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                return BaseToolbarFragment.this.onOptionsItemSelected(menuItem);
            }
        });

        // setupMenu only runs when a menu resource was inflated, so a subclass's setupMenu can
        // expect its menu items to exist.
        if (getMenuRes() != 0) {
            toolbar.inflateMenu(getMenuRes());
            setupMenu(toolbar.getMenu());
        }

        if (hasDrawer()) {
            // Done last, so the drawer receives a toolbar whose title, icon and menu are already
            // set.
            configureDrawer(toolbar, savedInstanceState);
        }
    }

    protected void setupMenu(Menu menu) {

    }

    protected String getTitle() {
        return null;
    }

    protected boolean usesEventBus() {
        return false;
    }

    protected int getMenuRes() {
        return 0;
    }

    protected int getDefaultIconRes() {
        return R.drawable.ic_arrow_back_24_px;

    }

    protected String getSubtitle() {
        return null;
    }

    protected boolean hasDrawer() {
        return false;
    }

    protected boolean isNavigationEnabled() {
        return true;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void onStop() {
        super.onStop();
        AppUtils.hideKeyboard(getView());
    }

    protected AppCompatActivity getBaseActivity() {
        return (AppCompatActivity) getActivity();
    }

    protected androidx.fragment.app.FragmentManager getSupportFragmentManager() {
        return getBaseActivity().getSupportFragmentManager();
    }

    protected void navigateBack() {
        getActivity().onBackPressed();
    }

    protected void configureDrawer(Toolbar toolbar, Bundle b) {
        // Hosts that are not drawer activities are silently ignored.
        if (!(getActivity() instanceof AbstractActivityWithDrawer)) {
            return;
        }
        ((AbstractActivityWithDrawer) getActivity()).setupDrawer(toolbar, b);
    }

    protected void setStatusBarColor(int color) {
        // getStatusBarColor exists only from Lollipop on, so older devices, and tablets, leave the
        // bar unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (getResources().getBoolean(R.bool.isTablet)) {
            return;
        }
        Window window = getActivity().getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Keeps the color being replaced; a second call overwrites it, so after calls with red and
        // then blue the saved value is red, not the original color.
        statusBarColor = window.getStatusBarColor();
        window.setStatusBarColor(color);
    }

    protected boolean isFragmentAdded(Class fragmentClass) {
        // Only finds fragments that were added with their class name as tag.
        return getSupportFragmentManager().findFragmentByTag(fragmentClass.getName()) != null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // clear disposes all current subscriptions but keeps the container usable, so
        // addDisposable after a later attach still works.
        if (disposables != null) disposables.clear();
    }

    protected void addDisposable(Disposable d) {
        // Created lazily on first use; after onDetach the same instance is reused.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(d);
    }

    public int[] getScreenSize() {
        // Returns the default display's width and height in pixels as {x, y}.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return new int[]{size.x, size.y};
    }

    @Override
    public void onPause() {
        super.onPause();
        if (usesEventBus())
            EventBus.getDefault().unregister(this);
    }
}
