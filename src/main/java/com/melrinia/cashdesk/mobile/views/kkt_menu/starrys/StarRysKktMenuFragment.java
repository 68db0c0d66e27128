/*
 * StarRys register menu. It inflates its items inside the shared menu frame and turns clicks on
 * the connection-settings row into a call to the Callbacks presenter, which the hosting activity
 * implements. The click subscription is registered through addDisposable, which ties its lifetime
 * to the base fragment's handling.
 */
package com.melrinia.cashdesk.mobile.views.kkt_menu.starrys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.views.fragments.BaseFragment;

import io.reactivex.functions.Consumer;

public class StarRysKktMenuFragment extends BaseFragment<StarRysKktMenuFragment.Callbacks> {
  private View connectionSettingsView;

  /**
   * Implemented by the host activity. openSettings is the only action this menu exposes.
   */
  interface Callbacks {
    void openSettings();
  }

  static StarRysKktMenuFragment newInstance() {
    return new StarRysKktMenuFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View rootView = inflater.inflate(R.layout.fragment_menu, container, false);
    inflater.inflate(R.layout.fragment_starrys_kkt_menu, (FrameLayout) rootView.findViewById(R.id.frame));
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    bindViews(view);
    setupClicks();
  }

  private void bindViews(View view) {
    connectionSettingsView = view.findViewById(R.id.relative_connection_settings);
  }

  /**
   * Taps go through ClickObservables.clicksThrottled rather than a plain listener. Each one that
   * gets through calls presenter.openSettings.
   */
  private void setupClicks() {
    addDisposable(ClickObservables.clicksThrottled(connectionSettingsView)
                      .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) {
                          presenter.openSettings();
                        }
                      }));
  }
}
