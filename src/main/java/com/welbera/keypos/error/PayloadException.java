/*
 * Exception carrying its own copy of a byte array plus an integer status code.
 */
package com.welbera.keypos.error;

/**
 * 携带二进制数据的异常
 */
public class PayloadException extends Exception {
    private byte[] data;//二进制数据
    private int code;

    /**
     * @param data 数据
     * @param code 状态码
     */
    public PayloadException(byte[] data, int code) {
        // An empty array leaves data null, so getData then returns null.
        if (data.length > 0) {
            this.data = new byte[data.length];
            System.arraycopy(data, 0, this.data, 0, data.length);
        }
        this.code = code;
    }


    public byte[] getData() {
        return this.data;
    }
}
