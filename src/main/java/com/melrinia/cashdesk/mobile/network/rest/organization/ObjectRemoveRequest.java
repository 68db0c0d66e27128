/*
 * Unlinks the listed employee logins from one organization in a single call, passing false to the
 * base constructor.
 */
package com.melrinia.cashdesk.mobile.network.rest.organization;

import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import retrofit2.Call;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * Запрос на удаление сотрудника из организации
 *
 * @package com.melrinia.cashdesk.mobile.network.rest.organization
 */
public class ObjectRemoveRequest extends ClientRequest<ResponseBody> {

    private List<String> employeeLogins;
    private Long organizationId;

    public ObjectRemoveRequest(Long organizationId, List<String> employeeLogins) {
        super(false);
        // The list reference is kept as given, so caller changes made before the call is built are
        // sent as well.
        this.employeeLogins = employeeLogins;
        this.organizationId = organizationId;
    }

    @Override
    protected Call<ResponseBody> createService() {
        return source.httpServiceApi().unlinkEmployeeFromOrganization(organizationId, employeeLogins);
    }
}
