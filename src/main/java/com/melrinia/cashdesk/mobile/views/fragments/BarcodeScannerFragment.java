/*
 * A full-screen camera barcode scanner that reports each scanned code, and its own closing, to a
 * presenter. The scanner view is created in code and added into an inflated frame. The camera
 * starts 400 ms after each resume through a handler and stops on pause, and cameraActive ensures a
 * start or stop acts only once. In multi-scan mode the preview resumes one second after each
 * result so more codes can be read, and the close button shows a check icon. The flashlight state
 * comes from the saved state or from a preference, and it is written back into the saved state.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;


import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Implementing ResultHandler lets the scanner view deliver decoded codes to handleResult.
 */
public class BarcodeScannerFragment extends BaseFragment<BarcodeScannerFragment.BarcodeScannerListener> implements ZXingScannerView.ResultHandler {

    private ZXingScannerView scannerView;
    private FloatingActionButton flashlightButton;
    private TextView historyText;
    private TextView quantityText;
    private View historyLayout;
    /**
     * cameraActive guards startScanner and stopScanner, so each one acts only when the camera
     * state actually changes.
     */
    private boolean cameraActive;
    private boolean multiScan;
    /**
     * flashEnabled holds the flash state that toggleFlashlight set last. It is saved when the
     * instance state is saved.
     */
    private boolean flashEnabled;
    private final Handler startHandler = new Handler();
    /**
     * The result handler is attached right before the camera starts, every time the delayed start
     * runs.
     */
    private final Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            BarcodeScannerFragment.this.scannerView.setResultHandler(BarcodeScannerFragment.this);
            BarcodeScannerFragment.this.startScanner();
        }
    };

    /**
     * multiScan is read back in onCreate. When true, scanning continues after each result.
     */
    public static BarcodeScannerFragment newInstance(boolean multiScan) {

        final BarcodeScannerFragment fragment = new BarcodeScannerFragment();
        final Bundle args = new Bundle();
        args.putBoolean("EXTRA_MULTI_SCAN", multiScan);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here, which holds for any fragment made through
        // newInstance.
        this.multiScan = this.getArguments().getBoolean("EXTRA_MULTI_SCAN");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_layout, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        addDisposable(ClickObservables.clicksThrottled(view).subscribe(new Consumer<Object>() {
            @Override public void accept(@NonNull Object o) {
                // swallows clicks on the root view
            }
        }));

        // inflate with a parent attaches the layout and returns that parent, so container is the
        // frame itself and the lookups below search inside it.
        final View container = LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_barcode_scanner, (ViewGroup) view.findViewById(R.id.frame));

        this.historyLayout = view.findViewById(R.id.layout_history);
        this.historyText = view.findViewById(R.id.text_history);
        this.quantityText = view.findViewById(R.id.text_quantity);
        this.scannerView = new ZXingScannerView(getActivity());

        final FrameLayout frameLayout = container.findViewById(R.id.frame_scanner_view);
        frameLayout.addView(this.scannerView);

        final FloatingActionButton fab = container.findViewById(R.id.fab);

        // In multi-scan mode the close button gets a check icon. The getDrawable overload that
        // takes a theme exists only from Lollipop on.
        if (this.multiScan) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fab.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_check_white_24dp, this.getContext().getTheme()));
            } else {
                fab.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_check_white_24dp));
            }
        }

        // The fab closes the screen; onDestroyView then tells the listener.
        addDisposable(ClickObservables.clicksThrottled(fab).subscribe(new Consumer<Object>() {
            @Override public void accept(@NonNull Object o) {
                getSupportFragmentManager().popBackStack();
            }
        }));

        // The status bar stays black while scanning and is set back in onDestroyView.
        setStatusBarColor(Color.BLACK);

        this.flashlightButton = container.findViewById(R.id.fab_flashlight);

        // On devices without a camera flash the button is hidden and the flash is never toggled.
        if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            this.flashlightButton.setVisibility(View.GONE);
        } else {

            // A saved state takes priority over the preference, so recreating the view keeps the
            // flash as it was. In both cases the flash is toggled only when the stored value is
            // true.
            if (savedInstanceState != null) {

                final boolean flash = savedInstanceState.getBoolean("EXTRA_FLASH_ENABLED");

                if (flash) {
                    this.toggleFlashlight();
                }

            } else {

                final boolean flash = com.melrinia.cashdesk.mobile.preference.PreferenceStore.getBool(BoolPref.FLASHLIGHT);

                if (flash) {
                    this.toggleFlashlight();
                }
            }

            addDisposable(ClickObservables.clicksThrottled(this.flashlightButton).subscribe(new Consumer<Object>() {
                @Override public void accept(@NonNull Object o) {
                    toggleFlashlight();
                }
            }));
        }
    }

    /**
     * The icon is chosen from flashEnabled before it changes: with false it shows
     * ic_flashlight_off, and the flash is then switched on. The new state is the opposite of what
     * the scanner view reports. If reading that state throws, the flash is set off.
     */
    private void toggleFlashlight() {
        this.flashlightButton.setImageDrawable(
                ContextCompat.getDrawable(BarcodeScannerFragment.this.getContext(),
                        this.flashEnabled ? R.drawable.ic_flashlight : R.drawable.ic_flashlight_off));

        try {
            this.flashEnabled = !BarcodeScannerFragment.this.scannerView.getFlash();
        } catch (Throwable e) {
            this.flashEnabled = false;
        }

        BarcodeScannerFragment.this.scannerView.setFlash(this.flashEnabled);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Saved under the same key that onViewCreated reads back.
        outState.putBoolean("EXTRA_FLASH_ENABLED", this.flashEnabled);

        super.onSaveInstanceState(outState);
    }

    @Override public void onResume() {
        super.onResume();
        // Clearing cameraActive makes the delayed startScanner call startCamera no matter what
        // state the flag was left in.
        this.cameraActive = false;

        // The camera starts 400 ms after resume, on the main thread.
        this.startHandler.postDelayed(this.startRunnable, 400);
    }

    @Override public void onPause() {
        super.onPause();
        // Removing the pending start prevents a pause that comes within 400 ms of resume from
        // having the camera start afterwards.
        this.startHandler.removeCallbacks(this.startRunnable);
        this.stopScanner();
    }

    /**
     * A second call in a row does nothing, because the flag blocks another stopCamera.
     */
    public void stopScanner() {
        if (this.cameraActive) {
            this.scannerView.stopCamera();
            this.cameraActive = false;
        }
    }

    public void startScanner() {
        if (!this.cameraActive) {
            this.scannerView.startCamera();
            this.cameraActive = true;
        }
    }

    @Override
    public void onDestroyView() {
        // The presenter is told that the scanner closed every time the view is destroyed, whether
        // through the fab's popBackStack or some other way.
        super.onDestroyView();
        this.setStatusBarColor(this.statusBarColor);
        this.presenter.onScannerClosed();
        this.stopScanner();
    }

    @Override
    public void handleResult(Result result) {
        String barcode = result.getText();

        // UPC-A codes get a leading zero so they match the 13-digit EAN-13 form. For example,
        // 012345678905 becomes 0012345678905. Other formats pass through unchanged.
        if (result.getBarcodeFormat() == BarcodeFormat.UPC_A) {
            barcode = String.format("0%s", barcode);
        }

        this.presenter.onBarcodeScanned(barcode);

        // In multi-scan mode the preview resumes after 1000 ms with this fragment as the handler
        // again. In single-scan mode it is not resumed here.
        if (this.multiScan) {
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    BarcodeScannerFragment.this.scannerView.resumeCameraPreview(BarcodeScannerFragment.this);
                }
            }, 1000);
        }
    }

    /**
     * Makes the history block visible. Nothing in this class hides it again.
     */
    public void showHistory(final String history, final String quantity) {
        this.historyLayout.setVisibility(View.VISIBLE);
        this.historyText.setText(history);
        this.quantityText.setText(quantity);
    }

    /**
     * Receives each scanned code after UPC-A padding, and the notice that the scanner closed.
     */
    public interface BarcodeScannerListener {
        void onBarcodeScanned(String code);
        void onScannerClosed();
    }
}
