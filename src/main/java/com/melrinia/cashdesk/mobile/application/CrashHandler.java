/*
 * Uncaught-exception handler that logs the throwable, relaunches StartActivity in a fresh task and
 * then kills the current process.
 */
package com.melrinia.cashdesk.mobile.application;

import android.content.Context;
import android.content.Intent;

import com.melrinia.cashdesk.mobile.StartActivity;
import com.melrinia.cashdesk.mobile.util.Logger2;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private final Context context;

	public CrashHandler(Context context) {
		this.context = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable exception) {

		Logger2.logError(exception);

		Intent intent = new Intent(context, StartActivity.class);
		// CLEAR_TASK together with NEW_TASK starts the activity on an emptied task, and NEW_TASK
		// also lets a non-activity context start it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

		// The process is ended right after startActivity so the crashed process state is not
		// reused by the new launch.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);

	}
}
