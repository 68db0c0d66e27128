/*
 * Shows the OFD settings form for one stored KKM, selected by the "id" intent extra, and sends the
 * edited settings back to the device. On a fresh start onCreate reads the stored profile, picks
 * one of four form fragments by KKT type and starts GetOfdSettingsTask. Its result arrives as a
 * sticky EventBus event in onOfdSettings, which passes it to whichever form currentFragment finds.
 * The form reports edits through onOfdSettingsSubmitted, which starts SetOfdSettingsTask with the
 * same id. Back navigation asks for confirmation while the form says OFD is required.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.OfdSettings;
import com.melrinia.cashdesk.mobile.views.fragments.BaseOfdSettingsFragment;
import com.melrinia.cashdesk.mobile.views.fragments.KktAtolOfdSettingsFragment;
import com.melrinia.cashdesk.mobile.views.fragments.KktIncotexOfdSettingsFragment;
import com.melrinia.cashdesk.mobile.views.fragments.OfdSettingsFragment;
import com.melrinia.cashdesk.mobile.views.fragments.ObnolorOfdSettingsFragment;
import com.melrinia.cashdesk.mobile.views.tasks.GetOfdSettingsTask;
import com.melrinia.cashdesk.mobile.views.tasks.KkmTask;
import com.melrinia.cashdesk.mobile.views.tasks.SetOfdSettingsTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KkmOfdSettingsActivity extends BaseActivity implements BaseOfdSettingsFragment.OfdSettingsListener {

  /**
   * Static, so it is shared by all instances of this activity; each onCreate overwrites it with
   * its own intent's id, and onOfdSettingsSubmitted reads whatever value is there.
   */
  private static String kkmId;
  /**
   * Set only on a fresh start, so after recreation it stays null and getKktType returns null.
   */
  private KktType kktType;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_no_tool_bar);

    // A missing id fails at once, before any database lookup.
    kkmId = getIntent().getStringExtra("id");
    if(kkmId == null){
      throw new IllegalArgumentException("kkmId == null");
    }

    // Only a fresh start picks a form and starts the load; after recreation the restored fragment
    // stays in place and no new request is made.
    if (savedInstanceState == null) {
      KkmInfoDto kkmInfo = new KkmInfoDao().findById(kkmId);
      KktProfile profile = JsonUtils.fromJson(kkmInfo.getProfile(), KktProfile.class);
      kktType = profile.getKktType();

      // ATOL and Incotex get their own forms, five types share the Obnolor form, six share the
      // generic form, and any other type closes the screen.
      switch (kktType) {
        case ATOL:
          replaceFragment(KktAtolOfdSettingsFragment.newInstance(), R.id.frame);
          break;
        case OBNOLOR:
        case RR_ELECTRO:
        case OBNOLOR_M:
        case AZUR_POS:
        case RETAIL:
          replaceFragment(ObnolorOfdSettingsFragment.newInstance(), R.id.frame);
          break;
        case INCOTEX:
          replaceFragment(KktIncotexOfdSettingsFragment.newInstance(), R.id.frame);
          break;
        case DREAMKAS:
        case MSPOS:
        case ALPHA_PROJECT:
        case ASTRAL:
        case PORT:
        case ARS:
          replaceFragment(OfdSettingsFragment.newInstance(), R.id.frame);
          break;
        default:
          finish();
          break;
      }
      // The result comes back as a KkmTask.TaskResult through the sticky subscriber below.
      new GetOfdSettingsTask(kkmId).executeAsync();
    }
  }

  public KktType getKktType() {
    return kktType;
  }

  @Override
  protected boolean showsHomeButton() {
    return true;
  }

  @Override
  public void onBackPressed() {
    // Yes asks the form to submit and keeps the screen open; No closes it without sending
    // anything. Without a form, or when OFD is not required, default back handling runs.
    if (currentFragment() != null && currentFragment().isOfdRequired()) {
      new AlertDialog.Builder(this)
          .setMessage(R.string.kkm_ofd_settings_dialog_changes_message)
          .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
              currentFragment().submitIfEnabled();
            }
          })
          .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
              finish();
            }
          })
          .create()
          .show();
    } else {
      super.onBackPressed();
    }
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onOfdSettings(KkmTask.TaskResult<OfdSettings> result) {
    // Removing the sticky event stops it from being delivered again when the activity
    // re-registers, which would overwrite edits in the form.
    EventBus.getDefault().removeStickyEvent(result);

    // A null value is treated as a failed read and closes the screen.
    if (result.getValue() != null) {
      currentFragment().onSettingsChanged(result.getValue());
    } else {
      finish();
    }
  }

  @Override
  public void onOfdSettingsSubmitted(OfdSettings dto) {
    // The device id comes from the static kkmId, not from the submitted settings.
    new SetOfdSettingsTask(kkmId, dto).executeAsync();
  }

  /**
   * Tries each form class name as a tag in a fixed order and returns the first match, or null when
   * none is found; this depends on the forms having been added with their class name as tag.
   */
  private BaseOfdSettingsFragment currentFragment() {
    Fragment fragment = getSupportFragmentManager().findFragmentByTag(ObnolorOfdSettingsFragment.class.getName());
    if (fragment != null) {
      return (ObnolorOfdSettingsFragment) fragment;
    }

    fragment = getSupportFragmentManager().findFragmentByTag(KktAtolOfdSettingsFragment.class.getName());
    if (fragment != null) {
      return (BaseOfdSettingsFragment) fragment;
    }

    fragment = getSupportFragmentManager().findFragmentByTag(KktIncotexOfdSettingsFragment.class.getName());
    if (fragment != null) {
      return (KktIncotexOfdSettingsFragment) fragment;
    }

    fragment = getSupportFragmentManager().findFragmentByTag(OfdSettingsFragment.class.getName());
    if (fragment != null) {
      return (OfdSettingsFragment) fragment;
    }
    return null;
  }

}
