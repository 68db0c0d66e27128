/*
 * Converts between objects and JSON text through one shared Gson instance, and checks text with
 * the org.json parsers. The list and map readers build generic target types through TypeFactory so
 * Gson keeps the element types. They turn a null result into an empty mutable collection.
 */
package com.melrinia.cashdesk.mobile.json;

import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * Shared by every conversion here and handed to the HTTP source in ClientRequest. Dates use
     * the day.month.year pattern, and lenient mode accepts loosely formed JSON.
     */
    public static Gson gson = new GsonBuilder()
            .setDateFormat("dd.MM.yyyy")
            .setLenient()
            .create();

    public static boolean isJson(String jsonStr) {
        if (CommonUtils.isEmpty3(jsonStr)) return false;
        try {
            new JSONObject(jsonStr);
        } catch (JSONException ex) {
            try {
                new JSONArray(jsonStr);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> List<T> fromJsonList(String json, Class<T> classOfT) {
        List<T> res = gson.fromJson(json, TypeFactory.listType(classOfT));
        return res == null ? new ArrayList<T>() : res;
    }

    public static <K, V> Map<K, V> fromJsonMap(String json, Class<K> classOfK, Class<V> classOfV) {
        Map<K, V> res = gson.fromJson(json, TypeFactory.mapType(classOfK, classOfV));
        return res == null ? new HashMap<K, V>() : res;
    }

}
