/*
 * Defines the common shape of a card-payment provider: subclasses implement pay, reverse,
 * emergencyReverse, cancel and formatSlip, and report progress through the protected notify
 * methods. Callers register up to six listeners and an Activity through the attach overloads, and
 * all of them funnel into the seven-argument form, which overwrites every listener at once. Each
 * notify method copies the current listener into a local, does nothing if it is null, and
 * otherwise posts the callback to the UI thread of the attached activity. If the activity has been
 * collected, the callback is dropped.
 */
package com.melrinia.cashdesk.mobile.card_payment;

import android.app.Activity;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.mobile.util.Logger2;

import java.lang.ref.SoftReference;
import java.math.BigDecimal;
import java.util.List;

public abstract class CardPaymentBase {
	public interface FinishListener {
		void onFinish(boolean success);
	}

	public interface MessageListener {
		void onMessage(String message);
		void onError(String error);
	}

	public interface ActionListener {
		void onAction(CardPayAction action);
	}

	public interface SlipListener {
		void onSlip(List<String> slip);
	}

	public interface ConnectionListener {
		void onCheckConnection(boolean connected);
	}

	public interface ContinueListener {
		void onContinue();
	}

	private ActionListener actionListener;
	private MessageListener messageListener;
	private FinishListener finishListener;
	private SlipListener slipListener;
	private ConnectionListener connectionListener;
	private ContinueListener continueListener;
	/**
	 * Starts as an empty reference so that runOnUi before any attach drops callbacks instead of
	 * failing. Because it is soft, the activity can be collected, after which every notification
	 * is silently lost.
	 */
	protected SoftReference<Activity> activityRef = new SoftReference<Activity>(null);

	/**
	 * Passes null for the slip and connection listeners, so any set by an earlier attach are
	 * cleared.
	 */
	public CardPaymentBase attach(Activity activity, ActionListener actionListener, MessageListener messageListener, FinishListener finishListener, ContinueListener continueListener) {
		attach(activity, actionListener, messageListener, finishListener, null, null, continueListener);
		return this;
	}

	/**
	 * Every field is replaced, nulls included, so listeners from a previous attach never survive.
	 * Subclasses override this to do setup before delegating here.
	 */
	public CardPaymentBase attach(Activity activity, ActionListener actionListener, MessageListener messageListener, FinishListener finishListener, SlipListener slipListener, ConnectionListener connectionListener, ContinueListener continueListener) {
		activityRef = new SoftReference<Activity>(activity);
		this.actionListener = actionListener;
		this.messageListener = messageListener;
		this.finishListener = finishListener;
		this.slipListener = slipListener;
		this.connectionListener = connectionListener;
		this.continueListener = continueListener;
		return this;
	}

	/**
	 * Clears every other listener, because it goes through the full attach with nulls.
	 */
	public CardPaymentBase attachConnectionListener(Activity activity, ConnectionListener connectionListener) {
		attach(activity, null, null, null, null, connectionListener, null);
		return this;
	}

	public CardPaymentBase attachSlipListener(Activity activity, SlipListener slipListener) {
		attach(activity, null, null, null, slipListener, null, null);
		return this;
	}

	/**
	 * Leaves all listeners null, so later notifications only log (for messages and errors) and
	 * otherwise do nothing.
	 */
	public CardPaymentBase attach(Activity activity) {
		attach(activity, null, null, null, null, null, null);
		return this;
	}

	public abstract String formatSlip(Slip slip);

	public abstract void cancel();

	public void pause() {}

	public abstract void reverse(CardPayAction cardPayAction);

	public void continuePayment(Object data) {}

	public abstract void pay(BigDecimal amount, String receiptId);

	public void reconcile() {}

	/**
	 * The base class only reports a lost connection to the connection listener; it tears nothing
	 * down itself.
	 */
	public void disconnect() {
		notifyConnection(false);
	}

	public void resume() {}

	public abstract void emergencyReverse(CardPayAction cardPayAction);

	/**
	 * Callbacks are dropped when no activity is reachable, so a provider that outlives its screen
	 * reports nothing further.
	 */
	private void runOnUi(Runnable runnable) {
		if (activityRef.get() == null)
			return;
		activityRef.get().runOnUiThread(runnable);
	}

	protected void notifyFinished(final boolean success) {
		// Copies the field into a final local so the runnable uses the listener that was current
		// at call time, even if attach replaces it before the UI thread runs.
		final FinishListener listener = finishListener;
		if (listener != null)
			runOnUi(new Runnable() {
				@Override
				public void run() {
					listener.onFinish(success);
				}
			});
	}

	protected void publishAction(final CardPayAction action) {
		final ActionListener listener = actionListener;
		if (listener != null)
			runOnUi(new Runnable() {
				@Override
				public void run() {
					listener.onAction(action);
				}
			});
	}

	protected void showMessage(final String message) {
		// Logs even when no message listener is attached.
		Logger2.logDebug(message);
		final MessageListener listener = messageListener;
		if (listener != null)
			runOnUi(new Runnable() {
				@Override
				public void run() {
					listener.onMessage(message);
				}
			});
	}

	protected void notifyConnection(final boolean connected) {
		final ConnectionListener listener = connectionListener;
		if (listener != null)
			runOnUi(new Runnable() {
				@Override
				public void run() {
					listener.onCheckConnection(connected);
				}
			});
	}

	/**
	 * Package-private, so only subclasses in this package can trigger the continue listener; it
	 * serves the signature step of a payment.
	 */
	void requestSignature() {
		final ContinueListener listener = continueListener;
		if (listener != null)
			runOnUi(new Runnable() {
				@Override
				public void run() {
					listener.onContinue();
				}
			});
	}

	protected void showSlip(final List<String> slip) {
		final SlipListener listener = slipListener;
		if (listener != null)
			runOnUi(new Runnable() {
				@Override
				public void run() {
					listener.onSlip(slip);
				}
			});
	}

	protected void reportError(String errorMessage) {
		// Errors go to onError of the same MessageListener that receives showMessage text.
		Logger2.logDebug(errorMessage);
		final MessageListener listener = messageListener;
		if (listener != null) {
			runOnUi(() -> listener.onError(errorMessage));
		}
	}
}
