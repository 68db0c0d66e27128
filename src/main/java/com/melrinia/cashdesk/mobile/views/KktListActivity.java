/*
 * Lists the stored KKMs and runs the add-KKM flow. The list fragment fills the main frame, and the
 * wizard steps open in the dialog frame. A chosen type is routed as follows: the emulator is built
 * locally, MSPOS goes through MsPosTask only on Sunmi devices, Obnolor-M and RR_ELECTRO open a
 * further choice, and all others open the factory's settings form. A new KKM is stored as the only
 * default, either directly or when a KkmInfoDto arrives as a sticky event. Opening a KKM starts
 * StarRysKktMenuActivity for STAR_RYS and KktMenuActivity for every other type.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.Intent;
import android.os.Bundle;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.views.fragments.BarcodeScannerFragment;
import com.melrinia.cashdesk.mobile.views.fragments.BaseToolbarFragment;
import com.melrinia.cashdesk.mobile.views.fragments.KktCreateFragment;
import com.melrinia.cashdesk.mobile.views.fragments.KktListFragment;
import com.melrinia.cashdesk.mobile.views.fragments.KktTypeFragment;
import com.melrinia.cashdesk.mobile.views.fragments.ObnolorKktFragment;
import com.melrinia.cashdesk.mobile.views.kktsettings.FiscalProcessingSettingsFragment;
import com.melrinia.cashdesk.mobile.views.kktsettings.KktSettingsFragmentFactory;
import com.melrinia.cashdesk.mobile.views.kkt_menu.starrys.StarRysKktMenuActivity;
import com.melrinia.cashdesk.mobile.views.kktsettings.ObnolorConnectionView;
import com.melrinia.cashdesk.mobile.views.tasks.DefaultKkmConnectTask;
import com.melrinia.cashdesk.mobile.views.tasks.mspos.KktTask;
import com.melrinia.cashdesk.mobile.views.tasks.mspos.MsPosTask;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KktListActivity extends BaseActivity
    implements
    FiscalProcessingSettingsFragment.FiscalProcessingCallback,
    ObnolorConnectionView,
    KktCreateFragment.WizardListener,
    KktListFragment.KktListListener,
    KktTypeFragment.KktTypeListener,
    ObnolorKktFragment.KktTypeListener,
    BarcodeScannerFragment.BarcodeScannerListener {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_no_tool_bar);
    // The list is added only on a fresh start; after recreation the restored fragment is kept.
    if (savedInstanceState == null) {
      replaceFragment(KktListFragment.newInstance(), R.id.frame);
    }
  }

  @Override
  public void showAddKktDialog() {
    replaceFragmentWithAnimation(KktCreateFragment.newInstance(), R.id.frame_dialog);
  }

  @Override
  public void openKktMenu(KkmInfoDto kkmInfo) {
    if (JsonUtils.fromJson(kkmInfo.getProfile(), KktProfile.class).getKktType() == KktType.STAR_RYS) {
      // STAR_RYS receives the id under "EXTRA_KKM_ID", while KktMenuActivity receives it under
      // "id".
      startActivity(new Intent(this, StarRysKktMenuActivity.class).putExtra("EXTRA_KKM_ID", kkmInfo.getId()));
      return;
    }
    Intent intent = new Intent(KktListActivity.this, KktMenuActivity.class);
    intent.putExtra("title", kkmInfo.getModel());
    if (kkmInfo.getKkmNumber() != null) {
      // The subtitle is set only when a number is known; for example, number 0001 gives "№0001".
      intent.putExtra("subtitle", String.format("№%s", kkmInfo.getKkmNumber()));
    }
    intent.putExtra("id", kkmInfo.getId());
    startActivity(intent);
  }

  @Override
  public void onKkmDeleteRequested(String kkmId) {
    KkmInfoDao kkmInfoDao = new KkmInfoDao();
    KkmInfoDto kkmInfo = kkmInfoDao.findById(kkmId);
    deleteKkm(kkmInfo);
  }

  @Override
  public void onSkipClicked() {
    // Skip closes the KKT type dialog without adding a KKT.
    getSupportFragmentManager().popBackStack();
  }

  @Override
  public void onNewKktTypeChosen(KktType kktType) {
    // The type dialog is closed before the next step opens.
    getSupportFragmentManager().popBackStack();
    if (kktType == KktType.EMULATOR) {
      addEmulatorKkm();
    } else if (kktType == KktType.MSPOS) {
      if(CommonUtils.isSunmi()) {
        KkmInfoDao kkmInfoDao = new KkmInfoDao();
        // On a Sunmi device MSPOS is added only when hasAlfaMspos reports none; otherwise nothing
        // happens.
        if(!kkmInfoDao.hasAlfaMspos()) {
          new MsPosTask().executeAsync();
        }
      } else {
        SnackbarUtils.showPersistentSnackbar(this, "Доступно только на устройствах MSPOS");
      }
    } else if (kktType.code == KktType.OBNOLOR_M.code) {
      replaceFragmentWithAnimation(ObnolorKktFragment.newInstance(), R.id.frame_dialog);
    } else if (kktType == KktType.RR_ELECTRO) {
      replaceFragmentWithAnimation(KktTypeFragment.newInstance(), R.id.frame_dialog);
    } else {
      showKktDialog(kktType);
    }
  }

  /**
   * The emulator record uses the type's display name as its model, registration number and KKM
   * number, with a random UUID as id.
   */
  private void addEmulatorKkm() {
    KkmInfoDto kkm = new KkmInfoDto();
    kkm.setProfile(JsonUtils.toJson(new KktProfile(KktType.EMULATOR, null)));
    kkm.setModel(getString(KktType.EMULATOR.nameResId));
    kkm.setRegNumber(getString(KktType.EMULATOR.nameResId));
    kkm.setKkmNumber(getString(KktType.EMULATOR.nameResId));
    kkm.setId(UUID.randomUUID().toString());
    saveKkm(kkm);
    // Pops one more back stack entry beyond the one already popped in onNewKktTypeChosen.
    getSupportFragmentManager().popBackStack();
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onKkmInfoLoaded(KkmInfoDto result) {
    // Removing the sticky event stops the same KKM from being inserted again on re-registration.
    EventBus.getDefault().removeStickyEvent(result);
    result.setDefault(true);
    saveKkm(result);
    getSupportFragmentManager().popBackStack();
  }

  @Override
  public void saveProfile(KktProfile kktProfile) {
    // No KKM id is set on the task here, unlike KkmSettingsActivity.runTask.
    new KktTask(kktProfile).executeAsync();
  }

  @Override
  public void saveFiscalProcessingProfile(KktProfile kktProfile) {
    new KktTask(kktProfile).executeAsync();
  }

  @Override
  public void onKktTypeChosen(KktType kktType) {
    getSupportFragmentManager().popBackStack();
    showKktDialog(kktType);
  }

  @Override
  public void onKktTypeSelected(KktType kktType) {
    getSupportFragmentManager().popBackStack();
    showKktDialog(kktType);
  }

  @Override
  public void goBack() {
    replaceFragmentWithAnimation(BarcodeScannerFragment.newInstance(false), R.id.frame_dialog);
  }

  @Override
  public void onBarcodeScanned(String barcode) {
    FiscalProcessingSettingsFragment fragment = currentFragment();
    fragment.setToken(barcode);
    // The token is written to the form before the scanner is popped off the stack.
    getSupportFragmentManager().popBackStack();
  }

  @Override
  public void onScannerClosed() {
    SnackbarUtils.showSnackbar(this, getString(R.string.shared_kkm_sender_token_scanned));
  }

  private void saveKkm(KkmInfoDto kkmToAdd) {
    KkmInfoDao kkmInfoDao = new KkmInfoDao();
    // Clearing every default flag before the insert leaves the new KKM as the only default.
    kkmInfoDao.clearDefault();

    kkmToAdd.setDefault(true);
    kkmInfoDao.insertKkmInfo(kkmToAdd);
  }

  private void deleteKkm(KkmInfoDto kkmInfo) {
    new KkmInfoDao().deleteById(kkmInfo.getId());
    SnackbarUtils.showSnackbar(KktListActivity.this, getString(R.string.kkm_deleted));

    // Reconnects after a delete only when the KEEP_KKT_CONNECTION_TYPE preference is on.
    boolean reconnect = PreferenceStore.getBool(BoolPref.KEEP_KKT_CONNECTION_TYPE);
    if (reconnect) {
      new DefaultKkmConnectTask().executeAsync();
    }
  }

  private void showKktDialog(KktType kktType) {
    // A null id asks the factory for a form for a new KKM; if it returns null, nothing opens.
    BaseToolbarFragment settingsFragment = KktSettingsFragmentFactory.createFragment(kktType, null);
    if (settingsFragment != null) {
      replaceFragmentWithAnimation(settingsFragment, R.id.frame_dialog);
    }
  }

  private FiscalProcessingSettingsFragment currentFragment() {
    return (FiscalProcessingSettingsFragment) getSupportFragmentManager().findFragmentByTag(FiscalProcessingSettingsFragment.class.getName());
  }

  @Override
  protected boolean showsHomeButton() {
    return true;
  }

  @Override
  public void onKktListAction() {}

}
