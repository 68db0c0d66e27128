/*
 * Plays a bundled raw sound on the notification stream through a SoundPool limited to one stream,
 * first pulling the ringer out of silent or vibrate mode and setting the notification volume to 3.
 * The constructor builds the pool, and startBeep builds it again only after stopBeep has released
 * it, but re-forces the ringer mode and volume on every call. If the sample is still loading, the
 * request is parked in mPendingRating and played from the load-complete callback. stopBeep
 * releases the pool and restores the ringer mode and volume recorded when that pool was built.
 * Shared fields are read and written under the instance lock, including inside the callback.
 */
package com.selderix.i9000s.api.beep;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.selderix.i9000s.api.R;
import com.selderix.i9000s.api.utils.LogUtils;

public class Beeper {
    private static final String TAG = "Beeper";
    private SoundPool mSoundPool;
    private int mSuccessSound;
    private Context mContext;
    private AudioManager mAudioManager;
    /**
     * Placeholder values: initSoundPool overwrites both with the device's settings whenever it
     * creates a pool, and the constructor does that first.
     */
    int ringerMode = AudioManager.RINGER_MODE_SILENT;
    int currentVolume = 5;
    private boolean mSoundLoaded;
    /**
     * Holds only the latest request made before loading finished, so a second early call replaces
     * the first.
     */
    private Integer mPendingRating;

    public Beeper(Context mContext) {
        this.mContext = mContext;
        mAudioManager = (AudioManager) this.mContext.getSystemService(Context.AUDIO_SERVICE);
        initSoundPool();
    }

    /**
     * Runs from the constructor and again on every startBeep. The pool is built only once, and the
     * ringer mode and volume are recorded when it is built, then re-forced on each call.
     * releaseSoundPool therefore restores the values recorded when the pool was built.
     */
    private void initSoundPool() {
        synchronized (this) {
            int streamType = AudioManager.STREAM_NOTIFICATION;
            if (mSoundPool == null) {
                mSoundLoaded = false;
                mSoundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0);
                mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                        synchronized (Beeper.this) {
                            // A callback from a pool that was already released, and possibly
                            // replaced, must not change the current pool's state.
                            if (soundPool != mSoundPool) {
                                return;
                            }
                            // The parked request is cleared whatever the status, so a failed load
                            // discards it and mSoundLoaded stays false for this pool.
                            Integer pending = mPendingRating;
                            mPendingRating = null;
                            if (status == 0) {
                                mSoundLoaded = true;
                                if (pending != null) {
                                    playSound(mSuccessSound, pending);
                                }
                            }
                        }
                    }
                });
                mSuccessSound = mSoundPool.load(mContext, R.raw.buzzer, 1);
                ringerMode = mAudioManager.getRingerMode();
                // Remember the current volume so releaseSoundPool can restore it
                currentVolume = mAudioManager.getStreamVolume(streamType);
            }
            if (ringerMode == AudioManager.RINGER_MODE_SILENT || ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            }

            mAudioManager.getStreamMaxVolume(streamType);

            mAudioManager.setStreamVolume(streamType, 3, 0);
        }
    }

    /**
     * rating becomes the SoundPool loop count, not a volume or a priority, and the parameter
     * shadows the field of the same name.
     */
    private void playSound(int mSuccessSound, int rating) {
        synchronized (this) {
            if (mSoundPool == null) {
                Log.w(TAG, "Not playing sound when pay is disabled");
                return;
            }
            if (!mSoundLoaded) {
                mPendingRating = rating;
                return;
            }
            LogUtils.d("playSound=" + rating);
            float soundRate = 1.0f;

            // Loop examples: 0 plays once, 2 plays three times, and -1 repeats until the pool is
            // released.
            mSoundPool.play(mSuccessSound, soundRate, soundRate, 0, rating, 1.0f);
        }
    }

    public void startBeep(int rating) {
        synchronized (this) {
            initSoundPool();
            LogUtils.d("initSoundPool");
            playSound(mSuccessSound, rating);
            LogUtils.d("mSuccessSound1");
        }
    }

    /**
     * Clearing mSoundLoaded and mPendingRating lets the next startBeep begin a fresh load, and
     * nulling the pool makes late callbacks from the old pool return early.
     */
    private void releaseSoundPool() {
        synchronized (this) {
            if (mSoundPool != null) {
                mSoundPool.release();
                mSoundLoaded = false;
                mPendingRating = null;
                mSoundPool = null;
                AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                am.setRingerMode(ringerMode);
                am.setStreamVolume(AudioManager.STREAM_NOTIFICATION, currentVolume, 0);
            }
        }
    }

    public void stopBeep() {
        Log.d(TAG, "stopBeep ================= ");
        synchronized (this) {
            releaseSoundPool();
        }
    }
}
