/*
 * Shows and submits the contact details of an organization customer (name, INN, phone and email)
 * for the receipt whose id it is given. On view creation it binds the widgets, wires the listeners
 * and subscribes to EventBus. When this form was the last one saved, it also fills the fields from
 * saved state or from the stored receipt. An INN of 10 or 12 characters, typed or picked from a
 * suggestion, starts an OrganizationLookupTask. Its OrganizationResult comes back over EventBus
 * and updates the found/not-found indicator and possibly the organization name. Saving validates
 * the fields in order, records this form in CONTACT_TAB and hands the values to the presenter.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrinia.cashdesk.client.bean.ContractorDto;
import com.melrinia.cashdesk.client.bean.ContractorGroupTypeDto;
import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.mobile.common.inputfilter.SimpleTextWatcher;
import com.melrinia.cashdesk.mobile.db.dao.ContractorDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.preference.IntPref;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.util.AppUtils;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.views.PermissionChecker;
import com.melrinia.cashdesk.mobile.views.adapters.ContractorAutoAdapter;
import com.melrinia.cashdesk.mobile.views.tasks.OrganizationLookupTask;
import com.melrinia.cashdesk.mobile.views.tasks.OrganizationLookupTask.OrganizationResult;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LegalContactInfoFragment extends BaseFragment<ContactInfoCallback> {

    /**
     * Id of the receipt whose customer data is shown; it is read in onViewCreated from the
     * arguments or saved state and written back in onSaveInstanceState, so the receipt can still
     * be found after recreation.
     */
    private String receiptId;

    /**
     * Stores the receipt id under the "receipt_id" key that onViewCreated reads when there is no
     * saved state.
     */
    public static LegalContactInfoFragment newInstance(String id) {
        LegalContactInfoFragment fragment = new LegalContactInfoFragment();
        Bundle arguments = new Bundle();
        arguments.putString("receipt_id", id);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_customer_contact_info_legal, container, false);
    }

    @Override
    public void onViewCreated(
            View view,
            Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must come first, because setUpListeners and the prefill below use the bound
        // fields.
        bindViews();
        setUpListeners();

        // The guard is needed because EventBus throws if the same subscriber registers twice.
        // Registering here also delivers any sticky OrganizationResult already posted, and
        // onDestroyView undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Saved state wins over the arguments. Both carry receipt_id, but only saved state carries
        // field texts, so with fresh arguments every field falls back to the receipt.
        Bundle bundle = (savedInstanceState == null) ? getArguments() : savedInstanceState;
        receiptId = bundle.getString("receipt_id");

        ReceiptDto receipt = (ReceiptDto) new ReceiptTable().findById(receiptId);
        // CONTACT_TAB is 1 after this form was last saved and 0 after the natural-person form, so
        // only the last-used form is prefilled. Setting the INN text here fires the INN watcher,
        // so a stored 10- or 12-character INN starts a lookup at once.
        if (PreferenceStore.getInt(IntPref.CONTACT_TAB) == 1) {
            orgNameInput.setText(bundle.getString("org_name") == null ? receipt.getCustomerName()
                    : bundle.getString("org_name"));
            innInput.getEditText().setText(bundle.getString("inn") == null ? receipt.getCustomerInn()
                    : bundle.getString("inn"));
            // A saved phone of just "+7" counts as unset and gives way to the receipt's phone. A
            // non-empty number without "+" gains one, e.g. "79001234567" becomes "+79001234567",
            // while an empty string is left as is.
            final String phone = (bundle.getString("phone") != null && !"+7".equals(bundle.getString("phone"))) ?
                    bundle.getString("phone") : receipt.getPhoneNotificationAddress();
            if (phone != null) {
                phoneInput.getEditText().setText(!phone.isEmpty() && !phone.contains("+") ? String.format("+%s", phone) : phone);
            }
            emailInput.getEditText().setText(bundle.getString("email") == null ? receipt.getEmailNotificationAddress()
                    : bundle.getString("email"));
        }

        // Without CLIENTS_REQUISITE_EDIT the whole form is hidden, though the fields above are
        // still filled.
        if (PermissionChecker.isAllowed(Permission.CLIENTS_REQUISITE_EDIT)) {
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.GONE);
        }
    }

    private TextInputLayout phoneInput;
    private TextInputLayout emailInput;
    private AutoCompleteTextView orgNameInput;
    private TextInputLayout innInput;
    private Button saveButton;
    private RelativeLayout contentLayout;

    /**
     * Buyer contractors offered as autocomplete suggestions for the organization name; loaded in
     * setUpListeners.
     */
    private List<ContractorDto> contractors;
    /**
     * The progress bar shows while a lookup runs, and this container then shows its
     * found/not-found outcome.
     */
    private LinearLayout indicatorContainer;
    private TextView infoText;
    private ImageView indicatorImage;
    private ProgressBar progressBar;


    private void bindViews() {
        orgNameInput = (AutoCompleteTextView) findView(R.id.customer_org_name_search_layout);
        innInput = (TextInputLayout) findView(R.id.customer_inn_input_layout);
        phoneInput = (TextInputLayout) findView(R.id.phone_input_layout);
        emailInput = (TextInputLayout) findView(R.id.text_input_email);
        saveButton = (Button) findView(R.id.button_save);
        contentLayout = (RelativeLayout) findView(R.id.relative_layout_customer_info);
        indicatorContainer = (LinearLayout) findView(R.id.layout_indicator_container);
        infoText = (TextView) findView(R.id.text_info);
        indicatorImage = (ImageView) findView(R.id.image_indicator);
        progressBar = (ProgressBar) findView(R.id.progress_bar);
    }

    private void setUpListeners() {

        FormValidator.clearErrorOnType(innInput);
        FormValidator.clearErrorOnType(orgNameInput);
        FormValidator.clearErrorOnType(phoneInput);
        FormValidator.clearErrorOnType(emailInput);

        // Queried on the calling thread each time the view is created, since findByGroupType
        // returns the list directly.
        contractors = new ContractorDao().findByGroupType(ContractorGroupTypeDto.BUYER);
        orgNameInput.setAdapter(new ContractorAutoAdapter(getContext(), android.R.layout.simple_list_item_1, contractors));

        // Picking a suggestion copies its INN into the INN field, which fires the INN watcher and
        // so starts a lookup when that INN has 10 or 12 characters.
        orgNameInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContractorDto contractorDto = (ContractorDto) parent.getAdapter().getItem(position);
                innInput.getEditText().setText(contractorDto.getInn());
                AppUtils.hideKeyboardFromActivity(getActivity());
            }
        });

        innInput.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
                // Look the organization up once the INN has a full length
                if (text.length() == 10 || text.length() == 12) {
                    // The spinner replaces any earlier outcome until onFoundOrganizationInfo shows
                    // the new one.
                    searchOrganization(text.toString());
                    progressBar.setVisibility(View.VISIBLE);
                    indicatorContainer.setVisibility(View.GONE);
                } else if (progressBar.getVisibility() == View.VISIBLE ||
                        indicatorContainer.getVisibility() == View.VISIBLE) {
                    // Any other length hides a running spinner or a stale result; the visibility
                    // check skips needless updates.
                    progressBar.setVisibility(View.GONE);
                    indicatorContainer.setVisibility(View.GONE);
                }
            }
        });

        addDisposable(ClickObservables.clicksThrottled(saveButton)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) {
                        submitForm();
                    }
                }));
    }

    /**
     * Validates the fields in order and stops at the first failure, leaving an error on that
     * field; only when every check passes does it record this tab and call the presenter.
     */
    public void submitForm() {

        final String orgName = orgNameInput.getText().toString();
        final String inn = innInput.getEditText().getText().toString();
        String phone = phoneInput.getEditText().getText().toString();
        final String email = emailInput.getEditText().getText().toString();

        // INN and organization name must be given together or not at all, and both empty passes.
        // E.g. INN "1234567890" with an empty name fails at the name check, while name "X" with an
        // empty INN fails at the INN check.
        final boolean isEmpty = CommonUtils.isEmpty((Object) inn);
        // A non-empty INN must have exactly 10 or 12 characters, so "12345" fails here before the
        // pairing checks.
        if (!isEmpty && inn.length() != 10 && inn.length() != 12) {
            innInput.setError(getString(R.string.error_incorrect_length_strictly_range, 10, 12));
            return;
        }

        if (!isEmpty && CommonUtils.isEmpty((Object) orgName)) {
            orgNameInput.setError(getString(R.string.error_empty_org_name));
            return;
        }

        if (isEmpty && !CommonUtils.isEmpty((Object) orgName)) {
            innInput.setError(getString(R.string.error_empty_inn));
            return;
        }

        // An empty field or one holding only the preset prefix means no phone, so it is neither
        // validated nor sent as a number.
        if (phone.isEmpty() || phone.equals(getString(R.string.phone_number_start))) {
            phone = null;
        }
        if (phone != null) {
            // A true result from validatePhone ends the submit.
            if (FormValidator.validatePhone(phoneInput, getString(R.string.error_incorrect_phone_number))) {
                return;
            }
        }
        // Email is optional; only a non-empty one must pass isValidEmail.
        if (!email.isEmpty() && !CommonUtils.isValidEmail(email)) {
            emailInput.setError(getString(R.string.error_incorrect_email));
            return;
        }

        // Records this form as the last saved, so onViewCreated prefills it next time and the
        // natural-person form does not.
        PreferenceStore.setInt(IntPref.CONTACT_TAB, 1);

        // Name and passport are not collected here and go as null. The phone may be null and
        // passes through normalizePhone either way.
        presenter.saveContactInfo(
                email, CommonUtils.normalizePhone(phone),
                orgName, null, inn, null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys match those read in onViewCreated. The raw phone text is kept, and on restore a
        // bare "+7" is treated as unset.
        outState.putString("org_name", orgNameInput.getText().toString());
        outState.putString("inn", innInput.getEditText().getText().toString());
        outState.putString("phone", phoneInput.getEditText().getText().toString());
        outState.putString("email", emailInput.getEditText().getText().toString());
        outState.putString("receipt_id", receiptId);
    }

    @Override
    public void onDestroyView() {
        // Paired with the registration in onViewCreated, so a recreated view registers afresh and
        // results stop reaching destroyed widgets.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void searchOrganization(String text) {
        // A new task starts for each full-length INN, and its OrganizationResult arrives through
        // onFoundOrganizationInfo.
        OrganizationLookupTask organizationLookupTask = new OrganizationLookupTask(text);
        organizationLookupTask.executeAsync();
    }

    /**
     * Sticky, so on registration this also receives an OrganizationResult posted before it; it is
     * removed once handled. It runs on the main thread because it touches views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFoundOrganizationInfo(OrganizationResult event) {
        EventBus.getDefault().removeStickyEvent(event);
        OrganizationDto organizationDto = event.getOrganization();
        // The outcome counts as found when any of address, id, INN or name is set. The dto is
        // dereferenced, so the event must carry one.
        showOrganizationResult(hasOrganizationData(organizationDto), organizationDto);
    }

    private boolean hasOrganizationData(OrganizationDto organizationDto) {
        return (organizationDto.getAddress() != null || organizationDto.getId() != null ||
                organizationDto.getInn() != null || organizationDto.getName() != null);
    }

    public void showOrganizationResult(boolean found, OrganizationDto organizationDto) {
        // Every call ends the spinner and shows the indicator with the found or not-found text and
        // icon.
        progressBar.setVisibility(View.GONE);
        infoText.setText(getString(found ? R.string.new_organization_found : R.string.new_organization_not_found));
        indicatorImage.setImageDrawable(getResources().getDrawable(found ? R.drawable.ic_indicator : R.drawable.ic_indicator_disabled));
        indicatorContainer.setVisibility(View.VISIBLE);
        // Only a found result with a name replaces the organization name, and only when that name
        // differs from the current text.
        if (found && organizationDto != null && organizationDto.getName() != null &&
                !orgNameInput.getText().toString().equals(organizationDto.getName())) {
            orgNameInput.setText(organizationDto.getName());
        }
    }

}
