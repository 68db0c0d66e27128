/*
 * Sends an edited employee to the server, and the response is kept as a raw ResponseBody.
 */
package com.melrinia.cashdesk.mobile.rest.employee;

import com.melrinia.cashdesk.client.bean.EmployeeDto;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import okhttp3.ResponseBody;

public class UpdateEmployeeRequest extends ClientRequest<ResponseBody> {

    private EmployeeDto employee;

    public UpdateEmployeeRequest(EmployeeDto employee) {
        super(false);
        this.employee = employee;
    }

    /**
     * The id comes from the DTO itself, so it must be set before the call is built, and the same
     * DTO is sent as the body.
     */
    @Override
    protected retrofit2.Call<ResponseBody> createService() {
        return source.httpServiceApi().updateEmployee(employee.getId(), employee);
    }

}
