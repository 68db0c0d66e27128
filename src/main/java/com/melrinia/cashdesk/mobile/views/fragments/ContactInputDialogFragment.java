/*
 * Shows a form for a receipt's customer phone, email, name, address and note, and passes the
 * edited values to the listener through `applyContacts`. Each field is prefilled from saved
 * instance state or, failing that, from the receipt stored under the receipt id. `newInstance`
 * packs the receipt id, save-button title, `hide_phone` flag and receipt type code into arguments,
 * and `onViewCreated` reads them back. `onViewCreated` then fills the fields, wires phone
 * formatting, error clearing and the save click, and colors the toolbar and button by receipt
 * type. `submit` validates phone and email before reporting, and the clear menu item reports
 * all-null contacts. `onSaveInstanceState` writes the field text under the same keys
 * `onViewCreated` reads.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.common.inputfilter.PhoneNumberFilter;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.util.AppUtils;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

/**
 * Input of the customer's contacts for a receipt.
 */
public class ContactInputDialogFragment extends BaseFragment<ContactInputDialogFragment.ContactInputListener> {


    /**
     * Each layout wraps one of the edit fields below; validation errors are set on the layout, not
     * on the edit.
     */
    private TextInputLayout phoneLayout;
    private TextInputLayout emailLayout;
    private TextInputLayout nameLayout;
    private TextInputLayout addressLayout;
    private TextInputLayout noteLayout;
    private Button saveButton;

    private EditText phoneEdit;
    private EditText emailEdit;
    private EditText nameEdit;
    private EditText addressEdit;
    private EditText noteEdit;

    /**
     * The values the form opened with; `hasChanges` compares the current field text against these.
     */
    private String receiptId;
    private String phone;
    private String email;
    private String customerName;
    private String address;
    private String note;


    /**
     * Assigned in `setupMenu`, and `onViewCreated` sets its visibility, so the menu must be set up
     * before the view is created.
     */
    private MenuItem clearMenuItem;
    /**
     * Set only after the user confirms clearing; the host reads it through `isDataCleared`.
     */
    private boolean dataCleared;

    private TextView errorText;

    private Toolbar toolbar;

    /**
     * A null receipt type is stored as -1, which `onViewCreated` maps back to null.
     * `hasNotifications` is stored as `hide_phone`; when true, only the email field is shown.
     */
    public static ContactInputDialogFragment newInstance(String receiptId, String buttonTitle, boolean hasNotifications, ReceiptDtoType receiptType) {
        ContactInputDialogFragment dialogFragment = new ContactInputDialogFragment();
        Bundle args = new Bundle();
        args.putString("receipt_id", receiptId);
        args.putString("button_title", buttonTitle);
        args.putBoolean("hide_phone", hasNotifications);
        args.putInt("RECEIPT_TYPE", receiptType == null ? -1 : receiptType.getCode());
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shared dialog shell is inflated first, and the contact form is inflated into its
        // frame.
        View fullView = inflater.inflate(R.layout.dialog_fragment_layout, container, false);
        inflater.inflate(R.layout.dialog_fragment_content_customer_contact_input, (ViewGroup) fullView.findViewById(R.id.frame));
        return fullView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        errorText = (TextView) findView(R.id.text_error);
        App.getInstance();
        // The device profile JSON is parsed only to learn the device type; without device info
        // `kktType` stays null and the emulator notice is never shown.
        KkmInfoDto kkmInfo = App.getKkmInfo();
        KktType kktType = null;
        if (kkmInfo != null) {
            KktProfile kktProfile = JsonUtils.fromJson(kkmInfo.getProfile(), KktProfile.class);
            kktType = kktProfile.getKktType();
        }

        addDisposable(ClickObservables.clicksThrottled(view).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                // clicks on the root view are consumed without action
            }
        }));
        // After recreation the saved state is read, otherwise the arguments; `onSaveInstanceState`
        // writes the same keys, so both bundles carry them.
        receiptId = (savedInstanceState == null ? getArguments() : savedInstanceState).getString("receipt_id");
        int receiptTypeCode = (savedInstanceState == null ? getArguments() : savedInstanceState).getInt("RECEIPT_TYPE");
        receiptType = receiptTypeCode != -1? ReceiptDtoType.fromCode(receiptTypeCode) : null;
        // The receipt supplies the value for any field that has no saved text.
        ReceiptDto receipt = new ReceiptTable().findById(receiptId);

        // A saved phone equal to "+7" counts as missing, so the receipt's phone is reloaded. Other
        // fields fall back only on null. Because saved text is never null, a field the user
        // emptied stays empty after recreation.
        phone = savedInstanceState == null || savedInstanceState.getString("phone") == null || "+7".equals(savedInstanceState.getString("phone"))  ? receipt.getPhoneNotificationAddress() : savedInstanceState.getString("phone");
        email = savedInstanceState == null || savedInstanceState.getString("email") == null ? receipt.getEmailNotificationAddress() : savedInstanceState.getString("email");
        customerName = savedInstanceState == null || savedInstanceState.getString("name") == null ? receipt.getCustomerName() : savedInstanceState.getString("name");
        address = savedInstanceState == null || savedInstanceState.getString("address") == null ? receipt.getCustomerAddress() : savedInstanceState.getString("address");
        note = savedInstanceState == null || savedInstanceState.getString("note") == null ? receipt.getCustomerNote() : savedInstanceState.getString("note");

        toolbar = view.findViewById(R.id.toolbar);
        emailLayout = view.findViewById(R.id.text_input_email);
        phoneLayout = view.findViewById(R.id.phone_input_layout);
        nameLayout = view.findViewById(R.id.customer_name_input_layout);
        addressLayout = view.findViewById(R.id.customer_address_input_layout);
        noteLayout = view.findViewById(R.id.customer_note_input_layout);

        phoneEdit = phoneLayout.getEditText();
        emailEdit = emailLayout.getEditText();
        nameEdit = nameLayout.getEditText();
        addressEdit = addressLayout.getEditText();
        noteEdit = noteLayout.getEditText();

        // In notification mode only email is shown. Its margins are reset because it is now the
        // only field, and the clear item is hidden.
        if (getArguments().getBoolean("hide_phone")) {

            phoneLayout.setVisibility(View.GONE);
            nameLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
            noteLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams mlp = (LinearLayout.LayoutParams) emailLayout.getLayoutParams();
            mlp.setMargins((int)getResources().getDimension(R.dimen.margin_large), (int)getResources().getDimension(R.dimen.margin_normal), (int)getResources().getDimension(R.dimen.margin_large), 0);
            emailLayout.setLayoutParams(mlp);
            clearMenuItem.setVisible(false);
            emailEdit.requestFocus();
        } else {
            // The emulator notice appears only in the full form.
            if (kktType != null && kktType == KktType.EMULATOR) errorText.setVisibility(View.VISIBLE);
            phoneEdit.requestFocus();
            // If the receipt has no contact data, `watchForChanges` makes the clear item follow
            // typing. Otherwise the item is shown at once and stays visible.
            if(phone == null && email == null && customerName == null && address == null && note == null)
                watchForChanges();
            else clearMenuItem.setVisible(true);
        }
        FormValidator.removeNewlines(emailLayout);
        // The formatting watcher inserts spaces and dashes as the user types, which is why
        // `hasChanges` strips both before comparing.
        phoneEdit.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        phoneEdit.setFilters(PhoneNumberFilter.createFilters());

        FormValidator.removeNewlines(phoneLayout);

        // A stored phone without a plus gets one prepended, so "79001234567" is shown as
        // "+79001234567". Empty values and values already containing "+" are set unchanged.
        if (phone != null) {
            phoneEdit.setText(phone.isEmpty() || phone.contains("+") ? phone : String.format("+%s", phone));
        }
        // A null value is shown as an empty field.
        emailEdit.setText(email);

        nameEdit.setText(customerName);
        addressEdit.setText(address);
        noteEdit.setText(note);

        FormValidator.clearErrorOnType(phoneLayout);
        FormValidator.clearErrorOnType(emailLayout);

        saveButton = view.findViewById(R.id.button_save);
        // The title is read only from the arguments; when it is null, the button keeps the
        // layout's text.
        String buttonTitle = getArguments().getString("button_title");
        if (buttonTitle != null) {
            saveButton.setText(buttonTitle);
        }

        addDisposable(ClickObservables.clicksThrottled(saveButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                // `submit` reaches the listener only when validation passes.
                submit();
            }
        }));

        AppUtils.toggleKeyboard(getActivity());

        // Tapping the field's drawable makes that field the one a scanned code fills, and consumes the touch.
        phoneEdit.setOnTouchListener(new DrawableClickListener(phoneEdit){
            @Override
            public boolean onDrawableClicked() {

                focusInput(phoneEdit);
                return true;
            }
        });
        emailEdit.setOnTouchListener(new DrawableClickListener(emailEdit){
            @Override
            public boolean onDrawableClicked() {

                focusInput(emailEdit);
                return true;
            }
        });

        // Called after `toolbar` and `saveButton` are found, since `applyTypeColors` writes to
        // both.
        applyTypeColors(receiptType);
    }

    /**
     * Set in `onViewCreated`, then read by `applyTypeColors` and written out in
     * `onSaveInstanceState`.
     */
    private ReceiptDtoType receiptType;

    /**
     * A null type leaves the layout's colors alone. Any type without a case here keeps the red
     * button and the toolbar's own background. For example, `PURCHASE` gives a green button on a
     * `gray_700` toolbar.
     */
    private void applyTypeColors(ReceiptDtoType type) {
        if (type == null)
            return;

        Drawable drawableForColor = getResources().getDrawable(R.drawable.selector_button_red);
        switch (type) {
            case SALE_RETURN:
                drawableForColor = getResources().getDrawable(R.drawable.selector_button_blue);
                toolbar.setBackground(getResources().getDrawable(R.color.orange_deep));
                break;
            case PURCHASE:
                drawableForColor = getResources().getDrawable(R.drawable.selector_button_green);
                toolbar.setBackground(getResources().getDrawable(R.color.gray_700));
                break;
            case PURCHASE_RETURN:
                drawableForColor = getResources().getDrawable(R.drawable.selector_button_gray);
                toolbar.setBackground(getResources().getDrawable(R.color.lite_green));
                break;
        }
        // `mutate` gives this drawable its own state, so setting it as this button's background
        // does not change other drawables loaded from the same resource.
        drawableForColor.mutate();
        saveButton.setBackgroundDrawable(drawableForColor);
    }

    @Override
    protected int getMenuRes() {
        return R.menu.menu_simple_clear;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.client_contacts_header);
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_close_white_24dp;
    }

    @Override
    protected void setupMenu(Menu menu) {
        super.setupMenu(menu);
        // Cached for `onViewCreated` and the change watcher, which toggle its visibility.
        clearMenuItem = menu.findItem(R.id.menu_item_clear);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // "No" closes the dialog with no effect. "Yes" sends all-null contacts to the listener and
        // sets `dataCleared`; the form fields themselves are not emptied here.
        if (item.getItemId() == R.id.menu_item_clear) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
            builder.setTitle(getString(R.string.ask_clear_data_title));
            builder.setMessage(getString(R.string.ask_clear_customer_data_message));
            builder.setNegativeButton(getString(R.string.no), null);
            builder.setPositiveButton(getString(R.string.yes), new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    presenter.applyContacts(null, null, null, null, null);
                    dataCleared = true;
                }
            });
            builder.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void submit() {
        String phoneNumber = phoneEdit.getText().toString();
        String customerEmail;
        String customerName = nameEdit.getText().toString();
        String customerAddress = addressEdit.getText().toString();
        String customerNote = noteEdit.getText().toString();

        // A blank email is sent as null; any other email is trimmed.
        if (CommonUtils.isNullOrBlank(emailEdit.getText().toString())) {
            customerEmail = null;
        } else {
            customerEmail = emailEdit.getText().toString().trim();
        }

        // An empty phone, or one equal to the `phone_number_start` string, is sent as null.
        if (phoneNumber.isEmpty() || phoneNumber.equals(getString(R.string.phone_number_start))) {
            phoneNumber = null;
        }


        // A missing phone counts as valid. Otherwise validity is the negation of what
        // `FormValidator.validatePhone` returns for the layout and error text.
        boolean phoneValid = phoneNumber == null || !FormValidator.validatePhone(phoneLayout, getString(R.string.error_incorrect_phone_number));
        boolean emailValid = customerEmail == null || CommonUtils.isValidEmail(customerEmail);

        if (!emailValid) {
            emailLayout.setError(getString(R.string.error_incorrect_email));
        }

        // The listener is called only when both checks pass. Name, address and note are passed as
        // typed, so empty strings stay empty rather than becoming null. The phone goes through
        // `normalizePhone` and may be null.
        if (phoneValid && emailValid) {
            presenter.applyContacts(customerEmail, CommonUtils.normalizePhone(phoneNumber), customerName, customerAddress, customerNote);
        }
    }

    /**
     * Returns true when any field differs from its opening value. Phones are compared with spaces
     * and dashes removed, a "+" added to the stored value, and null stored as "+7". Stored
     * "79001234567" and field "+7 900 123-45-67" both become "+79001234567", so that field is
     * unchanged. Other fields are compared exactly, with null stored as "".
     */
    public boolean hasChanges() {
        String phoneOld = this.phone == null ? "+7" : (this.phone.contains("+") ? this.phone : "+"+this.phone).replaceAll(" ", "").replaceAll("\\-","");
        String emailOld = this.email == null ? "" : this.email;

        String nameOld = this.customerName == null ? "" : this.customerName;
        String addrOld = this.address == null ? "" : this.address;
        String noteOld = this.note == null ? "" : this.note;
        return !(phoneEdit.getText().toString().replaceAll(" ", "").replaceAll("\\-","").equals(phoneOld) && emailEdit.getText().toString().equals(emailOld) && nameEdit.getText().toString().equals(nameOld) &&
                addressEdit.getText().toString().equals(addrOld) && noteEdit.getText().toString().equals(noteOld));
    }

    /**
     * One watcher is shared by all five fields, and every edit recomputes whether the clear item
     * is shown.
     */
    private void watchForChanges() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                clearMenuItem.setVisible(hasAnyData(phoneEdit.getText().toString(),
                        emailEdit.getText().toString(),
                        nameEdit.getText().toString(),
                        addressEdit.getText().toString(),
                        noteEdit.getText().toString()));
            }
        };

        phoneEdit.addTextChangedListener(textWatcher);
        emailEdit.addTextChangedListener(textWatcher);
        nameEdit.addTextChangedListener(textWatcher);
        addressEdit.addTextChangedListener(textWatcher);
        noteEdit.addTextChangedListener(textWatcher);
    }

    /**
     * A phone counts as data only if it is non-empty, differs from `phone_number_start` and is not
     * a bare "+". Any other non-empty field counts.
     */
    private boolean hasAnyData(String phone, String email, String name, String address, String note) {
        if(phone.length() != 0 && !phone.equals(getResources().getString(R.string.phone_number_start)) && !"+".equals(phone)) return true;
        if(email.length() != 0) return true;
        if(name.length() != 0) return true;
        if(address.length() != 0) return true;
        return note.length() != 0;

    }

    @Override
    protected void navigateBack() {
        // Back navigation tells the listener to cancel and sends no values.
        presenter.onCancel();
    }

    public boolean isDataCleared() {
        return dataCleared;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Text is saved even when empty, so after recreation `onViewCreated` keeps emptied fields
        // empty; only a phone of "+7" falls back to the receipt.
        outState.putString("phone", phoneEdit.getText().toString());
        outState.putString("email", emailEdit.getText().toString());
        outState.putString("name", nameEdit.getText().toString());
        outState.putString("address", addressEdit.getText().toString());
        outState.putString("note", noteEdit.getText().toString());
        outState.putString("receipt_id", receiptId);
        outState.putInt("RECEIPT_TYPE", receiptType == null ? -1 : receiptType.getCode());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppUtils.hideKeyboard(getView());
    }

    /**
     * `applyContacts` receives nulls for every field when the user confirms clearing.
     */
    public interface ContactInputListener {
        void applyContacts(String email, String phone, String name, String address, String note);

        void onCancel();
    }

}
