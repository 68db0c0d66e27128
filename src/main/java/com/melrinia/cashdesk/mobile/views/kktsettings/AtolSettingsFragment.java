/*
 * Lets the user set up how the app reaches an ATOL cash register and saves that setup as a JSON
 * profile. When an id is passed in, onCreate loads the stored record and its nested settings;
 * onViewCreated then binds the inputs, fills the pickers, applies the stored values and only then
 * attaches listeners. Picking a model or connection type shows only the matching fields and may
 * start a USB or Bluetooth scan that fills the device picker, with deviceAddresses mapping each
 * shown label to its address. On save, validateInput marks every bad field, and only when all pass
 * does buildProfile hand a new profile to the presenter.
 */
package com.melrinia.cashdesk.mobile.views.kktsettings;

import android.app.Activity;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageSwitcher;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.hardware.atol.AtolModel;
import com.melrinia.cashdesk.mobile.animation.ViewHeightAnimator;
import com.melrinia.cashdesk.mobile.common.ItemPopupSelector;
import com.melrinia.cashdesk.mobile.common.converters.AtolConverter;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.usb.UsbPermissions;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolBaudRate;
import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolConnectionSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolConnectionType;
import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolOfdConnectionType;
import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolProtocolType;
import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolUsbDevice;
import com.melrinia.cashdesk.mobile.views.KktListActivity;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.PaymentConnectionDialog;
import com.melrinia.cashdesk.mobile.views.fragments.BaseFragment;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the listener for the Bluetooth connection dialog it opens, which calls
 * onConnectionDone to start the scan.
 */
public class AtolSettingsFragment extends BaseFragment<ObnolorConnectionView> implements PaymentConnectionDialog.ConnectionListener {
	private TextInputLayout modelInput;
	private TextInputLayout connectionTypeInput;
	private TextInputLayout deviceInput;
	private TextInputLayout protocolInput;
	private TextInputLayout ofdConnectionInput;
	private TextInputLayout ipInput;
	private EditText ipEdit;
	private TextInputLayout portInput;
	private EditText portEdit;
	private TextInputLayout accessPasswordInput;
	private EditText accessPasswordEdit;
	private TextInputLayout userPasswordInput;
	private EditText userPasswordEdit;
	/**
	 * Header row that toggles expandableContent; clicking it flips imageSwitcher's arrow and
	 * animates the content open or shut.
	 */
	private View expandableLayout;
	private View expandableContent;
	private ImageSwitcher imageSwitcher;
	private Button saveButton;
	private ItemPopupSelector<String> deviceAdapter;
	private ItemPopupSelector<AtolConnectionType> connectionTypeAdapter;
	private ItemPopupSelector<AtolProtocolType> protocolAdapter;
	private ItemPopupSelector<AtolOfdConnectionType> ofdConnectionAdapter;
	private TextInputLayout uartDeviceInput;
	private TextInputLayout baudRateInput;

	private ItemPopupSelector<AtolBaudRate> baudRateAdapter;
	private ItemPopupSelector<AtolModel> modelAdapter;
	/**
	 * Maps each label shown in the device picker to the value used to connect: a Bluetooth name to
	 * its MAC address, or for USB the hex VVVV:PPPP label to itself. Each scan clears it, so it
	 * holds only the latest scan plus any saved Bluetooth entry.
	 */
	private Map<String, String> deviceAddresses;
	/**
	 * Stored settings of the register being edited, or null when the fragment was opened without
	 * an id. Besides prefilling the form, it decides whether picking Bluetooth opens the
	 * connection dialog or scans at once.
	 */
	private AtolConnectionSettings settings;
	private String regNumber;
	/**
	 * Receiver for USB permission replies. At most one is registered at a time, and onDestroy
	 * unregisters it.
	 */
	private BroadcastReceiver usbPermissionReceiver;
	/**
	 * Argument key for the id of the stored register record.
	 */
	public static String kkmIdExtra = "EXTRA_KKM_ID";

	/**
	 * Passing null leaves the fragment without arguments, so it opens as a blank form for a new
	 * register.
	 */
	public static AtolSettingsFragment newInstance(String kkmId) {
		AtolSettingsFragment atolSettingsFragment = new AtolSettingsFragment();
		if (kkmId != null) {
			Bundle args = new Bundle();
			args.putString(kkmIdExtra, kkmId);
			atolSettingsFragment.setArguments(args);
		}
		return atolSettingsFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			if (getArguments().containsKey(kkmIdExtra)) {
				// The record is read synchronously here. Its profile holds JSON whose settings
				// field is itself a JSON string, hence the two parse steps.
				String kkmId = getArguments().getString(kkmIdExtra);
				KkmInfoDao kkmInfoDao = new KkmInfoDao();
				KkmInfoDto data = kkmInfoDao.findById(kkmId);
				regNumber = data.getRegNumber();
				KktProfile profile = JsonUtils.fromJson(data.getProfile(), KktProfile.class);
				settings = JsonUtils.fromJson(profile.getSettings(), AtolConnectionSettings.class);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The shared menu layout provides the frame into which the ATOL form is inflated.
		View baseView = inflater.inflate(R.layout.fragment_menu, container, false);
		inflater.inflate(R.layout.fragment_menu_content_kkt_connection_settings_atol, (ViewGroup) baseView.findViewById(R.id.frame));
		return baseView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		deviceAddresses = new HashMap<>();
		addDisposable(ClickObservables.clicksThrottled(view).subscribe(new Consumer<Object>() {
			@Override
			public void accept(@NonNull Object o) {
			}
		}));
		// Order matters here. Adapters need the bound inputs, and restoreSettings needs the
		// adapters. Listeners are attached last, so the model and connection type listeners do not
		// run their scans or OFD defaults while stored values are being applied.
		bindViews(view);
		setupAdapters();
		restoreSettings();
		setupListeners();

		saveButton.setText(R.string.save);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver is only created when a USB permission request was made, so null means there
		// is nothing to unregister.
		if (usbPermissionReceiver != null) {
			getActivity().unregisterReceiver(usbPermissionReceiver);
			usbPermissionReceiver = null;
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
		// Shows a close icon when hosted in the register list screen; elsewhere the base icon
		// applies.
		if (getActivity() instanceof KktListActivity) {
			return R.drawable.ic_close_white_24dp;
		} else {
			return super.getIconRes();
		}
	}

	private void bindViews(View view) {
		connectionTypeInput = (TextInputLayout) view.findViewById(R.id.text_input_connection_type);
		deviceInput = (TextInputLayout) view.findViewById(R.id.text_input_device);
		ofdConnectionInput = (TextInputLayout) view.findViewById(R.id.text_input_ofd_connection);
		protocolInput = (TextInputLayout) view.findViewById(R.id.text_input_protocol);
		ipInput = (TextInputLayout) view.findViewById(R.id.text_input_ip);
		ipEdit = ipInput.getEditText();
		portInput = (TextInputLayout) view.findViewById(R.id.text_input_port);
		portEdit = portInput.getEditText();
		accessPasswordInput = (TextInputLayout) view.findViewById(R.id.text_input_password_access);
		accessPasswordEdit = accessPasswordInput.getEditText();
		userPasswordInput = (TextInputLayout) view.findViewById(R.id.text_input_password_user);
		userPasswordEdit = userPasswordInput.getEditText();
		expandableLayout = view.findViewById(R.id.layout_expandable);
		imageSwitcher = (ImageSwitcher) view.findViewById(R.id.image_switcher);
		expandableContent = view.findViewById(R.id.layout_expandable_content);
		baudRateInput = (TextInputLayout) view.findViewById(R.id.text_input_baud_rate);
		uartDeviceInput = (TextInputLayout) view.findViewById(R.id.text_input_uart_device);
		saveButton = (Button) view.findViewById(R.id.button_save);
		modelInput = (TextInputLayout) view.findViewById(R.id.text_input_model);
	}

	private void setupAdapters() {
		protocolAdapter = new ItemPopupSelector<>(AtolProtocolType.values(), protocolInput);
		ofdConnectionAdapter = new ItemPopupSelector<>(AtolOfdConnectionType.values(), ofdConnectionInput);
		// UART is removed from the choices, so it can only be chosen through the ATOL_150F model
		// or restored settings.
		List<AtolConnectionType> filter =  new ArrayList<>(Arrays.asList(AtolConnectionType.values()));
		filter.remove(AtolConnectionType.UART);
		connectionTypeAdapter = new ItemPopupSelector<>(filter, connectionTypeInput);
		// The device list starts empty and is filled by the USB or Bluetooth scans.
		deviceAdapter = new ItemPopupSelector<>(new ArrayList<String>(), deviceInput);
		baudRateAdapter = new ItemPopupSelector<>(AtolBaudRate.values(), baudRateInput);
		modelAdapter = new ItemPopupSelector<>(AtolModel.values(), modelInput, new AtolConverter());

		// Defaults for a new profile; restoreSettings overwrites them when stored settings exist.
		protocolAdapter.setSelected(AtolProtocolType.DEFAULT);
		ofdConnectionAdapter.setSelected(AtolOfdConnectionType.NONE);
		baudRateAdapter.setSelected(AtolBaudRate.RATE_115200);
	}

	private void setupListeners() {
		FormValidator.clearErrorOnType(modelInput);
		FormValidator.clearErrorOnType(connectionTypeInput);
		FormValidator.clearErrorOnType(deviceInput);
		FormValidator.clearErrorOnType(ofdConnectionInput);
		FormValidator.clearErrorOnType(protocolInput);
		FormValidator.clearErrorOnType(ipInput);
		FormValidator.clearErrorOnType(portInput);
		FormValidator.clearErrorOnType(accessPasswordInput);
		FormValidator.clearErrorOnType(userPasswordInput);
		FormValidator.clearErrorOnType(baudRateInput);
		FormValidator.clearErrorOnType(uartDeviceInput);
		modelAdapter.setOnItemSelectedListener(new ItemPopupSelector.ItemSelectedListener() {
			@Override
			public void onItemSelected(Object data) {
				selectModel((AtolModel) data);
			}

			private void selectModel(AtolModel model) {
				// The ATOL_150F is driven over UART. The connection type picker is hidden, UART is
				// forced and its fields are shown, and OFD switches to PROTO.
				if (model == AtolModel.ATOL_150F) {
					connectionTypeInput.setVisibility(View.GONE);
					connectionTypeAdapter.setSelected(AtolConnectionType.UART);
					applyConnectionType(AtolConnectionType.UART);
					ofdConnectionAdapter.setSelected(AtolOfdConnectionType.PROTO);
				} else {
					connectionTypeInput.setVisibility(View.VISIBLE);
					// UART is not in this picker's list, so a UART value left over from ATOL_150F
					// is cleared and the UART fields are hidden.
					if (connectionTypeAdapter.getSelected() == AtolConnectionType.UART) {
						connectionTypeAdapter.setSelected(null);
					}
					uartDeviceInput.setVisibility(View.GONE);
					baudRateInput.setVisibility(View.GONE);
				}
			}
		});
		connectionTypeAdapter.setOnItemSelectedListener(new ItemPopupSelector.ItemSelectedListener() {
			@Override
			public void onItemSelected(Object data) {
				selectConnectionType((AtolConnectionType) data);
			}

			private void selectConnectionType(AtolConnectionType connectionType) {
				applyConnectionType(connectionType);
				// Each connection type preselects the matching OFD channel. UART has no case, so
				// the OFD choice stays as it was.
				switch (connectionType) {
					case USB:
						ofdConnectionAdapter.setSelected(AtolOfdConnectionType.USB);
						break;
					case BLUETOOTH:
						ofdConnectionAdapter.setSelected(AtolOfdConnectionType.BLUETOOTH);
						break;
					case TCP_IP:
						ofdConnectionAdapter.setSelected(AtolOfdConnectionType.EOT);
						break;
				}
			}
		});

		final Animation inAnimUp = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_center_down);
		final Animation inAnimDown = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_center_up);

		addDisposable(ClickObservables.clicksThrottled(expandableLayout)
				.subscribe(new Consumer<Object>() {
					@Override
					public void accept(@NonNull Object o) {
						// Alternates between the two rotate animations so the arrow turns one way
						// on expand and back on collapse. On the first click no animation is set
						// yet, so inAnimUp is used.
						if (imageSwitcher.getInAnimation() != null && !imageSwitcher.getInAnimation().equals(inAnimDown)) {
							imageSwitcher.setInAnimation(inAnimDown);
						} else
							imageSwitcher.setInAnimation(inAnimUp);

						imageSwitcher.showNext();

						// The current visibility decides the direction, so the toggle stays in
						// step with the state set in onViewStateRestored.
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
					public void accept(@NonNull Object o) {
						// Nothing is saved unless every check passes; failing fields show their
						// errors instead.
						if (validateInput()) {
							KktProfile profile = buildProfile();
							presenter.saveProfile(profile);
						}
					}
				}));

		FormValidator.clearErrorOnType(ipInput);
	}

	private void restoreSettings() {
		// All device-specific fields start hidden, so a new form shows only the common inputs
		// until a connection type is picked.
		deviceInput.setVisibility(View.GONE);
		ipInput.setVisibility(View.GONE);
		portInput.setVisibility(View.GONE);
		baudRateInput.setVisibility(View.GONE);
		uartDeviceInput.setVisibility(View.GONE);

		if (settings == null) {
			return;
		}

		modelAdapter.setSelected(settings.getModel());
		saveButton.setText(R.string.save);
		deviceInput.setVisibility(View.VISIBLE);

		AtolConnectionType connectionType = settings.getConnectionType();
		connectionTypeAdapter.setSelected(connectionType);

		if (connectionType == AtolConnectionType.BLUETOOTH) {
			scanBluetoothDevices();
			// The saved name and address are added after the scan because the scan clears
			// deviceAddresses. This keeps the stored address available to buildProfile even if the
			// scan stopped to ask for Bluetooth to be turned on.
			deviceAddresses.put(settings.getBluetoothDeviceName(), settings.getBluetoothAddress());
			deviceAdapter.setSelected(settings.getBluetoothDeviceName());
		} else if (connectionType == AtolConnectionType.USB) {
			scanUsbDevices();
			// For example, stored vendor id "1234" and product id "22" become "04D2:0016",
			// matching the labels scanUsbDevices builds; a non-numeric stored id makes
			// Integer.valueOf throw.
			String pid = settings.getProductId();
			String vid = settings.getVendorId();
			// ids are stored as decimal strings, the device list shows them as hex
			String device = String.format("%04X:%04X", Integer.valueOf(vid), Integer.valueOf(pid));
			deviceAdapter.setSelected(device);
		} else if (connectionType == AtolConnectionType.TCP_IP) {
			showTcpFields();
			ipEdit.setText(settings.getIp());
			portEdit.setText(settings.getPort());
		} else if (connectionType == AtolConnectionType.UART) {
			showUartFields();
			uartDeviceInput.getEditText().setText(settings.getUartPath());
			baudRateAdapter.setSelected(settings.getBaudRate());
		}

		// Passwords, protocol and OFD channel are shared by every connection type, so they are
		// restored after the type-specific branch.
		userPasswordEdit.setText(settings.getUserPassword());
		accessPasswordEdit.setText(settings.getAccessPassword());
		protocolAdapter.setSelected(settings.getProtocolType());
		ofdConnectionAdapter.setSelected(settings.getOfdConnectionType());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Model and connection type may still be unpicked, so they are saved only when set; the
		// other pickers start with defaults from setupAdapters.
		if (modelAdapter.getSelected() != null)
			outState.putString("adapterModel", modelAdapter.getSelected().name());
		if (connectionTypeAdapter.getSelected() != null)
			outState.putString("adapterConnectionType", connectionTypeAdapter.getSelected().name());
		outState.putString("adapterOfdConnection", ofdConnectionAdapter.getSelected().name());
		outState.putString("editPasswordAccess", accessPasswordEdit.getText().toString());
		outState.putString("editPasswordUser", userPasswordEdit.getText().toString());
		outState.putString("adapterProtocol", protocolAdapter.getSelected().name());
		outState.putBoolean("expandable", expandableContent.getVisibility() == View.VISIBLE);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if (savedInstanceState != null) {
			// Runs after onViewCreated, so values kept in the bundle override those
			// restoreSettings loaded from storage.
			if (savedInstanceState.containsKey("adapterModel"))
				modelAdapter.setSelected(AtolModel.valueOf(savedInstanceState.getString("adapterModel")));
			if (savedInstanceState.containsKey("adapterConnectionType"))
				connectionTypeAdapter.setSelected(AtolConnectionType.valueOf(savedInstanceState.getString("adapterConnectionType")));
			ofdConnectionAdapter.setSelected(AtolOfdConnectionType.valueOf(savedInstanceState.getString("adapterOfdConnection")));
			accessPasswordEdit.setText(savedInstanceState.getString("editPasswordAccess"));
			userPasswordEdit.setText(savedInstanceState.getString("editPasswordUser"));
			protocolAdapter.setSelected(AtolProtocolType.valueOf(savedInstanceState.getString("adapterProtocol")));
			// Only the expanded state is restored; otherwise the content keeps the visibility the
			// layout gives it.
			if (savedInstanceState.getBoolean("expandable")) {
				expandableContent.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the Bluetooth enable request from scanBluetoothDevices. On approval
		// the scan is retried; otherwise the refusal shows as an error on the connection type
		// field.
		if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK) {
				scanBluetoothDevices();
			} else {
				showError(R.string.kkt_settings_atol_bluetooth_turned_off);
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void showError(int messageRes) {
		// Scan errors are shown on the connection type field, and the device picker is hidden
		// because it has nothing valid to offer.
		connectionTypeInput.setErrorEnabled(true);
		connectionTypeInput.setError(getString(messageRes));
		deviceInput.setVisibility(View.GONE);
	}

	private void showDevices(List<String> devices) {
		connectionTypeInput.setErrorEnabled(false);
		deviceAdapter.setItems(devices);

		// A single device is picked automatically. With several, the first whose name contains
		// "atol" in any letter case is picked, so "Printer-ATOL" wins among ["Phone",
		// "Printer-ATOL"]. If none match, nothing is selected.
		if (devices.size() == 1) {
			deviceAdapter.setSelected(devices.get(0));
		} else {
			for (String device: devices) {
				if (device.toLowerCase().contains("atol")) {
					deviceAdapter.setSelected(device);
					break;
				}
			}
		}

		deviceInput.setVisibility(View.VISIBLE);
	}

	private void applyConnectionType(AtolConnectionType connectionType) {
		// Every connection-specific field and the chosen device are cleared first, so switching
		// types never leaves a stale device or the previous type's fields on screen.
		deviceInput.setVisibility(View.GONE);
		ipInput.setVisibility(View.GONE);
		portInput.setVisibility(View.GONE);
		uartDeviceInput.setVisibility(View.GONE);
		baudRateInput.setVisibility(View.GONE);
		deviceInput.getEditText().setText(null);

		if (connectionType == AtolConnectionType.USB) {
			UsbManager manager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);
			// Devices the app may not open yet each get a permission request. Each reply arrives
			// as a USB_PERMISSION broadcast and triggers a rescan. With no such devices, the scan
			// runs at once.
			List<UsbDevice> devices = UsbPermissions.listDevicesWithoutPermission(manager);

			if (!devices.isEmpty()) {
				// The previous receiver is dropped before a new one is registered, so only one
				// listens at a time.
				if (usbPermissionReceiver != null) {
					getActivity().unregisterReceiver(usbPermissionReceiver);
				}
				usbPermissionReceiver = new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						String action = intent.getAction();
						if ("USB_PERMISSION".equals(action)) {
							scanUsbDevices();
						}
					}
				};
				IntentFilter filter = new IntentFilter("USB_PERMISSION");
				getActivity().registerReceiver(usbPermissionReceiver, filter);
				for (UsbDevice device: devices) {
					// All requests share request code 0 and the same action, so the replies cannot
					// be told apart and each one simply rescans.
					manager.requestPermission(
							device,
							PendingIntent.getBroadcast(getActivity(), 0, new Intent("USB_PERMISSION"), 0));
				}
			} else {
				scanUsbDevices();
			}
		} else if (connectionType == AtolConnectionType.BLUETOOTH) {
			// Without stored settings, the connection dialog is shown first, with this fragment as
			// its target so onConnectionDone can start the scan. When editing stored settings,
			// bonded devices are scanned directly.
			if (settings == null) {
				PaymentConnectionDialog paymentConnectionDialog = PaymentConnectionDialog.newInstance();
				paymentConnectionDialog.setTargetFragment(this, 0);
				paymentConnectionDialog.show(getSupportFragmentManager(), PaymentConnectionDialog.class.getName());
			} else {
				scanBluetoothDevices();
			}
		} else if (connectionType == AtolConnectionType.TCP_IP) {
			showTcpFields();
		} else if (connectionType == AtolConnectionType.UART) {
			showUartFields();
		}
	}

	private void scanUsbDevices() {
		UsbManager manager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);
		// Every attached USB device is checked, but only those AtolUsbDevice recognises by vendor
		// and product id are listed.
		Iterator<Map.Entry<String, UsbDevice>> iterator = manager.getDeviceList().entrySet().iterator();
		List<String> devices = new ArrayList<>();
		deviceAddresses.clear();

		while (iterator.hasNext()) {
			UsbDevice device = iterator.next().getValue();
			// The label is the two ids in four-digit uppercase hex, so vendor 4660 and product 255
			// give "1234:00FF"; buildProfile parses it back to decimal.
			String deviceName = String.format("%04X:%04X", device.getVendorId(), device.getProductId());
			if (AtolUsbDevice.isExist(device.getVendorId(), device.getProductId())) {
				String name = String.format("%s", deviceName);
				devices.add(name);
				deviceAddresses.put(name, deviceName);
			}
		}

		// An empty result shows an error rather than an empty picker.
		if (devices.isEmpty()) {
			showError(R.string.kkt_settings_atol_no_devices);
		} else {
			showDevices(devices);
		}
	}

	@Override
	public void onConnectionDone() {
		scanBluetoothDevices();
	}

	private void scanBluetoothDevices() {
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// A null default adapter means the phone has no Bluetooth at all.
		if (bluetoothAdapter == null) {
			showError(R.string.kkt_settings_atol_bluetooth_unsupported);
			return;
		}

		// When Bluetooth is off, the scan stops and asks the user to turn it on; onActivityResult
		// with request code 0 resumes it.
		if (!bluetoothAdapter.isEnabled()) {
			Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(intent, 0);
			return;
		}

		deviceAddresses.clear();

		List<String> devices = new ArrayList<>();

		// Only already paired devices are listed. Names key the address map, so two paired devices
		// with the same name both appear but map to the address of the later one.
		for (BluetoothDevice device : new ArrayList<>(bluetoothAdapter.getBondedDevices())) {
			devices.add(device.getName());
			deviceAddresses.put(device.getName(), device.getAddress());
		}

		if (devices.isEmpty()) {
			showError(R.string.kkt_settings_atol_no_devices);
		} else {
			showDevices(devices);
		}
	}

	private void showTcpFields() {
		ipInput.setVisibility(View.VISIBLE);
		portInput.setVisibility(View.VISIBLE);
	}

	private void showUartFields() {
		uartDeviceInput.setVisibility(View.VISIBLE);
		baudRateInput.setVisibility(View.VISIBLE);
	}

	private boolean validateInput() {
		// Every check runs even after a failure, so the user sees all errors at once.
		boolean valid = true;

		AtolConnectionType connectionType = connectionTypeAdapter.getSelected();
		if (connectionType != null) {
			if (connectionType == AtolConnectionType.BLUETOOTH) {
				if (deviceAdapter.getSelected() == null) {
					valid = false;
					deviceInput.setError(getString(R.string.field_not_selected_error));
				}
			} else if (connectionType == AtolConnectionType.USB) {
				if (deviceAdapter.getSelected() == null) {
					valid = false;
					deviceInput.setError(getString(R.string.field_not_selected_error));
				} else {
					try {
						// Checks that the label splits into two hex parts, as buildProfile
						// expects. A label without a colon throws an index exception, which the
						// broad catch also turns into a field error.
						String[] hexIds = deviceAdapter.getSelected().split(":");
						Integer.parseInt(hexIds[0], 16);
						Integer.parseInt(hexIds[1], 16);
					} catch (Exception e) {
						valid = false;
						deviceInput.setError(getString(R.string.error_not_digit));
					}
				}
			} else if (connectionType == AtolConnectionType.TCP_IP) {
				// For an empty address, the empty-field message is the one left showing, because
				// it is set after the format message.
				if (!CommonUtils.isValidIp(ipEdit.getText().toString())) {
					ipInput.setError(getString(R.string.field_socket_ip_error));
					valid = false;
				}
				if (ipEdit.getText().toString().isEmpty()) {
					ipInput.setError(getString(R.string.field_empty_error));
					valid = false;
				}
				if (portEdit.getText().toString().isEmpty()) {
					portInput.setError(getString(R.string.field_empty_error));
					valid = false;
				} else {
					try {
						int port = Integer.parseInt(portEdit.getText().toString());
						// The port must be 1 to 65535. "0" and "70000" fail the range check and
						// "80a" fails parsing, all with the same message.
						if (port <= 0 || port > 65535) {
							portInput.setError(getString(R.string.field_socket_port_error));
							valid = false;
						}
					} catch (NumberFormatException exc) {
						portInput.setError(getString(R.string.field_socket_port_error));
						valid = false;
					}
				}
			} else if (connectionType == AtolConnectionType.UART) {
				// Plain assignment is enough here because valid is still true when this branch
				// runs.
				valid = !FormValidator.validateRequired(uartDeviceInput, getString(R.string.field_empty_error));
			}
		} else {
			connectionTypeInput.setError(getString(R.string.field_not_selected_error));
			valid = false;
		}

		// validateRequired is called before "&& valid", so it always runs and marks its field; a
		// true result counts as a failure.
		valid = !FormValidator.validateRequired(modelInput, getString(R.string.field_not_selected_error)) && valid;
		valid = !FormValidator.validateRequired(connectionTypeInput, getString(R.string.field_not_selected_error)) && valid;
		valid = !FormValidator.validateRequired(accessPasswordInput, getString(R.string.field_empty_error)) && valid;
		valid = !FormValidator.validateRequired(userPasswordInput, getString(R.string.field_empty_error)) && valid;
		return valid;
	}

	private KktProfile buildProfile() {
		// This local settings shadows the field, so the stored settings loaded in onCreate stay
		// untouched.
		AtolConnectionSettings settings = new AtolConnectionSettings();
		settings.setModel(modelAdapter.getSelected());
		AtolConnectionType connectionType = connectionTypeAdapter.getSelected();
		// Only the fields of the chosen type are filled; the rest keep the new object's defaults.
		if (connectionType == AtolConnectionType.BLUETOOTH) {
			settings.setBluetoothAddress(deviceAddresses.get(deviceAdapter.getSelected()));
			settings.setBluetoothDeviceName(deviceAdapter.getSelected());
		} else if (connectionType == AtolConnectionType.USB) {
			// Reverses the hex label, so "00FF" becomes "255". validateInput has already checked
			// that this parse succeeds.
			String[] ids = deviceAdapter.getSelected().split(":");
			settings.setVendorId(String.valueOf(Integer.parseInt(ids[0], 16)));
			settings.setProductId(String.valueOf(Integer.parseInt(ids[1],16)));
		} else if (connectionType == AtolConnectionType.TCP_IP) {
			settings.setIp(ipEdit.getText().toString());
			settings.setPort(portEdit.getText().toString());
		} else if (connectionType == AtolConnectionType.UART) {
			settings.setUartPath(uartDeviceInput.getEditText().getText().toString());
			settings.setBaudRate(baudRateAdapter.getSelected());
		}
		settings.setConnectionType(connectionType);
		settings.setOfdConnectionType(ofdConnectionAdapter.getSelected());
		settings.setProtocolType(protocolAdapter.getSelected());
		settings.setUserPassword(userPasswordEdit.getText().toString());
		settings.setAccessPassword(accessPasswordEdit.getText().toString());
		// The settings are stored as a JSON string inside the profile, the same nesting that
		// onCreate reads back.
		return new KktProfile(KktType.ATOL, JsonUtils.toJson(settings));
	}
}
