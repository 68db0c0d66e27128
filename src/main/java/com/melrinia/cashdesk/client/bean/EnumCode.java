package com.melrinia.cashdesk.client.bean;

/**
 * An enum constant with a numeric code, looked up through EnumUtils.fromCode.
 */
public interface EnumCode {

    int getCode();
}
