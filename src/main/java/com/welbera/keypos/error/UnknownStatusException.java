/*
 * StatusException whose only constructor fixes its code at -1.
 */
package com.welbera.keypos.error;

/**
 * 状态码为 -1 的未知状态异常
 */
public class UnknownStatusException extends StatusException {
    public UnknownStatusException() {
        super(-1);
    }
}
