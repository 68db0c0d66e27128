/*
 * Connects the cash desk's card-payment interface to an external POS application through a bound
 * Android service. attach binds the service, and the connection callback stores the remote proxy
 * and registers a state callback that raises the ready flag. pay and reverse wait for that flag,
 * then open the POS dialog activity for a result, which comes back through onActivityResult and is
 * published as a CardPayAction or null. emergencyReverse and reconcile query the service directly
 * instead of opening a dialog, and cancel unregisters the callback and unbinds.
 */
package com.melrinia.cashdesk.mobile.card_payment.smartsky;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.mobile.logging.ServerLog;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.elnodex.smartskyposlib.AmountParcel;
import com.elnodex.smartskyposlib.PosDialogActivity;
import com.elnodex.smartskyposlib.PosResponse;
import com.elnodex.smartskyposlib.ResultParcel;
import com.elnodex.smartskyposlib.SmartSkyPos;
import com.elnodex.smartskyposlib.StateCallback;
import com.elnodex.smartskyposlib.State;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SmartSkyCardPayment extends CardPaymentBase {

	/**
	 * Request codes given to startActivityForResult for the payment and cancellation dialogs.
	 */
	public static final Integer REQUEST_PAYMENT_CODE = 155;
	public static final Integer REQUEST_CANCEL_CODE = 199;

	/**
	 * Maps the service's result codes to text for showDecline; a code missing from the map gets no
	 * text suffix.
	 */
	private static final Map<Integer, String> ERROR_MESSAGES = new HashMap<>();

	/**
	 * Remote proxy, null until onServiceConnected and again after onServiceDisconnected;
	 * waitForReady treats null as not yet connected.
	 */
	private SmartSkyPos posService;

	private ServerLog logger = ServerLog.INSTANCE;
	private ServiceConnection serviceConnection;
	private StateCallback stateCallback;
	/**
	 * Written by the state callback, registerStateCallback and the disconnect handler, and read in
	 * waitForReady's polling loop; volatile makes those writes visible to the polling thread.
	 */
	private volatile boolean ready;

	@Override
	public String formatSlip(Slip slip) {
		return "";
	}

	@Override
	public CardPaymentBase attach(Activity activity,
	                              ActionListener actionListener,
	                              MessageListener messageListener,
	                              FinishListener finishListener,
	                              SlipListener slipListener,
	                              ConnectionListener connectionListener,
	                              ContinueListener continueListener) {
		// The binding completes asynchronously, so ready is still false right after attach and an
		// immediate pay call waits in waitForReady.
		bindToService(activity);
		return super.attach(activity, actionListener, messageListener, finishListener, slipListener, connectionListener, continueListener);
	}

	@Override
	public CardPaymentBase attachSlipListener(Activity activity, SlipListener slipListener) {
		// Binds again and replaces serviceConnection, leaving every listener except the slip
		// listener null.
		attach(activity, null, null, null, slipListener, null, null);
		return this;
	}

	@Override
	public void pay(BigDecimal amount, String receiptId) {
		try {
			logger.writeLine("SmartSkyPos >> payment amount=" + amount);
			// On timeout waitForReady has already shown a message and called reportError, so the
			// method just returns.
			if (!waitForReady(true)) return;
			Intent intent = new Intent(activityRef.get(), PosDialogActivity.class);
			intent.putExtra("transactionParams", new AmountParcel(amount));
			intent.putExtra("type", "payment");
			activityRef.get().startActivityForResult(intent, REQUEST_PAYMENT_CODE);
		} catch (Exception e) {
			logger.writeThrowable(e);
			throw new RuntimeException(e);
		}
	}

	@Override
	public void reverse(CardPayAction payAction) {
		try {
			// The slip amount goes through its string form, so a value printed as 150.5 becomes
			// exactly 150.5.
			BigDecimal amount = new BigDecimal(String.valueOf(payAction.getSlip().getAmount()));
			logger.writeLine("SmartSkyPos >> cancellation amount=" + amount + " rrn=" + payAction.getTransactionId());
			if (!waitForReady(true)) return;
			AmountParcel cancelParams = new AmountParcel(amount);
			// Tells the terminal which earlier transaction to cancel.
			cancelParams.setRrn(payAction.getTransactionId());
			Intent intent = new Intent(activityRef.get(), PosDialogActivity.class);
			intent.putExtra("transactionParams", cancelParams);
			intent.putExtra("type", "cancel");
			activityRef.get().startActivityForResult(intent, REQUEST_CANCEL_CODE);
		} catch (Exception e) {
			logger.writeThrowable(e);
			throw new RuntimeException(e);
		}
	}

	@Override
	public void emergencyReverse(CardPayAction payAction) {
		try {
			logger.writeLine("SmartSkyPos >> emergencyCancellation amount=" + payAction.getSlip().getAmount());
			// Passing false skips reportError; this path reports the outcome through
			// notifyFinished instead.
			if (!waitForReady(false)) {
				notifyFinished(false);
				return;
			}
			// No cancellation is sent; the result is taken from the terminal's last recorded
			// transaction, and only an approved one finishes with true.
			ResultParcel resultParcel = posService.getLastTransaction();
			logger.writeLine("SmartSkyPos emergencyCancellation << " + resultParcel);
			if (isApproved(resultParcel)) {
				notifyFinished(true);
			} else {
				showDecline(resultParcel);
				notifyFinished(false);
			}
		} catch (Exception e) {
			logger.writeThrowable(e);
			throw new RuntimeException(e);
		}
	}

	@Override
	public void reconcile() {
		try {
			logger.writeLine("SmartSkyPos >> reconciliation");
			if (!waitForReady(false)) return;
			// A null response means the service has no reconciliation data.
			PosResponse posResponse = posService.getResponse();
			if (posResponse == null) {
				logger.writeLine("SmartSkyPos no reconciliation info received");
				SnackbarUtils.showSnackbar(activityRef.get(), "Данные для сверки отсутствуютт");
			} else {
				logger.writeLine("SmartSkyPos reconciliation << " + posResponse.getCode());
				logger.writeLine("SmartSkyPos reconciliation << slip=" + posResponse.getSlip());
				if (posResponse.getCode() == 0) {
					if (posResponse.getSlip() != null) {
						// Splits the slip into lines for showSlip, e.g. "A\nB" gives [A, B];
						// trailing empty lines are dropped by split.
						showSlip(Arrays.asList(posResponse.getSlip().split("\n")));
					} else {
						SnackbarUtils.showSnackbar(activityRef.get(), "Слип чек для печати отсутствует");
					}
				} else {
					SnackbarUtils.showSnackbar(activityRef.get(), "Ошибка при сверке итогов " + posResponse.getCode() + ": " + posResponse.getMessage());
				}
			}
		} catch (Exception e) {
			// Unlike the payment paths, errors here are shown to the user and not rethrown.
			logger.writeThrowable(e);
			SnackbarUtils.showSnackbar(activityRef.get(), "Ошибка при сверке итогов");
		}
	}

	@Override
	public void cancel() {
		try {
			// posService is null if the service never connected or has disconnected.
			if (posService != null) {
				posService.unregisterCallback(stateCallback);
			}
			Activity activity = activityRef.get();
			if (activity != null) {
				// unbindService throws IllegalArgumentException for a connection that is not
				// bound; the catch below absorbs it.
				activity.unbindService(serviceConnection);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindToService(Activity activity) {
		serviceConnection = new ServiceLink();
		// The explicit package is required because Android rejects implicit intents for
		// bindService; BIND_AUTO_CREATE starts the service if needed.
		Intent intent = new Intent("com.elnodex.smartskypos.ISmartSkyPos");
		intent.setPackage("com.elnodex.smartskypos");
		activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	/*********
	 * workflow
	 *********/

	private void registerStateCallback() {
		try {
			// A Stub so the remote service can call back into this process.
			stateCallback = new StateCallback.Stub() {
				@Override
				public void onStateChanged(int state, String message) {
					logger.writeLine("SmartSkyPos onStateChanged state=" + state + " message=" + message);
					// An ERROR state leaves ready unchanged; only READY sets it, and only a
					// disconnect clears it.
					if (state == State.ERROR.getCode()) {
						showMessage("Не удалось установить соедиенние: " + message);
					} else if (state == State.READY.getCode()) {
						ready = true;
						showMessage("Соединение установлено");
					} else {
						showMessage(message);
					}
				}
			};
			posService.registerCallback(stateCallback);
			logger.writeLine("SmartSkyPos registerStateCallback");
			// READY may have been reached before the callback was registered, when no state event
			// would arrive, so the current state is checked once.
			if (posService.getState() == State.READY.getCode()) {
				ready = true;
			}
		} catch (RemoteException e) {
			logger.writeThrowable(e);
		}
	}

	/**
	 * Polls every 50 ms for up to 5000 ms, about 100 checks, blocking the calling thread; returns
	 * true as soon as the proxy exists and ready is set.
	 */
	private boolean waitForReady(boolean awaitFailure) {
		long currentTime = System.currentTimeMillis();
		long timeout = 5000L;
		while (System.currentTimeMillis() < currentTime + timeout) {
			if (posService == null || !ready) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					// Interruption is only logged and the loop continues until the timeout.
					e.printStackTrace();
				}
			} else {
				return true;
			}
		}
		showMessage("Таймаут подключения к приложению эквайринга");
		if (awaitFailure) reportError(null);
		return false;
	}

	/**
	 * The payment dialog started by pay (155) and reverse (199) ends here, handed on by the activity.
	 * A dialog closed without a transaction result counts as declined.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// data is null when the dialog returns without an intent, which leads to the decline
		// branch.
		ResultParcel resultParcel = data == null ? null : data.getParcelableExtra("transactionResult");
		if (resultParcel != null && isApproved(resultParcel)) {
			CardPayAction action = new CardPayAction();
			action.setSlip(new Slip());
			// reverse passes this id back to the terminal as the rrn
			action.setTransactionId(resultParcel.getRrn());
			// the POS application prints its own slip (formatSlip has nothing to show)
			action.setSlipPrintedOnPinPad(true);
			action.setProvider(CardProviderDtoType.SKY_TECH);
			publishAction(action);
		} else {
			if (resultParcel != null) showDecline(resultParcel);
			publishAction(null);
		}
	}

	private void showDecline(ResultParcel resultParcel) {
		// E.g. code 111 shows "Ошибка 111 (Другая транзакция уже выполняется)", while an unmapped
		// code 999 shows just "Ошибка 999".
		showMessage("Ошибка " + resultParcel.getCode() + (ERROR_MESSAGES.containsKey(resultParcel.getCode())
				? " (" + ERROR_MESSAGES.get(resultParcel.getCode()) + ")" : ""));
		if (resultParcel.getRc() != null) {
			showMessage("Код ответа от банка " + resultParcel.getRc());
		}
	}

	private boolean isApproved(ResultParcel resultParcel) {
		// Both the service code 0 and bank response "00" are required; a null rc gives false
		// without an exception.
		return resultParcel.getCode() == 0 && "00".equals(resultParcel.getRc());
	}

	static {
		// Filled once when the class loads and only read afterwards.
		ERROR_MESSAGES.put(100, "Неверные параметры");
		ERROR_MESSAGES.put(101, "Не поддерживается");
		ERROR_MESSAGES.put(102, "Не корректно инициализирован");
		ERROR_MESSAGES.put(103, "Ошибка связи с хостом");
		ERROR_MESSAGES.put(104, "Сервис не готов");
		ERROR_MESSAGES.put(110, "Невозможно продолжить транзакцию");
		ERROR_MESSAGES.put(111, "Другая транзакция уже выполняется");
		ERROR_MESSAGES.put(112, "Нет доступных транзакций для отмены");
		ERROR_MESSAGES.put(121, "Требуется закрытие смены");
		ERROR_MESSAGES.put(200, "Общая ошибка EMV ядра");
		ERROR_MESSAGES.put(300, "Общая ошибка чтения карты");
		ERROR_MESSAGES.put(302, "Таймаут чтения карты");
	}

	private class ServiceLink implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Wraps the binder in the remote interface, after which the state callback is
			// registered.
			posService = SmartSkyPos.SmartSkyPosStub.asInterface(service);
			registerStateCallback();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			ready = false;
			// Clearing the proxy and flag makes later calls wait again in waitForReady.
			posService = null;
			reportError(null);
		}
	}

}
