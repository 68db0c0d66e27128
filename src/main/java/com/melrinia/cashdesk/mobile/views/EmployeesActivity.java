/*
 * Manages the organization's employees. The list fragment, invitation form and details fragment
 * swap in one frame. EmployeeListTask and PermissionsTask load the employees and roles, and their
 * results arrive as sticky EventBus events on the main thread. Inviting, editing and unlinking
 * each start a task, and each result handler pops the back stack and reloads the list. Employees
 * and roles are cached in fields and stored as JSON in the saved state, so onResume fetches only
 * what is missing.
 */
package com.melrinia.cashdesk.mobile.views;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;

import androidx.core.app.ActivityCompat;

import com.melrinia.cashdesk.client.bean.EmployeeDto;
import com.melrinia.cashdesk.client.bean.InvitationStatusDto;
import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.client.bean.PermissionRole;
import com.melrinia.cashdesk.client.bean.TradeObjectDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.AppUtils;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.views.fragments.EmployeeDetailsFragment;
import com.melrinia.cashdesk.mobile.views.fragments.EmployeeInvitationFragment;
import com.melrinia.cashdesk.mobile.views.fragments.EmployeesFragment;
import com.melrinia.cashdesk.mobile.views.tasks.EmployeeListTask;
import com.melrinia.cashdesk.mobile.views.tasks.EmployeeSaveTask;
import com.melrinia.cashdesk.mobile.views.tasks.ObjectRemoveTask;
import com.melrinia.cashdesk.mobile.views.tasks.PermissionsTask;
import com.melrinia.cashdesk.mobile.views.tasks.UpdateEmployeeTask;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EmployeesActivity extends BaseActivity implements EmployeeDetailsFragment.EmployeeListener,
        EmployeeInvitationFragment.InvitationListener,
        EmployeesFragment.EmployeesListener {

    /**
     * Null until the first list result. After that it holds the list sorted by status code.
     */
    private List<EmployeeDto> employees;
    /**
     * Null until PermissionsTask answers, then at least an empty list.
     */
    private List<PermissionRole> roles;

    @Override
    protected boolean showsHomeButton() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_no_tool_bar);
        // On first creation the list fragment is added. On recreation the fragment manager
        // restores it, and the cached lists are rebuilt from JSON.
        if (savedState == null) {
            replaceFragment(EmployeesFragment.newInstance(), R.id.frame);
        } else {
            employees = JsonUtils.fromJsonList(savedState.getString("extra_employees"), EmployeeDto.class);
            roles = JsonUtils.fromJsonList(savedState.getString("extra_roles"), PermissionRole.class);
            getEmployeesFragment().showEmployees(employees);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only data still missing is requested. Restored lists are not fetched again.
        if (employees == null)
            new EmployeeListTask(App.getInstance().getCurrentTradeObject().getOrganizationId(), true).executeAsync();
        if (roles == null) {
            new PermissionsTask().executeAsync();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("extra_employees", JsonUtils.toJson(employees));
        outState.putString("extra_roles", JsonUtils.toJson(roles));
    }

    private EmployeesFragment getEmployeesFragment() {
        return (EmployeesFragment) getSupportFragmentManager().findFragmentByTag(EmployeesFragment.class.getName());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 0 is the READ_CONTACTS request from openContacts. A denial, or an empty result
        // array, does nothing; a grant opens the contact picker.
        switch (requestCode) {
            case 0:
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                openContacts();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            // Request 1 is the contact picked in openContacts.
            case 1:
                Cursor phoneCursor = null;
                // managedQuery ties this cursor to the activity's lifecycle, so only phoneCursor
                // is closed here.
                Cursor cursor = managedQuery(data.getData(), null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int idIndex = cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID);
                    String id = cursor.getString(idIndex);
                    // Holds the has-phone flag until the contact's number replaces it
                    String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    if ("1".equalsIgnoreCase(phoneNumber)) {
                        try {
                            // Phone rows are matched by the picked contact's id, and the first
                            // row's number is used.
                            phoneCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                            if (phoneCursor == null) return;
                            phoneCursor.moveToFirst();
                            phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA));
                        } finally {
                            if (phoneCursor != null) phoneCursor.close();
                        }
                    }
                    // The number is passed to the invitation form, found by its tag.
                    getRolesFragment().setPhone(phoneNumber);
                } else {
                    // A missing or empty contact cursor shows a persistent error snackbar.
                    SnackbarUtils.showPersistentSnackbar(this, getString(R.string.employee_wrong_file_format));
                }
                break;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEmployeeListResponse(EmployeeListTask.Result2 result) {
        EventBus.getDefault().removeStickyEvent(result);
        employees = result.getEmployees();
        // Employees with no status are treated as ACCEPTED, so that the sort and
        // onEmployeeSelected have a status to read.
        for(EmployeeDto employee:employees){
            if(employee.getStatus()==null)
                employee.setStatus(InvitationStatusDto.ACCEPTED);
        }
        EmployeeDto employeeArray[]=new EmployeeDto[employees.size()];
         employeeArray= employees.toArray(employeeArray);
        // The list is sorted ascending by status code: a code of 0 comes before a code of 2.
        // Arrays.sort keeps equal statuses in their received order.
        Arrays.sort(employeeArray, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareStatus((EmployeeDto)lhs, (EmployeeDto)rhs);
            }
            public int compareStatus(EmployeeDto lhs, EmployeeDto rhs) {
                return lhs.getStatus().getCode() - rhs.getStatus().getCode();
    }
        });
        // Arrays.asList returns a fixed-size list backed by the sorted array.
        employees=Arrays.asList(employeeArray);
        getEmployeesFragment().showEmployees(employees);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRolesListResponse(PermissionsTask.PermissionsResult result) {
        EventBus.getDefault().removeStickyEvent(result);
        // A null permissions list becomes an empty one, so roles is no longer null and onResume
        // will not fetch it again.
        roles = result.getPermissions() != null ? result.getPermissions() : new ArrayList<PermissionRole>();
    }

    @Override
    public void onAddClicked() {
        // The invitation form receives roles as they are, which is null if PermissionsTask has not
        // answered yet.
        replaceFragmentWithAnimation(EmployeeInvitationFragment.newInstance(roles), R.id.frame);
    }

    @Override
    public void onEmployeeSelected(EmployeeDto employee) {
        // Details open only for ACCEPTED or CREATED employees, and only once roles are loaded. A
        // declined employee is offered a re-invite only with EMPLOYEES_EDIT permission. Any other
        // case ignores the tap.
        if((employee.getStatus()==InvitationStatusDto.ACCEPTED ||employee.getStatus()==InvitationStatusDto.CREATED )&& roles != null)
        replaceFragmentWithAnimation(EmployeeDetailsFragment.newInstance(employee, roles), R.id.frame);
        if (employee.getStatus() == InvitationStatusDto.DECLINED &&
                PermissionChecker.isAllowed(Permission.EMPLOYEES_EDIT)) {
            getEmployeesFragment().showInviteAgainDialog(employee);
        }
    }

    @Override
    public void onInviteAgain(EmployeeDto employee) {
        // A re-invite sends the same employee again. Its result comes through
        // onEmployeeInvitationResponse.
        new EmployeeSaveTask(employee).executeAsync();
    }

    @Override
    public void onRefreshRequested() {
        new EmployeeListTask(App.getInstance().getCurrentTradeObject().getOrganizationId(),
                false).executeAsync();
    }

    @Override
    public void sendInvitation(String phone, String firstName, String patronymic, String position, String lastName, String inn, List<TradeObjectDto> tradeObjects, String roleTitle, BigInteger rolePermissions) {
        // Trade objects are reduced to a set of their ids, so duplicate ids collapse into one.
        Set<String> tradeObjectsId = new HashSet<>(tradeObjects.size());
        for (TradeObjectDto tradeObjectDto : tradeObjects) tradeObjectsId.add(tradeObjectDto.getId());
        new EmployeeSaveTask(App.getInstance().getCurrentTradeObject().getOrganizationId(),
                phone, patronymic, firstName, position, lastName, inn, tradeObjectsId, roleTitle, rolePermissions).executeAsync();
    }

    @Override
    public void openContacts() {
        // Without permission, the request returns through onRequestPermissionsResult with code 0,
        // which calls this method again.
        if (!AppUtils.hasPermission(Manifest.permission.READ_CONTACTS)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS
            }, 0);
        } else {
            try {
                Intent takePhone = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                // Any exception from starting the picker is swallowed, and nothing opens.
                this.startActivityForResult(takePhone, 1);
            } catch (Exception ignore) {
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEmployeeInvitationResponse(EmployeeSaveTask.EmployeeSaveResult result) {
        EventBus.getDefault().removeStickyEvent(result);
        getSupportFragmentManager().popBackStack();
        new EmployeeListTask(App.getInstance().getCurrentTradeObject().getOrganizationId(), true).executeAsync();
    }

    @Override
    public void saveEmployee(EmployeeDto employee) {
        new UpdateEmployeeTask(employee).executeAsync();
    }

    @Override
    public void unlinkEmployee(EmployeeDto employee) {
        // The employee is removed only from the current trade object, whose id is passed as a
        // one-element list of strings.
        new ObjectRemoveTask(employee.getId(), Collections.singletonList(
                String.valueOf(App.getInstance().getCurrentTradeObject().getId())))
                .executeAsync();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUnlinkFromOrganizationRequest(ObjectRemoveTask.ObjectRemoveResult result) {
        EventBus.getDefault().removeStickyEvent(result);
        SnackbarUtils.showSnackbar(this, getResources().getString(R.string.user_unbinding_success));
        getSupportFragmentManager().popBackStack();
        onRefreshRequested();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEmployeeEditResponse(UpdateEmployeeTask.Holder result) {
        EventBus.getDefault().removeStickyEvent(result);
        getSupportFragmentManager().popBackStack();
        new EmployeeListTask(App.getInstance().getCurrentTradeObject().getOrganizationId(), true).executeAsync();
    }

    /**
     * Returns the invitation form by its tag, or null when it is not attached.
     */
    private EmployeeInvitationFragment getRolesFragment() {
        return (EmployeeInvitationFragment) getSupportFragmentManager().
                findFragmentByTag(EmployeeInvitationFragment.class.getName());
    }
}
