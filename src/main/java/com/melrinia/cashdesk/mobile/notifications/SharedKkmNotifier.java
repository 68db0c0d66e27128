/*
 * Shows a single ongoing status notification for the remotely shared cash register. Every show
 * method uses NOTIFICATION_ID 1, so each call replaces the previous notification, and clear
 * removes it. Because KkmNotifier uses id 0, the two notifiers' notifications can be visible at
 * the same time. The constructor registers the channel, and each show method assembles text and
 * buttons and passes them to buildNotification. Buttons are PendingIntents that start
 * SharedKkmService, with action "STOP" to disconnect or no action to connect.
 */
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
import com.melrinia.cashdesk.mobile.services.SharedKkmService;

/**
 * Класс для работы с уведомлениями о шаренной ккт.
 */
public class SharedKkmNotifier {
	/* id-канала уведомлений */
	private static final String KKM_CHANNEL_ID = "shared_kkm_channel_id";
	/* id уведомления */
	private final static int NOTIFICATION_ID = 1;
	/* менеджер уведомлений */
	private NotificationManager notificationManager;


	/**
	 * Создаёт экземпляр класса.
	 */
	public SharedKkmNotifier() {
		// App.getInstance() must already be set when this notifier is constructed, or this line
		// fails.
		notificationManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification channels exist only from Android O; on earlier versions no channel is
		// created.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Re-registering the same channel id on each construction does not create duplicate
			// channels.
			NotificationChannel notificationChannel = new NotificationChannel(KKM_CHANNEL_ID,
					"удалённая фискализация", NotificationManager.IMPORTANCE_DEFAULT);
			notificationManager.createNotificationChannel(notificationChannel);
		}
	}


	public void showConnected(String kkmName) {
		// The disconnect button starts SharedKkmService with action "STOP".
		NotificationCompat.Action disconnectButton = buildAction("Отключить", R.drawable.ic_kkm_disconnected,
				PendingIntent.getService(App.getInstance(), 0, new Intent(App.getInstance(), SharedKkmService.class)
						.setAction("STOP"), 0));
		// The title is fixed and the register name goes into the text; for example, kkmName "A1"
		// produces "Подключена (A1)".
		Notification notification = buildNotification(
				"Удалённая фискализация",
				"Подключена (" + kkmName + ")",
				R.drawable.ic_kkm_connected,
				false,
				disconnectButton
		);
		notificationManager.notify(NOTIFICATION_ID, notification);
	}


	/**
	 * Unlike showConnected, the text is kkmName alone, so a caller can supply any status line
	 * here.
	 */
	public void showStatus(String kkmName) {
		NotificationCompat.Action disconnectButton = buildAction("Отключить", R.drawable.ic_kkm_disconnected,
				PendingIntent.getService(App.getInstance(), 0, new Intent(App.getInstance(), SharedKkmService.class)
						.setAction("STOP"), 0));
		Notification notification = buildNotification(
				"Удалённая фискализация",
				kkmName,
				R.drawable.ic_kkm_connected,
				false,
				disconnectButton
		);
		notificationManager.notify(NOTIFICATION_ID, notification);
	}


	public void showUnavailable(String kkmName) {
		// Returns without notifying when the application or its data sync is unavailable, leaving
		// any earlier notification on screen.
		if (App.getInstance() == null || App.getDataSync() == null) {
			return;
		}
		// The connect button sends an intent with no action to SharedKkmService.
		NotificationCompat.Action connectButton = buildAction("Подключить", R.drawable.ic_kkm_connected,
				PendingIntent.getService(App.getInstance(), 0,
						new Intent(App.getInstance(), SharedKkmService.class), 0));
		Notification notification = buildNotification(
				"Удалённая фискализация",
				"Недоступна (" + kkmName + ")",
				R.drawable.ic_kkm_disconnected,
				false,
				connectButton
		);
		notificationManager.notify(NOTIFICATION_ID, notification);
	}


	public void showConnectionError(String kkmName, String errorMessage) {
		NotificationCompat.Action connectButton = buildAction("Подключить", R.drawable.ic_kkm_connected,
				PendingIntent.getService(App.getInstance(), 0,
						new Intent(App.getInstance(), SharedKkmService.class), 0));
		// The connect and disconnect intents differ only by action, so they resolve to separate
		// PendingIntents even though both use request code 0.
		NotificationCompat.Action disconnectButton = buildAction("Отключить", R.drawable.ic_kkm_disconnected,
				PendingIntent.getService(App.getInstance(), 0, new Intent(App.getInstance(), SharedKkmService.class)
						.setAction("STOP"), 0));
		// For example, errorMessage "Timeout" with kkmName "A1" gives "Timeout (A1)"; connect is
		// added first, so it appears as the first button.
		Notification notification = buildNotification(
				"Удалённая фискализация",
				errorMessage + " (" + kkmName + ")",
				R.drawable.ic_kkm_connection_error,
				false,
				connectButton,
				disconnectButton
		);
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	/**
	 * No buttons; shows an indeterminate progress bar while a receipt is registered.
	 */
	public void showReceiptRegistration(String kkmName) {
		Notification notification = buildNotification(
				"Удалённая фискализация",
				"Регистрация чека (" + kkmName + ")",
				R.drawable.ic_kkm_disconnected,
				true
		);
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	/**
	 * Empty title, indeterminate progress and no buttons; the notification stays until clear or
	 * the next show call.
	 */
	public void showDisconnecting(String kkmName) {
		Notification notification = buildNotification(
				"",
				"Отключение (" + kkmName + ")",
				R.drawable.ic_kkm_disconnected,
				true
		);
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	/**
	 * Removes only the notification with id 1 and leaves KkmNotifier's notification in place.
	 */
	public void clear() {
		notificationManager.cancel(NOTIFICATION_ID);
	}


	/**
	 * Создаёт произвольную нотификацию.
	 * <p>
	 * Параметры:
	 * * title - заголовок нотификации;
	 * * text - текст нотификации;
	 * * iconId - id ресурса иконки;
	 * * indeterminate - если задано значение true, то на месте событий нотификации будет крутиться progress bar;
	 * * actions - кнопки, которые будут прикреплены к нотификации;
	 */
	private Notification buildNotification(String title, String text, int iconId, boolean indeterminate, NotificationCompat.Action... actions) {
		// Tapping the notification body opens StartActivity with a main/launcher intent.
		Intent notificationIntent = new Intent(App.getInstance(), StartActivity.class);
		notificationIntent.setAction(Intent.ACTION_MAIN);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		PendingIntent notificationPendingIntent = PendingIntent.getActivity(App.getInstance(),
				0, notificationIntent, 0);

		// setOnlyAlertOnce keeps later updates under the same id silent, so the alarm sound plays
		// only on the first notify until clear is called. setOngoing stops the user from swiping
		// the notification away.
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
		// An indeterminate bar is shown only while a long step runs; other states show none.
		if (indeterminate) {
			notification.setProgress(0, 0, true);
		}
		// When no actions are passed, varargs yields an empty array, so this check only catches an
		// explicit null argument.
		if (actions != null) {
			for (NotificationCompat.Action action : actions) {
				notification.addAction(action);
			}
		}
		return notification.build();
	}


	/**
	 * Создаёт кнопку к нотификации с заданным именем, иконкой и намерением.
	 */
	private NotificationCompat.Action buildAction(String name, int iconId, PendingIntent intent) {
		// Every button built here uses the icon, label and PendingIntent exactly as passed in.
		return new NotificationCompat.Action.Builder(iconId, name, intent).build();
	}
}
