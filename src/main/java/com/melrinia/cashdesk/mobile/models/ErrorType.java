package com.melrinia.cashdesk.mobile.models;

/**
 * Kind of a fiscal processing API error; ACCESS_ERROR means the device lost its access.
 */
public enum ErrorType {
    ACCESS_ERROR
}
