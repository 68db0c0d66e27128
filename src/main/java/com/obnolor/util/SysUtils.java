/*
 * Holds a process-wide files directory path that defaults lazily to external storage, plus a sleep
 * helper that rethrows interruption without a checked exception.
 */
package com.obnolor.util;

import android.os.Environment;

import java.io.File;

public class SysUtils
{
    private static String filesPath;

    public static void setFilesPath(String filesPath)
    {
        SysUtils.filesPath = filesPath;
    }

    public static String getFilesPath()
    {
        if (filesPath != null)
        {
            return filesPath;
        }
        // The first call made without a path set caches the external storage directory with a
        // trailing separator, so callers can append a file name directly.
        File file = Environment.getExternalStorageDirectory();
        filesPath = file.getAbsoluteFile() + File.separator;
        return filesPath;
    }
    
    public static void sleep(long millis)
    {
        try
        {
            if (millis == 0) return;
            Thread.sleep(millis); // Вызов потока для паузы, задается в милисекундах
        }
        catch (Throwable e)
        {
            // An InterruptedException leaves here unchecked through rethrow, so callers need no
            // catch clause.
            throw rethrow(e);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
