/*
 * Loads images by url into ImageViews at three levels: an in-memory LRU cache of decoded bitmaps,
 * files in the images directory, and a background download for files that are missing. load
 * records each waiting view in pendingViews through a soft reference and starts a task only when
 * no other view already waits for that url. The task decodes the bitmap and posts deliver to
 * mainHandler, which sets the bitmap on every view still waiting for that url. pendingViews is
 * changed only by load and by code posted to mainHandler. loadBitmap is synchronized because tasks
 * call it from worker threads.
 */
package com.melrinia.cashdesk.mobile.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Pair;
import android.widget.ImageView;

import androidx.collection.LruCache;

import com.melrinia.cashdesk.mobile.api.picture.GetPictureRequest;
import com.melrinia.cashdesk.mobile.application.App;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.util.AsyncExecutor;

/*
 * Single instance
 * Bitmaps are cached in memory
 * Bitmaps are stored in files and redownloaded only when image file is deleted
 * Allows to load bitmap into same ImageView multiple times
 * */

public class ImageLoader {
    private static ImageLoader instance;

    /**
     * Pairs of (view, url). A view appears at most once, because load removes its older pair
     * before adding a new one.
     */
    private List<Pair<SoftReference<ImageView>, String>> pendingViews = new ArrayList<>();

    /**
     * The 10 MiB capacity is measured in bitmap bytes. A 1000x1000 ARGB_8888 bitmap takes
     * 4,000,000 bytes, so two fit and a third evicts the least recently used.
     */
    private LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(10 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /**
     * Handler() binds to the looper of the thread that builds the ImageLoader, meaning the first
     * caller of getInstance or createInstance. deliver runs on that thread.
     */
    private Handler mainHandler = new Handler();

    private ImageLoader() {

    }

    /**
     * Lazy and unsynchronized. The first call decides which thread mainHandler belongs to.
     */
    public static ImageLoader getInstance() {
        if (instance == null)
            createInstance();
        return instance;
    }

    /**
     * Replaces any existing instance, dropping its cache and pending views.
     */
    public static void createInstance() {
        instance = new ImageLoader();
    }

    public void load(ImageView view, String url, String name) {
        removeCollected();

        // Clears the image first, so a reused view does not keep showing the previous url's
        // picture while the new one loads.
        view.setImageBitmap(null);

        if (bitmapCache.get(url) != null) {
            view.setImageBitmap(bitmapCache.get(url));
        } else {


            // If this view already waits for the same url, nothing more is needed. If it waits for
            // a different url, that entry is dropped so the old bitmap will not land here.
            Pair<SoftReference<ImageView>, String> oldPair = findPending(view);
            if (oldPair != null && oldPair.second.equals(url)) {
                return;
            } else if (oldPair != null) {
                pendingViews.remove(oldPair);
            }

            // A task starts only when no view waits for this url yet. Otherwise this view joins
            // the download already running.
            if (pendingFor(url).isEmpty())
                App.executeAsync(new ImageLoadTask(url));

            // Added after the check above; if it came first, pendingFor would never be empty and
            // no task would start.
            pendingViews.add(new Pair<>(new SoftReference<ImageView>(view), url));
        }

    }

    private Pair<SoftReference<ImageView>, String> findPending(ImageView view) {
        for (Pair<SoftReference<ImageView>, String> pair : pendingViews) {
            // Matches by identity, not equals.
            if (pair.first.get() != null && pair.first.get() == view)
                return pair;
        }
        return null;
    }

    private List<Pair<SoftReference<ImageView>, String>> pendingFor(String url) {
        List<Pair<SoftReference<ImageView>, String>> result = new ArrayList<>();

        for (Pair<SoftReference<ImageView>, String> pair : pendingViews) {
            if (pair.second.equals(url))
                result.add(pair);
        }
        return result;
    }

    /**
     * Sets the bitmap, which may be null, on each waiting view that still exists, and removes
     * every entry for the url.
     */
    private void deliver(String url, Bitmap bitmap) {
        for (Pair<SoftReference<ImageView>, String> pair : pendingFor(url)) {
            if (pair.first.get() != null)
                pair.first.get().setImageBitmap(bitmap);

            // Safe to remove here because the loop runs over the copy returned by pendingFor, not
            // over pendingViews itself.
            pendingViews.remove(pair);
        }

        removeCollected();
    }


    /**
     * Removes entries by index, so i advances only when nothing was removed at that position.
     */
    private void removeCollected() {
        List<Pair<SoftReference<ImageView>, String>> toRemoveFromCacheList = new ArrayList<>();
        int i = 0;
        while (i < pendingViews.size()) {
            if (pendingViews.get(i).first.get() == null) {
                toRemoveFromCacheList.add(pendingViews.get(i));
                pendingViews.remove(i);
            } else
                i++;
        }

        // remove from cache only if there are no pending views with same url
        for (Pair<SoftReference<ImageView>, String> pair : toRemoveFromCacheList) {
            if (pendingFor(pair.second).isEmpty()) {
                bitmapCache.remove(pair.second);
            }
        }
    }

    /**
     * True when the bitmap is in memory or a file with that name exists. It does not check that
     * the file can be decoded.
     */
    public boolean isCached(String url) {
        if (bitmapCache.get(url) != null)
            return true;

        File file = FileUtils.findFileByName(url, FileUtils.getImagesDirectory());
        if (file == null)
            return false;

        return true;
    }

    public synchronized Bitmap loadBitmap(String url) {
        try {
            if (bitmapCache.get(url) != null) {
                return bitmapCache.get(url);
            } else {
                File imgFile = FileUtils.findFileByName(url, FileUtils.getImagesDirectory());

                if(imgFile == null)
                    return null;

                Bitmap result = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                // LruCache rejects a null value with NullPointerException. A file that does not
                // decode therefore ends in the catch below, which logs it and returns null.
                bitmapCache.put(url, result);
                return result;
            }
        } catch (Throwable t) {
            Logger2.logError(t);
            return null;
        }
    }


    /**
     * Runs on a worker thread, started by load through App.executeAsync.
     */
    private class ImageLoadTask implements AsyncExecutor.RunnableEx {
        private String url;

        private ImageLoadTask(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            // Without enough free space or a signed-in user nothing is downloaded, so the waiting
            // views receive a null bitmap and leave pendingViews.
            if(!isCached(url) && FileUtils.getFreeSpaceMb() >= 100
                    && App.getInstance().getCurrentUser() != null) {
                try {
                    GetPictureRequest request = new GetPictureRequest(url);
                    final ResponseBody body = request.execute();
                    // Stores the body under the url as file name, which is where isCached and
                    // loadBitmap look for it.
                    FileUtils.saveImage(url, body);
                } catch (Exception ex) {
                    // A failed download is only logged. loadBitmap then returns null and the views
                    // get a null bitmap.
                    Logger2.logError(ex);
                }
            }

            final Bitmap bitmap = loadBitmap(url);

            // deliver changes views and pendingViews, so it has to run on mainHandler's thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(url, bitmap);
                }
            });

        }
    }

}
