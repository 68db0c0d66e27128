/*
 * Collects a datamatrix code for one nomenclature item and hands it to the listener as a mark with
 * quantity one and an optional price. The factories put the item id into the arguments, and
 * newInstanceWithPrice also adds the price as text; onViewCreated reads them, shows the product
 * name and wires the buttons. A scanned code enters through onCodeScanned, which shows short codes
 * with an error and passes the rest to handleDataMatrix. There the GTIN taken from the code must
 * match the product's GTIN before the mark is added. Every finishing path calls presenter.close,
 * and navigateBack first calls finishScanning.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.mobile.db.dao.NomenclatureDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.views.fragments.BaseFragment;
import com.melrinia.cashdesk.mobile.views.fragments.DrawableClickListener;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;

public class DataMatrixDialogFragment extends BaseFragment<DataMatrixDialogFragment.DataMatrixListener> {

    /**
     * Stores only the item id, so price stays null and marks are added without a price.
     */
    public static DataMatrixDialogFragment newInstance(String nomenclatureId) {
        DataMatrixDialogFragment fragment = new DataMatrixDialogFragment();
        fragment.setArguments(new Bundle());
        fragment.getArguments().putString("NOMENCLATURE_ID", nomenclatureId);

        return fragment;
    }

    public static DataMatrixDialogFragment newInstanceWithPrice(String nomenclatureId, BigDecimal price) {
        DataMatrixDialogFragment fragment = new DataMatrixDialogFragment();
        fragment.setArguments(new Bundle());
        fragment.getArguments().putString("NOMENCLATURE_ID", nomenclatureId);
        // The price travels as its toString text and is parsed back in onViewCreated.
        fragment.getArguments().putString("PRICE", price.toString());

        return fragment;
    }

    private TextInputLayout datamatrixLayout;
    private EditText datamatrixInput;
    private Button withoutDatamatrixButton;
    private Button scanDatamatrixButton;
    private BigDecimal price;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The datamatrix form is inflated into the frame of the shared dialog_fragment_layout.
        View parentView = inflater.inflate(R.layout.dialog_fragment_layout, container, false);
        ViewGroup rootFrame = (ViewGroup) parentView.findViewById(R.id.frame);
        inflater.inflate(R.layout.dialog_fragment_datamatrix, rootFrame);
        return parentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        datamatrixLayout = (TextInputLayout) view.findViewById(R.id.text_input_datamatrix);
        withoutDatamatrixButton = (Button) view.findViewById(R.id.button_without_datamatrix);
        scanDatamatrixButton = (Button) view.findViewById(R.id.button_scan_datamatrix);
        datamatrixInput = datamatrixLayout.getEditText();
        // The field cannot take focus, so the user cannot type into it; its text is set only by
        // onCodeScanned.
        datamatrixInput.setFocusable(false);

        getToolbar().setNavigationOnClickListener(this::onBackClicked);

        FormValidator.clearErrorOnType(datamatrixLayout);

        // Tapping the field's drawable closes the dialog, the same as the toolbar navigation does.
        datamatrixInput.setOnTouchListener(new DrawableClickListener(datamatrixInput) {
            @Override
            public boolean onDrawableClicked() {
                onBackClicked(datamatrixInput);
                return true;
            }
        });

        final String nomenclatureId = getArguments().getString("NOMENCLATURE_ID");
        final NomenclatureDto product = (NomenclatureDto) new NomenclatureDao().findById(nomenclatureId);
        if (getArguments().getString("PRICE") != null) {
            price = MoneyUtils.parseDecimal(2, getArguments().getString("PRICE"));
        }
        TextView nameView = (TextView) view.findViewById(R.id.text_nomenclature_name);
        nameView.setText(product.getName());

        // The scan button only closes the dialog here and adds no mark.
        addDisposable(
            ClickObservables.clicksThrottled(scanDatamatrixButton).subscribe(new Consumer<Object>() {
                @Override
                public void accept(@NonNull Object o) {
                    onBackClicked(datamatrixInput);
                }
            })
        );
        addDisposable(ClickObservables.clicksThrottled(withoutDatamatrixButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                // add the item without a datamatrix code
                presenter.addAlcoholMark(getArguments().getString("NOMENCLATURE_ID"), null, BigDecimal.ONE, price);
                presenter.close();
            }
        }));
    }

    private void onBackClicked(View view) {
        presenter.close();
    }

    /**
     * Adds the mark only when the code's GTIN fits the product. On a mismatch it shows a
     * persistent snackbar and pops the back stack without adding anything.
     */
    public void handleDataMatrix(String datamatrix) {
        final String nomenclatureId = getArguments().getString("NOMENCLATURE_ID");

        // The GTIN is a 14-character slice whose start depends on the code length: 29 takes
        // characters 0 to 13, 127 takes 2 to 15, and 130 takes 3 to 16. Any other length leaves
        // gtin null.
        String gtin = null;
        if (datamatrix.length() == 29) {
            gtin = datamatrix.substring(0, 14);
        } else if (datamatrix.length() == 127) {
            gtin = datamatrix.substring(2, 16);
        } else if (datamatrix.length() == 130) {
            gtin = datamatrix.substring(3,17);
        }

        final NomenclatureDto product = (NomenclatureDto) new NomenclatureDao().findById(nomenclatureId);
        // A product with no GTIN accepts any code. A product with a GTIN rejects a code whose
        // slice differs, and also rejects any code whose length gave no slice, since equals(null)
        // is false.
        if (!CommonUtils.isEmpty((Object) product.getGtin()) && !product.getGtin().equals(gtin)) {
            final String text = getString(R.string.receipts_gtin_doesnt_match);
            SnackbarUtils.showPersistentSnackbar(getActivity(), text);
            getSupportFragmentManager().popBackStack();
            return;
        }

        // The full code, not the GTIN slice, is stored, with quantity one.
        presenter.addAlcoholMark(nomenclatureId, datamatrix, BigDecimal.ONE, price);
        presenter.close();
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_close_white_24dp;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.dialog_datamatrix_title_action_bar);
    }

    public void onCodeScanned(String datamatrix) {
        // Codes under 29 characters never reach handleDataMatrix; for example, a 20-character code
        // is shown in the field with an error. Codes of 29 characters or more go on even when
        // their length is not one that handleDataMatrix slices.
        if (datamatrix.length() < 29) {
            datamatrixInput.setText(datamatrix);
            datamatrixLayout.setError(getString(R.string.receipts_datamatrix_error));
        } else {
            handleDataMatrix(datamatrix);
        }
    }

    @Override
    protected void navigateBack() {
        // Tells the listener that scanning is over before the base class handles the back
        // navigation.
        presenter.finishScanning();
        super.navigateBack();
    }

    /**
     * Implemented by the presenter this fragment calls; the Long returned by addAlcoholMark is not
     * used here.
     */
    public interface DataMatrixListener {
        void close();

        void finishScanning();

        Long addAlcoholMark(String productId, String itemId, BigDecimal amount, BigDecimal price);
    }
}
