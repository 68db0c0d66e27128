/*
 * Builds a TableFieldResponse for Gson from a JSON object with Table, Row, Field, ValueType and
 * Value members, using ValueType to choose between a String value and a Long value.
 */
package com.melrinia.cashdesk.hardware.starrys.deserializer;

import com.melrinia.cashdesk.hardware.starrys.response.TableFieldResponse;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

public class GetTableFieldResponseDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return parseTableField(json, typeOfT, context);
    }

    public TableFieldResponse parseTableField(JsonElement element, Type typeOfT,
        JsonDeserializationContext context) {

        // Table, Row, Field and ValueType are read before Value is checked, so each must be
        // present as a primitive even when Value is null.
        Long table = element.getAsJsonObject().getAsJsonPrimitive("Table").getAsLong();
        Long row = element.getAsJsonObject().getAsJsonPrimitive("Row").getAsLong();
        Long field = element.getAsJsonObject().getAsJsonPrimitive("Field").getAsLong();
        long valueType = element.getAsJsonObject().getAsJsonPrimitive("ValueType").getAsLong();
        // A JSON null Value gives a response with value type 0 and a null value, and drops the
        // table, row and field already read.
        if (element.getAsJsonObject().get("Value").isJsonNull()) {
            return new TableFieldResponse(0L, null);
        }
        JsonPrimitive value = element.getAsJsonObject().getAsJsonPrimitive("Value");

        // тип 4 — строковое значение, остальные — числовые
        if (valueType == 4) {
            return new TableFieldResponse<String>(table, row, field, valueType, value.getAsString());
        }

        // Every type other than 4, including 0 and unknown codes, is read as a long, so a
        // non-numeric Value throws here.
        return new TableFieldResponse<Long>(table, row, field, valueType, value.getAsLong());
    }
}
