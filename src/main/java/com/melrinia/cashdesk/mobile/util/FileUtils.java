/*
 * File helpers for the app's external storage folders, image saving, free space and content URI
 * lookup. The directory getters build on getAppDirectory and create each folder on first use. The
 * image and log folders also get a .nomedia marker. saveImage writes through writeBytes and then
 * checks the file length, because writeBytes only logs its errors.
 */
package com.melrinia.cashdesk.mobile.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class FileUtils {

    /**
     * Errors are logged, not thrown, and a failed close is ignored, so a caller learns of a
     * failure only by inspecting the file.
     */
    public static void writeBytes(File file, byte[] bytes) {

        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(bytes);
        } catch (IOException e) {
            Logger2.logError(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static File findFileByName(final String name, File directory) {

        File[] files = directory.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                // Compares the part before the first dot, so the name report matches report.xml
                // and report.v2.txt; when several files match, the first one in listFiles order is
                // returned.
                String shortName = filename.contains(".") ? filename.split("\\.")[0] : filename;
                return shortName.equals(name);
            }
        });
        // listFiles returns null when the directory does not exist or cannot be read.
        if (files == null || files.length == 0) {
            return null;
        }

        return files[0];
    }

    public static File getAppDirectory() {
        File file = new File(Environment.getExternalStorageDirectory(), "MelriniaKassa");
        if (!file.exists()) {
            // The result of mkdir is not checked, so the returned File may not exist.
            file.mkdir();
        }
        return file;
    }

    public static File getEgaisDirectory() {
        File file = new File(getAppDirectory(), "egais");
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    public static File getImagesDirectory() {
        File file = new File(getAppDirectory(), "images");
        if (!file.exists()) {
            file.mkdir();
        }

        File gallerySkipMarker = new File(file, ".nomedia");
        if (!gallerySkipMarker.exists()) {
            try {
                // Файл .nomedia скрывает содержимое каталога от галереи
                gallerySkipMarker.createNewFile();
            } catch (IOException e) {
                Logger2.logError(e);
            }
        }
        return file;
    }

    public static File getLogDirectory() {
        File file = new File(getAppDirectory(), "Log");
        if (!file.exists()) {
            file.mkdir();
        }

        File gallerySkipMarker = new File(file, ".nomedia");
        if (!gallerySkipMarker.exists()) {
            try {
                // Файл .nomedia скрывает содержимое каталога от галереи
                gallerySkipMarker.createNewFile();
            } catch (IOException e) {
                Logger2.logError(e);
            }
        }
        return file;
    }

    public static long getFreeSpaceMb() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Both values are long, so the product is computed in long; 262144 blocks of 4096 bytes is
        // 1 GiB, returned as 1024.
        return availableBlocks * blockSize / 1024 / 1024;
    }

    public static String getFilePath(Context context, Uri uri) {

        // Any URI string that begins with file is treated as a direct path.
        if (uri.toString().indexOf("file") == 0) {
            return uri.getPath();
        }

        Cursor cursor = null;
        try {
            String column = MediaStore.Images.Media.DATA;
            String[] projection = {column};
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(column);
            // Reads the DATA column of the first row; the cursor is closed in finally whether or
            // not this succeeds.
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static void saveImage(String name, ResponseBody body) {
        try {
            // The extension is the MIME subtype, so the name logo with image/png gives logo.png.
            File image = new File(getImagesDirectory(), String.format("%s.%s", name, body.contentType().subtype()));
            image.createNewFile();
            // bytes() loads the whole body into memory.
            byte[] bytes = body.bytes();
            FileUtils.writeBytes(image, bytes);
            // A length mismatch means writeBytes failed without throwing, so the incomplete file
            // is removed.
            if (image.length() != bytes.length) {
                image.delete();
                throw new IOException("Не удалось записать изображение");
            }
        } catch (IOException e) {
            // The cause is not chained, so only this message reaches the caller.
            throw new RuntimeException("Ошибка при сохранении изображения");
        }
    }
}
