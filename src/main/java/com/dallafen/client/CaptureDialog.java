/*
 * Shows a barcode capture dialog that reads codes either through a camera decoder library
 * (cameraId 1) or through a hardware ScanManager whose results arrive as broadcasts (cameraId 0).
 * The constructor reads the options Bundle, onCreate loads preferences, sound and the handler and
 * checks the license, onStart builds the views and decoder and posts the first decode message, and
 * dismiss tears all of it down. Camera results go through the CaptureDialogHandler; hardware
 * broadcasts call the DecodeCallback directly. Both paths report 0 with a Result on success and -1
 * with null when no data came; the exit button reports -2001. The handler field is shared by every
 * path and becomes null after dismiss, which is why most senders check it first.
 */
package com.dallafen.client;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.device.ScanManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.Result;
import com.imagealgorithmlab.barcode.BarcodeSettings;
import com.imagealgorithmlab.barcode.camera.DecoderLibrary;
import com.imagealgorithmlab.barcode.DecodeResult;
import com.imagealgorithmlab.barcode.Symbology;
import com.selderix.i9000s.api.R;

public class CaptureDialog extends Dialog implements DecoderLibrary.DecodeListener {

	private static final String TAG = "UPOSScanDialogView";
	/**
	 * This is a message code, not a delay: the handler compares message.what against it to retry
	 * the license check.
	 */
	private static final int DELAY_License = 1000;
	public static final String KEY_BULK_MODE_SCAN_DELAY_MS = "timeout_same_symbol";
	/**
	 * Used as the bulk-mode restart delay when the "preferences_bulk_mode_delay_ms" preference is
	 * absent.
	 */
	private static final long BULK_MODE_SCAN_DELAY_MS = 100L;
    /**
     * Most of these preference keys are read by setSymbologySettings, each with its own default,
     * to decide which decoder symbologies are enabled.
     */
    public static final String KEY_DECODE_AZTEC = "sym_aztec_enable";
    public static final String KEY_DECODE_UPC = "sym_upca_enable";
    public static final String KEY_DECODE_CODE39 = "sym_code39_enable";
    public static final String KEY_DECODE_CODE128 = "sym_code128_enable";
    public static final String KEY_DECODE_I25 = "sym_int25_enable";
    public static final String KEY_DECODE_CODE93 = "sym_code93_enable";
    public static final String KEY_DECODE_MSI = "sym_msi_enable";
    public static final String KEY_DECODE_CODABLOCK = "sym_codablock_enable";
    public static final String KEY_DECODE_PDF417 = "sym_pdf417_enable";
    public static final String KEY_DECODE_MICROPDF = "sym_micropdf_enable";
    public static final String KEY_DECODE_MAXICODE = "sym_maxicode_enable";
    public static final String KEY_DECODE_QR = "sym_qr_enable";
    public static final String KEY_DECODE_DATAMATRIX = "sym_datamatrix_enable";
    public static final String KEY_DECODE_HANXIN = "sym_hanxin_enable";
    public static final String KEY_DECODE_MATRIX25 = "sym_matrix25_enable";
    public static final String KEY_DECODE_TRIOPTIC = "sym_trioptic_enable";
    public static final String KEY_DECODE_IATA25 = "sym_iata25_enable";
    public static final String KEY_DECODE_RSS = "sym_rss_rss_enable";
    public static final String KEY_DECODE_TELEPEN = "sym_telepen_enable";
    public static final String KEY_DECODE_GS1_128 = "sym_gs1_128_enable";
    public static final String KEY_DECODE_CODABAR = "sym_codabar_enable";
    public static final String KEY_DECODE_CODE11 = "sym_code11_enable";
	/**
	 * Message code for the hardware decode loop: each time it is handled, the ScanManager is
	 * restarted and the message is posted again 6000 ms later.
	 */
	private static final int MEG_INNER_TIMEOUT = 1;
	private ViewfinderView viewfinderView;
	private TextView statusView;
	private CheckBox lightCheckBox;
	private CaptureDialogHandler handler;
	/**
	 * This is cleared in onCreate when no license file exists and the update from the store fails;
	 * while false in camera mode, the license message view is shown.
	 */
	private boolean hasLicense = true;
	private boolean copyToClipboard;
	private View cameraPreview;
	private LinearLayout captureView, innerScanPreview;
	private View resultView;
	private Result savedResultToShow;
	private String sourceUrl;
	private Button exitScan, switchScan;
	private View mView;
	private SoundPool mSoundPool;
	private int mSuccessSound;
	boolean shouldPlayBeep;
	/**
	 * When true, a decode_succeeded message schedules restart_preview, and a hardware broadcast
	 * restarts the ScanManager, so scanning continues without closing the dialog.
	 */
	boolean BULK_MODE;
	long BULK_MODE_DELAY_MS = BULK_MODE_SCAN_DELAY_MS;
	private ScanManager mScanManager;
	private int mScanMode = 1;
	/**
	 * The receiver is registered for this action only when hwScanner is set; data_tag names the
	 * byte-array extra that holds the barcode.
	 */
	private String intentAction = "android.intent.ACTION_DECODE_DATA";
	private String data_tag = "barcode";
	private String data_length = "length";

	/**
	 * Comes from the options Bundle; it controls receiver registration and whether the switch
	 * button is shown.
	 */
	private boolean hwScanner = false;
	/**
	 * The only value checked is 4, which lengthens the switch-to-decode delay from 100 ms to 800
	 * ms.
	 */
	private int scannerType = 0;
	/**
	 * A value of 1 selects the camera decoder; any other value selects the hardware ScanManager.
	 * The switch button toggles it between 0 and 1.
	 */
	private int cameraId = 0;
	int currentVolume = 5;
	private Context mContext;
	private DecoderLibrary mDecodeLibrary;
	DecodeCallback mDecodeCallback;
	private int timeOut = 5000;

	/**
	 * Receives every outcome: 0 with a Result on success, -1 with null when no data arrived, and
	 * -2001 with null when the user presses exit.
	 */
	public interface DecodeCallback {
		public void onDecodeComplete(int symbology, Result scanResult);
	}

	/**
	 * param must be non-null because getInt and getBoolean are called on it; keys that are absent
	 * fall back to cameraId 0, scannerType 0, hwScanner false and timeOut 5000.
	 */
	public CaptureDialog(Context context, DecodeCallback callback, Bundle param) {
		super(context, R.style.captureDialogStyle);
		mContext = context;
		mDecodeCallback = callback;
		mScanManager = new ScanManager();
		cameraId = param.getInt("cameraId", 0);
		scannerType = param.getInt("scannerType", 0);
		hwScanner = param.getBoolean("hwScanner", false);
		timeOut = param.getInt("timeOut", 5000);
	}

	public Context getMainContext() {
		return mContext;
	}

	@Override
	public void cancel() {
		Log.w(TAG, "cancel ");
		super.cancel();
	}

	/**
	 * The receiver is unregistered only when it was registered in onCreate. The
	 * IllegalArgumentException catch covers a receiver that is no longer registered, for example
	 * on a second dismiss.
	 */
	@Override
	public void dismiss() {
		Log.w(TAG, "dismiss cameraId = " + cameraId + hwScanner);
		if (hwScanner) {
			try {
				mContext.unregisterReceiver(mScanReceiver);
			} catch (IllegalArgumentException iae) {
				iae.printStackTrace();
			}
		}
		// The camera path removes the preview view and releases the decoder; the hardware path
		// cancels the timeout loop and stops the ScanManager.
		if (cameraId == 1) {
			if (captureView != null && cameraPreview != null) {
				captureView.removeView(cameraPreview);
			}
			if (handler != null) {
				handler.removeMessages(R.id.restart_preview);
			}
			closeCamera();
		} else {
			if (handler != null) {
				handler.removeMessages(R.id.restart_preview);
				handler.removeMessages(MEG_INNER_TIMEOUT);
			}
			if (mScanManager != null) {
				mScanManager.stopDecode();
			}
		}
		releaseSoundPool();
		Log.w(TAG, "dismiss ");
		// After these fields are cleared, the decode callbacks and the button listeners that check
		// for null do nothing.
		cameraPreview = null;
		mDecodeLibrary = null;
		handler = null;
		super.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The flag is added before super.onCreate so the screen stays on for as long as the
		// dialog's window is open.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		hasLicense = true;
		if (hwScanner) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(intentAction);
			mContext.registerReceiver(mScanReceiver, filter);
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		shouldPlayBeep = prefs.getBoolean("preferences_play_beep", false);
		BULK_MODE = prefs.getBoolean("preferences_bulk_mode", false);
		BULK_MODE_DELAY_MS = prefs.getLong("preferences_bulk_mode_delay_ms", BULK_MODE_SCAN_DELAY_MS);

		if (shouldPlayBeep) {
			initSoundPool();
		}
		// A Handler built with no arguments is bound to the looper of the calling thread, so every
		// message below runs on the thread that created the dialog.
		handler = new CaptureDialogHandler();
		// If no license file exists, the code tries to fetch one from the store, and a failure
		// leaves hasLicense false. If a file exists, it is synced to the store instead.
		if (!LicenseHelper.checkFileExists()) {
			if (!LicenseHelper.updateLicensFromCAStrore()) {
				hasLicense = false;
			}
		} else {
			LicenseHelper.syncLicenseStrore();
		}
		Log.w(TAG, "onCreate hasLicense " + hasLicense+hwScanner);
	}

	@Override
	protected void onStart() {
		Log.w(TAG, "onStart ");
		// setupView runs on every start, so the content view, listeners and decoder library are
		// rebuilt each time the dialog is shown.
		setupView();
		super.onStart();
	}

	private void setupView() {
		mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_capture, null);
		setContentView(mView);

		statusView = (TextView) mView.findViewById(R.id.license_meg);
		captureView = (LinearLayout) findViewById(R.id.capture_preview_scan);
		innerScanPreview = (LinearLayout) findViewById(R.id.inner_preview_scan);
		viewfinderView = (ViewfinderView) mView.findViewById(R.id.viewfinder_view);
		lightCheckBox = (CheckBox) mView.findViewById(R.id.light);
		exitScan = (Button) mView.findViewById(R.id.scan_exit);
		// In bulk mode a pending restart is cancelled first, so the preview does not resume after
		// exit. The quit message only reports -2001 and does not dismiss the dialog.
		exitScan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (handler != null) {
					if (BULK_MODE) {
						handler.removeMessages(R.id.restart_preview);
					}
					handler.sendEmptyMessage(R.id.quit);
				}
			}
		});
		switchScan = (Button) mView.findViewById(R.id.scan_switch);
		if (hwScanner) {
			switchScan.setVisibility(View.VISIBLE);
			// Tears down the active source, flips cameraId, then posts decode. Example: from
			// hardware (0), the button is disabled, the ScanManager stops, cameraId becomes 1, and
			// handling decode re-enables the button once the camera preview is added.
			switchScan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (handler != null) {
						if (BULK_MODE) {
							handler.removeMessages(R.id.restart_preview);
						}
						if (cameraId == 1) {
							if (lightCheckBox.isChecked()) {
								mDecodeLibrary.setTorch(false);
								lightCheckBox.setChecked(false);
							}
							closeCamera();
						} else {
							switchScan.setEnabled(false);
							handler.removeMessages(MEG_INNER_TIMEOUT);
							if (mScanManager != null) {
								mScanManager.stopDecode();
							}
						}
						cameraId = cameraId == 0 ? 1 : 0;
						handler.sendEmptyMessageDelayed(R.id.decode, scannerType == 4 ? 800 : 100);
					}
				}
			});
		}
		// The torch checkbox is hidden in hardware mode; handling decode shows it again when the
		// camera path starts.
		if (cameraId == 0) {
			lightCheckBox.setVisibility(View.GONE);
		}
		lightCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (mDecodeLibrary != null) {
					mDecodeLibrary.setTorch(isChecked);
				}
			}
		});

		BarcodeSettings.setLicenseKey(mContext, "YOUR_LICENSE_KEY");
		// Symbology settings are applied before the decoder library is created.
		setSymbologySettings();

		try {
			mDecodeLibrary = DecoderLibrary.create(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mDecodeLibrary.setDecodeListener(this);
		// The license warning appears at setup only for the camera path; the hardware path does
		// not use it.
		if (!hasLicense && this.cameraId == 1) {
			statusView.setVisibility(View.VISIBLE);
		}
		// This first decode message starts whichever source cameraId selects.
		if (handler != null) {
			handler.sendEmptyMessage(R.id.decode);
		}
	}

	/**
	 * This method, stopScanning and closeCamera are synchronized on the dialog, so the start, stop
	 * and release calls on the decoder library do not interleave.
	 */
	synchronized void startScanning() {
		if (mDecodeLibrary != null) {
			viewfinderView.setVisibility(View.VISIBLE);
			mDecodeLibrary.startPreview();
			mDecodeLibrary.startDecode();
		}
	}

	synchronized void stopScanning() {
		if (mDecodeLibrary != null) {
			mDecodeLibrary.stopDecode();
			mDecodeLibrary.stopPreview();
		}
	}

	public synchronized void closeCamera() {
		if (mDecodeLibrary != null) {
			mDecodeLibrary.stopDecode();
			mDecodeLibrary.stopPreview();
			mDecodeLibrary.release();
		}
	}

	private void initSoundPool() {
		synchronized (this) {
			if (mSoundPool == null) {
				// The pool plays at most one stream at a time, on the notification stream; the
				// scan sound is loaded once and its id is kept for playSound.
				mSoundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0);
				mSuccessSound = mSoundPool.load(mContext, R.raw.scan, 1);
			}
		}
	}

	private void releaseSoundPool() {
		synchronized (this) {
			if (mSoundPool != null) {
				mSoundPool.release();
				mSoundPool = null;
			}
		}
	}

	/**
	 * When beep is disabled, the pool was never created, so this returns after logging.
	 */
	private void playSound() {
		synchronized (this) {
			if (mSoundPool == null) {
				Log.w(TAG, "Not playing sound when pay is disabled");
				return;
			}
			mSoundPool.play(mSuccessSound, 1, 1, 0, 0, 1);
		}
	}

	/**
	 * Plain-text variant: it stops scanning and hands the string to the handler as "data", with no
	 * length entry.
	 */
	public void receivedDecodedData(final String data) {
		Log.w(TAG, "receivedDecodedData");
		stopScanning();
		if (shouldPlayBeep) {
			playSound();
		}
		if (handler != null) {
			Message msg = Message.obtain(handler, R.id.decode_succeeded);
			Bundle bundle = new Bundle();
			bundle.putString("data", data);
			msg.setData(bundle);
			msg.sendToTarget();
		}
	}

	@Override
	public void receivedDecodedData(final DecodeResult decodeResult) {
		Log.w(TAG, "receivedDecodedData");
		stopScanning();
		if (shouldPlayBeep) {
			playSound();
		}
		if (handler != null) {
			// When getData returns null, no message is sent, so neither the callback nor the
			// bulk-mode restart happens.
			byte[] data = decodeResult.getData();
			if (data != null) {
				int dataLen = decodeResult.getLength();
				int[] utf8 = new int[data.length];
				for (int i = 0; i < data.length; i++) {
					// Each signed byte is masked to the range 0..255 before conversion; for
					// example, byte -61 becomes 195.
					utf8[i] = data[i] & 0xff;
				}
				String dataStr = ChineseHandle.chineseBarcode(utf8);
				Message msg = Message.obtain(handler, R.id.decode_succeeded);
				Bundle bundle = new Bundle();
				bundle.putString("data", dataStr);
				bundle.putInt("length", dataLen);
				msg.setData(bundle);
				msg.sendToTarget();
			}
		}
	}

	/**
	 * Registered without a scheduler Handler, so onReceive runs on the main thread; the 50 ms
	 * sleeps block it briefly.
	 */
	private BroadcastReceiver mScanReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getAction();
			if (shouldPlayBeep) {
				playSound();
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// A barcode has arrived, so the pending hardware restart is cancelled; in bulk mode it
			// is rescheduled below.
			handler.removeMessages(MEG_INNER_TIMEOUT);// cancel
			byte[] byteArray = intent.getByteArrayExtra(data_tag);
			if (mDecodeCallback != null) {
				if (byteArray != null) {
					int length = byteArray.length;
					int[] utf8 = new int[byteArray.length];
					for (int i = 0; i < length; i++) {
						utf8[i] = byteArray[i] & 0xff;
					}
					String data = ChineseHandle.chineseBarcode(utf8);
					// The Result text is built from the converted string, and its bytes are
					// re-encoded with the platform default charset rather than taken from the raw
					// extra.
					Result scanResult = new Result(data, data.getBytes(), null, null);
					mDecodeCallback.onDecodeComplete(0, scanResult);
				} else {
					mDecodeCallback.onDecodeComplete(-1, null);
				}
			}
			// In bulk hardware mode the ScanManager is stopped, paused 50 ms, restarted, and the
			// 6000 ms timeout loop is armed again.
			if (mScanManager != null && cameraId == 0 && hwScanner && BULK_MODE) {
				if (mScanManager != null) {
					mScanManager.stopDecode();
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					mScanManager.startDecode();
					handler.sendEmptyMessageDelayed(MEG_INNER_TIMEOUT, 6000);
				}
			}
		}
	};

	/**
	 * Dispatches on message.what: restart_preview, decode_succeeded, the license retry, quit,
	 * decode and the hardware timeout.
	 */
	public final class CaptureDialogHandler extends Handler {
		@Override
		public void handleMessage(Message message) {
			// Posted only in bulk mode after BULK_MODE_DELAY_MS; it shows the viewfinder again and
			// restarts decoding.
			if (message.what == R.id.restart_preview) {
				viewfinderView.setVisibility(View.VISIBLE);
				if (mDecodeLibrary != null) {
					mDecodeLibrary.startDecode();
				}
			} else if (message.what == R.id.decode_succeeded) {
				viewfinderView.setVisibility(View.INVISIBLE);
				if (mDecodeCallback != null) {
					Bundle data = message.getData();
					String dataStr = data.getString("data");
					// A message without a "data" string is reported as -1 with a null Result.
					if (dataStr != null) {
						Result scanResult = new Result(dataStr, dataStr.getBytes(), null, null);
						mDecodeCallback.onDecodeComplete(0, scanResult);
					} else {
						mDecodeCallback.onDecodeComplete(-1, null);
					}

				}
				if (BULK_MODE) {
					// Wait a moment before scanning again
					if (handler != null) {
						handler.sendEmptyMessageDelayed(R.id.restart_preview, BULK_MODE_DELAY_MS);
					}
				}
			} else if (message.what == DELAY_License) {
				// Retries the license only while it is still missing and a license file now
				// exists; the warning stays visible if the retry fails.
				if (!hasLicense && LicenseHelper.checkFileExists()) {
					hasLicense = LicenseHelper.updateLicenseToCAStrore();
				}
				if (!hasLicense) {
					statusView.setVisibility(View.VISIBLE);
				}
			} else if (message.what == R.id.quit) {
				if (mDecodeCallback != null) {
					mDecodeCallback.onDecodeComplete(-2001, null);// user canceled
				}
			} else if (message.what == R.id.decode) {
				// Camera path: adds the decoder's preview view, hides the hardware preview,
				// re-enables the switch button and starts scanning.
				if (cameraId == 1) {
					if (mDecodeLibrary != null) {
						lightCheckBox.setVisibility(View.VISIBLE);
						cameraPreview = mDecodeLibrary.getPreviewView();
						if (captureView != null && cameraPreview != null) {
							captureView.addView(cameraPreview);
							innerScanPreview.setVisibility(View.GONE);
						}
						switchScan.setEnabled(true);
						startScanning();
					}
				} else {
					// Hardware path: removes any camera preview, shows the hardware preview, and
					// restarts the ScanManager with a 50 ms pause between stop and start.
					lightCheckBox.setVisibility(View.GONE);
					viewfinderView.setVisibility(View.GONE);
					innerScanPreview.setVisibility(View.VISIBLE);
					if (captureView != null && cameraPreview != null) {
						captureView.removeView(cameraPreview);
						cameraPreview = null;
					}
					mScanManager.stopDecode();
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					mScanManager.startDecode();
					// With the default timeOut of 5000, or any value of 0 or below, the 6000 ms
					// restart loop is armed; values from 1 to 5 skip it.
					if (timeOut > 5 || timeOut <= 0) {
						// restart the hardware decode after a while
						handler.sendEmptyMessageDelayed(MEG_INNER_TIMEOUT, 6000);
					}
				}
			} else if (message.what == MEG_INNER_TIMEOUT) {
				// The loop restarts decoding every 6000 ms until a broadcast, the switch button or
				// dismiss removes the pending message.
				if (mScanManager != null) {
					mScanManager.stopDecode();
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					mScanManager.startDecode();
					handler.sendEmptyMessageDelayed(MEG_INNER_TIMEOUT, 6000);
				}
			}
		}
	}

	/**
	 * Enable symbologies to scan based on their value in shared preferences
	 * file
	 */
	private void setSymbologySettings() {
		// Each symbology the library reports is matched by name to a preference with its own
		// default; names not listed are skipped. For example, "C93" stays disabled unless its
		// preference is set to true.
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);

		Symbology[] symbologiesArray = BarcodeSettings.getSymbologies();

		// If the library returns no symbology array, nothing is changed.
		if (symbologiesArray == null)
			return;
		for (int i = 0; i < symbologiesArray.length; i++) {
			if (symbologiesArray[i] == null)
				continue;
			String title = symbologiesArray[i].getName();
			boolean enabled = false;

			boolean currentlyEnabled = (symbologiesArray[i].getId() == 1);

			if (title.equals("AZTEC")) {
				enabled = sharedPref.getBoolean(KEY_DECODE_AZTEC, true);
			} else if (title.equals("UPC")) {
				enabled = sharedPref.getBoolean(KEY_DECODE_UPC, true);
			} else if (title.equals("C39")) {
				enabled = sharedPref.getBoolean(KEY_DECODE_CODE39, true);
			} else if (title.equals("C128")) {
				enabled = sharedPref.getBoolean(KEY_DECODE_CODE128, true);
			} else if (title.equals("I25")) {
				enabled = sharedPref.getBoolean(KEY_DECODE_I25, true);
			} else if (title.equals("C93")) {
				enabled = sharedPref.getBoolean(KEY_DECODE_CODE93, false);
			} else if (title.equals("GS1 DATABAR")) {
				enabled = sharedPref.getBoolean(KEY_DECODE_RSS, false);
			} else if (title.equals("MSI")) {
				enabled = sharedPref.getBoolean(KEY_DECODE_MSI, true);
			} else if (title.equals("CODEBLOCK F")) {
				enabled = sharedPref.getBoolean(KEY_DECODE_CODABLOCK, false);
			} else if (title.equals("PDF417")) {
				enabled = sharedPref.getBoolean(KEY_DECODE_PDF417, true);
			} else if (title.equals("MICROPDF")) {
				enabled = sharedPref.getBoolean(KEY_DECODE_MICROPDF, true);
			} else if (title.equals("MAXICODE")) {
				enabled = sharedPref.getBoolean(KEY_DECODE_MAXICODE, false);
			} else if (title.equals("QR CODE")) {
				enabled = sharedPref.getBoolean(KEY_DECODE_QR, true);
			} else if (title.equals("DATA MATRIX")) {
				enabled = sharedPref.getBoolean(KEY_DECODE_DATAMATRIX, true);
			} else if (title.equals("HAXIN")) {
				enabled = sharedPref.getBoolean(KEY_DECODE_HANXIN, false);
			} else if (title.equals("MATRIX 25")) {
				enabled = sharedPref.getBoolean(KEY_DECODE_MATRIX25, true);
			} else if (title.equals("TRIOPTIC")) {
				enabled = sharedPref.getBoolean(KEY_DECODE_TRIOPTIC, true);
			} else if (title.equals("STRAIGHT 25")) {
				enabled = sharedPref.getBoolean(KEY_DECODE_IATA25, false);
			} else if (title.equals("TELEPEN")) {
				enabled = sharedPref.getBoolean(KEY_DECODE_TELEPEN, false);
			} else if (title.equals("C11")) {
				enabled = sharedPref.getBoolean(KEY_DECODE_CODE11, false);
			} else {
				continue;
			}

			// The library is updated only when the preference value differs from currentlyEnabled,
			// passing 1 for enabled and 0 for disabled.
			if (currentlyEnabled != enabled) {
				BarcodeSettings.setSymbologyEnabled(title, (enabled ? 1 : 0));
			}
		}
	}

}
