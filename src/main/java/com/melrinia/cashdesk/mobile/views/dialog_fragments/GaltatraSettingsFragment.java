/*
 * Edits and stores the settings of a Galtatra card terminal, and can test the connection before
 * saving. The visible fields follow the selected connection type: WI_FI shows IP, port and
 * terminal id, BLUETOOTH shows the paired device name and terminal id, USB shows only the terminal
 * id, and RPC shows none of them. Saving validates the form, writes it as JSON into the shared
 * cardPaySystem field, stores it through CardPaySystemDao, reports the terminal id to the server
 * and closes the screen. The connection check builds the same settings and passes them to a
 * payment provider, whose listener reports the result. Bluetooth devices are listed only after
 * PaymentConnectionDialog calls back into onConnectionDone.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import android.app.Activity;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.CardProviderInfoDto;
import com.melrinia.cashdesk.mobile.rest.AddCardProviderRequest;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.mobile.card_payment.GaltatraPaymentProvider;
import com.melrinia.cashdesk.mobile.card_payment.OpenSdkPaymentProvider;
import com.melrinia.cashdesk.mobile.common.ItemPopupSelector;
import com.melrinia.cashdesk.mobile.common.converters.GaltatraConnectionTypeConverter;
import com.melrinia.cashdesk.mobile.common.dialogs.ProgressDialogFragment;
import com.melrinia.cashdesk.mobile.db.dao.CardPaySystemDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.models.GaltatraSettings;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.views.WizardActivity;
import com.melrinia.cashdesk.mobile.views.fragments.BaseFragment;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Galtatra setup screen for WI_FI, BLUETOOTH, USB and RPC connections. It gets onConnectionDone from
 * PaymentConnectionDialog when Bluetooth is chosen.
 */
public class GaltatraSettingsFragment extends BaseFragment<GaltatraSettingsFragment.GaltatraFinishedListener>
		implements PaymentConnectionDialog.ConnectionListener {

	/**
	 * Argument key that create writes and onCreate reads. The value is the edited system as JSON.
	 */
	private static final String CARD_PAY_SYSTEM_KEY = "cardPaySystem";

	private TextInputLayout connectionTypeLayout;
	private TextInputLayout ipLayout;
	private TextInputLayout portLayout;
	private TextInputLayout terminalIdLayout;

	private TextInputLayout bluetoothNameLayout;
	/**
	 * The system being edited, or null for a new one. buildSettings creates it when null. New
	 * records are replaced by the DAO's default record after insert.
	 */
	private CardPaySystem cardPaySystem;
	/**
	 * Holds the chosen connection type. validateFields switches on its value, and
	 * onSaveInstanceState stores it by its description number.
	 */
	private ItemPopupSelector<GaltatraSettings.ConnectionType> connectionTypeSelector;
	/**
	 * Built with an empty list in setupConnectionTypeSelector. Its items are filled only when a
	 * Bluetooth scan finds bonded devices.
	 */
	private ItemPopupSelector<String> bluetoothDeviceSelector;
	/**
	 * Maps each bonded device name to its hardware address. It is rebuilt on every scan.
	 */
	private Map<String, String> bluetoothDevices;
	private Toolbar toolbar;
	private View settingsLayout;
	private Button checkConnectionButton;
	private Button saveButton;
	/**
	 * Set only by a connection check. onDestroy cancels it if it exists.
	 */
	private CardPaymentBase cardPayment;

	//<editor-fold desc="Creation">

	public static GaltatraSettingsFragment newInstance() {
		return new GaltatraSettingsFragment();
	}

	public static GaltatraSettingsFragment create(CardPaySystem cardPaySystem) {
		// Stores the system directly on the instance, and also in the arguments for when the field
		// is lost.
		GaltatraSettingsFragment instance = new GaltatraSettingsFragment();
		instance.setCardPaySystem(cardPaySystem);
		// The arguments keep the edited system for a fragment that the system recreates.
		Bundle args = new Bundle();
		args.putString(CARD_PAY_SYSTEM_KEY, JsonUtils.toJson(cardPaySystem));
		instance.setArguments(args);
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The field is still set when create was used in this process. It is null after the system
		// recreates the fragment, so the JSON copy in the arguments is read back.
		if (cardPaySystem == null && getArguments() != null) {
			cardPaySystem = JsonUtils.fromJson(getArguments().getString(CARD_PAY_SYSTEM_KEY), CardPaySystem.class);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The generic menu layout supplies the toolbar and a frame. The Galtatra form is inflated
		// into that frame.
		View rootView = inflater.inflate(R.layout.fragment_menu, container, false);
		ViewGroup frame = (ViewGroup) rootView.findViewById(R.id.frame);
		inflater.inflate(R.layout.fragment_cps_galtatra_settings, frame);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Created here rather than at declaration, so each new view starts with an empty
		// name-to-address map.
		bluetoothDevices = new HashMap<>();
		toolbar = view.findViewById(R.id.toolbar);
		settingsLayout = view.findViewById(R.id.linlay_galtatra_settings);
		connectionTypeLayout = (TextInputLayout) findView(R.id.galtatra_text_input_connection_type);
		bluetoothNameLayout = (TextInputLayout) findView(R.id.galtatra_text_input_bluetooth_name);
		ipLayout = (TextInputLayout) findView(R.id.galtatra_text_input_ip);
		portLayout = (TextInputLayout) findView(R.id.galtatra_text_input_port);
		terminalIdLayout = (TextInputLayout) findView(R.id.galtatra_text_input_terminal_id);
		saveButton = view.findViewById(R.id.button_save);
		checkConnectionButton = view.findViewById(R.id.button_check_connection);

		// Only these three fields clear their error while typing. Errors on the type and Bluetooth
		// name fields stay until setupConnectionTypeSelector or a new validation resets them.
		FormValidator.clearErrorOnType(ipLayout);
		FormValidator.clearErrorOnType(portLayout);
		FormValidator.clearErrorOnType(terminalIdLayout);

		connectionTypeSelector =
				new ItemPopupSelector<>(Arrays.asList(GaltatraSettings.ConnectionType.values()), connectionTypeLayout, new GaltatraConnectionTypeConverter(getActivity()));

		// IP, port and Bluetooth name start hidden. They appear only once a connection type is
		// restored, loaded or selected.
		bluetoothNameLayout.setVisibility(View.GONE);
		portLayout.setVisibility(View.GONE);
		ipLayout.setVisibility(View.GONE);
		// Save passes true so that a valid form also closes the screen through finishSetup.
		addDisposable(ClickObservables.clicksThrottled(saveButton)
				.subscribe(new Consumer<Object>() {
					@Override
					public void accept(@NonNull Object o) {
						validateAndSave(true);
					}
				}));

		// Connection check: validates and serializes the form like save, but persists nothing. It
		// then hands the settings to a provider and shows the outcome as a snackbar.
		addDisposable(ClickObservables.clicksThrottled(checkConnectionButton)
				.subscribe(new Consumer<Object>() {
					@Override
					public void accept(@NonNull Object o) {
						if (validateFields()) {
							buildSettings();

							// Reads back the type that was just serialized. RPC uses
							// OpenSdkPaymentProvider and every other type uses
							// GaltatraPaymentProvider.
							if(GaltatraSettings.fromJson(cardPaySystem.getSettings()).getConnectionType() == GaltatraSettings.ConnectionType.RPC){
								cardPayment = new OpenSdkPaymentProvider();
							}else{
								cardPayment = new GaltatraPaymentProvider(cardPaySystem);
							}
							// A sticky ProgressDialogFragment.Options event is posted before
							// connecting. showConnectionCheckResult and onDestroy later post
							// ProgressDialogFragment.Holder.INSTANCE.
							ProgressDialogFragment.Options options = new ProgressDialogFragment.Options();
							EventBus.getDefault().postSticky(options);
							// Any exception from attaching or disconnecting is reported as a
							// failed check, so the progress event still gets its matching
							// Holder.INSTANCE post.
							try {
								cardPayment
										.attachConnectionListener(getActivity(), new CardPaymentBase.ConnectionListener() {
											@Override
											public void onCheckConnection(boolean checkConnectionResult) {
												showConnectionCheckResult(checkConnectionResult);
											}
										})
										.disconnect();
							} catch (Exception e){
								showConnectionCheckResult(false);
							}
						}
					}
				}));

		// Restores what onSaveInstanceState wrote. If no type was saved, getInt returns 0 and the
		// type lookup may give null, in which case no field is shown.
		if (savedInstanceState != null) {
			terminalIdLayout.getEditText().setText(savedInstanceState.getString("galtatraTerminalId"));
			GaltatraSettings.ConnectionType adapter = GaltatraSettings.ConnectionType
					.fromDescription(savedInstanceState.getInt("connectionTypeAdapterInpass"));
			if (adapter != null) {
				connectionTypeSelector.setSelected(adapter);

				switch (adapter) {
					case WI_FI:
						portLayout.setVisibility(View.VISIBLE);
						ipLayout.setVisibility(View.VISIBLE);
						terminalIdLayout.setVisibility(View.VISIBLE);
						break;
					case BLUETOOTH:
						bluetoothNameLayout.setVisibility(View.VISIBLE);
						terminalIdLayout.setVisibility(View.VISIBLE);
						break;
					case USB:
						terminalIdLayout.setVisibility(View.VISIBLE);
						break;
					case RPC:
						terminalIdLayout.setVisibility(View.GONE);
						break;
				}
			}

			ipLayout.getEditText().setText(savedInstanceState.getString("galtatraIp"));
			portLayout.getEditText().setText(savedInstanceState.getString("galtatraPort"));
			bluetoothNameLayout.getEditText().setText(savedInstanceState.getString("galtatraBluetoothName"));
		}

		// The subtitle shows the stored Bluetooth name even when another connection type is set.
		toolbar.setTitle(getString(CardPaySystemType.GALTATRA.resId));
		if (cardPaySystem != null) {
			GaltatraSettings galtatraSettings = GaltatraSettings.fromJson(cardPaySystem.getSettings());
			toolbar.setSubtitle(galtatraSettings.getBluetoothName().trim());
		}

		// This runs after the saved state is restored, so for an edited GALTATRA system the stored
		// settings overwrite the restored field values.
		setupConnectionTypeSelector();

		// Запрос разрешений на подключение к устройствам Galtatra через USB
		PendingIntent mPermissionIntent = PendingIntent.getBroadcast(getActivity(), 0, new Intent("com.android.USB_PERMISSION"), 0);
		UsbManager usbManager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);
		// Asks for USB permission once for each attached device that lacks it. Devices that
		// already have permission are skipped.
		HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
		for (UsbDevice device : deviceList.values()) {
			if (!usbManager.hasPermission(device)) {
				usbManager.requestPermission(device, mPermissionIntent);
			}
		}
	}

	private void showConnectionCheckResult(boolean checkConnectionResult) {
		// Posted before checking getActivity, so the progress event is answered even when the
		// fragment has already left its activity.
		EventBus.getDefault().postSticky(ProgressDialogFragment.Holder.INSTANCE);

		// The provider callback can arrive after the fragment is detached. getString and the
		// snackbar need an activity, so they are skipped then.
		if (getActivity() != null) {
			String error = getString(checkConnectionResult
					? R.string.check_pin_pad_connection_done
					: R.string.check_pin_pad_connection_fail);
			SnackbarUtils.showSnackbar(getActivity(), error);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// The keys used here must match the ones read in onViewCreated. Hidden fields are saved
		// too, so switching type after a restore keeps their text.
		String galtatraTerminalId = terminalIdLayout.getEditText().getText().toString();
		outState.putString("galtatraTerminalId", galtatraTerminalId);
		if (connectionTypeSelector.getSelected() != null) {
			outState.putInt("connectionTypeAdapterInpass", connectionTypeSelector.getSelected().getDescription());
		}
		outState.putString("galtatraIp", ipLayout.getEditText().getText().toString());
		outState.putString("galtatraPort", portLayout.getEditText().getText().toString());
		outState.putString("galtatraBluetoothName", bluetoothNameLayout.getEditText().getText().toString());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// A connection check that is still running is cancelled here, and the progress event is
		// closed first.
		if (cardPayment != null) {
			EventBus.getDefault().postSticky(ProgressDialogFragment.Holder.INSTANCE);

			cardPayment.cancel();
		}
	}

	//</editor-fold>

	public interface GaltatraFinishedListener {
		void onSetupFinished();
	}

	/**
	 * Вывод диалогового окна с настройками подключения Galtatra.
	 */
	private void showDeviceDialog() {
		PaymentConnectionDialog dialog = PaymentConnectionDialog.newInstance();
		// The target fragment lets the dialog call onConnectionDone on this fragment.
		dialog.setTargetFragment(this, 0);
		dialog.show(getSupportFragmentManager(), PaymentConnectionDialog.class.getName());
	}

	private void setupConnectionTypeSelector() {
		// Starts from a clean form: every input's error text is removed and its error space
		// disabled.
		settingsLayout.setVisibility(View.VISIBLE);
		checkConnectionButton.setVisibility(View.VISIBLE);
		connectionTypeLayout.setError(null);
		connectionTypeLayout.setErrorEnabled(false);
		bluetoothNameLayout.setError(null);
		bluetoothNameLayout.setErrorEnabled(false);
		ipLayout.setError(null);
		ipLayout.setErrorEnabled(false);
		portLayout.setError(null);
		portLayout.setErrorEnabled(false);
		terminalIdLayout.setError(null);
		terminalIdLayout.setErrorEnabled(false);

		// Each selection first hides IP, port and Bluetooth name, then shows what the type needs.
		// For BLUETOOTH the name field stays hidden until a scan finds devices.
		connectionTypeSelector.setOnItemSelectedListener(new ItemPopupSelector.ItemSelectedListener() {
			@Override
			public void onItemSelected(Object item) {
				onTypeSelected((GaltatraSettings.ConnectionType) item);
			}

			public void onTypeSelected(GaltatraSettings.ConnectionType type) {
				bluetoothNameLayout.setVisibility(View.GONE);
				portLayout.setVisibility(View.GONE);
				ipLayout.setVisibility(View.GONE);
				switch (type) {
					case WI_FI:
						portLayout.setVisibility(View.VISIBLE);
						ipLayout.setVisibility(View.VISIBLE);
						terminalIdLayout.setVisibility(View.VISIBLE);
						break;
					case BLUETOOTH:
						terminalIdLayout.setVisibility(View.VISIBLE);
						showDeviceDialog();
						break;
					case USB:
						terminalIdLayout.setVisibility(View.VISIBLE);
						break;
					case RPC:
						terminalIdLayout.setVisibility(View.GONE);
						break;
				}
			}
		});

		// Bound to the name field with an empty list. showBluetoothDevices fills it later.
		bluetoothDeviceSelector = new ItemPopupSelector<>(new ArrayList<String>(), bluetoothNameLayout);

		// Stored settings are loaded only for an GALTATRA system. A null stored connection type would
		// make the switch below throw NullPointerException.
		if (cardPaySystem != null && cardPaySystem.getType() == CardPaySystemType.GALTATRA) {
			GaltatraSettings galtatraSettings = GaltatraSettings.fromJson(cardPaySystem.getSettings());

			// Stored values overwrite any text restored from saved state. This includes hidden
			// fields, so stale IP or port text can remain behind other types.
			setFieldText(R.id.galtatra_text_input_ip, galtatraSettings.getIp());
			setFieldText(R.id.galtatra_text_input_port, galtatraSettings.getPort());
			setFieldText(R.id.galtatra_text_input_terminal_id, galtatraSettings.getTerminalId());
			setFieldText(R.id.galtatra_text_input_bluetooth_name, galtatraSettings.getBluetoothName());
			connectionTypeSelector.setSelected(galtatraSettings.getConnectionType());

			// Repeats the visibility rules of the restore step, but without opening the device
			// dialog for BLUETOOTH.
			switch (galtatraSettings.getConnectionType()) {
				case WI_FI:
					portLayout.setVisibility(View.VISIBLE);
					ipLayout.setVisibility(View.VISIBLE);
					terminalIdLayout.setVisibility(View.VISIBLE);
					break;
				case BLUETOOTH:
					bluetoothNameLayout.setVisibility(View.VISIBLE);
					terminalIdLayout.setVisibility(View.VISIBLE);
					break;
				case USB:
					terminalIdLayout.setVisibility(View.VISIBLE);
					break;
				case RPC:
					terminalIdLayout.setVisibility(View.GONE);
					break;
			}
		}
	}

	/**
	 * Валидация введенных полей, создание и сохранение нового платежного шлюза
	 */
	private boolean validateAndSave(boolean finishSetup) {
		// Nothing is built or stored when a field fails. The false result tells the caller the
		// screen stayed open.
		if (!validateFields()) {
			return false;
		}

		// Must run before persisting, because it writes the type and the settings JSON into
		// cardPaySystem.
		GaltatraSettings settings = buildSettings();
		persistCardPaySystem();

		// The server gets the terminal id from the built settings. For RPC that is the text of the
		// hidden terminal id field.
		sendCardProviderInfo(CardProviderDtoType.GALTATRA, settings.getTerminalId());

		if (finishSetup) {
			finishSetup();
		}

		return true;
	}

	/**
	 * Построение объекта с настройками платёжной системы Galtatra из значений,
	 * введённых пользователем на форме.
	 *
	 * @return объект с настройками
	 */
	private GaltatraSettings buildSettings() {
		// Both callers reach here only after validateFields passed, so the connection type taken
		// from the selector has already been required.
		if (cardPaySystem == null) {
			cardPaySystem = new CardPaySystem();
		}
		cardPaySystem.setType(CardPaySystemType.GALTATRA);

		GaltatraSettings galtatraSettings = new GaltatraSettings();
		// All four fields are read whatever the type, so hidden fields are stored as well.
		// validateFields empties the Bluetooth name for WI_FI.
		galtatraSettings.setIp(getFieldText(R.id.galtatra_text_input_ip));
		galtatraSettings.setPort(getFieldText(R.id.galtatra_text_input_port));
		galtatraSettings.setTerminalId(getFieldText(R.id.galtatra_text_input_terminal_id));
		galtatraSettings.setBluetoothName(getFieldText(R.id.galtatra_text_input_bluetooth_name));
		galtatraSettings.setConnectionType(connectionTypeSelector.getSelected());

		cardPaySystem.setSettings(galtatraSettings.toJson());
		return galtatraSettings;
	}

	/**
	 * Валидация полей формы
	 *
	 * @return true, если все поля прошли валидацию
	 */
	private boolean validateFields() {
		// FormValidator.validateRequired returns true when the field is empty, so the result is an
		// error flag, not a pass flag.
		boolean hasError = FormValidator.validateRequired(connectionTypeLayout, getString(R.string.field_empty_error));

		if (!hasError) {
			// Runs only after the type passed its required check. RPC has no case here, so it
			// requires no further fields.
			switch (connectionTypeSelector.getSelected()) {
				case WI_FI:
					hasError |= FormValidator.validateRequired(ipLayout, getString(R.string.field_empty_error));
					// Диапазон порта проверяется только для непустого значения
					if (FormValidator.validateRequired(portLayout, getString(R.string.field_empty_error))) {
						hasError = true;
					} else {
						hasError |= FormValidator.validateRange(portLayout,
								getString(R.string.field_int_value_range_error, 1, 65535),
								1,
								65535);
					}
					// Clears any Bluetooth name left from another type, so WI_FI settings store an
					// empty name.
					bluetoothNameLayout.getEditText().setText(null);
					hasError |= FormValidator.validateRequired(terminalIdLayout, getString(R.string.field_empty_error));
					break;
				case BLUETOOTH:
					hasError |= FormValidator.validateRequired(bluetoothNameLayout, getString(R.string.field_empty_error));
					hasError |= FormValidator.validateRequired(terminalIdLayout, getString(R.string.field_empty_error));
					break;
				case USB:
					hasError |= FormValidator.validateRequired(terminalIdLayout, getString(R.string.field_empty_error));
					break;
			}
		}

		// Every check runs even after one fails, so every bad field shows its error at once.
		return !hasError;
	}

	/**
	 * A missing layout is ignored here. In getFieldText it reads as an empty string.
	 */
	private void setFieldText(int layoutId, String text) {
		TextInputLayout layout = (TextInputLayout) findView(layoutId);
		if (layout != null) {
			layout.getEditText().setText(text);
		}
	}

	private String getFieldText(int layoutId) {
		TextInputLayout layout = (TextInputLayout) findView(layoutId);
		return layout != null ? layout.getEditText().getText().toString() : "";
	}

	private void persistCardPaySystem(){
		CardPaySystemDao cardPaySystemDao = new CardPaySystemDao();

		// A record with an id is updated in place. Otherwise a new id is taken from the current
		// time in milliseconds, cut to an int (for example 5,000,000,000 becomes 705,032,704).
		if (cardPaySystem.getId() != null) {
			// Обновление записи
			cardPaySystemDao.update(cardPaySystem);

		} else {
			// Сохранение новой записи
			cardPaySystem.setId((int) Calendar.getInstance().getTimeInMillis());
			cardPaySystemDao.insert(cardPaySystem);

			// After insert the field is replaced by the DAO's default record, and later saves in
			// this screen then work on that record.
			cardPaySystem = cardPaySystemDao.findDefault();
		}
	}
	/**
	 * Отправка информации об устройстве на сервер
	 *
	 * @param deviceNumber идентификатор устройства
	 */
	private void sendCardProviderInfo(CardProviderDtoType providerType, String deviceNumber) {
		CardProviderInfoDto info = new CardProviderInfoDto();
		info.setType(providerType);
		info.setDeviceNumber(deviceNumber);
		// The organization comes from the app's current trade object. executeSilently sends the
		// request, and no result is used here.
		info.setOrganizationId(App.getInstance().getCurrentTradeObject().getOrganizationId());

		new AddCardProviderRequest(info).executeSilently();
	}

	private void finishSetup() {
		// The DAO's notify URI is signalled before leaving, whichever way the screen closes.
		App.notifyUriChanged(new CardPaySystemDao().getNotifyUri());
		if (getActivity() instanceof WizardActivity) {
			presenter.onSetupFinished();
		} else {
			SnackbarUtils.showSnackbar(getActivity(), getString(R.string.card_ps_settings_saved));
			getSupportFragmentManager().popBackStack();
		}
	}

	/**
	 * Метод вызывается при выборе пользователем подключения по Bluetooth и возврате в {@link GaltatraSettingsFragment}.
	 */
	@Override
	public void onConnectionDone() {
		// Called by PaymentConnectionDialog once the user confirms the Bluetooth choice.
		enableBluetoothAndScan();
	}

	/**
	 * Запрос включения Bluetooth и вывод списка сопряжённых устройств.
	 */
	private void enableBluetoothAndScan() {
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// A null default adapter means the device has no Bluetooth. The error is shown on the name
		// field and nothing is scanned.
		if (mBluetoothAdapter == null) {
			showBluetoothError(R.string.kkt_settings_atol_bluetooth_unsupported);
			return;
		}

		// Request code 0 is matched in onActivityResult, which scans again if the user turns
		// Bluetooth on.
		if (!mBluetoothAdapter.isEnabled()) {
			Intent enableBT = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBT, 0);
			return;
		}

		// Only bonded devices are listed, and there is no discovery scan. Two devices with the
		// same name both appear in the list, but the map keeps only the later one's address.
		bluetoothDevices.clear();
		List<String> devices = new ArrayList<>();
		List<BluetoothDevice> pairedDevices = new ArrayList<>(mBluetoothAdapter.getBondedDevices());

		for (BluetoothDevice device : pairedDevices) {
			String deviceHardwareAddress = device.getAddress();
			String deviceName = device.getName();

			devices.add(deviceName);

			bluetoothDevices.put(deviceName, deviceHardwareAddress);
		}

		if (devices.isEmpty()) {
			showBluetoothError(R.string.kkt_settings_atol_no_devices);
			return;
		}

		showBluetoothDevices(devices);

		// The name field becomes visible only when at least one device was found.
		bluetoothNameLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Вывод списка устройств.
	 *
	 * @param devices список BT-устройств
	 */
	private void showBluetoothDevices(List<String> devices) {
		bluetoothNameLayout.setErrorEnabled(false);
		bluetoothDeviceSelector.setItems(devices);
		// A single bonded device is selected at once, so the user need not open the list.
		if (devices.size() == 1) {
			bluetoothDeviceSelector.setSelected(devices.get(0));
		}
	}

	private void showBluetoothError(int resId) {
		// Errors appear on the Bluetooth name field, which may still be hidden when the scan stops
		// early.
		bluetoothNameLayout.setErrorEnabled(true);
		bluetoothNameLayout.setError(getString(resId));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
			// Matches the enable-Bluetooth request from enableBluetoothAndScan. Other codes go to
			// the superclass.
			case 0:
				if (resultCode == Activity.RESULT_OK) {
					enableBluetoothAndScan();
				} else {
					showBluetoothError(R.string.kkt_settings_atol_bluetooth_turned_off);
				}
				break;
			default:
				super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	/**
	 * Установка редактируемой платёжной системы.
	 *
	 * @param cardPaySystem Платежный терминал Galtatra
	 */
	private void setCardPaySystem(CardPaySystem cardPaySystem) {
		this.cardPaySystem = cardPaySystem;
	}
}
