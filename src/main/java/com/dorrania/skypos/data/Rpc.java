/*
 * One JSON-RPC 2.0 message: a request carries method and params, a reply carries result or error,
 * and the id links the two; the version string stays fixed at 2.0.
 */
package com.dorrania.skypos.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class Rpc {

    private String jsonrpc = "2.0";
    private String method;
    private String id;
    private JsonElement params;
    private String result;
    private RpcError error;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * The id is stored as a string, and a missing or non-numeric id gives null; e.g. setId(null)
     * stores "null", which parses back to null here.
     */
    public Integer getId() {
        try {
            return Integer.valueOf(id);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public void setId(Integer id) {
        this.id = String.valueOf(id);
    }

    /**
     * Fails with an exception when params is null or is not a JSON object.
     */
    public JsonObject getParamsObject() {
        return params.getAsJsonObject();
    }

    public void setParams(JsonElement params) {
        this.params = params;
    }

    public JsonPrimitive getParamsPrimitive() {
        return params.getAsJsonPrimitive();
    }

    public RpcError getError() {
        return error;
    }

    public void setError(RpcError error) {
        this.error = error;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // A result longer than 128 characters is cut to its first 128 plus an ellipsis, e.g. a
        // 300-character result prints as 129 characters.
        String short_result = result != null && result.length() > 128 ? result.substring(0, 128) + "…" : result;
        return "{jsonrpc: " + jsonrpc + ", method: " + method + ", params: " + params + ", result: " + short_result + ", error: " + error + ", id: " + id + "}";
    }
}
