/*
 * Creates temporary JPEG files in the app's external pictures directory. Images larger than about
 * 0.9 MB are re-encoded as JPEG at a lower quality, and a drawable resource can be encoded into
 * JPEG bytes.
 */
package com.melrinia.cashdesk.mobile.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.melrinia.cashdesk.mobile.application.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageFiles {
    public static long maxCacheBytes = 100_000_000;

    /**
     * Evaluates to 60,000,000 bytes, 40 MB below maxCacheBytes. It is computed once when the class
     * loads, so changing maxCacheBytes later does not move it.
     */
    public static long trimTargetBytes = maxCacheBytes -  40_000_000;

    public static File createTempImageFile() throws IOException {
        return File.createTempFile(
                "tmp",   /* prefix */
                ".jpg",         /* suffix */
                App.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES)   /* directory */
        );
    }

    public static File compressToLimit(File imgFile) {

        double len = imgFile.length();
        // images larger than 0.9 MB are recompressed
        if(len > 943718.4) {
            // Quality follows the size ratio. A 1,887,436.8-byte file gets 50, and a
            // 5,242,880-byte file gets 18 after the cast to int. JPEG size does not follow quality
            // linearly, so the result is only roughly near the limit.
            double compressionTarget = (943718.4 / len) * 100.0;

            Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, (int)compressionTarget, bytes);

            // Every recompression writes to this same file name, so each call overwrites the
            // previous result.
            File result = new File(FileUtils.getImagesDirectory(), "tmp.png");

            try (OutputStream output = new FileOutputStream(result)) {
                bytes.writeTo(output);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }

            return result;
        } else {
            return imgFile;
        }
    }



    public static byte[] resourceToJpegBytes(int resId) {
        Resources resources = App.getInstance().getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(resources,
                resId);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail that JPEG allows.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        return bytes.toByteArray();
    }


}
