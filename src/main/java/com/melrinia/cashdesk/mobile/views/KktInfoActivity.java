/*
 * Reads the device information of one KKT, shows it in a layout chosen by its class, and checks
 * the device clock against the phone's. onCreate starts KktInfoTask; its sticky result in onResult
 * stores the info, takes a new reference time and calls showKktInfo. showKktInfo inflates the
 * layout, flags a gap of more than five minutes or a different calendar day, and opens
 * WrongDateDialog when either is found. The button and the dialog's Yes both send KktDateTask with
 * the phone's current time, and a successful result triggers a fresh read. The info and the
 * reference time are kept across recreation in the saved state.
 */
package com.melrinia.cashdesk.mobile.views;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.bean.KktInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.alpha_project.AlphaProjectKktInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolKktInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.mspos.MsposKktInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.obnolor.ObnolorKktInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.srra.SRRAKktInfo;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.WrongDateDialog;
import com.melrinia.cashdesk.mobile.views.tasks.KkmTask;
import com.melrinia.cashdesk.mobile.views.tasks.KktDateTask;
import com.melrinia.cashdesk.mobile.views.tasks.KktInfoTask;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KktInfoActivity extends BaseActivity implements WrongDateDialog.WrongDateListener {

  private KktInfo kktInfo;
  /**
   * Holds the inflated info layout so that a later call can remove it before inflating a new one.
   */
  private ViewDataBinding binding;
  /**
   * The reference time is taken when the device info is read, and kept across recreation.
   * The comparison uses it; the time sent to the device is taken at the moment of the click.
   */
  private Calendar currentDateTime = Calendar.getInstance();
  /**
   * Both flags are recomputed on each showKktInfo; wrongDate is sent to the device along with the
   * new time.
   */
  private boolean wrongTime;
  private boolean wrongDate;
  private TextView messageView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_menu);

    setupToolbarWithSubtitle(
        getString(R.string.status_item),
        getString(R.string.status_item_info),
        true);

    messageView = (TextView) findViewById(R.id.text_message_info);

    // onCreate runs before onRestoreInstanceState, so kktInfo is still null here and the info is
    // requested on every creation, including recreation.
    if (kktInfo == null) {
      messageView.setVisibility(View.VISIBLE);
      KktInfoTask task = new KktInfoTask(getIntent().getStringExtra("id"));
      task.executeAsync();
    } else {
      messageView.setVisibility(View.GONE);
    }
  }

  private void showKktInfo() {
    if (kktInfo != null) {
      messageView.setVisibility(View.GONE);
      // Removing the old layout stops two info views from stacking in the frame after a second
      // read.
      if (binding != null) {
        ((ViewGroup) findViewById(R.id.frame)).removeView(binding.getRoot());
      }
      if (kktInfo instanceof AtolKktInfo) {
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.inflate_kkt_info_atol, (ViewGroup) findViewById(R.id.frame), true);
      } else if (kktInfo instanceof ObnolorKktInfo) {
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.inflate_kkt_info_strich, (ViewGroup) findViewById(R.id.frame), true);
      } else if (kktInfo instanceof MsposKktInfo) {
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.inflate_kkt_info_mspos, (ViewGroup) findViewById(R.id.frame), true);
      } else if (kktInfo instanceof AlphaProjectKktInfo) {
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.inflate_kkt_info_afp, (ViewGroup) findViewById(R.id.frame), true);
      } else if (kktInfo instanceof SRRAKktInfo) {
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.inflate_kkt_info_srra, (ViewGroup) findViewById(R.id.frame), true);
      }
      // 1 is the generated binding variable id the layouts use for the kkt info
      binding.setVariable(1, kktInfo);

      View dateView = binding.getRoot().findViewById(R.id.text_input_date);
      // The Shtrih layout holds the date in a TextInputLayout, the others in a TextView.
      TextView textInputDate = dateView instanceof TextInputLayout ? ((TextInputLayout) dateView).getEditText() : (TextView) dateView;

      // When both checks fail, the date message set later replaces the time message.
      String wrongMsg = "";
      wrongTime = false;
      wrongDate = false;
      Calendar cal = Calendar.getInstance();
      // If the device reports no time, cal holds the current moment, so only the time since
      // the read is compared.
      if (kktInfo.getDateTime() != null) {
        cal.setTime(kktInfo.getDateTime());
      }

      // Integer division truncates toward zero: a reference of 12:00:00 against a device time of
      // 11:53:30 gives 390000 ms, or 6 minutes, which is flagged; 12:05:59 gives -5 and is not
      // flagged.
      long minutesDiff = (currentDateTime.getTimeInMillis() - cal.getTimeInMillis()) / 60000;
      if (Math.abs(minutesDiff) > 5) {
        textInputDate.setError(getString(R.string.different_time_kkt));
        wrongTime = true;
        wrongMsg = getString(R.string.dialog_fragment_wrong_time, Math.abs(minutesDiff));
      }

      // Compares calendar fields in the phone's default time zone, so 00:01 against 23:59 of the
      // day before sets wrongDate even though the gap is only two minutes.
      if (currentDateTime.get(Calendar.YEAR) != cal.get(Calendar.YEAR) ||
          currentDateTime.get(Calendar.MONTH) != cal.get(Calendar.MONTH) ||
          currentDateTime.get(Calendar.DAY_OF_MONTH) != cal.get(Calendar.DAY_OF_MONTH)) {
        wrongDate = true;
        wrongMsg = getString(R.string.dialog_fragment_wrong_date);
      }

      if (wrongTime || wrongDate) {
        WrongDateDialog
            .newInstance(wrongMsg)
            .show(getSupportFragmentManager(), WrongDateDialog.class.getName());
      }

      // The button is looked up in the newly inflated layout, and the subscription is handed to
      // addDisposable.
      addDisposable(ClickObservables.clicksThrottled(binding.getRoot().findViewById(R.id.set_current_date_time))
          .subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
              // Sends the time of the click, together with the wrongDate flag.
              new KktDateTask(getIntent().getStringExtra("id"), Calendar.getInstance().getTime(), wrongDate).executeAsync();
            }
          }));

    } else {
      messageView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onYesConfirmed() {
    // Confirming the dialog sends the same request as the button.
    new KktDateTask(getIntent().getStringExtra("id"), Calendar.getInstance().getTime(), wrongDate).executeAsync();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The reference time is saved along with the info, so the check after restore uses the
    // original read moment.
    outState.putSerializable(KktInfo.class.getSimpleName(), kktInfo);
    outState.putLong("currentDateTime", currentDateTime.getTimeInMillis());
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    if (savedInstanceState != null) {
      kktInfo = (KktInfo) savedInstanceState.getSerializable(KktInfo.class.getSimpleName());
      currentDateTime.setTimeInMillis(savedInstanceState.getLong("currentDateTime"));
      // Redraws from the saved state without a new device read.
      showKktInfo();
    }
  }

  @SuppressWarnings("unused")
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onResult(KkmTask.TaskResult<Object> result) {
    // Removing the sticky event stops the same result from being handled again on re-registration.
    EventBus.getDefault().removeStickyEvent(result);
    if (result.getValue() != null) {
      // One subscriber handles both the set-time result and the info result by checking the
      // value's class.
      if (result.getValue() instanceof KktDateTask.KktBooleanResult) {
        if (((KktDateTask.KktBooleanResult) result.getValue()).isSuccess()) {
          SnackbarUtils.showSnackbar(this, "Время успешно установлено");
          // After a successful set, the info is read again so the display and the check reflect
          // the new clock.
          new KktInfoTask(getIntent().getStringExtra("id")).executeAsync();
        } else {
          SnackbarUtils.showSnackbar(this, "Не удалось установить время");
        }
      } else if (result.getValue() instanceof KktInfo) {
        kktInfo = (KktInfo) result.getValue();
        // The reference time is reset when new info arrives, not when the request was sent.
        currentDateTime = Calendar.getInstance();
        showKktInfo();
      }
    }
  }

}
