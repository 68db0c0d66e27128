/*
 * Runs card payments through the PMEngine SDK and a bonded Bluetooth reader. Every operation first
 * sets state, then runWithEngine initialises the engine, installs a fresh static event handler and
 * logs in. On successful login it runs that operation's callable. Engine callbacks are posted
 * through handler to the thread that built this object, where state decides between publishAction
 * (payment and cancellation) and notifyFinished (emergency cancellation). A signature request
 * leaves through requestSignature, and the signed view comes back through continuePayment.
 */
package com.melrinia.cashdesk.mobile.card_payment;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.PayMeSettings;
import com.melrinia.cashdesk.mobile.util.Logger2;
import com.melrinia.cashdesk.mobile.json.JsonUtils;

import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.Callable;

import ru.elsatra.PMCore.Network.Rest.Models.Responses.LoginResponse;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.PurchaseResult;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.SlipResponse;
import ru.elsatra.PMCore.Network.Rest.Models.SlipCheque;
import ru.elsatra.PMCore.PMEngine;
import ru.elsatra.PMCore.PMEngineEvents;
import ru.elsatra.PMCore.PMSignatureView;
import ru.elsatra.PMCore.PMStartPurchaseModel;
import ru.elsatra.PMCore.Update.UpdaterEvents;

public class PayMeCardPaymentProtocol extends CardPaymentBase {
	/**
	 * Read by every engine callback to choose the reporting path. Because it is set before each
	 * new operation, late callbacks from an earlier one are reported the new way.
	 */
	private State state;
	/**
	 * A no-argument Handler binds to the creating thread's Looper, so this object must be built on
	 * a looper thread, such as the UI thread.
	 */
	private Handler handler = new Handler();
	private PayMeSettings settings;

	private enum State {
		PAYMENT, CANCELLATION, EMERGENCY_CANCELLATION
	}

	public PayMeCardPaymentProtocol(CardPaySystem cardPaySystem) {
		// Settings are parsed once; the token, login, password and device name used later all come
		// from here.
		this.settings = PayMeSettings.fromJson(cardPaySystem.getSettings());
	}

	@Override
	public void pay(BigDecimal amount, String receiptId) {
		state = State.PAYMENT;
		// The callable runs only from loginSuccess, after the engine has logged in.
		runWithEngine(new Callable() {
			@Override
			public Object call() {
				return startPurchase();
			}

			public Void startPurchase() {
				PMStartPurchaseModel sp = new PMStartPurchaseModel();
				sp.amount = amount.doubleValue();

				// pick the bonded reader whose name matches the configured device
				for (BluetoothDevice o : PMEngine.getBondedDevices())
					if (o.getName() != null && o.getName().equals(settings.getDevice())) {
						// The first bonded device whose name matches wins; with no match,
						// sp.device keeps its default.
						sp.device = o;
						break;
					}
				try {
					// Only a thrown exception is reported here; the normal outcome arrives later
					// in paymentStatusUpdated.
					PMEngine.purchase(activityRef.get(), sp);
				}
				catch (Exception ex) {
					publishAction(null);
				}
				return null;
			}
		});
	}

	@Override
	public void continuePayment(Object data) {
		// The data must be the PMSignatureView shown for the signature; any other type fails the
		// cast.
		PMEngine.continuePurchase((PMSignatureView)data);
	}

	@Override
	public void reverse(CardPayAction cardPayAction) {
		state = State.CANCELLATION;
		runWithEngine(new Callable() {
			@Override
			public Object call() {
				return reversePayment();
			}

			public Void reversePayment() {
				// The outcome arrives in reversalPaymentResult.
				PMEngine.paymentReversal(cardPayAction.getTransactionId());
				return null;
			}
		});
	}

	@Override
	public void emergencyReverse(CardPayAction cardPayAction) {
		// Same reversal call as reverse; only the state differs, which routes the result to
		// notifyFinished.
		state = State.EMERGENCY_CANCELLATION;
		runWithEngine(new Callable() {
			@Override
			public Object call() {
				return reversePayment();
			}

			public Void reversePayment() {
				PMEngine.paymentReversal(cardPayAction.getTransactionId());
				return null;
			}
		});
	}

	@Override
	public String formatSlip(Slip slip) {
		StringBuilder sb = new StringBuilder();
		// A null slip yields an empty string; commission is the last field and has no trailing
		// newline.
		if (slip != null) {
			sb.append("Транзакция: ");
			sb.append(slip.getId());
			sb.append("\n");
			sb.append("Дата операции: ");
			sb.append(slip.getDate());
			sb.append("\n");
			sb.append("Терминал: ");
			sb.append(slip.getTerminal());
			sb.append("\n");
			sb.append("Карта");
			sb.append(slip.getApplicationName());
			sb.append("\n");
			sb.append("    ");
			sb.append(slip.getCard());
			sb.append("\n");
			sb.append("Клиент");
			sb.append(slip.getCardholder());
			sb.append("\n");
			sb.append("Сумма: ");
			sb.append(slip.getAmount());
			sb.append("\n");
			sb.append("Комиссия: ");
			sb.append(slip.getCommission());
		}
		return sb.toString();
	}

	public CardProviderDtoType getProviderType() {
		return CardProviderDtoType.PAY_ME;
	}

	@Override
	public void cancel() {
		// Reports nothing to listeners itself.
		PMEngine.cancelPurchase();
	}

	// initializes the engine, logs in and runs the callable once login succeeds
	private void runWithEngine(final Callable callable) {
		// Each call re-initialises the engine and replaces the static PMEngine.Events, so only the
		// most recent operation's callbacks stay wired.
		try {
			PMEngine.init(activityRef.get(), settings.getToken(), settings.getAppName(), "ru");
			PMEngine.Events = new PMEngineEvents() {
				@Override
				public void loginSuccess(LoginResponse loginResponse) {
					if (!"".equals(loginResponse.access_token))
						try {
							// Runs on whatever thread delivers loginSuccess. An exception is only
							// logged, and no listener is told. If the token is the empty string,
							// the operation never starts and nothing is reported.
							callable.call();
						}
						catch (Exception ex) {
							Logger2.logError(ex);
						}
				}

				@Override
				public void errorOccured(int i, String s) {
					// For example, errorOccured(5, "X") reports failure and then shows "5: X".
					// cancelPurchase runs at once on the callback thread, before the posted
					// runnable.
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (state == State.EMERGENCY_CANCELLATION)
								notifyFinished(false);
							else
								publishAction(null);
							showMessage(i + ": " + s);
						}
					});
					PMEngine.cancelPurchase();
				}

				@Override
				public void reversalPaymentResult(final String trans_id, final int status) {
					final Runnable success = new Runnable() {
						@Override
						public void run() {
							if (state == State.EMERGENCY_CANCELLATION)
								notifyFinished(true);
							else {
								CardPayAction action = new CardPayAction();
								action.setProvider(getProviderType());
								action.setTransactionId(trans_id);
								action.setSlipPrintedOnPinPad(true);
								publishAction(action);
							}
						}
					};
					final Runnable failure = new Runnable() {
						@Override
						public void run() {
							if (state == State.EMERGENCY_CANCELLATION)
								notifyFinished(false);
							else
								publishAction(null);
						}
					};
					// Status 0 counts as success. A successful non-emergency reversal publishes an
					// action with no slip, marked as printed on the pin pad.
					final Runnable run = (status == 0) ? success : failure;
					handler.post(run);
				}

				@Override
				public void paymentStatusUpdated(PMEngine.PMStatus pmStatus, final Object data) {
					if (pmStatus == PMEngine.PMStatus.PaymentSuccess) {
						PurchaseResult paymentResult = (PurchaseResult)data;
						// Fetched on the callback thread. A null response or a nonzero code
						// publishes a null action, even though the engine reported the payment as
						// successful.
						SlipResponse slipResponse = PMEngine.getSlipCheque(paymentResult.trans_id);
						if (slipResponse == null || slipResponse.code != 0) {
							abortOnUi();
							return;
						}

						final CardPayAction action = new CardPayAction();
						// parseSlip never throws; bad data yields a partly filled slip.
						action.setSlip(parseSlip(slipResponse.cheque));
						action.setTransactionId(paymentResult.trans_id);
						action.setProvider(getProviderType());
						handler.post(new Runnable() {
							@Override
							public void run() {
								publishAction(action);
							}
						});
					}
					else if (pmStatus == PMEngine.PMStatus.PaymentFailed || pmStatus == PMEngine.PMStatus.ReaderConnectionFailed) {
						// The abort and the message are both queued on handler, so the listener
						// sees the null action first and the message after it.
						abortOnUi();
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (data != null)
									showMessage(((PurchaseResult)data).message);
							}
						});
					}
					else if (pmStatus == PMEngine.PMStatus.SignatureRequired) {
						// The outer runnable posts an inner one, so requestSignature runs two
						// queue passes later, after anything already queued.
						handler.post(new Runnable() {
							@Override
							public void run() {
								handler.post(new Runnable() {
									@Override
									public void run() {
										requestSignature();
									}
								});
							}
						});
					}
				}
			};
			PMEngine.updaterEvents = new UpdaterEvents() {
			};
			// The result arrives asynchronously via loginSuccess or errorOccured.
			PMEngine.login(settings.getLogin(), settings.getPassword());
		}
		catch (Exception ex) {
			Logger2.logError(ex);
			// Failures in init or login are reported through the same state switch as engine
			// errors.
			if (state == State.EMERGENCY_CANCELLATION)
				notifyFinished(false);
			else
				publishAction(null);
		}
	}

	private void abortOnUi() {
		// Posting through handler moves publishAction onto the handler's thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				publishAction(null);
			}
		});
	}

	private Slip parseSlip(SlipCheque slipCheque) {
		Slip slip = new Slip();
		try {
			// The SlipCheque is turned into JSON and read back as a string map, so fields are
			// looked up by name.
			Map<String, String> map = JsonUtils.fromJsonMap(JsonUtils.toJson((slipCheque)), String.class, String.class);
			slip.setActionName(map.get("actionName"));
			slip.setClientName(map.get("clientName"));
			slip.setAddress(map.get("address"));
			slip.setOperatorName(map.get("operatorName"));
			slip.setDate(map.get("date"));
			slip.setTerminal(map.get("terminal"));
			slip.setId(map.get("id"));
			slip.setCard(map.get("card"));
			slip.setCardType(map.get("cardType"));
			slip.setCardholder(map.get("cardholder"));
			// Float.parseFloat throws on null or malformed text, and the catch then skips every
			// later setter. For example, a missing amount leaves commission through authType
			// unset.
			slip.setAmount(Float.parseFloat(map.get("amount")));
			slip.setCommission(Float.parseFloat(map.get("commission")));
			slip.setDescription(map.get("description"));
			slip.setApprovalNumber(map.get("approvalNumber"));
			slip.setRrn(map.get("rrn"));
			slip.setAid(map.get("aid"));
			slip.setApplicationName(map.get("applicationName"));
			slip.setAppVersion(map.get("appVersion"));
			slip.setAuthType(map.get("authType"));
		}
		catch (Exception ex) {
			Logger2.logError(ex);
		}
		return slip;
	}
}
