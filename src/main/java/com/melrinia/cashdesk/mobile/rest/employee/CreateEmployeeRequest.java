/*
 * Sends a new employee to the server through the shared HTTP service API, and the server's answer
 * is read as a Long. The base-class constructor flag is false.
 */
package com.melrinia.cashdesk.mobile.rest.employee;

import com.melrinia.cashdesk.client.bean.EmployeeDto;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

public class CreateEmployeeRequest extends ClientRequest<Long> {

    private EmployeeDto employee;

    public CreateEmployeeRequest(EmployeeDto employee) {
        super(false);
        this.employee = employee;
    }

    @Override
    protected retrofit2.Call<Long> createService() {
        return source.httpServiceApi().createEmployee(employee);
    }

}
