/*
 * Builds one Gson instance once, in the static initializer, and hands that same instance to every
 * caller. The instance carries custom deserializers for Envelope and TableFieldResponse, and the
 * transport uses it to log requests and responses as JSON.
 */
package com.melrinia.cashdesk.hardware.starrys;

import com.melrinia.cashdesk.hardware.starrys.deserializer.GetTableFieldResponseDeserializer;
import com.melrinia.cashdesk.hardware.starrys.deserializer.TlvDeserializer;
import com.melrinia.cashdesk.hardware.starrys.model.Envelope;
import com.melrinia.cashdesk.hardware.starrys.response.TableFieldResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonHolder {

    private final static Gson gson;

    static {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Envelope.class, new TlvDeserializer());
        gsonBuilder.registerTypeAdapter(TableFieldResponse.class, new GetTableFieldResponseDeserializer());
        gson = gsonBuilder.create();
    }

    public static Gson getGson() {
        return gson;
    }
}
