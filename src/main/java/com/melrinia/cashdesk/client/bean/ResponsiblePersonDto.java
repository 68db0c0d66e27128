/*
 * Holds a person's first name, last name and phone number as plain strings with no formatting or
 * checks. Unlike UserInfoDto, it has no patronymic and no getFio helper.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * The employee responsible for an online order.
 */
public class ResponsiblePersonDto {

    private String firstName;
    private String lastName;
    private String phoneNumber;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
