/*
 * Edits the Ingenico card terminal settings by choosing a connection type. For AAR the button
 * saves at once: it stores the system with a fixed terminal name, reports it to the server and
 * closes the screen. For ARCUS the button continues to IngenicoSettingsFragment, which is shown in
 * the activity's dialog frame and gets the same cardPaySystem. onViewCreated binds the views,
 * wires the button, builds the selector and then restores a stored type, in that order, because
 * restoring needs the selector.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.CardProviderInfoDto;
import com.melrinia.cashdesk.mobile.rest.AddCardProviderRequest;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.card_payment.ingenico.IngenicoConnectionType;
import com.melrinia.cashdesk.mobile.common.ItemPopupSelector;
import com.melrinia.cashdesk.mobile.db.dao.CardPaySystemDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.models.IngenicoSettings;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.views.BaseActivity;
import com.melrinia.cashdesk.mobile.views.WizardActivity;
import com.melrinia.cashdesk.mobile.views.fragments.BaseFragment;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.Calendar;

public class IngenicoSettingsFragment2 extends BaseFragment<IngenicoSettingsFragment2.IngenicoFinishedListener>{

	/**
	 * Argument key for the edited system's JSON. It is written by create and read back in
	 * onCreate.
	 */
	private static final String CARD_PAY_SYSTEM_KEY = "cardPaySystem";

	/**
	 * The system being edited, or null for a new one until buildSettings creates it.
	 */
	private CardPaySystem cardPaySystem;
	private TextInputLayout connectionTypeLayout;

	private Button actionButton;

	private ItemPopupSelector<IngenicoConnectionType> connectionTypeSelector;

	//<editor-fold desc="Creation">

	public static IngenicoSettingsFragment2 newInstance() {
		return new IngenicoSettingsFragment2();
	}

	public static IngenicoSettingsFragment2 create(CardPaySystem cardPaySystem) {
		IngenicoSettingsFragment2 instance = new IngenicoSettingsFragment2();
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
		// The field is null when the system recreated the fragment. The JSON copy in the arguments
		// then restores it.
		if (cardPaySystem == null && getArguments() != null) {
			cardPaySystem = JsonUtils.fromJson(getArguments().getString(CARD_PAY_SYSTEM_KEY), CardPaySystem.class);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_menu, container, false);
		ViewGroup frame = (ViewGroup) rootView.findViewById(R.id.frame);
		inflater.inflate(R.layout.fragment_ingenico_settings, frame);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews(view);
		setupActionButton();
		setupConnectionTypeSelector();
		// Runs last because it selects in the selector and may show the ARCUS fragment.
		restoreSettings();
	}

	//</editor-fold>

	@Override
	protected String getTitle() {
		return getString(CardPaySystemType.INGENICO.resId);
	}

	private void bindViews(View rootView) {
		connectionTypeLayout = rootView.findViewById(R.id.text_input_connection_type);

		actionButton = rootView.findViewById(R.id.button);
	}

	private void setupActionButton() {
		addDisposable(ClickObservables.clicksThrottled(actionButton)
				.subscribe(new Consumer<Object>() {
					@Override
					public void accept(@NonNull Object o) {
						submitSettings();
					}
				}));
	}

	private void setupConnectionTypeSelector() {
		// The selection listener sets the button label and, for AAR, asks for the payment
		// permission.
		connectionTypeSelector = new ItemPopupSelector<>(IngenicoConnectionType.values(), connectionTypeLayout);
		connectionTypeSelector.setOnItemSelectedListener(new ItemPopupSelector.ItemSelectedListener() {
			@Override
			public void onItemSelected(Object item) {
				onTypeSelected((IngenicoConnectionType) item);
			}
			public void onTypeSelected(IngenicoConnectionType type) {
				// ARCUS labels the button "continue", because the button leads to the next
				// fragment. AAR labels it "save", because the button stores the settings here.
				if (type == IngenicoConnectionType.ARCUS) {
					actionButton.setText(R.string.text_continue);
				} else if (type == IngenicoConnectionType.AAR) {
					actionButton.setText(R.string.save);

					int permStatus= ContextCompat.checkSelfPermission(getActivity(),
							"com.alnolix.payment.permission.MAKE_PAYMENT");
					// The permission is requested with code 1 only when it is not yet granted.
					// Selecting AAR again after a grant requests nothing.
					if (permStatus!= PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(getActivity(), new String[]{ "com.alnolix.payment.permission.MAKE_PAYMENT" }, 1);
					}
				}
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	private void restoreSettings() {
		// With no system being edited nothing is restored, and the selector stays empty.
		IngenicoSettings settings = cardPaySystem != null
				? IngenicoSettings.fromJson(cardPaySystem.getSettings())
				: null;

		if (settings != null) {
			// Установить текущий тип подключения
			connectionTypeSelector.setSelected(settings.getConnectionType());

			// Показать настройки соединения с терминалом,
			// если тип подключения не задан или выбран ARCUS
			// (a recreated screen finds it there already, restored with it)
			if (settings.getConnectionType() == null || settings.getConnectionType() == IngenicoConnectionType.ARCUS) {
				// The check stops a second IngenicoSettingsFragment from being added when the
				// screen is recreated.
				if (getActivity() != null && !isFragmentAdded(IngenicoSettingsFragment.class)) {
					((BaseActivity) getActivity()).showFragment(IngenicoSettingsFragment.createFor(cardPaySystem), R.id.frame_dialog);
				}
			}
		}
	}

	private void submitSettings() {
		IngenicoSettings settings = buildSettings();
		// A null result means no type was selected. The error is already shown on the type field.
		if (settings == null) {
			return;	// Невалидные настройки, выходим
		}

		// Only AAR is saved and reported here. For ARCUS, buildSettings has already shown the next
		// fragment, and nothing is stored at this point.
		if (settings.getConnectionType() == IngenicoConnectionType.AAR) {
			saveCardPaySystem();
			// Отправить данные о провайдере на сервер
			sendCardProviderInfo(CardProviderDtoType.INGENICO, settings.getTerminalName());
			finishSetup();
		}
	}

	/**
	 * Построение объекта с настройками платёжной системы Ingenico из значений,
	 * введённых пользователем на форме.
	 * В случае обнаружения ошибок в полях выставляются соответствующие сообщения об ошибках.
	 *
	 * @return объект с настройками, или null в случае найденных ошибок
	 */
	private IngenicoSettings buildSettings() {

		// FormValidator.validateRequired returns true when the field is empty, which here ends the
		// build with null.
		if (FormValidator.validateRequired(connectionTypeLayout, getString(R.string.field_not_selected_error))) {
			return null;
		}

		// The ARCUS fragment is shown before the settings are built. It receives the system as it
		// was before this build, which is still null for a new system.
		if (connectionTypeSelector.getSelected() == IngenicoConnectionType.ARCUS) {
			// Показать настройки соединения с терминалом
			if (getActivity() != null) {
				((BaseActivity) getActivity()).showFragment(IngenicoSettingsFragment.createFor(cardPaySystem), R.id.frame_dialog);
			}
		}

		if (cardPaySystem == null) {
			cardPaySystem = new CardPaySystem();
		}
		cardPaySystem.setType(CardPaySystemType.INGENICO);

		IngenicoSettings settings = new IngenicoSettings();
		settings.setConnectionType(connectionTypeSelector.getSelected());
		if (connectionTypeSelector.getSelected() == IngenicoConnectionType.AAR) {
			// AAR always gets this fixed terminal name, which is also sent to the server as the
			// device number.
			settings.setTerminalName("\u041f\u043b\u0430\u0442\u0451\u0436\u043d\u043e\u0435 \u044f\u0434\u0440\u043e");
		}
		// The JSON is written into cardPaySystem for both types, but only submitSettings' AAR path
		// stores it.
		cardPaySystem.setSettings(settings.toJson());

		return settings;
	}

	/**
	 * Сохранение настроек в базе данных.
	 */
	private void saveCardPaySystem() {
		CardPaySystemDao cardPaySystemDao = new CardPaySystemDao();

		// As in the Galtatra screen, a new id comes from the current time in milliseconds cut to
		// an int. Unlike there, the record is not reloaded after insert.
		if (cardPaySystem.getId() != null) {
			// Обновление записи
			cardPaySystemDao.update(cardPaySystem);

		} else {
			// Сохранение новой записи
			cardPaySystem.setId((int) Calendar.getInstance().getTimeInMillis());
			cardPaySystemDao.insert(cardPaySystem);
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
		info.setOrganizationId(App.getInstance().getCurrentTradeObject().getOrganizationId());
		info.setDeviceNumber(deviceNumber);
		// Sent without waiting for an answer, and no result is used.
		new AddCardProviderRequest(info).executeSilently();
	}

	private void finishSetup() {
		// Signals the DAO's notify URI, then either tells the wizard presenter or pops back to the
		// previous screen, with no snackbar.
		App.notifyUriChanged(new CardPaySystemDao().getNotifyUri());
		if (getActivity() instanceof WizardActivity) {
			presenter.onSetupFinished();
		} else {
			getSupportFragmentManager().popBackStack();
		}
	}

	/**
	 * Implemented by the host presenter. It is called only when the screen runs inside
	 * WizardActivity.
	 */
	public interface IngenicoFinishedListener {

		void onSetupFinished();
	}

	/**
	 * Установка редактируемой платёжной системы.
	 * @param cardPaySystem Платежная система Ingenico
	 */
	private void setCardPaySystem(CardPaySystem cardPaySystem) {
		this.cardPaySystem = cardPaySystem;
	}
}
