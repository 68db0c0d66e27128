/*
 * Background task that fetches the employee list for one user id through ListEmployeesRequest and
 * wraps it in Result2; the loadDetails flag goes straight to BackgroundTask.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.EmployeeDto;
import com.melrinia.cashdesk.mobile.rest.employee.ListEmployeesRequest;

import java.util.List;

public class EmployeeListTask extends BackgroundTask {

    private String userId;

    @Override
    public Object execute() {
        return loadEmployees();
    }

    public static class Result2  {
        private List<EmployeeDto> employees;

        public Result2(List<EmployeeDto> employees) {
            this.employees = employees;
        }

        public List<EmployeeDto> getEmployees() {
            return employees;
        }
    }

    public EmployeeListTask(String userId, boolean loadDetails) {
        super(loadDetails);
        this.userId = userId;
    }


    public Result2 loadEmployees() {
        ListEmployeesRequest listEmployeesRequest = new ListEmployeesRequest(userId);
        // The raw List cast is unchecked, so the elements are taken to be EmployeeDto without any
        // check.
        List<EmployeeDto> employees = (List) listEmployeesRequest.execute();
        return new Result2(employees);
    }
}
