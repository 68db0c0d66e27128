package com.melrinia.cashdesk.mobile.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.melrinia.cashdesk.mobile.StartActivity;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.job_service.KkmConnectionService;
import com.melrinia.cashdesk.mobile.views.tasks.DefaultKkmConnectTask;

/**
 *	Класс для работы с нотификациями подключаемого/отключаемого ККМ.
 */
public class KkmNotifier {
	/* id-канала уведомлений */
	private static final String KKM_CHANNEL_ID = "kkm_channel_id";
	/* id уведомления */
	private final static int NOTIFICATION_ID = 0;
	/* менеджер уведомлений */
	private NotificationManager notificationManager;


	/**
	 *	Создаёт экземпляр класса.
	 */
	public KkmNotifier(){
		// Both the service lookup and the channel creation run on every construction, so each new
		// instance repeats them.
		notificationManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification channels exist only from API 26, so older devices skip this block.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Re-creating a channel with the same id and values has no effect, so each instance
			// may call this.
			NotificationChannel notificationChannel = new NotificationChannel(KKM_CHANNEL_ID,
					"\u043a\u0430cc\u0430", NotificationManager.IMPORTANCE_HIGH);
			notificationManager.createNotificationChannel(notificationChannel);
		}
	}


	/**
	 *	Создаёт и отображает информационное уведомление о подключении ККМ.
	 */
	public void showConnected(String kkmName) {
		Notification notification = buildNotification(
				kkmName,
				App.getInstance().getString(R.string.notification_connection_active),
				R.drawable.ic_kkm_connected,
				false,
				buildAction(
						App.getInstance().getString(R.string.notification_action_disconnect),
						R.drawable.ic_kkm_disconnected,
						createActionIntent(DefaultKkmConnectTask.Action.DISCONNECT.name())
				)
		);
		// Every state uses NOTIFICATION_ID, so each call replaces the notification already shown
		// instead of adding another. cancelNotification removes whichever one is current.
		notificationManager.notify(NOTIFICATION_ID, notification);
	}


	/**
	 *	Создаёт и отображает информационное уведомление о подключённом ККМ с заданными заголовком и текстом.
	 */
	public void showStatus(String title, String message) {
		// Same buttons and icon as showConnected, but the caller supplies the title and text.
		Notification notification = buildNotification(
				title,
				message,
				R.drawable.ic_kkm_connected,
				false,
				buildAction(
						App.getInstance().getString(R.string.notification_action_disconnect),
						R.drawable.ic_kkm_disconnected,
						createActionIntent(DefaultKkmConnectTask.Action.DISCONNECT.name())
				)
		);
		notificationManager.notify(NOTIFICATION_ID, notification);
	}


	/**
	 * Создаёт и отображает информационное уведомление о том, что ККТ недоступна
	 *
	 * @param message - текст уведомления о недоступности кассового аппарата
	 * @param turnedOnViaBtAdapter - если true, то в уведомлении будет присутствовать кнопка
	 *                             "Подключить", иначе - кнопка перехода к настройкам
	 */
	public void showUnavailable(String message, boolean turnedOnViaBtAdapter) {
		// With no application instance or no data sync, nothing is posted and the current
		// notification stays as it is.
		if ((App.getInstance() == null) ||
				App.getDataSync() == null) {
			return;
		}
		NotificationCompat.Action actionButton = null;
		// The button either asks KkmConnectionService to CONNECT or sends it "CONFIGURE_ACTION".
		if (turnedOnViaBtAdapter) {
			actionButton = buildAction(
					App.getInstance().getString(R.string.notification_action_connect),
					R.drawable.ic_kkm_connected,
					createActionIntent(DefaultKkmConnectTask.Action.CONNECT.name())
			);
		} else {
			actionButton = buildAction(
					App.getInstance().getString(R.string.notification_action_settings),
					R.drawable.ic_settings,
					createActionIntent("CONFIGURE_ACTION")
			);
		}
		Notification notification = buildNotification(
				App.getInstance().getString(R.string.notification_kkm_unavailable),
				message,
				R.drawable.ic_kkm_disconnected,
				false,
				actionButton
		);
		notificationManager.notify(NOTIFICATION_ID, notification);
	}


	/**
	 *	Создаёт и отображает информационное уведомление об ошибке подключения ККМ.
	 */
	public void showConnectionError(String kkmName, String errorMessage) {
		// Buttons appear in argument order: reconnect first, then disconnect.
		Notification notification = buildNotification(
				kkmName,
				errorMessage,
				R.drawable.ic_kkm_connection_error,
				false,
				buildAction(
						App.getInstance().getString(R.string.notification_action_reconnect),
						R.drawable.ic_kkm_connected,
						createActionIntent(DefaultKkmConnectTask.Action.FORCE_CONNECT.name())
				),
				buildAction(
						App.getInstance().getString(R.string.notification_action_disconnect),
						R.drawable.ic_kkm_disconnected,
						createActionIntent(DefaultKkmConnectTask.Action.DISCONNECT.name())
				)
		);
		notificationManager.notify(NOTIFICATION_ID, notification);
	}


	/**
	 *	Создаёт и отображает уведомление с индикатором прогресса о подключении ККМ.
	 */
	public void showConnecting(String kkmName) {
		// No actions are passed, so only the spinner shows while connecting.
		Notification notification = buildNotification(
				kkmName,
				App.getInstance().getString(R.string.notification_connection),
				R.drawable.ic_kkm_disconnected,
				true
		);
		notificationManager.notify(NOTIFICATION_ID, notification);
	}


	/**
	 *	Создаёт и отображает уведомление с индикатором прогресса об отключении ККМ.
	 */
	public void showDisconnected() {
		// The title is empty, so only the text and the spinner are shown.
		Notification notification = buildNotification(
				"",
				App.getInstance().getString(R.string.notification_disconnection),
				R.drawable.ic_kkm_disconnected,
				true
		);
		notificationManager.notify(NOTIFICATION_ID, notification);
	}


	/**
	 *	Убирает нотификацию.
	 */
	public void cancelNotification() {
		notificationManager.cancel(NOTIFICATION_ID);
	}


	/**
	 *	Создаёт произвольную нотификацию.
	 *
	 *	Параметры:
	 *  * title - заголовок нотификации;
	 *  * text - текст нотификации;
	 *  * iconId - id ресурса иконки;
	 *  * indeterminate - если задано значение true, то на месте событий нотификации будет крутиться progress bar;
	 *  * actions - кнопки, которые будут прикреплены к нотификации;
	 */
	private Notification buildNotification(String title, String text, int iconId, boolean indeterminate, NotificationCompat.Action... actions) {
		// Tapping the notification body opens StartActivity as a launcher start.
		Intent notificationIntent = new Intent(App.getInstance(), StartActivity.class);
		notificationIntent.setAction(Intent.ACTION_MAIN);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Request code 0 and an equal Intent every time, so all notifications share one content
		// PendingIntent.
		PendingIntent notificationPendingIntent = PendingIntent.getActivity(App.getInstance(),
				0, notificationIntent, 0);

		// The alarm ringtone is set per notification. On API 26+ the channel's own sound settings
		// apply instead.
		NotificationCompat.Builder notification = new NotificationCompat.Builder(App.getInstance())
				.setSmallIcon(iconId)
				.setContentTitle((CharSequence) title)
				.setContentText(text)
				.setOngoing(true)
				.setOnlyAlertOnce(true)
				.setPriority(2)
				.setVisibility(1)
				.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM))
				.setChannelId(KKM_CHANNEL_ID)
				.setAutoCancel(true)
				.setContentIntent(notificationPendingIntent);
		// Max and progress of 0 with indeterminate true give a spinner rather than a bar.
		if (indeterminate) {
			notification.setProgress(0, 0, true);
		}
		// Calls without actions pass an empty array, and the loop adds nothing. The null check
		// covers an explicit null.
		if (actions != null) {
			for (NotificationCompat.Action action : actions) {
				notification.addAction(action);
			}
		}
		return notification.build();
	}


	/**
	 *	Создаёт кнопку к нотификации с заданным именем, иконкой и намерением.
	 */
	private NotificationCompat.Action buildAction(String name, int iconId, PendingIntent intent) {
		return new NotificationCompat.Action.Builder(iconId, name, intent).build();
	}


	/**
	 *	Создаёт отложенное намерение запуска KkmConnectionService с заданным действием.
	 */
	private PendingIntent createActionIntent(String requiredActionName) {
		// All requests share request code 0. They still get separate PendingIntents because the
		// Intent action takes part in Intent equality, so CONNECT, DISCONNECT and FORCE_CONNECT
		// stay distinct.
		Intent serviceIntent = new Intent(App.getInstance(), KkmConnectionService.class);
		serviceIntent.setAction(requiredActionName);
		// FLAG_UPDATE_CURRENT reuses the PendingIntent for the same action and updates it on each
		// call.
		return PendingIntent.getService(App.getInstance(), 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
