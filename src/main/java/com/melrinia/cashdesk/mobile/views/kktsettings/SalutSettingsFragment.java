/*
 * Shows a connection-settings form with a single host field for a SALUT-type device. The form is
 * filled from saved instance state, from a stored profile or from a default address. On a
 * throttled save click it validates the field and passes a new KktProfile of type SALUT with the
 * entered text to the presenter. The optional device id from newInstance is read in onCreate,
 * which loads that device's record and parses its JSON profile. onViewCreated then binds the
 * views, restores the values and wires the button in that order, because the last two steps both
 * use the bound hostLayout.
 */
package com.melrinia.cashdesk.mobile.views.kktsettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.views.fragments.BaseFragment;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class SalutSettingsFragment extends BaseFragment<ObnolorConnectionView> {

  /**
   * Bundle key under which newInstance stores the device id and onCreate reads it back.
   */
  public static String extraKkmId;

  static {
    extraKkmId = "EXTRA_KKM_ID";
  }

  private TextInputLayout hostLayout;
  private Button saveButton;
  /**
   * Profile parsed from the stored device record; it stays null when no id was passed, which makes
   * restoreState fall back to the default address.
   */
  private KktProfile profile;

  public static SalutSettingsFragment newInstance(String kkmId) {
    SalutSettingsFragment fragment = new SalutSettingsFragment();
    // With a null id no arguments are set at all, so onCreate returns early and profile stays
    // null.
    if (kkmId != null) {
      Bundle extras = new Bundle();
      extras.putString(extraKkmId, kkmId);
      fragment.setArguments(extras);
    }
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (getArguments() == null) {
      return;
    }

    if (getArguments().containsKey(extraKkmId)) {
      String kkmId = getArguments().getString(extraKkmId);
      KkmInfoDao kkmInfoDao = new KkmInfoDao();
      // The DAO result is cast to KkmInfoDto, and its profile string is deserialized from JSON
      // into KktProfile.
      KkmInfoDto kkm = (KkmInfoDto) kkmInfoDao.findById(kkmId);
      profile = JsonUtils.fromJson(kkm.getProfile(), KktProfile.class);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
    // The generic menu shell is inflated first and the SALUT form is inflated into its frame
    // container, so findViews must search the returned root view.
    View v = inflater.inflate(R.layout.fragment_menu, container, false);
    inflater.inflate(R.layout.fragment_menu_content_kkt_connection_settings_salut,
        (ViewGroup) v.findViewById(R.id.frame));

    return v;
  }

  @Override
  public void onViewCreated(View view, Bundle savedState) {
    super.onViewCreated(view, savedState);

    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Disable click-through
      }
    });

    findViews(view);
    // Must come after findViews, because it writes into hostLayout.
    restoreState(savedState);
    setupSaveButton();
  }

  @Override
  protected String getTitle() {
    return getString(R.string.connection_settings_item);
  }

  @Override
  protected String getSubtitle() {
    return getString(R.string.connection_settings_item_info);
  }

  /** Связывание полей ввода с их представлениями */
  private void findViews(View rootView) {
    hostLayout = (TextInputLayout) rootView.findViewById(R.id.text_input_kkm_server_ip);
    saveButton = (Button) rootView.findViewById(R.id.button_save);
  }


  /** Инициализация обработчика событий нажатия на кнопку сохранения параметров */
  private void setupSaveButton() {
    // Set up before the click subscription, so an error shown by a failed save is cleared as soon
    // as the user types.
    FormValidator.clearErrorOnType(hostLayout);
    addDisposable(
        ClickObservables.clicksThrottled(saveButton).subscribe(new Consumer<Object>() {
          @Override
          public void accept(@NonNull Object event) {
            // validateRequired returning true means the field failed and its error is shown, so
            // nothing is saved.
            if (FormValidator
                .validateRequired(hostLayout, getString(R.string.field_empty_error))) {
              return;
            }
            presenter.saveProfile(
                new KktProfile(
                    KktType.SALUT,
                    hostLayout.getEditText().getText().toString()
                )
            );
          }
        })
    );
  }

  /** Отображение ранее сохраненных параметров */
  private void restoreState(Bundle savedState) {
    // A non-empty saved bundle wins over the profile, and the profile wins over the default; e.g.
    // after a rotation the text kept under "kkm_server_ip" is shown even when a profile exists.
    if (savedState != null && !savedState.isEmpty()) {
      // Сначала пытаемся считать состояние из восстановленного бандла
      hostLayout.getEditText().setText(savedState.getString("kkm_server_ip"));
    } else if (profile != null) {
      // Иначе берем параметры подключения из настроечного объекта
      hostLayout.getEditText().setText(profile.getSettings());
    } else {
      // Если ничего не восстанавливается, показываем значение по умолчанию
      hostLayout.getEditText().setText("http://127.0.0.1:8080");
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // The key must match the one restoreState reads.
    outState.putString("kkm_server_ip", hostLayout.getEditText().getText().toString());
    super.onSaveInstanceState(outState);
  }

}
