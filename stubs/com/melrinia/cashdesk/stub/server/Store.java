// Stand-in for the vendor's back-end REST server: its database, kept in memory. Each table holds
// JSON objects by id, with the time each one was last written (for the sync calls).
package com.melrinia.cashdesk.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

public class Store {

    private final Map<String, Map<String, JsonObject>> tables = new HashMap<>();
    private final Map<String, Long> stamps = new HashMap<>();
    private final AtomicLong sequence = new AtomicLong();
    private long lastStamp;

    public synchronized Map<String, JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    /** Stamps are strictly increasing, so two writes in the same millisecond still differ. */
    private long nextStamp() {
        lastStamp = Math.max(lastStamp + 1, System.currentTimeMillis());
        return lastStamp;
    }

    public long lastStamp() {
        return lastStamp;
    }

    public synchronized long stampOf(String table, String id) {
        Long stamp = stamps.get(table + "/" + id);
        return stamp == null ? 0 : stamp;
    }

    /** Gives the object a new id (a number, or a UUID string when stringId) and keeps it. */
    public synchronized JsonObject insert(String table, JsonObject object, boolean stringId) {
        if (stringId)
            object.addProperty("id", UUID.randomUUID().toString());
        else
            object.addProperty("id", sequence.incrementAndGet());
        return put(table, object);
    }

    /** Keeps the object under its own id, replacing what was there. */
    public synchronized JsonObject put(String table, JsonObject object) {
        String id = idOf(object);
        table(table).put(id, object);
        stamps.put(table + "/" + id, nextStamp());
        return object;
    }

    /** Copies the given fields over the stored object with the same id; refuses an unknown id. */
    public synchronized JsonObject update(String table, String id, JsonObject changes) {
        JsonObject stored = get(table, id);
        for (Map.Entry<String, JsonElement> e : changes.entrySet())
            if (!e.getKey().equals("id"))
                stored.add(e.getKey(), e.getValue());
        return put(table, stored);
    }

    public synchronized JsonObject find(String table, String id) {
        return id == null ? null : table(table).get(id);
    }

    public synchronized JsonObject get(String table, String id) {
        JsonObject object = find(table, id);
        if (object == null)
            throw new Exchange.Refusal(404, "No " + table + " with id " + id);
        return object;
    }

    public synchronized JsonObject remove(String table, String id) {
        JsonObject removed = table(table).remove(id);
        if (removed == null)
            throw new Exchange.Refusal(404, "No " + table + " with id " + id);
        return removed;
    }

    public synchronized List<JsonObject> select(String table, Predicate<JsonObject> filter) {
        List<JsonObject> res = new ArrayList<>();
        for (JsonObject object : table(table).values())
            if (filter.test(object))
                res.add(object);
        return res;
    }

    public long nextId() {
        return sequence.incrementAndGet();
    }

    public static String idOf(JsonObject object) {
        return str(object, "id");
    }

    /** A field as text (numbers and strings alike), or null when absent or null. */
    public static String str(JsonObject object, String field) {
        if (object == null)
            return null;
        JsonElement e = object.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public static Long num(JsonObject object, String field) {
        String s = str(object, field);
        return s == null || s.isEmpty() ? null : Long.valueOf(s);
    }

    public static boolean same(JsonObject object, String field, String value) {
        return value != null && value.equals(str(object, field));
    }

    public static JsonPrimitive json(String s) {
        return new JsonPrimitive(s);
    }
}
