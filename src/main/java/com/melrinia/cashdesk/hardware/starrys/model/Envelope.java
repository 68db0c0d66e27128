/*
 * Generic wrapper that holds a status code, a message and a result of type T. It offers only
 * setters, and its fields carry no Gson names.
 */
package com.melrinia.cashdesk.hardware.starrys.model;

/**
 * Обертка, которая содержит дополнительные данные о возвращаемом результате
 */
public class Envelope<T> {

    private Integer code;
    private String message;
    private T result;

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
