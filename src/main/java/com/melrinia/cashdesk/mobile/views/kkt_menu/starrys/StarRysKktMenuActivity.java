/*
 * Menu screen for a StarRys register. It shows the menu fragment once, and when that fragment asks
 * for settings it opens KkmSettingsActivity for the register id it was launched with.
 */
package com.melrinia.cashdesk.mobile.views.kkt_menu.starrys;

import android.content.Intent;
import android.os.Bundle;

import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.views.BaseActivity;
import com.melrinia.cashdesk.mobile.views.KkmSettingsActivity;

public class StarRysKktMenuActivity extends BaseActivity
    implements StarRysKktMenuFragment.Callbacks {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_menu);

    if (savedInstanceState == null) {
      showFragment(StarRysKktMenuFragment.newInstance(), R.id.frame);
    }
  }

  /**
   * Returns null when the intent carries no EXTRA_KKM_ID.
   */
  private String getKktId() {
    return getIntent().getStringExtra("EXTRA_KKM_ID");
  }

  @Override
  public void openSettings() {
    Intent intent = new Intent(this, KkmSettingsActivity.class);
    // The settings screen receives the id under the key "id", which differs from the EXTRA_KKM_ID
    // key this activity was started with.
    intent.putExtra("id", getKktId());
    startActivity(intent);
  }
}
