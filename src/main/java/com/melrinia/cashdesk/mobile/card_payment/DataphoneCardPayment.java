/*
 * Runs card payments through an external payment app, reached as a bound Android service, plus a
 * broadcast that carries status text. attach registers the status receiver and requests the
 * binding, and the connection callback fills the shared paymentService field. pay and reverse
 * block the calling thread until the service is bound (up to 10 s), call it synchronously, and
 * turn the result map into a CardPayAction via buildAction; failures publish a null action
 * instead. A 330 s timer publishes null if the bank app never answers. emergencyReverse and
 * reconcile do the same work on a background executor, and cancel stops the timer, resets the
 * service and unbinds.
 */
package com.melrinia.cashdesk.mobile.card_payment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.logging.ServerLog;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.payment.alphabank.PaymentService2;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.util.AsyncExecutor;

public class DataphoneCardPayment extends CardPaymentBase {
	private ServiceConnection serviceConnection;
	/**
	 * Volatile because onServiceConnected writes it on the main thread while waitForService polls
	 * it from the thread running the payment.
	 */
	private volatile PaymentService2 paymentService;

	private BroadcastReceiver statusReceiver;

	/**
	 * Set by reverse and cleared by pay; every action built by this instance carries it.
	 */
	private boolean refund;
	/**
	 * Shared by pay, reverse and emergencyReverseSync; startTimeout creates it and cancelTimeout
	 * nulls it, so at most one timer is pending.
	 */
	private Timer timeoutTimer;

	@Override
	public CardPaymentBase attach(Activity activity, ActionListener actionListener, MessageListener messageListener, FinishListener finishListener, SlipListener slipListener, ConnectionListener connectionListener, ContinueListener continueListener) {
		// Connects before storing the activity, so the receiver is registered and the binding
		// requested on the given activity. Each attach registers a new receiver and overwrites the
		// previous statusReceiver reference.
		connect(activity);
		return super.attach(activity, actionListener, messageListener, finishListener, slipListener, connectionListener, continueListener);
	}

	@Override
	public String formatSlip(Slip slip) {
		// Slip text for this provider is built in buildAction, not here.
		return null;
	}

	@Override
	public CardPaymentBase attach(Activity activity) {
		// Routes through this class's seven-argument attach so that a bare attach(activity) also
		// connects.
		return attach(activity, null, null, null, null, null, null);
	}

	private void connect(Activity activity) {
		statusReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A broadcast without the "operation_status" extra forwards a null message.
				showMessage(intent.getStringExtra("operation_status"));
			}
		};
		final IntentFilter filter = new IntentFilter("com.dataphone.paylibservice.alphabank.action.OPERATION_STATUS_CHANGED");
		activity.registerReceiver(statusReceiver, filter);

		serviceConnection = new DataphoneServiceConnection();

		Intent intent = new Intent();
		intent.setAction("com.dataphone.paylibservice.aidl.alphabank.IPaymentService");
		intent.setPackage("com.dataphone.paylibservice.alphabank");
		// BIND_AUTO_CREATE starts the service if needed; paymentService stays null until
		// onServiceConnected runs.
		activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	// waits up to 10 seconds for the payment service to be bound
	private boolean waitForService() {
		// Polls every 50 ms; an interrupt is printed and polling continues. Since connection
		// callbacks arrive on the main thread, this must not run on the main thread, or it can
		// only end by timing out.
		final long timeout = 10000;
		long start = System.currentTimeMillis();
		while (System.currentTimeMillis() < start + timeout)
			if (paymentService != null)
				return true;
			else
				try {
					Thread.sleep(50);
				}
				catch (InterruptedException e) {
					e.printStackTrace();
				}

		// Cancelling the timer first keeps it from publishing a second null later, so the listener
		// sees one failure.
		cancelTimeout();
		showMessage("Таймаут подключения к приложению эквайринга");
		publishAction(null);
		return false;
	}

	@Override
	public void pay(BigDecimal amount, String receiptId) {
		// The 330 s budget starts before the bind wait, so it includes up to 10 s of waiting for
		// the service.
		startTimeout();
		if (!waitForService())
			return;

		// Must be set before buildAction reads it, so the published action is marked as a sale.
		refund = false;
		try {
			// Blocks until the external app returns a result; only the amount is passed, as a
			// double.
			Map map = paymentService.createPayment(amount.doubleValue(), null, null, null, null, null, null, null, null, null);
			cancelTimeout();
			String result_code = (String) map.get("result_code");
			// Only result code "000" takes the success path. For example, code "051" with
			// description "D" shows "051 D", while a null code shows the description alone.
			if (result_code != null && result_code.equals("000"))
				publishAction(buildAction(map, amount.floatValue()));
			else {
				showMessage(result_code != null ? (result_code + " " + map.get("error_description")) : (String)map.get("error_description"));
				publishAction(null);
			}
		}
		catch (RemoteException e) {
			// A RemoteException skips cancelTimeout, so the timer stays armed and still publishes
			// null after 330 s.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void reverse(CardPayAction cardPayAction) {
		startTimeout();
		if (!waitForService())
			return;

		refund = true;
		try {
			// Looks up the original transaction by its id; the amount in the new action comes from
			// the stored slip, not from the map.
			Map map = paymentService.getDetails(cardPayAction.getTransactionId());
			cancelTimeout();
			String result_code = (String) map.get("result_code");
			if (result_code != null && result_code.equals("000"))
				publishAction(buildAction(map, cardPayAction.getSlip().getAmount()));
			else {
				showMessage(result_code != null ? (result_code + " " + map.get("error_description")) : (String)map.get("error_description"));
				publishAction(null);
			}
		}
		catch (RemoteException e) {
			throw new RuntimeException(e);
		}
	}

	private CardPayAction buildAction(Map map, float amount) {
		Slip slip = new Slip();
		slip.setAmount(amount);
		// Fixed fields are always written, so a missing key prints "null", while optional fields
		// (amount, tid, mid, merchant data, date) appear only when present. Signature lines for
		// the client and cashier follow.
		slip.setReceiptContent(new StringBuilder()
				.append("MASKED NUMBER: ").append(map.get("masked_number")).append("\n")
				.append("CARDHOLDER NAME: ").append(map.get("card_holder_name")).append("\n")
				.append("REFERENCE NUMBER: ").append(map.get("reference_number")).append("\n")
				.append("TRANSACTION NUMBER: ").append(map.get("transaction_number")).append("\n")
				.append(map.get("amount") != null ? "AMOUNT: " + map.get("amount") + "\n" : "")
				.append(map.get("tid") != null ? "TID: " + map.get("tid") + "\n" : "")
				.append(map.get("mid") != null ? "MID: " + map.get("mid") + "\n" : "")
				.append("AID: ").append(map.get("aid")).append("\n")
				.append("TSI: ").append(map.get("tsi")).append("\n")
				.append("TVR: ").append(map.get("tvr")).append("\n")
				.append("CVM: ").append(map.get("cvm")).append("\n")
				.append("CVM RESULT: ").append(map.get("cvm_result")).append(" \n")
				.append(map.get("merchant_name") != null ? "MERCHANT_NAME: " + map.get("merchant_name") + "\n" : "")
				.append(map.get("merchant_address") != null ? "MERCHANT_ADDRESS: " + map.get("merchant_address") + "\n" : "")
				.append(map.get("merchant_tax") != null ? "MERCHANT_TAX: " + map.get("merchant_tax") + "\n" : "")
				.append(map.get("date") != null ? "DATE: " + map.get("date") + "\n" : "")
				.append(" \n")
				.append(" \n")
				.append(" \n")
				.append("      ____________________      \n")
				.append("        подпись клиента        \n")
				.append(" \n")
				.append(" \n")
				.append("      ____________________      \n")
				.append("        подпись кассира        \n")
				.toString());

		CardPayAction action = new CardPayAction();
		action.setSlip(slip);
		action.setProvider(CardProviderDtoType.DATAPHONE);
		action.setRefund(this.refund);
		// String.valueOf turns a missing reference_number into the text "null" rather than a null
		// id.
		action.setTransactionId(String.valueOf(map.get("reference_number")));
		// Shown for every successful build, before the action is published.
		showMessage("Операция завершена");
		return action;
	}

	@Override
	public void emergencyReverse(CardPayAction cardPayAction) {
		// Runs off the caller's thread, because waitForService and the remote call both block.
		App.executeAsync(() -> emergencyReverseSync(cardPayAction));
	}

	/**
	 * Unlike reverse, this reports through notifyFinished, leaves refund untouched, and logs and
	 * reports a RemoteException instead of rethrowing. A bind timeout still publishes a null
	 * action rather than finishing.
	 */
	private void emergencyReverseSync(CardPayAction cardPayAction) {
		startTimeout();
		if (!waitForService())
			return;

		try {
			Map map = paymentService.getDetails(cardPayAction.getTransactionId());
			cancelTimeout();
			String result_code = (String) map.get("result_code");
			if (result_code != null && result_code.equals("000"))
				notifyFinished(true);
			else {
				showMessage(result_code != null ? (result_code + " " + map.get("error_description")) : (String)map.get("error_description"));
				notifyFinished(false);
			}
		}
		catch (RemoteException e) {
			ServerLog.INSTANCE.log(e);
			showMessage(e.getMessage());
			notifyFinished(false);
		}
	}

	@Override
	public void reconcile() {
		App.executeAsync(new AsyncExecutor.RunnableEx() {
			@Override
			public void run() throws RemoteException {
				// No timeout is started, so reconcile relies only on the 10 s bind wait.
				if (!waitForService())
					return;

				// The session info result is not used; only the receipt info decides the snackbar
				// text.
				paymentService.getSessionInfo();
				Map responseMap = paymentService.getReceiptInfo();
				if (responseMap.get("error_description") != null)
					SnackbarUtils.showSnackbar(activityRef.get(), (String)responseMap.get("error_description"));
				else
					SnackbarUtils.showSnackbar(activityRef.get(), "Сверка итогов успешно завершена");
			}
		});
	}

	@Override
	public void cancel() {
		// The outer catch also absorbs a NullPointerException when the activity reference has been
		// cleared.
		try {
			// Reset runs on the executor, since a remote call may block; it is skipped if the
			// service was never bound.
			cancelTimeout();
			App.executeAsync(new AsyncExecutor.RunnableEx() {
				@Override
				public void run() throws RemoteException {
					if (paymentService != null)
						paymentService.reset();
				}
			});
			try {
				// Android throws IllegalArgumentException for a receiver that is not registered,
				// for example after onServiceDisconnected already unregistered it.
				activityRef.get().unregisterReceiver(statusReceiver);
			}
			catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			activityRef.get().unbindService(serviceConnection);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startTimeout() {
		// Replaces any pending timer, so only the latest operation can time out.
		cancelTimeout();
		timeoutTimer = new Timer();
		// 330000 ms is 5.5 minutes. The timer thread publishes a null action unless the bank
		// answers, cancel() runs or the next startTimeout replaces it.
		long timeout = 330000L;
		timeoutTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer thread; publishAction and showMessage post to the UI thread
				// themselves.
				publishAction(null);
				showMessage("Таймаут ожидания ответа от банковского приложения");
			}
		}, timeout);
	}

	private void cancelTimeout() {
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
			// Nulling the field makes repeat calls no-ops.
			timeoutTimer.purge();
			timeoutTimer = null;
		}
	}

	private class DataphoneServiceConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			paymentService = PaymentService2.Stub.asInterface(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clearing the field makes the next waitForService wait again. The null action ends
			// any pending operation, and the receiver is dropped with the connection.
			paymentService = null;
			publishAction(null);
			activityRef.get().unregisterReceiver(statusReceiver);
		}
	}
}
