package com.melrinia.cashdesk.hardware.starrys.response;

import com.google.gson.annotations.SerializedName;

/**
 * Обертка для результатов для корректной десериализации объектов из JSON.
 */

public class ResultWrapper<R extends Response2> {

    @SerializedName("Path")
    private String path;

    /**
     * Gson fills this from the "Response" key as type R. "Path" is read but never exposed.
     */
    @SerializedName("Response")
    private R response;

    public R getResponse() {
        return response;
    }
}
