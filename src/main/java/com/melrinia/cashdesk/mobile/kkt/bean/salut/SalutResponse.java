/*
 * Holds a JSON-RPC reply whose result is JSON text; the typed get*Param methods read single keys
 * from it after parse has turned it into a map once.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.salut;

import com.melrinia.cashdesk.mobile.json.JsonUtils;

import java.util.Map;

public class SalutResponse {
    private String jsonrpc = "2.0";
    private int id;
    private String result;
    private Map<String,Object> error;
    private Map<String, Object> resultMap;

    public void setId(int id) {
        this.id = id;
    }

    public void setJsonrpc(String jsonrpc) {
        this.jsonrpc = jsonrpc;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getId() {
        return id;
    }

    public String getJsonrpc() {
        return jsonrpc;
    }

    public String getResult() {
        return result;
    }

    public Map<String,Object> getError() {
        return error;
    }

    public String getStringParam(String key){
        parse();
        return (String) resultMap.get(key);
    }

    /**
     * The value is cast to Double and cut to int or long, so 3.9 gives 3; a missing key throws
     * NullPointerException and a non-number value a ClassCastException.
     */
    public Integer getIntParam(String key){
        parse();
        return ((Double) resultMap.get(key)).intValue();
    }

    public Long getLongParam(String key){
        parse();
        return ((Double) resultMap.get(key)).longValue();
    }

    public Boolean getBooleanParam(String key){
        parse();
        return (Boolean) resultMap.get(key);
    }

    private void parse(){
        // Parses only while resultMap is null, so a later setResult call does not change what the
        // getters return.
        if (resultMap == null)
            resultMap = JsonUtils.fromJsonMap(result, String.class, Object.class);
    }
}
