/*
 * Saves an edited employee on the server. When that employee is the logged-in user, it copies
 * position, names, INN and permissions into the current organization member and writes it to the
 * local member table.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.EmployeeDto;
import com.melrinia.cashdesk.client.bean.OrganizationMemberDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.OrganizationMemberTable;
import com.melrinia.cashdesk.mobile.rest.employee.UpdateEmployeeRequest;
import com.melrinia.cashdesk.mobile.util.CommonUtils;

public class UpdateEmployeeTask extends BackgroundTask<UpdateEmployeeTask.Holder> {

    private EmployeeDto employee;

    public UpdateEmployeeTask(EmployeeDto employee) {
        super(true);
        this.employee = employee;
    }

    @Override
    public Holder execute() {

        // The server update comes first, so if it throws, no local data is touched.
        new UpdateEmployeeRequest(employee).execute();

        // the edited employee is the current user: update the local member data too
        if (CommonUtils.isEqualSafe(App.getInstance().getCurrentUser().getLogin(), employee.getPhoneNumber())) {
            // Matching compares the user's login with the employee's phone number. An employee
            // whose phone number differs from the login is never copied locally.
            OrganizationMemberDto member = App.getInstance().getCurrentMember();
            member.setPosition(employee.getPosition());
            member.setFirstName(employee.getFirstName());
            member.setLastName(employee.getLastName());
            member.setPatronymic(employee.getPatronymic());
            member.setInn(employee.getInn());
            member.setPermissions(employee.getRolePerms());
            new OrganizationMemberTable().update(member);
        }
        return Holder.INSTANCE;
    }

    public static class Holder {
        /**
         * Shared placeholder result with no data; it only marks completion.
         */
        public static final Holder INSTANCE = new Holder();

        private Holder() {
        }
    }

}
