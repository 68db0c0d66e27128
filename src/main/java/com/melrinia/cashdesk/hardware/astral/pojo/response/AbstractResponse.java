/*
 * Shared base for device responses: a numeric result code plus its text description.
 */
package com.melrinia.cashdesk.hardware.astral.pojo.response;

public abstract class AbstractResponse {

    private int result;
    private String description;

    public int getResult() {
        return result;
    }

    public String getDescription() {
        return description;
    }
}
