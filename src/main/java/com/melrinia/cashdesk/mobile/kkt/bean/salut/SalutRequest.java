/*
 * Builds a JSON-RPC "2.0" request from an id, a method and named params through chained setters.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.salut;

import java.util.HashMap;
import java.util.Map;

public class SalutRequest {
    private String jsonrpc = "2.0";
    private int id;
    private String method;
    private Map<String, Object> params;

    public SalutRequest setId(int id){
        this.id = id;
        return this;
    }

    public SalutRequest setMethod(String method){
        this.method = method;
        return this;
    }

    /**
     * The params map is made on the first call, so with no addParam it stays null; a repeated key
     * overwrites the earlier value.
     */
    public SalutRequest addParam(String key, Object value){
        if (params == null)
            params = new HashMap<>();
        params.put(key, value);
        return this;
    }

}
