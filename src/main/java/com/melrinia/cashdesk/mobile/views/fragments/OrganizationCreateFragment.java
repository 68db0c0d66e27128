/*
 * Shows a form for creating or editing an organization. The organization comes from the arguments
 * as JSON. When it is null, a new DTO is made on save. Otherwise its values fill the fields and
 * the button reads "save"; without edit permission the button is hidden and the fields cannot take
 * focus. Typing an INN of 10 or 12 characters asks the presenter for a lookup and shows a progress
 * bar. The presenter answers through showSearchResult, which shows a found or not-found indicator
 * and fills name, address and KPP on a match. validateAndSave runs every check, then passes the
 * filled DTO to onSaveOrganization.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.common.inputfilter.MaxLengthFilter;
import com.melrinia.cashdesk.mobile.common.inputfilter.NoDecimalFilter;
import com.melrinia.cashdesk.mobile.common.inputfilter.SimpleTextWatcher;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.views.PermissionChecker;
import com.melrinia.cashdesk.mobile.views.WizardActivity;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import org.apache.commons.lang3.StringUtils;

public class OrganizationCreateFragment extends BaseFragment<OrganizationCreateFragment.OrganizationCreateListener> {
  private TextInputLayout nameLayout;
  private TextInputLayout addressLayout;
  private TextInputLayout innLayout;
  private TextInputLayout emailLayout;
  private TextInputLayout kppLayout;
  private TextInputLayout partnerKeyLayout;

  private Button createButton;
  private LinearLayout indicatorContainer;
  private TextView infoText;
  private ImageView indicatorImage;
  private ProgressBar progressBar;

  private OrganizationDto organization;
  /**
   * Set from PermissionChecker only when an organization was passed; in create mode it stays false
   * and is not consulted.
   */
  private boolean canEdit;

  public interface OrganizationCreateListener {
    void onInnEntered(String inn);

    void onSaveOrganization(OrganizationDto organizationDto);
  }

  /**
   * The arguments keep the organization, as JSON, for a fragment that is recreated. When it is
   * null the form runs in create mode.
   */
  public static OrganizationCreateFragment newInstance(OrganizationDto organizationDto) {
    OrganizationCreateFragment organizationCreateFragment = new OrganizationCreateFragment();
    Bundle args = new Bundle();
    args.putString("ORGANIZATION", JsonUtils.toJson(organizationDto));
    organizationCreateFragment.setArguments(args);
    return organizationCreateFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Parsed on each creation, so text typed into the form reaches this object only when
    // validateAndSave copies it in.
    organization = JsonUtils.fromJson(getArguments().getString("ORGANIZATION"), OrganizationDto.class);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_organization_info_create, container, false);
  }

  @Override
  protected String getTitle() {
    // An existing organization is titled by its name; otherwise the title depends on whether the
    // form is a wizard step.
    if (organization != null) {
      return organization.getName();
    }

    if (getActivity() instanceof WizardActivity) {
      return getString(R.string.wizard_title_step_1);
    } else {
      return getString(R.string.new_organization);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // bindViews must run first, because it finds the views setupListeners attaches to. The INN
    // watcher is added after bindViews, so filling the INN from the organization does not start a
    // lookup.
    bindViews();
    setupListeners();

    // Restored text overwrites what bindViews copied from the organization, so user edits survive
    // recreation. This runs after setupListeners, so a restored 10- or 12-character INN triggers
    // onInnEntered again.
    if (savedInstanceState != null) {
      nameLayout.getEditText().setText(savedInstanceState.getString("textInputName"));
      addressLayout.getEditText().setText(savedInstanceState.getString("textInputAddress"));
      innLayout.getEditText().setText(savedInstanceState.getString("textInputInn"));
      emailLayout.getEditText().setText(savedInstanceState.getString("textInputEmail"));
      kppLayout.getEditText().setText(savedInstanceState.getString("textInputKpp"));
      partnerKeyLayout.getEditText().setText(savedInstanceState.getString("textInputPartnerKey"));
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saves all six field texts under the same keys that onViewCreated reads back.
    outState.putString("textInputName", nameLayout.getEditText().getText().toString());
    outState.putString("textInputAddress", addressLayout.getEditText().getText().toString());
    outState.putString("textInputInn", innLayout.getEditText().getText().toString());
    outState.putString("textInputEmail", emailLayout.getEditText().getText().toString());
    outState.putString("textInputKpp", kppLayout.getEditText().getText().toString());
    outState.putString("textInputPartnerKey", partnerKeyLayout.getEditText().getText().toString());
  }

  @Override
  protected boolean isNavigationEnabled() {
    // Navigation is turned off inside the wizard and otherwise left to the base class.
    if (getActivity() instanceof WizardActivity) {
      return false;
    }

    return super.isNavigationEnabled();
  }

  private void bindViews() {
    nameLayout = (TextInputLayout) findView(R.id.text_input_name);
    addressLayout = (TextInputLayout) findView(R.id.text_input_address);
    innLayout = (TextInputLayout) findView(R.id.text_input_inn);
    emailLayout = (TextInputLayout) findView(R.id.text_input_email);
    kppLayout = (TextInputLayout) findView(R.id.text_input_kpp);
    partnerKeyLayout = (TextInputLayout) findView(R.id.text_input_partner_key);
    createButton = (Button) findView(R.id.button_create);
    indicatorContainer = (LinearLayout) findView(R.id.layout_indicator_container);
    infoText = (TextView) findView(R.id.text_info);
    indicatorImage = (ImageView) findView(R.id.image_indicator);
    progressBar = (ProgressBar) findView(R.id.progress_bar);

    if (organization != null) {
      nameLayout.getEditText().setText(organization.getName());
      addressLayout.getEditText().setText(organization.getAddress());
      innLayout.getEditText().setText(organization.getInn());
      emailLayout.getEditText().setText(organization.getEmail());
      kppLayout.getEditText().setText(organization.getKpp());
      partnerKeyLayout.getEditText().setText(organization.getPartnerKey());
      createButton.setText(R.string.save);
      // A 12-digit INN has no KPP, so focus skips from the address to the e-mail field
      boolean isInnPersonal = (organization.getInn() != null) && (organization.getInn().length() == 12);
      if (isInnPersonal) {
        addressLayout.getEditText().setNextFocusDownId(R.id.edit_text_email);
      }

      // Checks the current user's right to edit this organization; without it the form becomes
      // read-only.
      canEdit = PermissionChecker.isAllowedFor(
          App.getInstance().getCurrentUser().getId(), organization.getId(), Permission.ORGANIZATIONS_EDIT);
      if (!canEdit) {
        // Hiding the button removes the only path to validateAndSave, and non-focusable fields
        // cannot be typed into.
        createButton.setVisibility(View.GONE);
        nameLayout.getEditText().setFocusable(false);
        addressLayout.getEditText().setFocusable(false);
        innLayout.getEditText().setFocusable(false);
        emailLayout.getEditText().setFocusable(false);
        kppLayout.getEditText().setFocusable(false);
        partnerKeyLayout.getEditText().setFocusable(false);
      }
    }
  }

  private void setupListeners() {
    addDisposable(ClickObservables.clicksThrottled(createButton).subscribe(new Consumer<Object>() {
      @Override
      public void accept(@NonNull Object o) {
        validateAndSave();
      }
    }));

    innLayout.getEditText().addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Length 12 counts as a personal INN and 10 as the other accepted length. Typing the 10th
        // digit starts a lookup; deleting back to 9 hides the progress bar and the indicator.
        boolean innPersonal = text.length() == 12;
        if (innPersonal) {
          addressLayout.getEditText().setNextFocusDownId(R.id.edit_text_email);
        }
        boolean innEntered = (text.length() == 10) || innPersonal;
        if (!innEntered) {
          if ((progressBar.getVisibility() == View.VISIBLE) || (indicatorContainer.getVisibility() == View.VISIBLE)) {
            progressBar.setVisibility(View.GONE);
            indicatorContainer.setVisibility(View.GONE);
          }
          return;
        }

        // The progress bar stays until showSearchResult; any older result indicator is hidden so
        // it cannot be read as this lookup's answer.
        presenter.onInnEntered(text.toString());
        progressBar.setVisibility(View.VISIBLE);
        indicatorContainer.setVisibility((View.GONE));
      }
    });
    // setFilters replaces any filters set in the layout; the INN is capped at 12 characters, and
    // the KPP below at 9.
    innLayout.getEditText().setFilters(new InputFilter[] {new NoDecimalFilter(), new MaxLengthFilter(12)});

    kppLayout.getEditText().setFilters(new InputFilter[]{new MaxLengthFilter(9)});
  }

  /**
   * Each check's result is OR-ed into error and none returns early, so every bad field shows its
   * message in the same pass.
   */
  private void validateAndSave() {
    FormValidator.clearErrorOnType(nameLayout);
    FormValidator.clearErrorOnType(addressLayout);
    FormValidator.clearErrorOnType(innLayout);
    FormValidator.clearErrorOnType(emailLayout);
    FormValidator.clearErrorOnType(kppLayout);
    FormValidator.clearErrorOnType(partnerKeyLayout);

    String emptyFieldError = getString(R.string.field_empty_error);

    boolean error = FormValidator.validateRequired(nameLayout, emptyFieldError);
    error |= FormValidator.validateRequired(addressLayout, emptyFieldError);

    // The INN must match one of two resource lengths exactly. A minimum-length check runs first,
    // then a strict check rejects lengths between the two values.
    int minLength = getResources().getInteger(R.integer.min_inn_length);
    error |= FormValidator.validateMinLength(
        innLayout,
        getString(R.string.field_short_error, minLength),
        minLength
    );
    int maxLength = getResources().getInteger(R.integer.max_inn_length);
    int enteredLength = innLayout.getEditText().getText().toString().length();
    // If the resources hold 10 and 12, an 11-character INN passes the minimum check but fails
    // here.
    boolean innCorrect = (enteredLength == minLength) || (enteredLength == maxLength);
    if (!innCorrect) {
      innLayout.setError(getString(R.string.error_incorrect_length_strictly_range, minLength, maxLength));
      error = true;
    }

    Editable kppText = kppLayout.getEditText().getText();
    // KPP is optional: it is checked with CommonUtils.isKpp only when something was typed.
    boolean kppIsFilled = (kppText != null) && (kppText.length() > 0);
    if (kppIsFilled && !CommonUtils.isKpp(kppLayout.getEditText().getText().toString())) {
      kppLayout.setError(getString(R.string.kpp_incorrect));
      error = true;
    }

    error |= FormValidator.validateRequired(emailLayout, emptyFieldError);

    error |=  FormValidator.validateRequired(innLayout, emptyFieldError);

    // When any check failed, nothing is copied into the DTO and nothing is sent.
    if (error) {
      return;
    }

    // Create mode builds a new DTO, while edit mode writes into the organization read from the
    // arguments in place.
    if (organization == null) {
      organization = new OrganizationDto();
    }
    organization.setName(nameLayout.getEditText().getText().toString());
    organization.setAddress(addressLayout.getEditText().getText().toString());
    organization.setInn(innLayout.getEditText().getText().toString());
    organization.setEmail(emailLayout.getEditText().getText().toString());
    String kpp = kppLayout.getEditText().getText().toString();
    // An empty KPP or partner key is stored as null rather than as an empty string; name, address,
    // INN and e-mail are stored exactly as typed.
    organization.setKpp(kpp.isEmpty() ? null : kpp);
    String partnerKey = partnerKeyLayout.getEditText().getText().toString();
    organization.setPartnerKey(StringUtils.isNotEmpty(partnerKey) ? partnerKey : null);

    presenter.onSaveOrganization(organization);
  }

  /**
   * Called with the result of the lookup started by onInnEntered. The organization parameter
   * shadows the field, so a found result only fills the form and does not replace the DTO being
   * edited.
   */
  public void showSearchResult(boolean found, OrganizationDto organization) {
    progressBar.setVisibility(View.GONE);

    infoText.setText(getString(found ? R.string.new_organization_found : R.string.new_organization_not_found));
    indicatorImage.setImageDrawable(getResources().getDrawable(
        found ? R.drawable.ic_indicator : R.drawable.ic_indicator_disabled));

    indicatorContainer.setVisibility(View.VISIBLE);

    // Only a positive result fills fields; on not-found, the typed values stay as they are.
    if (found) {
      fillFromOrganization(organization);
    }
  }

  /**
   * Copies only non-null name, address and KPP, so fields missing from the result keep their text;
   * INN and e-mail are never touched. A null organization changes nothing.
   */
  private void fillFromOrganization(OrganizationDto organization) {
    if (organization != null) {
      if (organization.getName() != null) {
        nameLayout.getEditText().setText(organization.getName());
      }
      if (organization.getAddress() != null) {
        addressLayout.getEditText().setText(organization.getAddress());
      }
      if (organization.getKpp() != null) {
        kppLayout.getEditText().setText(organization.getKpp());
      }
    }
  }

  @Override
  public int getIconRes() {
    return R.drawable.ic_close_white_24dp;
  }
}
