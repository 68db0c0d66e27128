/*
 * Form for building a receipt: a list of items with an add button and a delete context menu per
 * item, plus fields for receipt type, tax system, payment type and payment amount. The host
 * Context acts as ReceiptItemsListener. The fragment only gathers input and forwards it, while the
 * host owns the items and sends them back through showItems. onViewCreated binds the views and
 * pop-up selectors through setupToolbar, then subscribes the done button to validation, and
 * validation calls createReceipt only if no required field fails.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.client.bean.PaymentType;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.mobile.common.ItemPopupSelector;
import com.melrinia.cashdesk.mobile.common.converters.TaxSystemCodeConverter;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;
import com.melrinia.cashdesk.mobile.views.ReceiptItemsAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

public class ReceiptItemsFragment extends BaseFragment<ReceiptItemsFragment.ReceiptItemsListener> {
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private ReceiptItemsAdapter adapter;
    private FloatingActionButton fabAdd;
    private ItemPopupSelector<ReceiptDtoType> receiptTypeSpinner;
    private ItemPopupSelector<PaymentType> paymentTypeSpinner;
    private ItemPopupSelector<TaxSystemCodeDto> taxSystemSpinner;
    private TextInputLayout taxSystemInput;
    private TextInputLayout paymentTypeInput;
    private TextInputLayout receiptTypeInput;
    private TextInputLayout paymentAmountInput;
    private Button doneButton;
    /**
     * Adapter position of the row whose context menu was opened last; onContextItemSelected reads
     * it because that callback does not carry the position.
     */
    private int selectedPosition;

    public static ReceiptItemsFragment newInstance() {
        return new ReceiptItemsFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(view, savedInstanceState);
        // Subscribed after setupToolbar because doneButton is only assigned there.
        addDisposable(ClickObservables.clicksThrottled(doneButton).subscribe(this::validateAndSubmit));
    }

    private void validateAndSubmit(Object o) {
        boolean err = false;
        String errMsg = getString(R.string.field_empty_error);
        // Non-short-circuit so that every empty field shows its error
        err |= FormValidator.validateRequired(receiptTypeInput, errMsg);
        err |= FormValidator.validateRequired(taxSystemInput, errMsg);
        err |= FormValidator.validateRequired(paymentTypeInput, errMsg);
        err |= FormValidator.validateRequired(paymentAmountInput, errMsg);
        // A true result from any validator blocks submission; for example, an empty amount alone
        // prevents createReceipt.
        if (!err) {
            // The amount text is parsed only after it has passed the required-field check.
            presenter.createReceipt(receiptTypeSpinner.getSelected(), taxSystemSpinner.getSelected(),
                    paymentTypeSpinner.getSelected(),
                    MoneyUtils.parseDecimal(paymentAmountInput.getEditText().getText().toString()));
        }
    }

    /**
     * Binds every view the fragment uses, not just the toolbar: the inputs, the list with its
     * adapter, the three selectors and the add button.
     */
    private void setupToolbar(View view, Bundle savedInstanceState) {
        toolbar = view.findViewById(R.id.toolbar);
        doneButton = view.findViewById(R.id.button_done);
        receiptTypeInput = view.findViewById(R.id.text_input_receipt_type);
        paymentTypeInput = view.findViewById(R.id.text_input_payment_type);
        paymentAmountInput = view.findViewById(R.id.text_input_payment_amount);
        taxSystemInput = view.findViewById(R.id.text_input_tax_system);

        toolbar.inflateMenu(R.menu.menu_empty);
        toolbar.setTitle(getResources().getString(R.string.receipts));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        configureDrawer(toolbar, savedInstanceState);

        recyclerView = view.findViewById(R.id.recycler);
        adapter = new ReceiptItemsAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));

        fabAdd = view.findViewById(R.id.fab_add);

        // Only these four receipt types are offered in this form.
        receiptTypeSpinner = new ItemPopupSelector<>(
                Arrays.asList(
                        ReceiptDtoType.SALE,
                        ReceiptDtoType.SALE_RETURN,
                        ReceiptDtoType.PURCHASE,
                        ReceiptDtoType.PURCHASE_RETURN), receiptTypeInput, ReceiptItemsFragment::typeDescription);
        // The payment type and tax system selectors offer every enum constant, while the receipt
        // type selector offers only the four types above.
        paymentTypeSpinner = new ItemPopupSelector<>(PaymentType.values(),
                paymentTypeInput, PaymentType::getDescription);
        taxSystemSpinner = new ItemPopupSelector<>(TaxSystemCodeDto.values(),
                taxSystemInput, new TaxSystemCodeConverter());

        // Registering the list lets showContextMenu reach onCreateContextMenu; the adapter
        // listener records the row before the menu opens.
        registerForContextMenu(recyclerView);
        adapter.setListener(this::showItemMenu);
        addDisposable(ClickObservables.clicksThrottled(fabAdd).subscribe(this::onAddClicked));
    }

    private static String typeDescription(ReceiptDtoType receiptType) {
        return receiptType.description;
    }

    /**
     * Storing the position before opening the menu is what lets Delete act on the right row; for
     * example, a callback for row 2 sets selectedPosition to 2, and Delete then calls
     * removeItem(2).
     */
    private void showItemMenu(View view, int position) {
        selectedPosition = position;
        view.showContextMenu();
    }

    private void onAddClicked(Object o) {
        presenter.addItem();
    }

    @Override
    protected String getTitle() {
        return getResources().getString(R.string.create_receipt);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_menu, container, false);
        inflater.inflate(R.layout.fragment_mspos_receipt, root.findViewById(R.id.frame));
        return root;
    }

    /**
     * Called by the host to replace the list shown in the adapter.
     */
    public void showItems(List<ReceiptItemDto> items) {
        adapter.setItems(items);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(R.menu.menu_mspos_receipt_remove_item, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = selectedPosition;
        if (item.getItemId() == R.id.menu_item_delete) {
            presenter.removeItem(position);
        }
        // Returns true for every menu item, which marks the selection as handled even when it is
        // not Delete.
        return true;
    }

    public interface ReceiptItemsListener {
        void createReceipt(ReceiptDtoType receiptType, TaxSystemCodeDto taxSystemCode, PaymentType paymentType, BigDecimal paymentAmount);
        void removeItem(int position);
        void addItem();
    }
}
