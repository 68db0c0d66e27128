package com.melrinia.cashdesk.client.bean;

/**
 * A coded enum constant that also has a text shown to the user, looked up through
 * EnumUtils.fromDescription.
 */
public interface EnumCodeDescription extends EnumCode {

    String getDescription();
}
