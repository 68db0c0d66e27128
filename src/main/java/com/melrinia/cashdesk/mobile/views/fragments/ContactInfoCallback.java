/*
 * Receives the customer contact details that the contact-info fragments collect and submit.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

public interface ContactInfoCallback {
    void saveContactInfo(String email, String phone, String organizationName,
                         String name, String inn, String passport);
}
