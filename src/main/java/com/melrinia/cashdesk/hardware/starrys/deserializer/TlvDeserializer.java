/*
 * Converts one tagged JSON entry with TagType, TagID and Value members into an Envelope for Gson.
 * The TagType string decides both how Value is read and the Java type of the envelope result.
 * "stlv" entries hold an array that is passed back through the Gson context as a list of Envelope,
 * so each element goes through whatever deserializer is registered for Envelope and nesting can go
 * to any depth. TagID becomes the envelope code and the TagType string becomes its message.
 */
package com.melrinia.cashdesk.hardware.starrys.deserializer;

import com.melrinia.cashdesk.hardware.starrys.logging.LoggerHolder;
import com.melrinia.cashdesk.hardware.starrys.model.Envelope;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TlvDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

        return parseTlv(json, typeOfT, context);
    }

    public Envelope parseTlv(JsonElement element, Type typeOfT,
        JsonDeserializationContext context) {

        JsonPrimitive tagType = element.getAsJsonObject().getAsJsonPrimitive("TagType");
        JsonPrimitive tagId = element.getAsJsonObject().getAsJsonPrimitive("TagID");
        // Only "stlv" reads Value as an array; every other tag type reads it as a primitive.
        JsonElement value = "stlv".equals(tagType.getAsString())
            ? element.getAsJsonObject().getAsJsonArray("Value")
            : element.getAsJsonObject().getAsJsonPrimitive("Value");

        Envelope response;
        switch (tagType.getAsString()) {
            case "stlv":
                response = new Envelope<List<Envelope>>();
                response.setResult(
                        context.<List<Envelope>>deserialize(
                            value, new TypeToken<ArrayList<Envelope>>() {
                            }.getType()));
                break;
            case "byte":
                response = new Envelope<Byte>();
                response.setResult(Byte.valueOf(value.getAsByte()));
                break;
            case "byte[]":
                response = new Envelope<byte[]>();
                // The result is the text of Value encoded with the platform default charset.
                response.setResult(value.getAsString().getBytes());
                break;
            case "unixtime":
                response = new Envelope<Calendar>();
                try {
                    Calendar calendar = Calendar.getInstance();
                    // The pattern expects date and time joined by a literal T, followed by a
                    // numeric offset such as +0300 for Z. On a parse failure the error is logged
                    // and the envelope keeps no result, but it still gets its code and message
                    // below.
                    calendar.setTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                        .parse(value.getAsString()));
                    response.setResult(calendar);
                } catch (ParseException e) {
                    LoggerHolder.getLogger().error(e);
                    break;
                }
                break;
            case "string":
                response = new Envelope<String>();
                response.setResult(value.getAsString());
                break;
            case "qry":
            case "money":
            case "rate":
            case "uint32":
            case "unit16":
            case "uint16":
                // All these numeric tag types map to an Integer result read with getAsInt.
                response = new Envelope<Integer>();
                response.setResult(value.getAsInt());
                break;
            default:
                // An unknown tag type returns null instead of an Envelope, so a nested "stlv" list
                // can contain null entries.
                return null;
        }
        response.setCode(tagId.getAsInt());
        response.setMessage(tagType.getAsString());

        return response;
    }
}
