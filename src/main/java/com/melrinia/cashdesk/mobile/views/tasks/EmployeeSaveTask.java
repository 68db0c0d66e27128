/*
 * Sends a new employee to the server. The constructors capture the employee's fields, and execute
 * calls saveEmployee, which copies them into a fresh EmployeeDto and posts it through
 * CreateEmployeeRequest. Trade objects are kept only as a set of keys and are reattached with
 * empty names before sending.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.EmployeeDto;
import com.melrinia.cashdesk.mobile.rest.employee.CreateEmployeeRequest;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Set;

public class EmployeeSaveTask extends BackgroundTask {
    private String organizationId;
    private String phoneNumber;
    private String firstName;
    private String lastName;
    private String patronymic;
    private String inn;
    private String position;
    private Set<String> tradeObjects;
    private String userRole;
    private BigInteger rolePerms;

    @Override
    public Object execute() {
        return saveEmployee();
    }

    /**
     * Only the keys of the employee's trade-object map are kept; its values are dropped here and
     * replaced by empty strings in saveEmployee.
     */
    public EmployeeSaveTask(EmployeeDto employee) {
        this(employee.getOrganizationId(), employee.getPhoneNumber(), employee.getFirstName(),
                employee.getLastName(), employee.getPatronymic(), employee.getInn(),
                employee.getPosition(), employee.getTradeObjects().keySet(), employee.getUserRole(),
                employee.getRolePerms());
    }

    public EmployeeSaveTask(String organizationId, String phoneNumber, String firstName, String lastName, String patronymic, String inn, String position, Set<String> tradeObjects, String userRole, BigInteger rolePerms) {
        super(true);
        this.organizationId = organizationId;
        this.phoneNumber = phoneNumber;
        this.firstName = firstName;
        this.lastName = lastName;
        this.patronymic = patronymic;
        this.inn = inn;
        this.position = position;
        this.tradeObjects = tradeObjects;
        this.userRole = userRole;
        this.rolePerms = rolePerms;
    }

    /**
     * A new DTO is built on each call from the captured fields, so the object passed to the
     * constructor is never sent itself.
     */
    public EmployeeSaveResult saveEmployee() {
        EmployeeDto toSave = new EmployeeDto();
        toSave.setPhoneNumber(phoneNumber);
        toSave.setFirstName(firstName);
        toSave.setLastName(lastName);
        toSave.setPatronymic(patronymic);
        toSave.setInn(inn);
        toSave.setPosition(position);
        toSave.setOrganizationId(organizationId);
        // The request takes a name map, so each trade-object key is sent with an empty-string
        // name. Keys cannot repeat because they come from a Set, and an empty set sends an empty
        // map.
        HashMap<String, String> tradeObjectsNamed = new HashMap<>();
        for (String tradeObject : tradeObjects) {
            tradeObjectsNamed.put(tradeObject, "");
        }
        toSave.setTradeObjects(tradeObjectsNamed);
        toSave.setUserRole(userRole);
        toSave.setRolePerms(rolePerms);

        new CreateEmployeeRequest(toSave).execute();

        // The shared SUCCESS instance is returned whenever the request call returns normally; an
        // exception from the request propagates out of this method instead.
        return EmployeeSaveTask.EmployeeSaveResult.SUCCESS;
    }

    /**
     * The private constructor limits instances to the single SUCCESS marker, so callers can
     * compare results by reference.
     */
    public static class EmployeeSaveResult {
        public static final EmployeeSaveResult SUCCESS = new EmployeeSaveResult();

        private EmployeeSaveResult() {}
    }
}
