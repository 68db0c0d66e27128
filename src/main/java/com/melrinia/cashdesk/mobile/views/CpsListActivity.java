/*
 * Manages the card payment systems. A list fragment fills the main frame, and adding opens a type
 * chooser in the dialog frame. Choosing a type opens that type's settings fragment, and editing
 * opens it with the stored record. Deleting goes through CardPaySystemDao. For Raiffeisen,
 * finishing the wizard opens a barcode scanner, and the scanned code is put into the open
 * Raiffeisen settings fragment as its device number.
 */
package com.melrinia.cashdesk.mobile.views;

import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.db.dao.CardPaySystemDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.AzurPosSettingsDialog;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.DataphoneSettingsFragment;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.GaltatraSettingsFragment;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.IboxProSettingsFragment;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.IngenicoSettingsFragment2;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.MercuriusSettingsFragment;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.PayMeSettingsFragment;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.RaiffeisenSettingsFragment;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.SberbankSettingsFragment;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.ElnoDexSettingsFragment;
import com.melrinia.cashdesk.mobile.views.fragments.BarcodeScannerFragment;
import com.melrinia.cashdesk.mobile.views.fragments.CardPaySystemCreateFragment;
import com.melrinia.cashdesk.mobile.views.fragments.CardPaySystemListFragment;

public class CpsListActivity extends BaseActivity implements
		RaiffeisenSettingsFragment.Callback,
		BarcodeScannerFragment.BarcodeScannerListener,
		CardPaySystemCreateFragment.Listener,
		CardPaySystemListFragment.Listener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_no_tool_bar);

		if (savedInstanceState == null) {
			showFragment(CardPaySystemListFragment.newInstance(), R.id.frame);
		}
	}

	@Override
	public void onAdd() {
		showFragment(CardPaySystemCreateFragment.newInstance(), R.id.frame_dialog);
	}

	@Override
	public void onEdit(final CardPaySystem cardPaySystem) {
		// A type with no case here, such as NONE or SKY_TECH, opens nothing on edit.
		switch (cardPaySystem.getType()) {
			case PAY_ME:
				showFragment(PayMeSettingsFragment.newInstance(cardPaySystem), R.id.frame_dialog);
				break;
			case IBOX_PRO:
				showFragment(IboxProSettingsFragment.createFor(cardPaySystem), R.id.frame_dialog);
				break;
			case GALTATRA:
				showFragment(GaltatraSettingsFragment.create(cardPaySystem), R.id.frame_dialog);
				break;
			case SBERBANK:
				showFragment(SberbankSettingsFragment.newInstanceFor(cardPaySystem), R.id.frame_dialog);
				break;
			case INGENICO:
				showFragment(IngenicoSettingsFragment2.create(cardPaySystem), R.id.frame_dialog);
				break;
			case DATAPHONE:
				showFragment(DataphoneSettingsFragment.newInstance(cardPaySystem), R.id.frame_dialog);
				break;
			case MERCURIUS:
				showFragment(MercuriusSettingsFragment.newInstance(cardPaySystem), R.id.frame_dialog);
				break;
			case AZUR:
				showFragment(AzurPosSettingsDialog.createForPaySystem(cardPaySystem), R.id.frame_dialog);
				break;
			case RAIFFEISEN:
				showFragment(RaiffeisenSettingsFragment.newInstance(cardPaySystem), R.id.frame_dialog);
				break;
		}
	}

	@Override
	public void onDelete(int id) {
		CardPaySystemDao dao = new CardPaySystemDao();
		// The record is looked up by id and then deleted by its own id, both passed as strings.
		CardPaySystem cardPaySystem = (CardPaySystem) dao.findById(String.valueOf(id));
		dao.deleteById(String.valueOf(cardPaySystem.getId()));
		SnackbarUtils.showSnackbar(this, getString(R.string.cps_deleted));
	}

	@Override
	public void onSystemSelected(CardPaySystemType systemType) {
		// Pops the chooser fragment first, so the settings fragment takes its place on the back
		// stack.
		getSupportFragmentManager().popBackStack();

		switch (systemType) {
			case PAY_ME:
				showFragment(PayMeSettingsFragment.newInstance(), R.id.frame_dialog);
				break;
			// NONE needs no settings and is stored directly with null settings. It is stored at
			// most once: a second selection returns with no message.
			case NONE: {
				CardPaySystemDao dao = new CardPaySystemDao();
				if (dao.hasType(CardPaySystemType.NONE)) {
					return;
				}
				CardPaySystem cardPaySystem = new CardPaySystem();
				cardPaySystem.setType(CardPaySystemType.NONE);
				cardPaySystem.setSettings(null);
				dao.insert(cardPaySystem);
				SnackbarUtils.showSnackbar(this, getString(R.string.card_ps_settings_saved));
			}
			break;
			case IBOX_PRO:
				showFragment(IboxProSettingsFragment.newInstance(), R.id.frame_dialog);
				break;
			case GALTATRA:
				showFragment(GaltatraSettingsFragment.newInstance(), R.id.frame_dialog);
				break;
			case SBERBANK: {
				// Sberbank and Ingenico are allowed only when the ABI contains "arm", as in
				// "armeabi-v7a" or "arm64-v8a"; an "x86" device gets a not-supported message.
				if (Build.CPU_ABI.contains("arm")) {
					showFragment(SberbankSettingsFragment.newInstance(), R.id.frame_dialog);
				} else {
					SnackbarUtils.showSnackbar(this, getString(R.string.device_is_not_supported));
				}
			}
			break;
			case INGENICO: {
				if (Build.CPU_ABI.contains("arm")) {
					showFragment(IngenicoSettingsFragment2.newInstance(), R.id.frame_dialog);
				} else {
					SnackbarUtils.showSnackbar(this, getString(R.string.device_is_not_supported));
				}
			}
			break;
			case DATAPHONE:
				showFragment(DataphoneSettingsFragment.newInstance(), R.id.frame_dialog);
				break;
			case MERCURIUS:
				showFragment(MercuriusSettingsFragment.newInstance(), R.id.frame_dialog);
				break;
			case AZUR:
				showFragment(AzurPosSettingsDialog.newInstance(), R.id.frame_dialog);
				break;
			case RAIFFEISEN:
				showFragment(RaiffeisenSettingsFragment.newInstance(), R.id.frame_dialog);
				break;
			case SKY_TECH:
			    // Unlike the other types, SKY_TECH replaces the main frame content instead of
			    // opening in the dialog frame.
			    replaceFragment(ElnoDexSettingsFragment.newInstance(), R.id.frame);
			    break;
		}
	}

	@Override
	public void onWizardFinished() {
		showFragment(BarcodeScannerFragment.newInstance(false), R.id.frame_dialog);
	}

	@Override
	public void onBarcodeScanned(String barcode) {
		// The settings fragment is found by its class-name tag and gets the code. Popping the back
		// stack then closes the scanner and returns to the settings.
		RaiffeisenSettingsFragment dialogFragment = findDialogFragment();
		dialogFragment.setDeviceNumber(barcode);
		getSupportFragmentManager().popBackStack();
	}

	private RaiffeisenSettingsFragment findDialogFragment() {
		FragmentManager fm = getSupportFragmentManager();
		return (RaiffeisenSettingsFragment)
				fm.findFragmentByTag(RaiffeisenSettingsFragment.class.getName());
	}

	/**
	 * Skipping or closing the scanner does nothing here, so the Raiffeisen device number stays
	 * unchanged.
	 */
	@Override
	public void onSkipClicked() {}

	@Override
	public void onScannerClosed() {}
}
