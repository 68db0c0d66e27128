/*
 * Shows one employee's record for viewing or editing and hands the edited record back to the host
 * through presenter. newInstance packs the employee and the role list as JSON arguments, and
 * onCreate unpacks them. onViewCreated then runs bindViews, setupAdapters, setupListeners and
 * fillFields in that order, because each step uses views or adapters made by the step before. The
 * trade-object list joins the objects already linked to the employee, which start checked, with
 * the organization's other objects from the local table. Picking a role rewrites the checked
 * permissions, and saving validates the form, writes the fields into the shared employee object
 * and encodes the checked permissions as a bit mask.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageSwitcher;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.client.bean.EmployeeDto;
import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.client.bean.PermissionRole;
import com.melrinia.cashdesk.client.bean.PredefinedRole;
import com.melrinia.cashdesk.client.bean.TradeObjectDto;
import com.melrinia.cashdesk.mobile.animation.ViewHeightAnimator;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.common.ItemCheckAdapter;
import com.melrinia.cashdesk.mobile.common.ItemPopupSelector;
import com.melrinia.cashdesk.mobile.common.converters.ItemConverter;
import com.melrinia.cashdesk.mobile.db.dao.TradeObjectTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.DialogUtils;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.views.PermissionChecker;
import com.melrinia.cashdesk.mobile.views.adapters.TradeObjectCheckAdapter;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class EmployeeDetailsFragment extends BaseFragment<EmployeeDetailsFragment.EmployeeListener> {

    private TextInputLayout firstNameLayout;
    private TextInputLayout lastNameLayout;
    private TextInputLayout patronymicLayout;
    private TextInputLayout innLayout;

    private TextInputLayout roleLayout;
    private TextInputLayout positionLayout;
    private RecyclerView tradeObjectRecycler;
    private RecyclerView permissionsRecycler;
    private ImageSwitcher imageSwitcher;
    private View expandableLayout;
    private View expandableContent;

    private View inviteButton;

    private ItemPopupSelector<String> roleSelector;
    private TradeObjectCheckAdapter tradeObjectAdapter;
    private ItemCheckAdapter<Permission> permissionsAdapter;

    /**
     * Deserialized from the arguments in onCreate, changed in place by saveEmployee and then
     * passed to the host as a whole.
     */
    private EmployeeDto employee;
    private List<Permission> permissions;
    private List<PermissionRole> roles;
    /**
     * Every row of the trade-object list: the employee's linked objects first, then the
     * organization's others; choosing the admin role checks all of them.
     */
    private List<TradeObjectDto> tradeObjects;

    /**
     * Callbacks the host implements; the fragment reaches them through presenter, either from the
     * invite button (save) or after the unlink confirmation.
     */
    public interface EmployeeListener {
        void saveEmployee(final EmployeeDto dto);

        void unlinkEmployee(EmployeeDto employee);
    }

    /**
     * Both values travel as JSON strings under the two keys that onCreate reads back, so the key
     * strings must stay identical in both places.
     */
    public static EmployeeDetailsFragment newInstance(EmployeeDto dto, List<PermissionRole> roles) {
        EmployeeDetailsFragment fragment = new EmployeeDetailsFragment();
        Bundle args = new Bundle(2);
        args.putString("EXTRA_EMPLOYEE", JsonUtils.toJson(dto));
        args.putString("extra_roles", JsonUtils.toJson(roles));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment has to be created through
        // newInstance, not the bare constructor.
        employee = JsonUtils.fromJson(
                getArguments().getString("EXTRA_EMPLOYEE"),
                EmployeeDto.class
        );
        roles = JsonUtils.fromJsonList(
                getArguments().getString("extra_roles"),
                PermissionRole.class
        );
    }

    @Override
    protected int getMenuRes() {
        return R.menu.menu_employee_unlink;
    }

    @Override
    protected String getTitle() {
        return employee.getFirstName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shared menu layout is inflated first and the employee form is inflated into its
        // R.id.frame container; passing that container as root attaches the form to it.
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        inflater.inflate(
                R.layout.fragment_employee,
                (ViewGroup) view.findViewById(R.id.frame));
        return view;
    }

    @Override
    protected void setupMenu(Menu menu) {
        super.setupMenu(menu);
        MenuItem unlinkItem = menu.findItem(R.id.menu_item_unlink);
        // Unlink is hidden when the user lacks EMPLOYEES_EDIT or when the record is the user's
        // own, detected by comparing the current login with the employee's phone number.
        if (PermissionChecker.isDenied(Permission.EMPLOYEES_EDIT)
                || CommonUtils.isEqualSafe(App.getInstance().getCurrentUser().getLogin(),
                employee.getPhoneNumber())) {
            unlinkItem.setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_item_unlink) {
            // The unlink callback runs only from the dialog's OK listener; cancelling does
            // nothing.
            DialogUtils.showCancelOk(getActivity(), R.string.really_want_unlink_employee,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            presenter.unlinkEmployee(employee);
                        }
                    });
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Root-view clicks are subscribed to and ignored; the subscription goes through
        // addDisposable like the fragment's other subscriptions.
        addDisposable(ClickObservables.clicksThrottled(view).subscribe(new Consumer<Object>() {
            @Override
            public void accept(final Object item) throws Exception {
                // NOP
            }
        }));
        bindViews(view);
        setupAdapters();
        setupListeners();
        fillFields();
        // Restores the permissions checked before the state was saved; this runs after fillFields,
        // so it overrides the permissions decoded from the employee's mask.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("PERMISSION_NAMES_LIST")) {
                List<Permission> list = JsonUtils.fromJsonList(
                        savedInstanceState.getString("PERMISSION_NAMES_LIST"), Permission.class);
                permissionsAdapter.setCheckedItems(list);
            }
        }
    }

    private void bindViews(View view) {
        inviteButton = view.findViewById(R.id.button_invite);
        firstNameLayout = (TextInputLayout) view.findViewById(R.id.text_input_first_name);
        lastNameLayout = (TextInputLayout) view.findViewById(R.id.text_input_last_name);
        patronymicLayout = (TextInputLayout) view.findViewById(R.id.text_input_patronymic);
        innLayout = (TextInputLayout) view.findViewById(R.id.text_input_inn);
        tradeObjectRecycler = (RecyclerView) view.findViewById(R.id.recycler);
        // Nested scrolling is turned off on both lists so that they move with the surrounding page
        // instead of scrolling on their own.
        tradeObjectRecycler.setNestedScrollingEnabled(false);
        permissionsRecycler = (RecyclerView) view.findViewById(R.id.recycler_permissions);
        permissionsRecycler.setNestedScrollingEnabled(false);
        roleLayout = (TextInputLayout) view.findViewById(R.id.text_input_role);
        positionLayout = (TextInputLayout) view.findViewById(R.id.text_input_position);
        expandableLayout = view.findViewById(R.id.layout_expandable);
        imageSwitcher = (ImageSwitcher) view.findViewById(R.id.image_switcher);
        expandableContent = view.findViewById(R.id.layout_expandable_content);
    }

    private void setupAdapters() {
        List<TradeObjectDto> checkedTradeObjects = new ArrayList<>();
        tradeObjects = new ArrayList<>();
        permissions = Arrays.asList(Permission.values());
        // Each id-to-name entry becomes a DTO that is added both to the full list and to the
        // preselected list, e.g. {"7": "Cafe"} gives one row that starts checked.
        for (Map.Entry<String, String> entry : employee.getTradeObjects().entrySet()) {
            TradeObjectDto dto = new TradeObjectDto();
            dto.setId(entry.getKey());
            dto.setName(entry.getValue());
            tradeObjects.add(dto);
            checkedTradeObjects.add(dto);
        }
        // Objects of the current organization are added only when their id is not already a key of
        // the employee's map, so an object linked as 7 appears once, checked, while an unlinked
        // object 9 is added unchecked after it.
        List<TradeObjectDto> tradeObjectsFromDB = new TradeObjectTable().findByOrganization(
                App.getInstance().getCurrentTradeObject().getOrganizationId()
        );
        for (TradeObjectDto tradeObjectDto : tradeObjectsFromDB) {
            if (!employee.getTradeObjects().containsKey(tradeObjectDto.getId())) {
                tradeObjects.add(tradeObjectDto);
            }
        }
        // Editing is allowed only with EMPLOYEES_EDIT, although fillFields disables the list again
        // until a role is chosen.
        tradeObjectAdapter = new TradeObjectCheckAdapter(tradeObjects,
                PermissionChecker.isAllowed(Permission.EMPLOYEES_EDIT));
        tradeObjectAdapter.setSelected(checkedTradeObjects);
        tradeObjectRecycler.setAdapter(tradeObjectAdapter);
        // The permission list shows every Permission constant, labelled by its description.
        permissionsAdapter = new ItemCheckAdapter<>(Arrays.asList(Permission.values()), new ItemConverter<Permission>() {
            @Override
            public String itemToString(Permission item) {
                return item.getDescription();
            }
        });
        permissionsRecycler.setAdapter(permissionsAdapter);

        // Role names are offered in the order of the role list from the arguments.
        List<String> roleNames = new ArrayList<>();
        for (PermissionRole r : roles) {
            roleNames.add(r.getName());
        }
        roleSelector = new ItemPopupSelector<>(roleNames, roleLayout);
    }

    private void setupListeners() {
        addDisposable(ClickObservables.clicksThrottled(inviteButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(final Object item) throws Exception {
                saveEmployee();
            }
        }));
        // Choosing a role first checks that role's permissions. For the admin role the checked
        // permissions are then emptied, so an admin is saved with a zero mask, and every trade
        // object is checked and the list is locked.
        roleSelector.setOnItemSelectedListener(new ItemPopupSelector.ItemSelectedListener<String>() {
            @Override
            public void onItemSelected(String item) {
                permissionsAdapter.setCheckedItems(getPermissionsForRole(item));
                if (PredefinedRole.ADMIN.getRoleName().equals(item)) {
                    tradeObjectAdapter.getSelected().clear();
                    tradeObjectAdapter.getSelected().addAll(tradeObjects);
                    tradeObjectAdapter.setEnabled(false);
                    permissionsAdapter.getCheckedItems().clear();
                } else {
                    tradeObjectAdapter.setEnabled(true);
                }
                // The selection set is changed directly, so the list has to be told to redraw.
                tradeObjectAdapter.notifyDataSetChanged();
            }
        });
        final Animation rotateDown = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_center_down);
        final Animation rotateUp = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_center_up);
        // Each click on the expander header swaps the arrow image and toggles the section below
        // it.
        addDisposable(ClickObservables.clicksThrottled(expandableLayout).subscribe(new Consumer<Object>() {
            @Override
            public void accept(final Object item) throws Exception {
                // The in-animation alternates: with none set the first click uses rotateDown, then
                // rotateUp, then rotateDown again, and so on.
                if (imageSwitcher.getInAnimation() != null && !imageSwitcher.getInAnimation().equals(rotateUp)) {
                    imageSwitcher.setInAnimation(rotateUp);
                } else {
                    imageSwitcher.setInAnimation(rotateDown);
                }
                imageSwitcher.showNext();
                // Visibility picks the direction: a GONE section is expanded, anything else is
                // collapsed.
                if (expandableContent.getVisibility() == View.GONE) {
                    ViewHeightAnimator.expand(expandableContent, getActivity());
                } else {
                    ViewHeightAnimator.collapse(expandableContent, getActivity());
                }
            }
        }));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as JSON under the same key that onViewCreated reads back.
        String checkedPermissions = JsonUtils.toJson(permissionsAdapter.getCheckedItems());
        outState.putString("PERMISSION_NAMES_LIST", checkedPermissions);
    }

    /**
     * Copies the form into the employee object and sends it to the host, unless a validator stops
     * it.
     */
    private void saveEmployee() {
        employee.getTradeObjects().clear();
        // A true result from a validator ends the save. The checks run in the order last name,
        // first name, INN, so only the first failing field stops it.
        if (FormValidator.validateRequired(lastNameLayout, getString(R.string.error_empty_field))) {
            return;
        }
        if (FormValidator.validateRequired(firstNameLayout, getString(R.string.error_empty_field))) {
            return;
        }
        if (FormValidator.validateInn(innLayout, getString(R.string.error_inn))) {
            return;
        }
        // The map is rebuilt from the current selection as id to name.
        for (TradeObjectDto tradeObjectDto : tradeObjectAdapter.getSelected()) {
            employee.getTradeObjects().put(tradeObjectDto.getId(), tradeObjectDto.getName());
        }
        employee.setUserRole(roleSelector.getSelected());
        employee.setPosition(positionLayout.getEditText().getText().toString());
        // Permission bit mask: one bit per checked permission code
        long rolePerms = 0;
        for (Permission permission : permissionsAdapter.getCheckedItems()) {
            // Each code adds 2 to that power; codes 0, 2 and 5 give 1 + 4 + 32 = 37. Math.pow
            // returns a double, and the compound += converts the sum back to long.
            rolePerms += Math.pow(2, permission.getCode());
        }
        employee.setLastName(lastNameLayout.getEditText().getText().toString());
        employee.setFirstName(firstNameLayout.getEditText().getText().toString());
        // The patronymic becomes null when the field's text is null.
        employee.setPatronymic(patronymicLayout.getEditText().getText() != null ? patronymicLayout.getEditText().getText().toString() : null);
        employee.setInn(innLayout.getEditText().getText().toString());
        employee.setRolePerms(BigInteger.valueOf(rolePerms));
        // The same checked permissions are stored twice: as the mask above and as a set.
        employee.setPermissions(new HashSet<>(permissionsAdapter.getCheckedItems()));
        presenter.saveEmployee(employee);
    }

    /**
     * The form starts read-only: the permission list is hidden and cannot be checked, the expander
     * is hidden and the trade-object list is disabled. Only choosing a non-admin role enables that
     * list.
     */
    private void fillFields() {
        permissionsAdapter.setCheckable(false);
        permissionsRecycler.setEnabled(false);
        tradeObjectAdapter.setEnabled(false);
        expandableLayout.setVisibility(View.GONE);
        permissionsRecycler.setVisibility(View.GONE);
        lastNameLayout.getEditText().setText(employee.getLastName());
        firstNameLayout.getEditText().setText(employee.getFirstName());
        patronymicLayout.getEditText().setText(employee.getPatronymic() != null ? employee.getPatronymic() : "");
        innLayout.getEditText().setText(employee.getInn());
        tradeObjectRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        permissionsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // An admin employee is shown with every trade object checked, whatever links the record
        // holds.
        if (PredefinedRole.ADMIN.getRoleName().equals(employee.getUserRole())) {
            tradeObjectAdapter.getSelected().clear();
            tradeObjectAdapter.getSelected().addAll(tradeObjects);
        }
        roleSelector.setSelected(employee.getUserRole());
        if (CommonUtils.isPresent(employee.getPosition())) {
            positionLayout.getEditText().setText(employee.getPosition());
        }
        // The whole form is locked for users without EMPLOYEES_EDIT and for admin employees, and
        // hiding the invite button removes the only way to reach saveEmployee.
        if (PermissionChecker.isDenied(Permission.EMPLOYEES_EDIT)
                || PredefinedRole.ADMIN.getRoleName().equals(employee.getUserRole())) {
            roleLayout.getEditText().setEnabled(false);
            lastNameLayout.setEnabled(false);
            firstNameLayout.setEnabled(false);
            patronymicLayout.setEnabled(false);
            positionLayout.setEnabled(false);
            innLayout.setEnabled(false);
            inviteButton.setVisibility(View.GONE);
        }
        // The checked permissions are decoded from the employee's stored mask.
        permissionsAdapter.setCheckedItems(getRolePermissions());
        // The user's own record keeps the role field locked even when the rest of the form can be
        // edited.
        if (CommonUtils.isEqualSafe(App.getInstance().getCurrentUser().getLogin(),
                employee.getPhoneNumber())) {
            roleLayout.getEditText().setEnabled(false);
        }
    }

    /**
     * Returns the permissions whose bit is set in the employee's mask, in Permission.values()
     * order; a null mask gives an empty list.
     */
    private List<Permission> getRolePermissions() {
        List<Permission> permissionList = new ArrayList<>();
        if (employee.getRolePerms() != null) {
            for (Permission permission : Permission.values()) {
                if (permission.hasPermission(employee.getRolePerms())) {
                    permissionList.add(permission);
                }
            }
        }
        return permissionList;
    }

    /**
     * Finds the role by name. The loop does not break, so with duplicate names the last match
     * wins. The role's mask is then decoded in Permission.values() order.
     */
    private List<Permission> getPermissionsForRole(String roleName) {
        PermissionRole selectedRole = null;
        for (PermissionRole role : roles) {
            if (role.getName().equals(roleName)) {
                selectedRole = role;
            }
        }
        List<Permission> permissionList = new ArrayList<>();
        for (Permission permission : Permission.values()) {
            if (permission.hasPermission(selectedRole.getPermissions())) {
                permissionList.add(permission);
            }
        }
        return permissionList;
    }
}
