/*
 * Static helpers for UI code. They can disconnect the current Kkt after use, control the soft
 * keyboard and open an email chooser. They also post notifications, check camera and storage
 * permissions, show fixed toasts, and look up activities for an intent or grant them access. Most
 * of them reach the system through App.getInstance() instead of a Context passed in, so callers
 * need no Activity. No state is kept between calls.
 */
package com.melrinia.cashdesk.mobile.util;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.views.tasks.DefaultKkmConnectTask;

import java.util.List;

public class AppUtils {
    /**
     * Starts the asynchronous DISCONNECT task only when the KEEP_KKT_CONNECTION_TYPE preference is
     * false and a current Kkt exists. If the preference is on, or there is no Kkt, nothing
     * happens.
     */
    public static void disconnectKktIfNeeded() {
        boolean shouldKeepConnected = PreferenceStore.getBool(BoolPref.KEEP_KKT_CONNECTION_TYPE);
        if(!shouldKeepConnected && App.getCurrentKkt() != null) {
            new DefaultKkmConnectTask(DefaultKkmConnectTask.Action.DISCONNECT).executeAsync();
        }
    }

    /**
     * The pattern { 0, 300 } gives one 300 ms pulse. The Activity is used only to look up the
     * system service.
     */
    public static void vibrate(Activity activity) {
        // Get instance of Vibrator from current Context
        Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

        // Start without a delay
        // Each element then alternates between vibrate, sleep, vibrate, sleep...
        long[] pattern = { 0, 300 };

        // The '-1' here means to vibrate once, as '-1' is out of bounds in the pattern array
        v.vibrate(pattern, -1);
    }


    /**
     * A null view is ignored. Flags 0 put no restriction on the hide, so the keyboard closes
     * however it was opened.
     */
    public static void hideKeyboard(View view) {
        if(view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Works through whatever view holds focus at the moment. With no focused view nothing happens.
     */
    public static void hideKeyboardFromActivity(Activity activity) {
        if(activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
    /**
     * The view only supplies a Context for the InputMethodManager. The answer concerns the input
     * connection that is active now.
     */
    public static boolean isKeyboardAccepting(View view) {
        if(view == null) {
            return false;
        }

        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        return imm.isAcceptingText();
    }

    /**
     * Shows the keyboard with SHOW_FORCED if it is hidden, and hides it with HIDE_IMPLICIT_ONLY if
     * it is shown.
     */
    public static void toggleKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 
            InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /* pictureUri could be null, in this case there will be no attachment */
    public static void sendEmail(String recipient, String subject, String text, Uri pictureUri) {
        // The recipient goes both into the mailto data URI and into EXTRA_EMAIL. The intent is
        // then wrapped in a chooser with an empty title.
        final Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto",recipient, null));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{ recipient});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, text);
        emailIntent.putExtra(Intent.EXTRA_STREAM, pictureUri);

        try {
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context rather than from an Activity; Android refuses such a start
            // without it.
            App.getInstance().startActivity(Intent.createChooser(emailIntent, "").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException ex) {
            // When no app can handle the intent, the failure is only logged, and the caller gets
            // no sign of it.
            Logger2.logError( ex);
        }

    }

    /**
     * contentAdvert, not the recipient array, becomes the mailto address in the data URI; the
     * array goes only into EXTRA_EMAIL. Apart from that, this matches the single-recipient
     * overload.
     */
    public static void sendEmail(final String contentAdvert, String[] recipient, String subject, String text, Uri pictureUri) {
        final Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto",contentAdvert, null));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, recipient);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, text);
        emailIntent.putExtra(Intent.EXTRA_STREAM, pictureUri);

        try {
            App.getInstance().startActivity(Intent.createChooser(emailIntent, "").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException ex) {
            Logger2.logError( ex);
        }

    }

    /**
     * On Android O and later, the channel is created on every call. Re-creating a channel that
     * already exists adds no second one. Notification id 1 is also used by
     * showBigTextNotification, so each new notification from either method replaces the one
     * before. setPriority(1) is the high priority that older versions use in place of the channel
     * importance. DEFAULT_ALL adds the default sound, vibration and lights, and auto-cancel
     * removes the notification when tapped.
     */
    public static void showNotification(String title, String text) {
        NotificationManager notificationManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("info_channel_id", "уведомления", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(App.getInstance()).
                setSmallIcon(R.drawable.ic_error).
                setContentTitle(title).
                setContentText(text).
                setChannelId("info_channel_id").
                setAutoCancel(true).
                setPriority(1).
                setDefaults(Notification.DEFAULT_ALL);

        Notification notification = builder.build();

        notificationManager.notify(1, notification);
    }

    /**
     * Same channel, id 1 and settings as showNotification. BigTextStyle lets the whole text show
     * when the notification is expanded, not just one line.
     */
    public static void showBigTextNotification(String title, String text) {
        NotificationManager notificationManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("info_channel_id", "уведомления", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(App.getInstance()).
                setSmallIcon(R.drawable.ic_error).
                setContentTitle(title).
                setContentText(text).
                setChannelId("info_channel_id").
                setStyle(new NotificationCompat.BigTextStyle().bigText(text)).
                setAutoCancel(true).
                setPriority(1).
                setDefaults(Notification.DEFAULT_ALL);

        Notification notification = builder.build();

        notificationManager.notify(1, notification);
    }

    /**
     * FEATURE_CAMERA refers to the rear-facing camera, so a device with only a front camera
     * returns false.
     */
    public static boolean hasCamera() {
        return App.getInstance().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * True only when that camera feature exists and the CAMERA runtime permission is granted.
     */
    public static boolean hasCameraPermission() {
        return AppUtils.hasCamera() && AppUtils.hasPermission(Manifest.permission.CAMERA);
    }

    /**
     * Checks only whether the permission is granted now; it never asks the user for it.
     */
    public static boolean hasPermission(String permission) {
        return ActivityCompat.checkSelfPermission(App.getInstance(),
                permission) ==
                PackageManager.PERMISSION_GRANTED;
    }

    public static void showCameraUnavailableToast() {
        Toast.makeText(App.getInstance(), App.getInstance().getString(R.string.permission_info_camera_unavailable), Toast.LENGTH_SHORT).show();
    }

    public static boolean hasStoragePermission() {
        return AppUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void showPrintErrorToast() {
        Toast.makeText(App.getInstance(), App.getInstance().getString(R.string.print_error_message), Toast.LENGTH_LONG).show();
    }


    /* Grants read and write access to the uri for every activity that can handle the intent */
    public static void grantUriPermissionToIntent(final Context context, final Intent intent, final Uri uri) {
        // MATCH_DEFAULT_ONLY limits the list to activities that would accept the intent as an
        // implicit start. Each of their packages gets both read and write access to the uri.
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }


    /**
     * True when at least one activity matches. Checking this before startActivity avoids
     * ActivityNotFoundException.
     */
    public static boolean isIntentResolvable(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }


}
