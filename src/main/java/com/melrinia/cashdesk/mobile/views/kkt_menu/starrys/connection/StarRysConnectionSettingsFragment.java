/*
 * Edits how a StarRys register connects: over TCP/IP by address, or over USB by vendor and product
 * id. onCreate loads the stored profile for the given id and decodes its settings JSON.
 * onViewCreated binds the form, builds two popup selectors, restores the saved choice and wires
 * the listeners. Choosing USB requests permission for devices that lack it, then fills the device
 * list when a reply arrives, or at once if none is needed. Save builds new settings from whichever
 * input is visible and passes a StarRys profile to the presenter.
 */
package com.melrinia.cashdesk.mobile.views.kkt_menu.starrys.connection;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.common.ItemPopupSelector;
import com.melrinia.cashdesk.mobile.common.converters.UsbDeviceConverter;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.star_rys.StarRysConnectionSettings;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.util.Logger2;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.usb.UsbPermissions;
import com.melrinia.cashdesk.mobile.views.KktListActivity;
import com.melrinia.cashdesk.mobile.views.fragments.BaseFragment;
import com.melrinia.cashdesk.mobile.views.kktsettings.ObnolorConnectionView;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StarRysConnectionSettingsFragment extends BaseFragment<ObnolorConnectionView> {
  /**
   * Both labels are resolved once from the application context when the class loads. The type
   * selector holds these exact strings, and onConnectionTypeChanged compares against them.
   */
  private final static String tcpIpLabel = App.getInstance().getString(R.string.star_rys_connection_type_tcp_ip);
  private final static String usbLabel = App.getInstance().getString(R.string.star_rys_connection_type_usb);

  /**
   * Argument key for the register id, used by both newInstance and onCreate.
   */
  public static String EXTRA_KKM_ID = "EXTRA_KKM_ID";

  private TextInputLayout connectionTypeInput;
  private TextInputLayout ipInput;
  private TextInputLayout deviceInput;

  private Button saveButton;

  private ItemPopupSelector<String> connectionTypeSpinner;
  private ItemPopupSelector<UsbDevice> usbDeviceSpinner;
  private BroadcastReceiver usbReceiver;
  /**
   * Decoded from the stored profile in onCreate, or null for a new register. restoreSettings,
   * populateDevices and the save-button visibility all branch on it, and saving replaces it.
   */
  private StarRysConnectionSettings settings;

  /**
   * A null id leaves the fragment without arguments, so onCreate skips loading and the form starts
   * empty.
   */
  public static StarRysConnectionSettingsFragment newInstance(String kktId) {
    StarRysConnectionSettingsFragment fragment = new StarRysConnectionSettingsFragment();
    if (kktId != null) {
      Bundle args = new Bundle();
      args.putString(EXTRA_KKM_ID, kktId);
      fragment.setArguments(args);
    }
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null && getArguments().containsKey(EXTRA_KKM_ID)) {
      String kktId = getArguments().getString(EXTRA_KKM_ID);

      // Loads the stored record by id, then decodes two JSON layers: first the profile, then its
      // settings string as StarRysConnectionSettings.
      KkmInfoDto kkmInfoDto = new KkmInfoDao().findById(kktId);

      KktProfile kktProfile = JsonUtils.fromJson(kkmInfoDto.getProfile(), KktProfile.class);
      settings = JsonUtils.fromJson(kktProfile.getSettings(), StarRysConnectionSettings.class);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View rootView = inflater.inflate(R.layout.fragment_menu, container, false);
    inflater.inflate(R.layout.fragment_menu_content_kkt_connection_settings_star_rys, (ViewGroup) rootView.findViewById(R.id.frame));
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    addDisposable(ClickObservables.clicksThrottled(view)
                      .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(@NonNull Object o) {
                          // consume clicks on the root view
                        }
                      }));
    // Order matters here. Views are bound before the selectors wrap them, and the selectors exist
    // before restoreSettings calls setSelected on them.
    bindViews(view);
    setupAdapters();
    restoreSettings();
    saveButton.setVisibility(settings == null ? View.GONE : View.VISIBLE);

    // restoreSettings selects the saved type and shows its input itself, before the selection
    // listener is attached.
    setupListeners();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // The receiver exists only after a USB permission request. Unregistering it here keeps it from
    // outliving the fragment.
    if (usbReceiver != null) {
      getActivity().unregisterReceiver(usbReceiver);
      usbReceiver = null;
    }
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
  public int getIconRes() {
    // Inside KktListActivity the navigation icon becomes a close cross; other hosts keep the base
    // icon.
    if (getActivity() instanceof KktListActivity) {
      return R.drawable.ic_close_white_24dp;
    }
    return super.getIconRes();
  }

  private void bindViews(View view) {
    connectionTypeInput = view.findViewById(R.id.text_input_connection_type);
    ipInput = view.findViewById(R.id.text_input_ip);
    deviceInput = (TextInputLayout) view.findViewById(R.id.text_input_device);
    saveButton = view.findViewById(R.id.button_save);
  }

  /**
   * The device selector starts with an empty list that populateDevices fills later. The type
   * selector holds exactly the two labels.
   */
  private void setupAdapters() {
    usbDeviceSpinner = new ItemPopupSelector<>(new ArrayList<UsbDevice>(), deviceInput,
                                               new UsbDeviceConverter());
    connectionTypeSpinner = new ItemPopupSelector<>(
        new ArrayList<>(Arrays.asList(tcpIpLabel, usbLabel)),
        connectionTypeInput);
  }

  private void setupListeners() {
    FormValidator.clearErrorOnType(deviceInput);

    addDisposable(ClickObservables.clicksThrottled(saveButton)
                      .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(@NonNull Object o) {
                          if (validateInput()) {
                            try {
                              // A new object is built on each save, so it holds only the vendor
                              // and product id or only the ip, never values left over from the
                              // other type.
                              settings = new StarRysConnectionSettings();

                              if (deviceInput.getVisibility() == View.VISIBLE) {
                                // The device comes from the selector, and validateInput has
                                // already required the device field to be filled.
                                UsbDevice device = usbDeviceSpinner.getSelected();
                                settings.setVendorId(device.getVendorId());
                                settings.setProductId(device.getProductId());
                              } else {
                                settings.setIp(ipInput.getEditText().getText().toString());
                              }

                              presenter.saveProfile(
                                  new KktProfile(KktType.STAR_RYS, JsonUtils.toJson(settings))
                              );
                            } catch (Exception e) {
                              Logger2.logError(e);
                            }
                          }
                        }
                      }));

    // Picking any type shows the save button and the input that matches that type.
    connectionTypeSpinner.setOnItemSelectedListener(new ItemPopupSelector.ItemSelectedListener() {
      @Override
      public void onItemSelected(Object item) {
        onTypeSelected((String) item);
      }

      public void onTypeSelected(String type) {
        onConnectionTypeChanged(type);
      }
    });
  }

  private void onConnectionTypeChanged(String type) {
    saveButton.setVisibility(View.VISIBLE);
    ipInput.setVisibility(View.GONE);
    deviceInput.setVisibility(View.GONE);
    // Any text other than the USB label falls through to TCP/IP.
    if (usbLabel.equals(type)) {
      deviceInput.setVisibility(View.VISIBLE);
      // The device field is shown here, but requestUsbPermissions hides it again until a device
      // list is loaded.
      requestUsbPermissions();
    } else {
      ipInput.setVisibility(View.VISIBLE);
    }
  }

  /**
   * A stored ip means TCP/IP. Any settings without an ip are treated as USB, even when no vendor
   * or product id is stored.
   */
  private void restoreSettings() {
    deviceInput.setVisibility(View.GONE);
    ipInput.setVisibility(View.GONE);
    saveButton.setVisibility(settings != null ? View.VISIBLE : View.GONE);

    if (settings == null) {
      return;
    }

    if (settings.getIp() != null) {
      this.ipInput.getEditText().setText(settings.getIp());
      this.ipInput.setVisibility(View.VISIBLE);

      connectionTypeSpinner.setSelected(tcpIpLabel);
    } else {
      connectionTypeSpinner.setSelected(usbLabel);
      deviceInput.setVisibility(View.VISIBLE);
      requestUsbPermissions();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Only the selected USB device is saved, and it may be null when nothing is chosen.
    outState.putParcelable("adapterUsb", usbDeviceSpinner.getSelected());
  }

  @Override
  public void onViewStateRestored(Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);

    if (savedInstanceState != null) {
      // Restores the device selection only. The device list itself is refilled only when
      // requestUsbPermissions runs again.
      UsbDevice device = savedInstanceState.getParcelable("adapterUsb");
      usbDeviceSpinner.setSelected(device);
    }
  }

  private void showToast(int messageRes) {
    SnackbarUtils.showPersistentSnackbar(getActivity(), getString(messageRes));
  }

  /**
   * A list of exactly one device selects that device outright. With two or more, nothing is
   * selected unless a device matches the stored vendor and product id, and the first match in list
   * order wins.
   */
  private void populateDevices(List<UsbDevice> usbDeviceList) {
    // set list
    usbDeviceSpinner.setItems(usbDeviceList);

    // select only one, if it actually is one
    if (usbDeviceList.size() == 1) {
      usbDeviceSpinner.setSelected(usbDeviceList.get(0));
    }

    deviceInput.setVisibility(View.VISIBLE);

    // select current device from list
    if (settings != null && settings.getVendorId() != null && settings.getProductId() != null) {
      for (UsbDevice device : usbDeviceList) {
        // The stored ids, checked for null just above, are compared numerically with the device's
        // int ids.
        if (device.getVendorId() == settings.getVendorId() &&
            device.getProductId() == settings.getProductId()) {
          usbDeviceSpinner.setSelected(device);
          break;
        }
      }
    }
  }

  /**
   * The selection is cleared and the field hidden first, so an old device is not shown while
   * permission replies are pending.
   */
  private void requestUsbPermissions() {
    deviceInput.setVisibility(View.GONE);
    usbDeviceSpinner.setSelected((UsbDevice) null);

    UsbManager usbManager = (UsbManager) getActivity()
        .getSystemService(Context.USB_SERVICE);
    if (usbManager == null) {
      return;
    }

    // If every attached device already has permission, the list loads at once. Otherwise one
    // receiver is registered and a request is sent for each device, and each reply, granted or
    // not, reloads the full list.
    List<UsbDevice> list = UsbPermissions.listDevicesWithoutPermission(usbManager);
    if (!list.isEmpty()) {
      // Any earlier receiver is unregistered before the new one replaces it, so at most one stays
      // registered.
      if (usbReceiver != null) {
        getActivity().unregisterReceiver(usbReceiver);
      }
      usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          if ("USB_PERMISSION".equals(intent.getAction())) {
            loadUsbDevices();
          }
        }
      };
      IntentFilter intentFilter = new IntentFilter("USB_PERMISSION");
      getActivity().registerReceiver(usbReceiver, intentFilter);

      for (UsbDevice device : list) {
        // Every request uses the same request code and action, so each reply reaches the one
        // receiver registered above.
        PendingIntent permissionIntent = PendingIntent
            .getBroadcast(getActivity(), 0, new Intent(
                "USB_PERMISSION"), 0);
        usbManager.requestPermission(device, permissionIntent);
      }
    } else {
      loadUsbDevices();
    }
  }

  /**
   * Lists every attached USB device, not only those with permission. With no service or no
   * devices, a persistent snackbar appears and the field stays hidden.
   */
  private void loadUsbDevices() {
    UsbManager usbManager = (UsbManager) getActivity()
        .getSystemService(Context.USB_SERVICE);

    if (usbManager == null) {
      showToast(R.string.kkt_settings_incotex_no_devices);
      return;
    }

    Iterator<Map.Entry<String, UsbDevice>> iterator = usbManager
        .getDeviceList().entrySet().iterator();
    List<UsbDevice> deviceList = new ArrayList<>();
    while (iterator.hasNext()) {
      deviceList.add(iterator.next().getValue());
    }

    if (deviceList.isEmpty()) {
      showToast(R.string.kkt_settings_incotex_no_devices);
      return;
    }

    populateDevices(deviceList);
  }

  /**
   * Only the input for the current connection type is checked, and both use the same not-selected
   * message.
   */
  private boolean validateInput() {
    if (deviceInput.getVisibility() == View.VISIBLE) {
      return !FormValidator.validateRequired(deviceInput, getString(R.string.field_not_selected_error));
    }

    return !FormValidator.validateRequired(ipInput, getString(R.string.field_not_selected_error));
  }
}
