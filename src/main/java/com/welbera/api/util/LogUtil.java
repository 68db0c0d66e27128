/*
 * Writes info and error messages to logcat, and appends them to the private file LogUtil.log
 * whenever the context field is non-null. Instance calls pass two gates: the enabled flag, and a
 * numeric level where 2 or more suppresses info and 4 or more suppresses error. logWithCaller is
 * static and takes its tag and location from a supplied stack trace.
 */
package com.welbera.api.util;

import android.content.Context;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class LogUtil
{
	

	private String tag = LogUtil.class.getSimpleName();

	/**
	 * At 0 both info and error pass the level check.
	 */
	private int level = 0;

	private Context context = null;

	private boolean enabled = true;

	public LogUtil()
	{

	}

	public LogUtil(String tag, boolean enabled)
	{
		this.tag = tag;
		this.enabled = enabled;
	}

	public void info(String message)
	{
		// Uses the tag set in the constructor, or the class's simple name by default.
		info(this.tag, message);
	}

	public void info(String tag, String message)
	{
		if (this.enabled == false)
			return;

		if (this.level >= 2)
			return;

		Log.i(tag, message);

		if (this.context != null)
			this.writeToFile(context, tag + " i: " + message, "LogUtil.log");
	}

	public void error(String tag, String message)
	{
		if (this.enabled == false)
			return;
		if (this.level >= 4)
			return;

		Log.e(tag, message);

		if (this.context != null)
			this.writeToFile(this.context, tag + " e: " + message,
					"LogUtil.log");
	}

	private boolean writeToFile(Context context, String text, String fileName)
	{
		text = text + "\n";

		try
		{
			// MODE_APPEND keeps earlier lines, and the file is opened again on every call.
			FileOutputStream out = context.openFileOutput(fileName,
					Context.MODE_APPEND);
			try
			{
				out.write(text.getBytes());
				return true;
			}
			catch (IOException e)
			{
				this.error(this.tag, e.toString());
			}
		}
		catch (FileNotFoundException e)
		{
			this.error(this.tag, e.toString());
		}

		return false;
	}

	public static void logWithCaller(String info, String lev,
			StackTraceElement[] trace)
	{
		// Needs at least three frames. The element at index 2 is reported, and its file name, not
		// its class name, becomes the logcat tag.
		int lineNumber = trace[2].getLineNumber();
		String className = trace[2].getFileName();
		String methodName = trace[2].getMethodName();
		// Any lev other than "e", "w", "i", "d" or "v" logs nothing.
		if (lev.equals("e"))
		{
			Log.e(className, methodName + "[" + lineNumber + "]" + ":" + info);
		}
		else if (lev.equals("w"))
		{
			Log.w(className, methodName + "[" + lineNumber + "]" + ":" + info);
		}
		else if (lev.equals("i"))
		{
			Log.i(className, methodName + "[" + lineNumber + "]" + ":" + info);
		}
		else if (lev.equals("d"))
		{
			Log.d(className, methodName + "[" + lineNumber + "]" + ":" + info);
		}
		else if (lev.equals("v"))
		{
			Log.v(className, methodName + "[" + lineNumber + "]" + ":" + info);
		}
	}

}
