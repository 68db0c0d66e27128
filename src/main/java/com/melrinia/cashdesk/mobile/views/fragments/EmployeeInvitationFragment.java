/*
 * Gathers the data needed to invite a new employee and passes it to the host's sendInvitation
 * callback. newInstance packs the role list as JSON, and onCreate unpacks it. onViewCreated then
 * runs bindViews, setupInputs, setupListeners and setupRecycler; setupListeners depends on the
 * adapter and list built in setupInputs. The trade objects offered are those the current user is
 * linked to in the current organization, and all of them start checked. The host can fill the
 * phone field through setPhone, for example after openContacts.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.client.bean.PermissionRole;
import com.melrinia.cashdesk.client.bean.PredefinedRole;
import com.melrinia.cashdesk.client.bean.TradeObjectDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.common.ItemPopupSelector;
import com.melrinia.cashdesk.mobile.common.inputfilter.PhoneNumberFilter;
import com.melrinia.cashdesk.mobile.db.dao.TradeObjectTable;
import com.melrinia.cashdesk.mobile.db.dao.UserTradeObjectLinkDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.views.adapters.TradeObjectCheckAdapter;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class EmployeeInvitationFragment extends BaseFragment<EmployeeInvitationFragment.InvitationListener> {

    private TextInputLayout phoneLayout;
    private TextInputLayout firstNameLayout;
    private TextInputLayout lastNameLayout;
    private TextInputLayout patronymicLayout;
    private TextInputLayout innLayout;
    private TextInputLayout positionLayout;
    private TextInputLayout roleLayout;
    private View inviteButton;
    private RecyclerView recycler;
    private TradeObjectCheckAdapter tradeObjectAdapter;
    private ItemPopupSelector<String> roleSelector;

    private List<PermissionRole> roles;
    /**
     * Trade objects built in setupInputs from the current user's links; choosing the admin role
     * checks all of them.
     */
    private List<TradeObjectDto> tradeObjects;

    /**
     * openContacts is called when the phone field's drawable is tapped; sendInvitation receives
     * the validated form together with the role's permission mask.
     */
    public interface InvitationListener {
        void openContacts();

        void sendInvitation(String phoneNumber, String lastName, String firstName,
                            String patronymic, String innValue, String position,
                            List<TradeObjectDto> tradeObjects, String role, BigInteger permissions);
    }

    /**
     * The role list travels as JSON under the key that onCreate reads back.
     */
    public static EmployeeInvitationFragment newInstance(List<PermissionRole> roles) {
        EmployeeInvitationFragment fragment = new EmployeeInvitationFragment();
        Bundle args = new Bundle(1);
        args.putString("extra_roles", JsonUtils.toJson(roles));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roles = JsonUtils.fromJsonList(
                getArguments().getString("extra_roles"),
                PermissionRole.class
        );
    }

    @Override
    protected String getTitle() {
        return getString(R.string.employee_invitation_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        inflater.inflate(
                R.layout.fragment_employee_invitation,
                (ViewGroup) view.findViewById(R.id.frame));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addDisposable(ClickObservables.clicksThrottled(view).subscribe(new Consumer<Object>() {
            @Override
            public void accept(final Object item) throws Exception {
                // NOP
            }
        }));
        bindViews(view);
        setupInputs();
        setupListeners();
        setupRecycler();
        if (savedInstanceState != null) {
            savedInstanceState.containsKey("PERMISSION_NAMES_LIST");
        }
    }

    private void bindViews(View view) {
        phoneLayout = (TextInputLayout) view.findViewById(R.id.text_input_phone);
        firstNameLayout = (TextInputLayout) view.findViewById(R.id.text_input_first_name);
        lastNameLayout = (TextInputLayout) view.findViewById(R.id.text_input_last_name);
        patronymicLayout = (TextInputLayout) view.findViewById(R.id.text_input_patronymic);
        innLayout = (TextInputLayout) view.findViewById(R.id.text_input_inn);
        positionLayout = (TextInputLayout) view.findViewById(R.id.text_input_position);
        inviteButton = view.findViewById(R.id.button_invite);
        recycler = (RecyclerView) view.findViewById(R.id.recycler);
        recycler.setNestedScrollingEnabled(false);
        roleLayout = (TextInputLayout) view.findViewById(R.id.text_input_role);
    }

    private void setupInputs() {
        // The formatting watcher reformats the number while it is typed, and the filters from
        // PhoneNumberFilter replace any earlier input filters of the field.
        phoneLayout.getEditText().addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        phoneLayout.getEditText().setFilters(PhoneNumberFilter.createFilters());

        // Ids of the trade objects linked to the current user within the organization of the
        // current trade object; the user id is passed as a string.
        Set<String> tradeObjectIds = new UserTradeObjectLinkDao().getTradeObjectIdsByUserAndOrg(
                String.valueOf(App.getInstance().getCurrentUser().getId()),
                App.getInstance().getCurrentTradeObject().getOrganizationId()
        );

        tradeObjects = new ArrayList<>();

        TradeObjectTable tradeObjectTable = new TradeObjectTable();
        // One table lookup per id; the list order follows the set's iteration order.
        for (String id : tradeObjectIds) {
            tradeObjects.add(tradeObjectTable.findById(id));
        }

        // The true flag makes the list editable from the start.
        tradeObjectAdapter = new TradeObjectCheckAdapter(tradeObjects, true);
        recycler.setAdapter(tradeObjectAdapter);

        List<String> roleNames = new ArrayList<>();
        for (PermissionRole r : roles) {
            roleNames.add(r.getName());
        }

        roleSelector = new ItemPopupSelector<>(roleNames, roleLayout);
        // A fixed role name is selected by default.
        roleSelector.setSelected("Кассир");
    }

    private void setupListeners() {
        // Every offered trade object starts checked. This relies on setupInputs having already
        // built the adapter and the list.
        tradeObjectAdapter.getSelected().addAll(tradeObjects);
        roleSelector.setOnItemSelectedListener(new ItemPopupSelector.ItemSelectedListener<String>() {
            @Override
            public void onItemSelected(String item) {
                // The admin role checks all trade objects and locks the list. Any other role
                // unlocks it but keeps whatever is currently checked.
                if (PredefinedRole.ADMIN.getRoleName().equals(item)) {
                    tradeObjectAdapter.getSelected().clear();
                    tradeObjectAdapter.getSelected().addAll(tradeObjects);
                    tradeObjectAdapter.setEnabled(false);
                } else {
                    tradeObjectAdapter.setEnabled(true);
                }
                tradeObjectAdapter.notifyDataSetChanged();
            }
        });

        addDisposable(ClickObservables.clicksThrottled(inviteButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(final Object item) throws Exception {
                sendInvitation();
            }
        }));
        // A tap on the field's drawable, as detected by DrawableClickListener, asks the host to
        // open contacts, and returning true reports the touch as handled.
        phoneLayout.getEditText().setOnTouchListener(new DrawableClickListener(phoneLayout.getEditText()) {
            @Override
            public boolean onDrawableClicked() {
                presenter.openContacts();
                return true;
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * The checks run in order: phone present, phone format, last name, first name, INN, role. The
     * first validator that returns true ends the send.
     */
    private void sendInvitation() {
        if (FormValidator.validateRequired(phoneLayout, getString(R.string.error_empty_field))) {
            return;
        }
        if (FormValidator.validatePhone(phoneLayout, getString(R.string.error_incorrect_phone_number))) {
            return;
        }
        if (FormValidator.validateRequired(lastNameLayout, getString(R.string.error_empty_field))) {
            return;
        }
        if (FormValidator.validateRequired(firstNameLayout, getString(R.string.error_empty_field))) {
            return;
        }
        if (FormValidator.validateInn(innLayout, getString(R.string.error_inn))) {
            return;
        }
        if (FormValidator.validateRequired(roleLayout, getString(R.string.error_empty_field))) {
            return;
        }
        // At least one trade object must be checked; otherwise a snackbar is shown and nothing is
        // sent.
        if (tradeObjectAdapter.getSelected().isEmpty()) {
            SnackbarUtils.showSnackbar(getActivity(), getString(R.string.employee_invitation_trade_objects_empty));
            return;
        }
        String phone = phoneLayout.getEditText().getText().toString();
        String lastName = lastNameLayout.getEditText().getText().toString();
        String firstName = firstNameLayout.getEditText().getText().toString();
        String patronymic = patronymicLayout.getEditText() != null ? patronymicLayout.getEditText().getText().toString() : null;
        String innLayoutText = innLayout.getEditText().getText().toString();
        String position = positionLayout.getEditText().getText() != null ? positionLayout.getEditText().getText().toString() : null;
        // The formatted text from the field is normalized before it is sent.
        String normalizedPhone = CommonUtils.normalizePhone(phone);
        PermissionRole permissionRole = null;
        // The selected name is matched against the role list; without a break the last match wins.
        for (PermissionRole role : roles) {
            if (role.getName().equals(roleSelector.getSelected())) {
                permissionRole = role;
            }
        }
        // The permissions sent are the chosen role's mask, not a per-item choice, together with
        // the role name and the adapter's current selection.
        presenter.sendInvitation(normalizedPhone, lastName, firstName, patronymic, innLayoutText,
                position, tradeObjectAdapter.getSelected(), roleSelector.getSelected(),
                permissionRole.getPermissions());
    }

    private void setupRecycler() {
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Needs the views bound first, since phoneLayout is set in bindViews; the new text goes
     * through the same formatting watcher as typed input.
     */
    public void setPhone(String phone) {
        phoneLayout.getEditText().setText(phone);
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_close_white_24dp;
    }
}
