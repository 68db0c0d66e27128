/*
 * Edits connection settings for an SRRA-driver device: the user picks a connection type (socket,
 * Bluetooth or USB) and an OFD mode, then fills the fields that type needs. On save the values are
 * packed into SRRAConnectionSettings, serialized to JSON and passed to the presenter inside a
 * KktProfile. onCreate takes the device type from the stored profile of an existing device, or
 * from the type code in the arguments. onViewCreated then binds views, builds the popup selectors,
 * wires listeners and fills the form from the profile or from device-specific defaults. The shared
 * connectionType field drives field visibility, validation and the address format, while
 * bluetoothDevices maps scanned device names to hardware addresses.
 */
package com.melrinia.cashdesk.mobile.views.kktsettings;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageSwitcher;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.animation.ViewHeightAnimator;
import com.melrinia.cashdesk.mobile.common.ItemPopupSelector;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.srra.OFDConnectionTypes;
import com.melrinia.cashdesk.mobile.kkt.bean.srra.SRRAConnectionSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.srra.SRRAConnectionTypes;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.util.Logger2;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.PaymentConnectionDialog;
import com.melrinia.cashdesk.mobile.views.fragments.BaseFragment;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Фрагмент настроечной формы SRRA-драйвера
 */
public class SrraSettingsFragment extends BaseFragment<ObnolorConnectionView> implements
    PaymentConnectionDialog.ConnectionListener {

  /**
   * Bundle keys written by newInstance and read in onCreate.
   */
  public static String extraKkmId;
  public static String extraKkmType;

  static {
    extraKkmId = "EXTRA_KKM_ID";
    extraKkmType = "EXTRA_KKM_TYPE";
  }

  private TextInputLayout connectionTypeLayout;
  private TextInputLayout deviceLayout;
  private TextInputLayout adminPasswordLayout;
  private EditText adminPasswordField;
  private TextInputLayout hostLayout;
  private TextInputLayout portLayout;
  private TextInputLayout timeoutLayout;
  private TextInputLayout protocolLayout;
  private Button saveButton;
  private TextInputLayout ethernetOverDriverLayout;
  private View expandableLayout;
  private View expandableContent;
  private ImageSwitcher imageSwitcher;

  /**
   * Currently chosen connection type. It is null until it is picked from the popup, loaded from
   * the profile, set by the socket default or restored from state, and it drives
   * updateFieldVisibility, validateFields and buildConnectionAddress.
   */
  private SRRAConnectionTypes connectionType;

  private ItemPopupSelector<String> deviceAdapter;
  private ItemPopupSelector<SRRAConnectionTypes> connectionTypeAdapter;
  private ItemPopupSelector<OFDConnectionTypes> ofdTypeAdapter;
  private KktProfile profile;

  /**
   * Maps each bonded device's name to its hardware address and is rebuilt on every completed scan;
   * two devices with the same name keep only the last address.
   */
  private Map<String,String> bluetoothDevices;

  /**
   * Type written into the saved profile.
   */
  private KktType kktType;

  public static SrraSettingsFragment newInstance(String kkmId, KktType kktType) {
    SrraSettingsFragment fragment = new SrraSettingsFragment();
    Bundle extras = new Bundle();
    if (kkmId != null) {
      extras.putString(extraKkmId, kkmId);
    }
    // The type code is always stored and the device id only when given, so kktType must not be
    // null here.
    extras.putInt(extraKkmType, kktType.code);
    fragment.setArguments(extras);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // For an existing device the type comes from its stored profile rather than from the type-code
    // argument.
    if (getArguments() != null && getArguments().containsKey(extraKkmId)) {
      String kkmId = getArguments().getString(extraKkmId);
      KkmInfoDao kkmInfoDao = new KkmInfoDao();
      KkmInfoDto kkm = (KkmInfoDto) kkmInfoDao.findById(kkmId);
      profile = JsonUtils.fromJson(kkm.getProfile(), KktProfile.class);
      kktType = profile.getKktType();
    } else {
      // For a new device the type is looked up from the code that newInstance stored.
      kktType = KktType.findByCode(getArguments().getInt(extraKkmType));
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
    View v = inflater.inflate(R.layout.fragment_menu, container, false);
    inflater.inflate(R.layout.fragment_menu_content_kkt_connection_settings_srra,
        (ViewGroup) v.findViewById(R.id.frame));

    return v;
  }

  @Override
  public void onViewCreated(View view, Bundle savedState) {
    super.onViewCreated(view, savedState);

    // Created before the profile is loaded below, because that path may call scanBluetoothDevices,
    // which fills this map.
    bluetoothDevices = new HashMap<>();

    addDisposable(
        ClickObservables.clicksThrottled(view)
            .subscribe(new Consumer<Object>() {
              @Override
              public void accept(Object click) {
                // Disable click-through
              }
            })
    );

    findViews(view);
    setupAdapters();
    setupListeners();
    // connectionType is still null at this point, so host, port and device fields all start
    // hidden.
    updateFieldVisibility();

    if (profile != null) {
      SRRAConnectionSettings settings = JsonUtils.fromJson(profile.getSettings(),
          SRRAConnectionSettings.class);
      // The prefix stored in the settings is mapped back to its connection type.
      connectionType = SRRAConnectionTypes.fromPrefix(settings.getPrefix());
      connectionTypeAdapter.setSelected(connectionType);
      ofdTypeAdapter.setSelected(
          settings.isEthernetOverDriver()
              ? OFDConnectionTypes.DRIVER
              : OFDConnectionTypes.KKT
      );

      if (connectionType == SRRAConnectionTypes.SOCKET) {
        String[] parts = settings.getAddress().split(":");
        if (parts.length >= 1) {
          hostLayout.getEditText().setText(parts[0]);
        }
        if (parts.length >= 2) {
          portLayout.getEditText().setText(parts[1]);
        }

        hostLayout.setVisibility(View.VISIBLE);
        portLayout.setVisibility(View.VISIBLE);
      } else if (connectionType == SRRAConnectionTypes.BLUETOOTH) {
        // Saved Bluetooth addresses have their colons stripped by buildConnectionAddress, so each
        // scanned address is stripped the same way before comparing; e.g. "00:11:22:33:44:55" is
        // compared as "001122334455". If the adapter is off or absent, the scan returns with the
        // map empty and nothing is selected.
        scanBluetoothDevices();
        for (String deviceName : bluetoothDevices.keySet()) {
          if (bluetoothDevices.get(deviceName).replaceAll(":", "").equals(settings.getAddress())) {
            deviceAdapter.setSelected(deviceName);
            break;
          }
        }
      }

      // For an existing device the button is relabelled with the save text.
      saveButton.setText(R.string.save);
      adminPasswordField.setText(settings.getGeneralPassword());
      timeoutLayout.getEditText().setText(Integer.toString(settings.getTimeout()));
      protocolLayout.getEditText().setText(settings.getProtocol());

    } else {
      ofdTypeAdapter.setSelected(OFDConnectionTypes.KKT);

      if (CommonUtils.isKs8223() || CommonUtils.isObnolorDevice()) {
        connectionType = SRRAConnectionTypes.SOCKET;
        connectionTypeAdapter.setSelected(connectionType);
        hostLayout.setVisibility(View.VISIBLE);
        portLayout.setVisibility(View.VISIBLE);
        hostLayout.getEditText().setText("127.0.0.1");
        portLayout.getEditText().setText("12345");
      }
    }
  }

  @Override
  public void onConnectionDone() {
    // Called back by the PaymentConnectionDialog shown for new Bluetooth connections; rescanning
    // lets a newly paired device appear in the list.
    scanBluetoothDevices();
  }

  @Override
  protected String getTitle() {
    return getString(R.string.connection_settings_item);
  }

  @Override
  protected String getSubtitle() {
    return getString(R.string.connection_settings_item_info);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request code 0 is the one scanBluetoothDevices uses for the enable-Bluetooth prompt, so a
    // refusal shows the turned-off error instead of rescanning.
    switch (requestCode) {
      case 0:
        if (resultCode == Activity.RESULT_OK) {
          scanBluetoothDevices();
        } else {
          showError(R.string.kkt_settings_atol_bluetooth_turned_off);
        }
        break;

      default:
        super.onActivityResult(requestCode, resultCode, data);
        break;
    }
  }

  /** Связывание полей ввода с элементами представления */
  private void findViews(View rootView) {
    hostLayout = (TextInputLayout) rootView.findViewById(R.id.text_input_host);
    portLayout = (TextInputLayout) rootView.findViewById(R.id.text_input_port);
    connectionTypeLayout = (TextInputLayout) rootView.findViewById(R.id.text_input_connection_type);
    deviceLayout = (TextInputLayout) rootView.findViewById(R.id.text_input_device);
    adminPasswordLayout = (TextInputLayout) rootView.findViewById(R.id.text_input_admin_password);
    adminPasswordField = adminPasswordLayout.getEditText();
    expandableLayout = rootView.findViewById(R.id.layout_expandable);
    imageSwitcher = (ImageSwitcher) rootView.findViewById(R.id.image_switcher);
    expandableContent = rootView.findViewById(R.id.layout_expandable_content);
    timeoutLayout = (TextInputLayout) rootView.findViewById(R.id.text_request_timeout);
    protocolLayout = (TextInputLayout) rootView.findViewById(R.id.text_input_protocol_version);
    saveButton = (Button) rootView.findViewById(R.id.button_save);
    ethernetOverDriverLayout = (TextInputLayout) rootView.findViewById(R.id.ethernet_over_driver);
  }

  /** Создание источников данных для всплывающих списков */
  private void setupAdapters() {
    // The device list starts empty and is filled by showDevices after a scan.
    deviceAdapter = new ItemPopupSelector<>(new ArrayList<String>(), deviceLayout);
    connectionTypeAdapter = new ItemPopupSelector<>(SRRAConnectionTypes.values(),
        connectionTypeLayout);
    ofdTypeAdapter = new ItemPopupSelector<>(OFDConnectionTypes.values(),
        ethernetOverDriverLayout);
  }

  /** Инициализация обработчиков событий */
  private void setupListeners() {
    final Animation inAnimation = AnimationUtils.loadAnimation(getActivity(),
        R.anim.rotate_center_down);
    final Animation outAnimation = AnimationUtils.loadAnimation(getActivity(),
        R.anim.rotate_center_up);
    addDisposable(ClickObservables.clicksThrottled(expandableLayout).subscribe(new Consumer<Object>() {
      @Override
      public void accept(Object aVoid) {
        // Alternates the switcher's in-animation between the two rotations on each click:
        // inAnimation when none is set yet or the last one was outAnimation, otherwise
        // outAnimation.
        if (imageSwitcher.getInAnimation() != null && !imageSwitcher.getInAnimation()
            .equals(outAnimation)) {
          imageSwitcher.setInAnimation(outAnimation);
        } else {
          imageSwitcher.setInAnimation(inAnimation);
        }
        imageSwitcher.showNext();

        // GONE means the extra section is collapsed, so a click expands it; otherwise the click
        // collapses it.
        if (expandableContent.getVisibility() == View.GONE) {
          ViewHeightAnimator.expand(expandableContent, getActivity());
        } else {
          ViewHeightAnimator.collapse(expandableContent, getActivity());
        }
      }
    }));
    addDisposable(ClickObservables.clicksThrottled(saveButton)
        .subscribe(new Consumer<Object>() {
          @Override
          public void accept(Object event) {
            // validateFields reports true only when every field required by the current connection
            // type is filled.
            if (!validateFields()) {
              return;
            }

            try {
              SRRAConnectionSettings conn = new SRRAConnectionSettings();
              // The timeout is parsed without prior validation, so empty or non-numeric text
              // throws here; the catch logs it and no profile is saved.
              conn.setTimeout(Integer.parseInt(timeoutLayout.getEditText().getText().toString()));
              conn.setPrefix(connectionType.getPrefix());
              conn.setGeneralPassword(adminPasswordField.getText().toString());
              conn.setProtocol(protocolLayout.getEditText().getText().toString());
              // The OFD mode is stored as a flag that is true only when the DRIVER option is
              // selected.
              conn.setEthernetOverDriver(ofdTypeAdapter.getSelected() == OFDConnectionTypes.DRIVER);
              conn.setAddress(buildConnectionAddress());

              presenter.saveProfile(new KktProfile(kktType, JsonUtils.toJson(conn)));
            } catch (Exception e) {
              Logger2.logError(e);
            }
          }
        }));

    connectionTypeAdapter.setOnItemSelectedListener(new ItemPopupSelector.ItemSelectedListener() {
      @Override
      public void onItemSelected(Object selectedItem) {
        onTypeSelected((SRRAConnectionTypes) selectedItem);
      }

      public void onTypeSelected(SRRAConnectionTypes type) {
        // The device field is shown at once, then updateFieldVisibility inside
        // onConnectionTypeSelected sets the final visibility for the chosen type.
        deviceLayout.setVisibility(View.VISIBLE);
        connectionType = type;
        onConnectionTypeSelected();
      }
    });
  }

  /** Формирование адреса подключения для настроечного объекта по значениям полей формы */
  private String buildConnectionAddress() {
    switch (connectionType) {
      case SOCKET:
        return String.format(
            "%s:%s",
            hostLayout.getEditText().getText().toString(),
            portLayout.getEditText().getText().toString()
        );

      case BLUETOOTH:
        // Looks up the selected name's hardware address and strips its colons, matching the
        // comparison done when loading a profile.
        return (bluetoothDevices.get(deviceAdapter.getSelected())).replaceAll(":", "");

      case USB:
        // USB has no user-entered address, so a fixed string is stored.
        return "shtrich";

      default:
        return null;
    }
  }

  /** Управление видимостью полей ввода по выбранному типу подключения */
  private void updateFieldVisibility() {
    if (connectionType == SRRAConnectionTypes.USB) {
      hostLayout.setVisibility(View.GONE);
      portLayout.setVisibility(View.GONE);
      deviceLayout.setVisibility(View.GONE);
    } else {
      // E.g. BLUETOOTH hides host and port and shows the device field, while a null type hides all
      // three.
      final int socketFieldsVisibility = (connectionType == SRRAConnectionTypes.SOCKET)
          ? View.VISIBLE
          : View.GONE;
      final int deviceInputVisibility =
          connectionType != null && connectionType != SRRAConnectionTypes.SOCKET
              ? View.VISIBLE
              : View.GONE;

      hostLayout.setVisibility(socketFieldsVisibility);
      portLayout.setVisibility(socketFieldsVisibility);
      deviceLayout.setVisibility(deviceInputVisibility);
    }
  }

  /** Переключение видимости и источника данных всплывающего списка, с которого выбирается устройство */
  private void onConnectionTypeSelected() {
    updateFieldVisibility();
    // Clears the previous device choice, since it may belong to another connection type.
    deviceLayout.getEditText().setText(null);

    // A new device (no profile) that picks Bluetooth gets the pairing dialog, whose completion
    // comes back through onConnectionDone, and its OFD mode switches to DRIVER; an existing device
    // rescans at once.
    if (connectionType == SRRAConnectionTypes.BLUETOOTH && profile == null) {
      PaymentConnectionDialog dialog = PaymentConnectionDialog.newInstance();
      dialog.setTargetFragment(this, 0);
      dialog.show(getSupportFragmentManager(), PaymentConnectionDialog.class.getName());

      ofdTypeAdapter.setSelected(OFDConnectionTypes.DRIVER);
    } else if (connectionType == SRRAConnectionTypes.BLUETOOTH) {
      scanBluetoothDevices();
    }

    // Choosing socket resets the OFD mode to KKT.
    if (connectionType == SRRAConnectionTypes.SOCKET) {
      ofdTypeAdapter.setSelected(OFDConnectionTypes.KKT);
    }

  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    outState.putString("textInputConnectionType", connectionTypeLayout.getEditText().getText().toString());
    // The enum is saved as a Serializable and cast back in onViewStateRestored.
    outState.putSerializable("connectionType", connectionType);
    outState.putString("adapterDevice", deviceAdapter.getSelected());
    outState.putString("editAdminPassword", adminPasswordField.getText().toString());
    outState.putString("textRequestTimeout", timeoutLayout.getEditText().getText().toString());
    outState.putString("textProtocolVersion", protocolLayout.getEditText().getText().toString());
  }

  /**
   * This runs after onViewCreated, so restored values override anything filled from the profile or
   * the socket defaults.
   */
  @Override
  public void onViewStateRestored(Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);

    if (savedInstanceState != null) {
      connectionTypeLayout.getEditText().setText(savedInstanceState.getString("textInputConnectionType"));
      connectionType = (SRRAConnectionTypes) savedInstanceState.getSerializable("connectionType");
      updateFieldVisibility();
      // Only the selected name is restored; the name-to-address map is refilled only by a scan.
      deviceAdapter.setSelected(savedInstanceState.getString("adapterDevice"));
      adminPasswordField.setText(savedInstanceState.getString("editAdminPassword"));
      timeoutLayout.getEditText().setText(savedInstanceState.getString("textRequestTimeout"));
      protocolLayout.getEditText().setText(savedInstanceState.getString("textProtocolVersion"));
    }
  }

  /** Общая проверка правильности заполнения полей ввода */
  private boolean validateFields() {
    final String notSelectedError = getString(R.string.field_not_selected_error);
    final String emptyError = getString(R.string.field_empty_error);

    // validateRequired returns true on failure, so an empty connection type ends validation before
    // the switch.
    if (FormValidator.validateRequired(connectionTypeLayout, notSelectedError)) {
      return false;
    }

    // Проверяются все поля сразу, чтобы ошибка отобразилась у каждого незаполненного
    switch (connectionType) {
      case USB:
        return !FormValidator.validateRequired(adminPasswordLayout, emptyError);

      case BLUETOOTH:
        // The non-short-circuit | makes every validator run, which is what lets each empty field
        // show its own error.
        return !(FormValidator.validateRequired(deviceLayout, notSelectedError)
            | FormValidator.validateRequired(adminPasswordLayout, emptyError));

      case SOCKET:
        return !(FormValidator.validateRequired(hostLayout, emptyError)
            | FormValidator.validateRequired(portLayout, emptyError)
            | FormValidator.validateRequired(adminPasswordLayout, emptyError));

      default:
        return true;
    }
  }

  /** Запрос списка устройств, сопряженных по Bluetooth */
  private void scanBluetoothDevices() {
    BluetoothAdapter adapter = BluetoothAdapter
        .getDefaultAdapter(); // Bluetooth-адаптер устройства
    // A null default adapter means the device has no Bluetooth support.
    if (adapter == null) {
      showError(R.string.kkt_settings_atol_bluetooth_unsupported);
      return;
    } else if (!adapter.isEnabled()) {
      Intent bluetoothPrompt = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
      // The result of this prompt arrives in onActivityResult with request code 0, which rescans
      // when the user enables Bluetooth.
      startActivityForResult(bluetoothPrompt, 0);
      return;
    }

    // Entries from an earlier scan are dropped so that unpaired devices disappear.
    bluetoothDevices.clear();

    List<String> deviceNames = new ArrayList<>();
    // Iterates over a list copy of the bonded-device set.
    for (BluetoothDevice device : new ArrayList<>(adapter.getBondedDevices())) {
      deviceNames.add(device.getName());
      bluetoothDevices.put(device.getName(), device.getAddress());
    }

    if (deviceNames.isEmpty()) {
      showError(R.string.kkt_settings_atol_no_devices);
    } else {
      showDevices(deviceNames);
    }
  }

  /** Переключение в форме на отображение ошибки */
  private void showError(int resourceId) {
    // Errors are shown on the connection-type field, and the device picker is hidden.
    connectionTypeLayout.setErrorEnabled(true);
    connectionTypeLayout.setError(getString(resourceId));
    deviceLayout.setVisibility(View.GONE);
  }

  /** Отображение списка обнаруженных устройств */
  private void showDevices(List<String> deviceNames) {
    connectionTypeLayout.setErrorEnabled(false);
    deviceAdapter.setItems(deviceNames);

    // With several devices, the first one whose lower-cased name contains "shtr" is preselected;
    // if none matches, nothing is selected. An empty list never reaches here, because
    // scanBluetoothDevices shows an error instead.
    if (deviceNames.size() != 1) { // Если в списке не одно устройство, пытаемся найти ККТ
      for (String deviceName : deviceNames) {
        if (deviceName.toLowerCase().contains("shtr")) {
          deviceAdapter.setSelected(deviceName);
          break;
        }
      }
    } else { // Если устройство одно, выбираем его
      deviceAdapter.setSelected(deviceNames.get(0));
    }

    // Shown last, after the list and selection are in place.
    deviceLayout.setVisibility(View.VISIBLE);
  }
  
}
