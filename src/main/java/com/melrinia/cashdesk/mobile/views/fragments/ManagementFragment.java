/*
 * Shows the management menu inside the shared menu layout and forwards throttled taps on its
 * entries to the ManagementListener presenter. The organizations entry is always active. The
 * employees entry is wired only when PermissionChecker allows EMPLOYEES_VIEW and is hidden
 * otherwise. The host activity's navigation drawer is then attached to this screen's toolbar.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.views.AbstractActivityWithDrawer;
import com.melrinia.cashdesk.mobile.views.PermissionChecker;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class ManagementFragment extends BaseFragment<ManagementFragment.ManagementListener> {

  public static ManagementFragment newInstance() {
    return new ManagementFragment();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    // The management content is inflated into the frame of the generic menu layout, which also
    // supplies the toolbar.
    final View root = inflater.inflate(R.layout.fragment_menu, parent, false);
      ViewGroup content = (ViewGroup) root.findViewById(R.id.frame);
      inflater.inflate(R.layout.fragment_management, content);
    return root;
  }

  @Override protected String getTitle() {
    return getString(R.string.management_title);
  }

  @Override
  public void onViewCreated(View root, Bundle savedInstanceState) {
    super.onViewCreated(root, savedInstanceState);

    addDisposable(
            ClickObservables.clicksThrottled(root.findViewById(R.id.view_organizations))
            .subscribe(new Consumer<Object>() {
      @Override
      public void accept(@NonNull Object o) {
        presenter.onOrganizationsClick();
      }
    }));

    View employeesView = root.findViewById(R.id.view_employees);
    // Without the permission, no click subscription is made and the view is hidden, so the
    // employees screen cannot be opened from here.
    if (PermissionChecker.isAllowed(Permission.EMPLOYEES_VIEW)) {
      addDisposable(
              ClickObservables.clicksThrottled(employeesView)
              .subscribe(new Consumer<Object>() {
      @Override
      public void accept(@NonNull Object o) {
        presenter.onEmployeesClick();
      }
    }));
    } else {
      employeesView.setVisibility(View.GONE);
    }

    // The host must be an AbstractActivityWithDrawer, or this cast throws ClassCastException.
    final AbstractActivityWithDrawer activity = (AbstractActivityWithDrawer) getActivity();
    activity.setupDrawer((Toolbar)root.findViewById(R.id.toolbar), savedInstanceState);
  }

  public interface ManagementListener {
    void onOrganizationsClick();
    void onEmployeesClick();
  }
}
