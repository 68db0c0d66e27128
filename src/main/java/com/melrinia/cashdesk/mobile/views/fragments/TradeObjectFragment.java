/*
 * Creates or edits a trade object that belongs to an organization. onCreate decodes both from the
 * JSON arguments; onViewCreated then binds the views, fills them and wires Save, in that order.
 * With an existing trade object the form shows its name, address and tax systems. Without one, it
 * starts from the organization's name and every TaxSystemCodeDto value. Users lacking TO_EDIT
 * permission on the organization get no Save button and a read-only name and address, and Save
 * validates the name before handing the filled object to onTradeObjectSaved.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.client.bean.TradeObjectDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.common.TaxMultiSelectionSpinner;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.views.PermissionChecker;
import com.melrinia.cashdesk.mobile.views.WizardActivity;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.Arrays;

public class TradeObjectFragment extends BaseFragment<TradeObjectFragment.TradeObjectListener> {

    private TextInputLayout nameLayout;
    private TaxMultiSelectionSpinner taxSpinner;
    private TextInputLayout addressLayout;
    private Button saveButton;

    private OrganizationDto organization;
    /**
     * Null means create mode. saveTradeObject then builds a new object and keeps it in this field,
     * so a second save reuses that instance.
     */
    private TradeObjectDto tradeObject;

    /**
     * The arguments keep both, as JSON, for a fragment the system recreates; setRetainInstance
     * keeps the fields across configuration changes. fillFields and saveTradeObject both
     * dereference organization.
     */
    public static TradeObjectFragment newInstance(OrganizationDto organization, TradeObjectDto tradeObject) {
        TradeObjectFragment f = new TradeObjectFragment();
        Bundle args = new Bundle();
        args.putString("ORGANIZATION", JsonUtils.toJson(organization));
        args.putString("TRADE_OBJECT", JsonUtils.toJson(tradeObject));
        f.setArguments(args);
        f.setRetainInstance(true);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both argument keys must be present, as newInstance sets them.
        organization = JsonUtils.fromJson(getArguments().getString("ORGANIZATION"), OrganizationDto.class);
        tradeObject = JsonUtils.fromJson(getArguments().getString("TRADE_OBJECT"), TradeObjectDto.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_trade_object_create, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // fillFields reads this value back only when a trade object exists; in create mode the
        // name field is refilled from the organization's name.
        outState.putString("key_name", nameLayout.getEditText().getText().toString());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected String getTitle() {
        // Title precedence: the object's name first, then the wizard step title, then the
        // new-object title.
        if (tradeObject != null)
            return tradeObject.getName();
        else if (getActivity() instanceof WizardActivity)
            return getString(R.string.wizard_title_step_2);
        else return getString(R.string.new_trade_object);
    }

    @Override
    protected String getSubtitle() {
        return organization != null ? organization.getName() : "";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        fillFields(savedInstanceState);
        setupSaveButton();
    }

    private void bindViews() {
        nameLayout = (TextInputLayout) findView(R.id.text_input_name);
        taxSpinner = (TaxMultiSelectionSpinner) findView(R.id.multi_selection_taxs);
        addressLayout = (TextInputLayout) findView(R.id.text_input_address);
        saveButton = (Button) findView(R.id.button_create);
    }

    private void fillFields(Bundle savedInstanceState) {
        if (tradeObject != null) {
            // a name kept in the saved state takes precedence over the stored one
            nameLayout.getEditText().setText(savedInstanceState == null ? tradeObject.getName()
                    : savedInstanceState.getString("key_name"));
            addressLayout.getEditText().setText(tradeObject.getAddress());
            taxSpinner.setItems(tradeObject.getTaxSystemList());
            saveButton.setText(R.string.save);
        } else {
            nameLayout.getEditText().setText(organization.getName());
            taxSpinner.setItems(Arrays.asList(TaxSystemCodeDto.values()));
        }

        // Permission is checked for the current user against the organization. When it is denied,
        // Save is hidden and the name and address fields stop taking focus, though they keep their
        // text.
        if (!PermissionChecker.isAllowedFor(App.getInstance().getCurrentUser().getId(),
                organization.getId(), Permission.TO_EDIT)) {
            saveButton.setVisibility(View.GONE);
            nameLayout.getEditText().setFocusable(false);
            addressLayout.getEditText().setFocusable(false);
        }
    }

    private void setupSaveButton() {
        addDisposable(ClickObservables.clicksThrottled(saveButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                saveTradeObject();
            }
        }));
    }

    private void saveTradeObject() {
        FormValidator.clearErrorOnType(nameLayout);
        FormValidator.clearErrorOnType(addressLayout);
        String errorEmpty = getString(R.string.field_empty_error);
        // The save goes on only when validateRequired returns false; a true result stops it here.
        if (!FormValidator.validateRequired(nameLayout, errorEmpty)) {
            if (tradeObject == null)
                tradeObject = new TradeObjectDto();
            // The form values, plus the organization's id, are copied onto the held object before
            // the listener receives it.
            tradeObject.setName(nameLayout.getEditText().getText().toString());
            tradeObject.setAddress(addressLayout.getEditText().getText().toString());
            tradeObject.setTaxSystemList(taxSpinner.getSelected());
            tradeObject.setOrganizationId(organization.getId());
            presenter.onTradeObjectSaved(tradeObject);
        }
    }

    @Override
    protected boolean isNavigationEnabled() {
        // Inside WizardActivity navigation is always off; elsewhere the base class decides.
        if (getActivity() instanceof WizardActivity) return false;
        return super.isNavigationEnabled();
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_close_white_24dp;
    }

    public interface TradeObjectListener {
        public void onTradeObjectSaved(TradeObjectDto tradeObject);
    }
}
