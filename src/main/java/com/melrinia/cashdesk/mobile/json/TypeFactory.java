/*
 * Builds reflective generic types, such as an ArrayList of one element class or a HashMap of given
 * key and value classes, so that Gson can deserialize collections whose type arguments would
 * otherwise be erased.
 */
package com.melrinia.cashdesk.mobile.json;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

class TypeFactory {

    private static Type parameterized(Type container, Type... type) {
        return TypeToken.getParameterized(container, type).getType();
    }

    static Type mapType(Type classOfK, Type classOfT) {
        return parameterized(HashMap.class, classOfK, classOfT);
    }

    static Type listType(Type classOfT) {
        return parameterized(ArrayList.class, classOfT);
    }

}
