package com.melrinia.cashdesk.client.bean;

/**
 * The application a cash register works with.
 */
public enum Application {

    HORECA;
}
