/*
 * Hosts the Astral status fragment and loads its data. onCreate adds the fragment only on first
 * creation, then starts an AstralCommonInfoTask for the register id taken from the launching
 * intent. The result comes back as a sticky EventBus event on the main thread and is handed to the
 * fragment, which is found by its class-name tag.
 */
package com.melrinia.cashdesk.mobile.views.kkt_menu.astral.status;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melrinia.cashdesk.hardware.astral.pojo.response.GetCommonInfoResponse;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.views.BaseActivity;
import com.melrinia.cashdesk.mobile.views.tasks.KkmTask;
import com.melrinia.cashdesk.mobile.views.tasks.astral.AstralCommonInfoTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AstralKktStatusActivity extends BaseActivity {

  /**
   * Builds the launch intent. The id travels under EXTRA_KKM_ID, which getKktId reads back.
   */
  public static Intent createIntent(Context context, String kktId) {
    return new Intent(context, AstralKktStatusActivity.class)
        .putExtra("EXTRA_KKM_ID", kktId);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_no_tool_bar);
    // On recreation the fragment manager restores the existing fragment, so adding it again would
    // stack a duplicate.
    if (savedInstanceState == null) {
      showFragment(AstralKktInfoFragment.newInstance(), R.id.frame);
    }

    // The task starts on every creation, including after a configuration change, so the data is
    // fetched again each time.
    new AstralCommonInfoTask(getKktId()).executeAsync();
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onKktResponse(KkmTask.TaskResult<GetCommonInfoResponse> event) {
    // Removing the sticky event consumes it, so the same result is not delivered again. A null
    // value is then dropped without touching the screen.
    EventBus.getDefault().removeStickyEvent(event);
    if (event.getValue() == null) {
      return;
    }

    getInfoFragment().showInfo(event.getValue());
  }

  private String getKktId() {
    return this.getIntent().getExtras().getString("EXTRA_KKM_ID");
  }

  private AstralKktInfoFragment getInfoFragment() {
    // This relies on the fragment having been added with its class name as the tag.
    return (AstralKktInfoFragment) getSupportFragmentManager().findFragmentByTag(
        AstralKktInfoFragment.class.getName());
  }
}
