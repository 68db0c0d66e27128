/*
 * Hosts the connection and fiscal processing settings for one stored KKM. onCreate takes the id
 * from the intent or the saved state, loads the record and its profile, and on a fresh start lets
 * KktSettingsFragmentFactory build the form for the KKT type. Saving from the form runs a KktTask
 * tagged with this id, and its KkmInfoDto result arrives as a sticky event. That handler writes
 * the returned profile and registration number into the stored record, reconnects if this KKM is
 * the app's current one, and closes the screen. A scanned barcode fills the token field of the
 * fiscal processing form.
 */
package com.melrinia.cashdesk.mobile.views;

import android.os.Bundle;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.views.fragments.BarcodeScannerFragment;
import com.melrinia.cashdesk.mobile.views.fragments.BaseToolbarFragment;
import com.melrinia.cashdesk.mobile.views.kktsettings.FiscalProcessingSettingsFragment;
import com.melrinia.cashdesk.mobile.views.kktsettings.KktSettingsFragmentFactory;
import com.melrinia.cashdesk.mobile.views.kktsettings.ObnolorConnectionView;
import com.melrinia.cashdesk.mobile.views.tasks.DefaultKkmConnectTask;
import com.melrinia.cashdesk.mobile.views.tasks.mspos.KktTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KkmSettingsActivity extends BaseActivity implements FiscalProcessingSettingsFragment.FiscalProcessingCallback, ObnolorConnectionView, BarcodeScannerFragment.BarcodeScannerListener {

  /**
   * Loaded again on every onCreate, including recreation; its id is what onSaveInstanceState
   * stores.
   */
  private KkmInfoDto kkmInfo;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_no_tool_bar);

    String kkmId;
    if (savedInstanceState == null) {
      // On a fresh start the id comes from the intent; after recreation it comes from the value
      // onSaveInstanceState wrote.
      kkmId = getIntent().getStringExtra("id");
    } else {
      kkmId = savedInstanceState.getString("id");
    }

    if(kkmId == null){
      throw new IllegalArgumentException();
    }

    KkmInfoDao kkmInfoDao = new KkmInfoDao();
    kkmInfo = kkmInfoDao.findById(kkmId);

    // Parsed on every creation but used only when a fresh form is built below.
    KktProfile profile = JsonUtils.fromJson(kkmInfo.getProfile(), KktProfile.class);

    // After recreation the fragment manager restores the form, so no new one is created.
    if (savedInstanceState != null) return;

    BaseToolbarFragment settingsFragment = KktSettingsFragmentFactory.createFragment(profile.getKktType(), kkmId);
    // The factory can return null for a type it does not handle, and then the frame stays empty.
    if (settingsFragment != null) {
      replaceFragment(settingsFragment, R.id.frame);
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("id", kkmInfo.getId());
  }

  /**
   * Every task carries this KKM's id, set before it starts.
   */
  private void runTask(KktTask task) {
    task.setKkmId(kkmInfo.getId()).executeAsync();
  }

  @Override
  public void saveProfile(KktProfile profile) {
    runTask(new KktTask(profile));
  }

  @Override
  public void saveFiscalProcessingProfile(KktProfile profile) {
    runTask(new KktTask(profile));
  }

  @Override
  public void goBack() {
    // Opens the barcode scanner in the dialog frame; the scanned value comes back through
    // onBarcodeScanned.
    replaceFragmentWithAnimation(BarcodeScannerFragment.newInstance(false), R.id.frame_dialog);
  }

  @Override
  public void onBarcodeScanned(String barcode) {
    // Expects the fiscal processing form to be present under its class name tag.
    currentFragment().setToken(barcode);
  }

  @Override
  public void onScannerClosed() {
    SnackbarUtils.showSnackbar(this, getString(R.string.shared_kkm_sender_token_scanned));
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onKktInfoResult(KkmInfoDto result) {
    EventBus.getDefault().removeStickyEvent(result);
    // The returned profile is parsed and serialized again through KktProfile before it is stored.
    KktProfile kktProfile = JsonUtils.fromJson(result.getProfile(), KktProfile.class);

    KkmInfoDao kkmInfoDao = new KkmInfoDao();
    // Re-reading the row means only the profile and registration number change; other stored
    // fields keep their values.
    KkmInfoDto kkmInfoDto = kkmInfoDao.findById(kkmInfo.getId());
    kkmInfoDto.setProfile(JsonUtils.toJson(kktProfile));
    kkmInfoDto.setRegNumber(result.getRegNumber());
    kkmInfoDao.update(kkmInfoDto);

    // A reconnect is forced only when the edited KKM is the one App holds as current.
    if (App.getKkmInfo() != null && App.getKkmInfo().getId().equals(kkmInfoDto.getId())) {
      new DefaultKkmConnectTask(DefaultKkmConnectTask.Action.FORCE_CONNECT).executeAsync();
    }

    finish();
  }

  private FiscalProcessingSettingsFragment currentFragment() {
    return (FiscalProcessingSettingsFragment) getSupportFragmentManager().findFragmentByTag(FiscalProcessingSettingsFragment.class.getName());
  }

}
