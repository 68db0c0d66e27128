/*
 * Requests the employees of one organization and returns them as a list of EmployeeDto.
 */
package com.melrinia.cashdesk.mobile.rest.employee;

import com.melrinia.cashdesk.client.bean.EmployeeDto;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import java.util.List;

public class ListEmployeesRequest extends ClientRequest<List<EmployeeDto>> {

    private String organizationId;

    public ListEmployeesRequest(String organizationId) {
        super(false);
        this.organizationId = organizationId;
    }

    /**
     * The organization id given at construction is passed to listEmployee unchanged, and no
     * filtering of the returned list happens in this class.
     */
    @Override
    protected retrofit2.Call<List<EmployeeDto>> createService() {
        return source.httpServiceApi().listEmployee(organizationId);
    }

}
