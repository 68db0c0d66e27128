/*
 * Describes one online-order customer: the organization it belongs to, its name split into three
 * parts, and its phone and email. Every member is a plain getter or setter with no checks, so any
 * field may be null.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * A customer of online orders.
 */
public class ClientDto {

    /**
     * A boxed Long, so a client can carry null here.
     */
    private Long id;
    private String organizationId;
    /**
     * The name parts are stored separately and never joined in this class. Callers combine them as
     * they need.
     */
    private String lastName;
    private String firstName;
    private String patronymic;
    private String phone;
    private String email;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getPatronymic() {
        return patronymic;
    }

    public void setPatronymic(String patronymic) {
        this.patronymic = patronymic;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
