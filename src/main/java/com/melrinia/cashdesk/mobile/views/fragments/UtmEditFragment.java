/*
 * Edits the Utm settings of the current trade object: a usage picked from a popup and, only in
 * FULLY mode, host address, FSRAR id, INN, KPP, name and address fields. On first display the form
 * is filled from the stored Utm and from the current trade object's organization; after recreation
 * it is refilled from the strings onSaveInstanceState wrote under matching keys. The selected
 * usage sets field visibility through updateFieldVisibility, and the INN length also toggles KPP.
 * Saving validates only in FULLY mode, then reloads the stored Utm, copies the form into it, hands
 * it to the presenter's onUtmSaved and goes back.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.common.ItemPopupSelector;
import com.melrinia.cashdesk.mobile.common.converters.ItemConverter;
import com.melrinia.cashdesk.mobile.common.inputfilter.MaxLengthFilter;
import com.melrinia.cashdesk.mobile.common.inputfilter.NoDecimalFilter;
import com.melrinia.cashdesk.mobile.common.inputfilter.SimpleTextWatcher;
import com.melrinia.cashdesk.mobile.db.dao.OrganizationDao;
import com.melrinia.cashdesk.mobile.db.dao.UtmDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.Utm;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Arrays;

public class UtmEditFragment extends BaseFragment<UtmEditFragment.UtmEditActions> {

    /**
     * Popup selector over all Utm.Usage values, anchored on usageInput; its current selection
     * decides field visibility, whether validation runs and the usage that is saved.
     */
    private ItemPopupSelector<Utm.Usage> usageSpinner;

    private TextInputLayout usageInput;
    private TextInputLayout hostAddressInput;
    private TextInputLayout fsrarIdInput;
    private TextInputLayout innInput;
    private TextInputLayout kppInput;
    private TextInputLayout nameInput;
    private TextInputLayout addressInput;

    private Button saveButton;

    /**
     * Read from integer resources in onViewCreated before setupListeners uses maxInnLength for the
     * input filter; saveUtm accepts an INN only at exactly one of these two lengths.
     */
    private int minInnLength;
    private int maxInnLength;

    public interface UtmEditActions {
        void onUtmSaved(Utm utm);
    }

    public static UtmEditFragment newInstance() {
        UtmEditFragment utmEditFragment = new UtmEditFragment();
        return utmEditFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_menu, container, false);
        ViewGroup frame = root.findViewById(R.id.frame);
        inflater.inflate(R.layout.fragment_menu_content_utm, frame);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        minInnLength = getResources().getInteger(R.integer.min_inn_length);
        maxInnLength = getResources().getInteger(R.integer.max_inn_length);

        bindViews(view);
        setupUsageSpinner();
        setupListeners();

        // A non-null bundle means recreation, so the user's unsaved input is restored instead of
        // being reloaded from storage, which would overwrite it. The usage is restored first
        // because setting the INN text below fires the INN watcher, which reads the selected
        // usage; that watcher runs after updateFieldVisibility and so decides KPP last.
        if (savedInstanceState != null) {
            // The usage is stored as its integer code and mapped back with Utm.Usage.fromCode.
            usageSpinner.setSelected(Utm.Usage.fromCode(savedInstanceState.getInt("adapter")));
            updateFieldVisibility(usageSpinner.getSelected());
            // The anchor field's text is restored as saved, separately from the selection.
            usageInput.getEditText().setText(savedInstanceState.getString("textInputUsage"));
            hostAddressInput.getEditText().setText(savedInstanceState.getString("textInputHostAddress"));
            fsrarIdInput.getEditText().setText(savedInstanceState.getString("textInputFsrarId"));
            innInput.getEditText().setText(savedInstanceState.getString("textInputInn"));
            kppInput.getEditText().setText(savedInstanceState.getString("textInputKpp"));
            nameInput.getEditText().setText(savedInstanceState.getString("textInputName"));
            addressInput.getEditText().setText(savedInstanceState.getString("textInputAddress"));
        } else {
            fillFromUtm();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onViewCreated; the usage is stored by its code
        // and the fields as plain strings.
        outState.putInt("adapter", usageSpinner.getSelected().code);
        outState.putString("textInputUsage", usageInput.getEditText().getText().toString());
        outState.putString("textInputHostAddress", hostAddressInput.getEditText().getText().toString());
        outState.putString("textInputFsrarId", fsrarIdInput.getEditText().getText().toString());
        outState.putString("textInputInn", innInput.getEditText().getText().toString());
        outState.putString("textInputKpp", kppInput.getEditText().getText().toString());
        outState.putString("textInputName", nameInput.getEditText().getText().toString());
        outState.putString("textInputAddress", addressInput.getEditText().getText().toString());
    }

    @Override
    protected String getTitle() {
        return getString(R.string.utm_title);
    }

    private void bindViews(View view) {
        usageInput = view.findViewById(R.id.text_input_usage);
        hostAddressInput = view.findViewById(R.id.text_input_host_address);
        fsrarIdInput = view.findViewById(R.id.text_input_fsrar_id);
        innInput = view.findViewById(R.id.text_input_inn);
        kppInput = view.findViewById(R.id.text_input_kpp);
        nameInput = view.findViewById(R.id.text_input_name);
        addressInput = view.findViewById(R.id.text_input_address);
        saveButton = view.findViewById(R.id.button_save);
    }

    private void setupUsageSpinner() {
        // Lets the popup show each usage by its description string resource instead of the enum
        // name.
        ItemConverter adapter = new ItemConverter() {
            @Override
            public String itemToString(Object o) {
                return describe((Utm.Usage) o);
            }

            public String describe(Utm.Usage usage) {
                return getString(usage.description);
            }
        };

        usageSpinner = new ItemPopupSelector<>(
                Arrays.asList(Utm.Usage.values()),
                usageInput,
                adapter,
                R.style.PopupMenu);
    }

    private void setupListeners() {
        FormValidator.clearErrorOnType(innInput);
        FormValidator.clearErrorOnType(kppInput);

        // Picking a usage shows or hides every FULLY-only field, KPP included, through
        // updateFieldVisibility.
        usageSpinner.setOnItemSelectedListener(new ItemPopupSelector.ItemSelectedListener() {
            @Override
            public void onItemSelected(Object item) {
                onUsageSelected((Utm.Usage) item);
            }

            public void onUsageSelected(Utm.Usage selectedItem) {
                updateFieldVisibility(selectedItem);
            }
        });

        // KPP is only shown when the INN is not 12 digits long
        innInput.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.length();
                // Example: in FULLY mode an INN of 10 characters shows KPP and one of 12 hides it;
                // under any other usage KPP stays hidden whatever the length.
                final boolean hideKpp = (length == 12) || usageSpinner.getSelected() != Utm.Usage.FULLY;
                kppInput.setVisibility(hideKpp ? View.GONE : View.VISIBLE);
            }
        });

        // setFilters replaces any filters already on the field with NoDecimalFilter and a
        // MaxLengthFilter capped at maxInnLength.
        innInput.getEditText().setFilters(new InputFilter[]{
                new NoDecimalFilter(),
                new MaxLengthFilter(maxInnLength)}
        );

        // Save runs on throttled clicks, and the subscription is registered with addDisposable.
        Disposable sub = ClickObservables.clicksThrottled(saveButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                saveUtm();
            }
        });
        addDisposable(sub);
    }

    /**
     * Usage, host address and FSRAR id come from the current trade object's stored Utm, while INN,
     * name and address come from its organization, and KPP is left blank. Both lookups are
     * dereferenced directly, so a stored Utm and organization must exist.
     */
    private void fillFromUtm() {
        UtmDao utmDao = new UtmDao();
        Utm utm = utmDao.findByTradeObjectId(App.getInstance().getCurrentTradeObject().getId());

        // Usage is set before the INN text below so the INN watcher sees it when it decides KPP
        // visibility.
        usageSpinner.setSelected(utm.getUsage());
        hostAddressInput.getEditText().setText(utm.getHostAddress());
        fsrarIdInput.getEditText().setText(utm.getFsrarId());

        OrganizationDao organizationDao = new OrganizationDao();
        OrganizationDto organizationDto = (OrganizationDto) organizationDao.findById(App.getInstance().getCurrentTradeObject().getOrganizationId());
        innInput.getEditText().setText(organizationDto.getInn());
        addressInput.getEditText().setText(organizationDto.getAddress());
        nameInput.getEditText().setText(organizationDto.getName());

        // Runs last and sets KPP from the usage alone, overriding what the INN watcher chose.
        updateFieldVisibility(utm.getUsage());
    }

    /**
     * In FULLY mode every check runs and feeds hasError, so all errors show in one pass; other
     * modes skip validation and write only the usage into the stored Utm.
     */
    private void saveUtm() {

        if (usageSpinner.getSelected() == Utm.Usage.FULLY) {

            String emptyFieldError = getString(R.string.field_empty_error);
            // Decides whether KPP is checked: a 12-character INN skips both KPP checks, while a
            // 10-character INN requires a valid, non-empty KPP.
            boolean isInnFull = innInput.getEditText().length() == 12;
            // hasError starts from the minimum-length result; the later checks only set it to true
            // or OR into it, never reset it.
            boolean hasError = FormValidator.validateMinLength(innInput, getString(R.string.field_short_error, minInnLength), minInnLength);

            // Only the two exact lengths pass: were the resources 10 and 12, an INN of 11
            // characters would get the range error while 10 and 12 would not.
            if (innInput.getEditText().getText().toString().length() != minInnLength &&
                    innInput.getEditText().getText().toString().length() != maxInnLength) {
                innInput.setError(getString(R.string.error_incorrect_length_strictly_range, minInnLength, maxInnLength));
                hasError = true;
            }

            // A bare scheme prefix counts as an empty address
            String hostAddress = hostAddressInput.getEditText().getText().toString();
            if (hostAddress.isEmpty() || "http://".equals(hostAddress)) {
                hostAddressInput.setError(getString(R.string.field_empty_error));
                hasError = true;
            }

            hasError |= FormValidator.validateRequired(innInput, emptyFieldError);
            // KPP is only checked when the INN is not 12 digits long
            if (!isInnFull) {
                // CommonUtils.isKpp judges the format, and the required check below also covers an
                // empty KPP.
                if (!CommonUtils.isKpp(kppInput.getEditText().getText().toString())) {
                    kppInput.setError(getString(R.string.kpp_incorrect));
                    hasError = true;
                }
                hasError |= !isInnFull && FormValidator.validateRequired(kppInput, emptyFieldError);
            }

            if (!hasError) {
                // The Utm is reloaded instead of reusing the one from fillFromUtm, so its fields
                // not on this form keep their stored values while the edited ones, KPP included,
                // are copied in.
                final Utm utm = new UtmDao().findByTradeObjectId(App.getInstance().getCurrentTradeObject().getId());
                utm.setUsage(usageSpinner.getSelected());
                utm.setHostAddress(hostAddressInput.getEditText().getText().toString());
                utm.setKpp(kppInput.getEditText().getText().toString());
                utm.setInn(innInput.getEditText().getText().toString());
                utm.setAddress(addressInput.getEditText().getText().toString());
                utm.setName(nameInput.getEditText().getText().toString());
                utm.setFsrarId(fsrarIdInput.getEditText().getText().toString());

                presenter.onUtmSaved(utm);

                // Leaves through the activity's back handling after the presenter has the Utm; on
                // a validation failure the user stays on the form with the errors shown.
                getActivity().onBackPressed();
            }
        } else {
            // Without validation only the usage changes; host address, INN and the other stored
            // values stay as they were.
            final Utm utm = new UtmDao().findByTradeObjectId(App.getInstance().getCurrentTradeObject().getId());
            utm.setUsage(usageSpinner.getSelected());

            presenter.onUtmSaved(utm);

            getActivity().onBackPressed();
        }
    }

    /**
     * All six FULLY-only fields share one visibility: FULLY gives VISIBLE and any other usage
     * gives GONE, so hidden fields free their space.
     */
    private void updateFieldVisibility(Utm.Usage usage) {
        boolean fullMode = (usage == Utm.Usage.FULLY);
        int visibility = fullMode ? View.VISIBLE : View.GONE;
        hostAddressInput.setVisibility(visibility);
        fsrarIdInput.setVisibility(visibility);
        innInput.setVisibility(visibility);
        kppInput.setVisibility(visibility);
        addressInput.setVisibility(visibility);
        nameInput.setVisibility(visibility);
    }
}
